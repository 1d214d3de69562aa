/*
 * Copies the views of the fragment's inflated layout into its fields and clears them again. inject
 * resolves each id with findRequiredView, which fails when the id is absent. reset nulls the same
 * nine fields so the fragment keeps no references to the old view tree.
 */
package com.activity.aircon.sleepcurve;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.SleepCurveChartTemplate;
import com.widget.SleepCurveTimeDrawer;

// Generated code from Butter Knife. Do not modify!
public class AddSleepCurveFragment$$ViewInjector<T extends AddSleepCurveFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
    target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
    view = finder.findRequiredView(source, R.id.chart_wind, "field 'mChartWind'");
    target.mChartWind = finder.castView(view, R.id.chart_wind, "field 'mChartWind'");
    view = finder.findRequiredView(source, R.id.op_btn, "field 'mOpBtn'");
    target.mOpBtn = finder.castView(view, R.id.op_btn, "field 'mOpBtn'");
    // mTitleView and mHeadHoursView are declared as plain View, so the found view is assigned
    // without castView.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = view;
    view = finder.findRequiredView(source, R.id.timer_chooser, "field 'mTimeDrawer'");
    target.mTimeDrawer = finder.castView(view, R.id.timer_chooser, "field 'mTimeDrawer'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'mTitleSureTv'");
    target.mTitleSureTv = finder.castView(view, R.id.tv_title_sure, "field 'mTitleSureTv'");
    view = finder.findRequiredView(source, R.id.header_sleep_hours, "field 'mHeadHoursView'");
    target.mHeadHoursView = view;
    view = finder.findRequiredView(source, R.id.hours, "field 'mHoursView'");
    target.mHoursView = finder.castView(view, R.id.hours, "field 'mHoursView'");
  }

  /**
   * Nulls exactly the fields that inject sets; any field added to inject needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.mChart = null;
    target.mChartWind = null;
    target.mOpBtn = null;
    target.mTitleView = null;
    target.mTimeDrawer = null;
    target.mTitleTv = null;
    target.mTitleSureTv = null;
    target.mHeadHoursView = null;
    target.mHoursView = null;
  }
}
