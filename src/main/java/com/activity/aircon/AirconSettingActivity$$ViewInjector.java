/*
 * Binds the views of the air conditioner settings screen to the activity's fields and wires up the
 * back arrow, for ButterKnife.inject to call once the layout is set. inject looks up each required
 * view by id inside source, casts it and stores it on the target, while reset clears those same
 * fields again.
 */
package com.activity.aircon;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrorel.smarthome.R;

/**
 * The type bound lets one injector serve AirconSettingActivity and any subclass of it, since all
 * fields are set through the target parameter.
 */
public class AirconSettingActivity$$ViewInjector<T extends AirconSettingActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when an id is missing from source, and the quoted field or method
     * text names, in that failure's message, the member that was being bound.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each binding is a lookup followed by a checked cast, so a view of the wrong type fails
        // here in castView rather than at some later use of the field.
        view = (View) finder.findRequiredView(source, R.id.view_sleep_curve, "field 'viewSleepCurve'");
        target.viewSleepCurve = (RelativeLayout) finder.castView(view, R.id.view_sleep_curve, "field 'viewSleepCurve'");
        view = (View) finder.findRequiredView(source, R.id.view_property, "field 'viewProperty'");
        target.viewProperty = (RelativeLayout) finder.castView(view, R.id.view_property, "field 'viewProperty'");
        view = (View) finder.findRequiredView(source, R.id.view_elec_consumption, "field 'viewElecConsumption'");
        target.viewElecConsumption = (RelativeLayout) finder.castView(view, R.id.view_elec_consumption, "field 'viewElecConsumption'");
        view = (View) finder.findRequiredView(source, R.id.view_power_limit, "field 'viewPowerLimit'");
        target.viewPowerLimit = (RelativeLayout) finder.castView(view, R.id.view_power_limit, "field 'viewPowerLimit'");
        view = (View) finder.findRequiredView(source, R.id.view_aircon_name, "field 'viewAirconName'");
        target.viewAirconName = (RelativeLayout) finder.castView(view, R.id.view_aircon_name, "field 'viewAirconName'");
        view = (View) finder.findRequiredView(source, R.id.tv_aircon_name, "field 'tvAirconName'");
        target.tvAirconName = (TextView) finder.castView(view, R.id.tv_aircon_name, "field 'tvAirconName'");
        view = (View) finder.findRequiredView(source, R.id.view_unbind, "field 'viewUnbind'");
        target.viewUnbind = (RelativeLayout) finder.castView(view, R.id.view_unbind, "field 'viewUnbind'");
        view = (View) finder.findRequiredView(source, R.id.view_band_control, "field 'viewBandControl'");
        target.viewBandControl = (RelativeLayout) finder.castView(view, R.id.view_band_control, "field 'viewBandControl'");
        view = (View) finder.findRequiredView(source, R.id.view_firmware_upgrade, "field 'viewFirmwareUpgrade'");
        target.viewFirmwareUpgrade = (RelativeLayout) finder.castView(view, R.id.view_firmware_upgrade, "field 'viewFirmwareUpgrade'");
        view = (View) finder.findRequiredView(source, R.id.tv_new_firmware, "field 'tvNewFirmware'");
        target.tvNewFirmware = (TextView) finder.castView(view, R.id.tv_new_firmware, "field 'tvNewFirmware'");
        // The back arrow is looked up only to attach its click handler, so no field holds it and
        // reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.iv_title_return, "method 'titleReturn'");
        // A DebouncingOnClickListener ignores clicks that arrive before its last handled click has
        // been reset, so a quick double tap calls titleReturn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.titleReturn();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.viewSleepCurve = null;
        target.viewProperty = null;
        target.viewElecConsumption = null;
        target.viewPowerLimit = null;
        target.viewAirconName = null;
        target.tvAirconName = null;
        target.viewUnbind = null;
        target.viewBandControl = null;
        target.viewFirmwareUpgrade = null;
        target.tvNewFirmware = null;
    }
}
