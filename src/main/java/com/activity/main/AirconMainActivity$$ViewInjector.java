/*
 * Binds the views of the air-conditioner main screen into AirconMainActivity's fields and clears
 * them again. ButterKnife.inject(this) in the activity's onCreate runs inject with the activity as
 * both target and source, so each R.id is looked up in the activity's content view, cast to the
 * field's declared type and stored. reset later sets the same fields back to null. The id, the
 * cast type and the field name in each pair must agree with the matching @InjectView annotation
 * and field on the activity.
 */
package com.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.AirconRibbonView;
import com.widget.NumberPickerAircon;
import com.widget.ShadeRingView;

import miot.service.common.widget.AutoTextView;
import miot.service.common.widget.WaveView;

/**
 * Typed to T extends AirconMainActivity so the same binding also serves a subclass. The target
 * fields are package-private in the activity, and this class sits in the same package, which is
 * why it can assign them directly without setters.
 */
public class AirconMainActivity$$ViewInjector<T extends AirconMainActivity> implements ButterKnife.Injector<T> {
    /**
     * Runs 27 look-up-and-cast pairs in one fixed order, reusing the single local view for each.
     * findRequiredView fails with an exception if the id is absent from the layout, and castView
     * fails if the view found is not of the field's type. Quoted text such as "field
     * 'mViewAircon'" only names the field in those error messages. Every view is required, so a
     * layout missing any one of these ids stops injection at that pair, and the fields after it
     * stay unset.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_aircon, "field 'mViewAircon'");
        target.mViewAircon = (FrameLayout) finder.castView(view, R.id.view_aircon, "field 'mViewAircon'");
        view = finder.findRequiredView(source, R.id.arv_anim_aircon, "field 'mArvAnim'");
        target.mArvAnim = (AirconRibbonView) finder.castView(view, R.id.arv_anim_aircon, "field 'mArvAnim'");
        view = finder.findRequiredView(source, R.id.iv_title_return, "field 'mIvTitleReturn'");
        target.mIvTitleReturn = (ImageView) finder.castView(view, R.id.iv_title_return, "field 'mIvTitleReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.iv_title_share, "field 'mIvTitleShare'");
        target.mIvTitleShare = (ImageView) finder.castView(view, R.id.iv_title_share, "field 'mIvTitleShare'");
        view = finder.findRequiredView(source, R.id.iv_title_more, "field 'mIvTitleMore'");
        target.mIvTitleMore = (ImageView) finder.castView(view, R.id.iv_title_more, "field 'mIvTitleMore'");
        view = finder.findRequiredView(source, R.id.iv_title_new_firmware, "field 'mIvTitleNewFirmware'");
        target.mIvTitleNewFirmware = (ImageView) finder.castView(view, R.id.iv_title_new_firmware, "field 'mIvTitleNewFirmware'");
        // The quoted name follows the field, mAftvCurrentStatus, not the id atv_current_status;
        // only the field name has to match the activity.
        view = finder.findRequiredView(source, R.id.atv_current_status, "field 'mAftvCurrentStatus'");
        target.mAftvCurrentStatus = (AutoTextView) finder.castView(view, R.id.atv_current_status, "field 'mAftvCurrentStatus'");
        view = finder.findRequiredView(source, R.id.srv_aircon_mode, "field 'mSrvAirconMode'");
        target.mSrvAirconMode = (ShadeRingView) finder.castView(view, R.id.srv_aircon_mode, "field 'mSrvAirconMode'");
        view = finder.findRequiredView(source, R.id.npa_temp, "field 'mNpaTemp'");
        target.mNpaTemp = (NumberPickerAircon) finder.castView(view, R.id.npa_temp, "field 'mNpaTemp'");
        view = finder.findRequiredView(source, R.id.view_add_temp, "field 'mViewAddTemp'");
        target.mViewAddTemp = (FrameLayout) finder.castView(view, R.id.view_add_temp, "field 'mViewAddTemp'");
        view = finder.findRequiredView(source, R.id.tv_current_mode, "field 'mTvCurrentMode'");
        target.mTvCurrentMode = (TextView) finder.castView(view, R.id.tv_current_mode, "field 'mTvCurrentMode'");
        view = finder.findRequiredView(source, R.id.tv_current_speed, "field 'mTvCurrentSpeed'");
        target.mTvCurrentSpeed = (TextView) finder.castView(view, R.id.tv_current_speed, "field 'mTvCurrentSpeed'");
        view = finder.findRequiredView(source, R.id.view_sub_temp, "field 'mViewSubTemp'");
        target.mViewSubTemp = (FrameLayout) finder.castView(view, R.id.view_sub_temp, "field 'mViewSubTemp'");
        view = finder.findRequiredView(source, R.id.tv_aircon_power, "field 'mTvAirconPower'");
        target.mTvAirconPower = (TextView) finder.castView(view, R.id.tv_aircon_power, "field 'mTvAirconPower'");
        // Fields without the m prefix, such as wvAirconPower, are quoted under their own names,
        // exactly as declared in the activity.
        view = finder.findRequiredView(source, R.id.wv_aircon_power, "field 'wvAirconPower'");
        target.wvAirconPower = (WaveView) finder.castView(view, R.id.wv_aircon_power, "field 'wvAirconPower'");
        view = finder.findRequiredView(source, R.id.tv_aircon_timer, "field 'mTvAirconTimer'");
        target.mTvAirconTimer = (TextView) finder.castView(view, R.id.tv_aircon_timer, "field 'mTvAirconTimer'");
        view = finder.findRequiredView(source, R.id.tv_aircon_mode, "field 'mTvAirconMode'");
        target.mTvAirconMode = (TextView) finder.castView(view, R.id.tv_aircon_mode, "field 'mTvAirconMode'");
        view = finder.findRequiredView(source, R.id.wv_aircon_mode_clean, "field 'wvAirconModeClean'");
        target.wvAirconModeClean = (WaveView) finder.castView(view, R.id.wv_aircon_mode_clean, "field 'wvAirconModeClean'");
        view = finder.findRequiredView(source, R.id.tv_aircon_clean, "field 'mTvAirconClean'");
        target.mTvAirconClean = (TextView) finder.castView(view, R.id.tv_aircon_clean, "field 'mTvAirconClean'");
        view = finder.findRequiredView(source, R.id.tv_aircon_speed, "field 'mTvAirconSpeed'");
        target.mTvAirconSpeed = (TextView) finder.castView(view, R.id.tv_aircon_speed, "field 'mTvAirconSpeed'");
        view = finder.findRequiredView(source, R.id.wv_aircon_speed_mould, "field 'wvAirconSpeedMould'");
        target.wvAirconSpeedMould = (WaveView) finder.castView(view, R.id.wv_aircon_speed_mould, "field 'wvAirconSpeedMould'");
        view = finder.findRequiredView(source, R.id.tv_aircon_mould, "field 'mTvAirconMould'");
        target.mTvAirconMould = (TextView) finder.castView(view, R.id.tv_aircon_mould, "field 'mTvAirconMould'");
        // Cast to RelativeLayout, so the element in the layout must be a RelativeLayout even
        // though the activity only changes its alpha.
        view = finder.findRequiredView(source, R.id.view_aircon_tms, "field 'viewAirconTms'");
        target.viewAirconTms = (RelativeLayout) finder.castView(view, R.id.view_aircon_tms, "field 'viewAirconTms'");
        view = finder.findRequiredView(source, R.id.tv_indoor_temp, "field 'tvIndoorTemp'");
        target.tvIndoorTemp = (TextView) finder.castView(view, R.id.tv_indoor_temp, "field 'tvIndoorTemp'");
        view = finder.findRequiredView(source, R.id.tv_indoor_temp_symbol, "field 'tvIndoorTempSymbol'");
        target.tvIndoorTempSymbol = (TextView) finder.castView(view, R.id.tv_indoor_temp_symbol, "field 'tvIndoorTempSymbol'");
        view = finder.findRequiredView(source, R.id.tv_indoor_tips, "field 'tvIndoorTips'");
        target.tvIndoorTips = (TextView) finder.castView(view, R.id.tv_indoor_tips, "field 'tvIndoorTips'");
    }

    /**
     * Nulls the same 27 fields that inject sets, in the same order, so the target stops holding
     * references to the views. It changes no view itself, only the references. Any code that reads
     * these fields after reset sees null.
     */
    @Override
    public void reset(T target) {
        target.mViewAircon = null;
        target.mArvAnim = null;
        target.mIvTitleReturn = null;
        target.mTvTitle = null;
        target.mIvTitleShare = null;
        target.mIvTitleMore = null;
        target.mIvTitleNewFirmware = null;
        target.mAftvCurrentStatus = null;
        target.mSrvAirconMode = null;
        target.mNpaTemp = null;
        target.mViewAddTemp = null;
        target.mTvCurrentMode = null;
        target.mTvCurrentSpeed = null;
        target.mViewSubTemp = null;
        target.mTvAirconPower = null;
        target.wvAirconPower = null;
        target.mTvAirconTimer = null;
        target.mTvAirconMode = null;
        target.wvAirconModeClean = null;
        target.mTvAirconClean = null;
        target.mTvAirconSpeed = null;
        target.wvAirconSpeedMould = null;
        target.mTvAirconMould = null;
        target.viewAirconTms = null;
        target.tvIndoorTemp = null;
        target.tvIndoorTempSymbol = null;
        target.tvIndoorTips = null;
    }
}
