/*
 * Binds the views of an EditSleepCurveFragment's layout to its fields and clears them again.
 * inject looks up each of nine ids in the given source through the Finder, which reports an error
 * when a required id is missing. Where a field is narrower than View, it casts the view to that
 * field's type. reset nulls the same nine fields so the fragment drops its view references. Both
 * methods must stay in step with the fragment's @InjectView fields: every field set in inject is
 * cleared in reset.
 */
package com.activity.aircon.sleepcurve;

import android.view.View;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class EditSleepCurveFragment$$ViewInjector<T extends EditSleepCurveFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name only labels the Finder's error when the id is absent from source.
        view = finder.findRequiredView(source, R.id.chart, "field 'mChart'");
        target.mChart = finder.castView(view, R.id.chart, "field 'mChart'");
        view = finder.findRequiredView(source, R.id.chart_wind, "field 'mChartWind'");
        target.mChartWind = finder.castView(view, R.id.chart_wind, "field 'mChartWind'");
        view = finder.findRequiredView(source, R.id.op_btn, "field 'mOpBtn'");
        target.mOpBtn = finder.castView(view, R.id.op_btn, "field 'mOpBtn'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
        // The title bar and sleep-hours header fields are plain View, so the found view is stored
        // without a cast.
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

    @Override
    public void reset(T target) {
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
