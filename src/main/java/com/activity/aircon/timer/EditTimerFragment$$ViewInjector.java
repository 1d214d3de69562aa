/*
 * Binds the seventeen layout views that EditTimerFragment declares to its package-visible fields,
 * and clears them again. inject looks up each view by resource id in the given source through the
 * Finder, then casts it to the field's declared type. reset sets the same fields back to null.
 * ButterKnife.inject(this, view) in the fragment's onCreateView reaches inject, and
 * ButterKnife.reset(this) in onDestroyView reaches reset, so the fields are only usable between
 * those two calls.
 */
package com.activity.aircon.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class EditTimerFragment$$ViewInjector<T extends EditTimerFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls reuses the one local view. findRequiredView fails with the quoted field
   * description when the id is absent from the source, so a layout missing any of these ids stops
   * injection at that point. castView then assigns the view using the type taken from the target
   * field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
    target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'tvTitleSure'");
    target.tvTitleSure = finder.castView(view, R.id.tv_title_sure, "field 'tvTitleSure'");
    view = finder.findRequiredView(source, R.id.tv_timer_on_detail, "field 'tvTimerOnDetail'");
    target.tvTimerOnDetail = finder.castView(view, R.id.tv_timer_on_detail, "field 'tvTimerOnDetail'");
    view = finder.findRequiredView(source, R.id.view_timer_on, "field 'viewTimerOn'");
    target.viewTimerOn = finder.castView(view, R.id.view_timer_on, "field 'viewTimerOn'");
    view = finder.findRequiredView(source, R.id.tv_timer_off_detail, "field 'tvTimerOffDetail'");
    target.tvTimerOffDetail = finder.castView(view, R.id.tv_timer_off_detail, "field 'tvTimerOffDetail'");
    view = finder.findRequiredView(source, R.id.view_timer_off, "field 'viewTimerOff'");
    target.viewTimerOff = finder.castView(view, R.id.view_timer_off, "field 'viewTimerOff'");
    view = finder.findRequiredView(source, R.id.tv_repeat_detail, "field 'tvRepeatDetail'");
    target.tvRepeatDetail = finder.castView(view, R.id.tv_repeat_detail, "field 'tvRepeatDetail'");
    view = finder.findRequiredView(source, R.id.view_repeat, "field 'viewRepeat'");
    target.viewRepeat = finder.castView(view, R.id.view_repeat, "field 'viewRepeat'");
    view = finder.findRequiredView(source, R.id.tv_mode_detail, "field 'tvModeDetail'");
    target.tvModeDetail = finder.castView(view, R.id.tv_mode_detail, "field 'tvModeDetail'");
    view = finder.findRequiredView(source, R.id.view_mode, "field 'viewMode'");
    target.viewMode = finder.castView(view, R.id.view_mode, "field 'viewMode'");
    view = finder.findRequiredView(source, R.id.tv_temp_detail, "field 'tvTempDetail'");
    target.tvTempDetail = finder.castView(view, R.id.tv_temp_detail, "field 'tvTempDetail'");
    view = finder.findRequiredView(source, R.id.view_temp, "field 'viewTemp'");
    target.viewTemp = finder.castView(view, R.id.view_temp, "field 'viewTemp'");
    view = finder.findRequiredView(source, R.id.tv_speed_detail, "field 'tvSpeedDetail'");
    target.tvSpeedDetail = finder.castView(view, R.id.tv_speed_detail, "field 'tvSpeedDetail'");
    view = finder.findRequiredView(source, R.id.view_speed, "field 'viewSpeed'");
    target.viewSpeed = finder.castView(view, R.id.view_speed, "field 'viewSpeed'");
    // The remark row is bound before its detail text, unlike the other rows; the order has no
    // effect because each lookup is independent of the others.
    view = finder.findRequiredView(source, R.id.view_remark, "field 'viewRemark'");
    target.viewRemark = finder.castView(view, R.id.view_remark, "field 'viewRemark'");
    view = finder.findRequiredView(source, R.id.tv_remark_detail, "field 'tvRemarkDetail'");
    target.tvRemarkDetail = finder.castView(view, R.id.tv_remark_detail, "field 'tvRemarkDetail'");
  }
  /**
   * Nulls exactly the fields that inject set, so the fragment holds no view references once its
   * view is destroyed.
   */
  @Override public void reset(T target) {
    target.ivTitleReturn = null;
    target.tvTitle = null;
    target.tvTitleSure = null;
    target.tvTimerOnDetail = null;
    target.viewTimerOn = null;
    target.tvTimerOffDetail = null;
    target.viewTimerOff = null;
    target.tvRepeatDetail = null;
    target.viewRepeat = null;
    target.tvModeDetail = null;
    target.viewMode = null;
    target.tvTempDetail = null;
    target.viewTemp = null;
    target.tvSpeedDetail = null;
    target.viewSpeed = null;
    target.viewRemark = null;
    target.tvRemarkDetail = null;
  }
}
