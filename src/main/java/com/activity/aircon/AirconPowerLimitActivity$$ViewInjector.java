/*
 * Connects the power limit activity's fields to its layout views: inject looks up each required
 * view by id through the ButterKnife finder and casts it to the field's type, and reset sets the
 * same three fields back to null so the activity no longer holds those views.
 */
package com.activity.aircon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.seekbar.PopSeekBar;

public class AirconPowerLimitActivity$$ViewInjector<T extends com.activity.aircon.AirconPowerLimitActivity> implements ButterKnife.Injector<T> {
    public AirconPowerLimitActivity$$ViewInjector() {
    }

    /**
     * findRequiredView fails with the quoted field name when the id is absent from source, and
     * castView names the same field if the view has another type, so the layout must contain all
     * three ids with matching view types.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_title_return, "field \'ivTitleReturn\'");
        target.ivTitleReturn = (ImageView) finder.castView(view, R.id.iv_title_return, "field \'ivTitleReturn\'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field \'tvTitle\'");
        view = (View) finder.findRequiredView(source, R.id.psb_power_limit, "field \'psbPowerLimit\'");
        target.psbPowerLimit = (PopSeekBar) finder.castView(view, R.id.psb_power_limit, "field \'psbPowerLimit\'");

    }

    public void reset(T target) {
        target.ivTitleReturn = null;
        target.tvTitle = null;
        target.psbPowerLimit = null;

    }
}
