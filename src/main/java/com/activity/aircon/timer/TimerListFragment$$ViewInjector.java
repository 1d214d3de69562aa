/*
 * Binds the nine views of TimerListFragment's layout to its fields and clears them again. inject
 * looks each view up by id in source, treats it as required, casts it to the field's type and
 * assigns it straight to the target; reset sets the same nine fields back to null.
 * TimerListFragment calls ButterKnife.inject in onCreateView and ButterKnife.reset in
 * onDestroyView, which reach these two methods, so the fields are usable only between those calls.
 */
package com.activity.aircon.timer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

import miot.service.common.widget.CustomPullDownRefreshListView;

public class TimerListFragment$$ViewInjector<T extends TimerListFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted text names the field and shows up only in the error raised when a view is missing,
   * so a layout lacking any of these ids fails here instead of leaving a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
    target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'tvTitleSure'");
    target.tvTitleSure = finder.castView(view, R.id.tv_title_sure, "field 'tvTitleSure'");
    view = finder.findRequiredView(source, R.id.view_timer_list, "field 'viewTimerList'");
    target.viewTimerList = finder.castView(view, R.id.view_timer_list, "field 'viewTimerList'");
    // castView's target type comes from the field, so the view with this id must be a
    // CustomPullDownRefreshListView or the cast fails.
    view = finder.findRequiredView(source, R.id.lv_timers, "field 'lvTimers'");
    target.lvTimers = finder.castView(view, R.id.lv_timers, "field 'lvTimers'");
    view = finder.findRequiredView(source, R.id.tv_add_timer, "field 'tvAddTimer'");
    target.tvAddTimer = finder.castView(view, R.id.tv_add_timer, "field 'tvAddTimer'");
    view = finder.findRequiredView(source, R.id.view_empty_timer, "field 'viewEmptyTimer'");
    target.viewEmptyTimer = finder.castView(view, R.id.view_empty_timer, "field 'viewEmptyTimer'");
    view = finder.findRequiredView(source, R.id.view_add_timer, "field 'viewAddTimer'");
    target.viewAddTimer = finder.castView(view, R.id.view_add_timer, "field 'viewAddTimer'");
    view = finder.findRequiredView(source, R.id.btn_add_timer, "field 'btnAddTimer'");
    target.btnAddTimer = finder.castView(view, R.id.btn_add_timer, "field 'btnAddTimer'");
  }

  /**
   * Every field assigned in inject is nulled here; a field added to one method has to be added to
   * the other.
   */
  @Override public void reset(T target) {
    target.ivTitleReturn = null;
    target.tvTitle = null;
    target.tvTitleSure = null;
    target.viewTimerList = null;
    target.lvTimers = null;
    target.tvAddTimer = null;
    target.viewEmptyTimer = null;
    target.viewAddTimer = null;
    target.btnAddTimer = null;
  }
}
