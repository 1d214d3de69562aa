/*
 * Binds AuxSettingActivity's five RelativeLayout rows and sends clicks on the return icon to
 * titleReturn. ButterKnife.inject(this) in the activity's onCreate calls inject with the activity
 * as source. Each id must therefore be found in the activity's content view, or findRequiredView
 * throws with the quoted name.
 */
package com.activity.aoux;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrorel.smarthome.R;

public class AuxSettingActivity$$ViewInjector<T extends AuxSettingActivity>
        implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.view_schedule_install, "field 'viewScheduleInstall'");
        target.viewScheduleInstall = (RelativeLayout) finder.castView(view, R.id.view_schedule_install, "field 'viewScheduleInstall'");
        view = (View) finder.findRequiredView(source, R.id.view_schedule_repair, "field 'viewScheduleRepair'");
        target.viewScheduleRepair = (RelativeLayout) finder.castView(view, R.id.view_schedule_repair, "field 'viewScheduleRepair'");
        view = (View) finder.findRequiredView(source, R.id.view_repair_progress, "field 'viewRepairProgress'");
        target.viewRepairProgress = (RelativeLayout) finder.castView(view, R.id.view_repair_progress, "field 'viewRepairProgress'");
        view = (View) finder.findRequiredView(source, R.id.view_opinion_feedback, "field 'viewOpinionFeedback'");
        target.viewOpinionFeedback = (RelativeLayout) finder.castView(view, R.id.view_opinion_feedback, "field 'viewOpinionFeedback'");
        view = (View) finder.findRequiredView(source, R.id.view_about, "field 'viewAbout'");
        target.viewAbout = (RelativeLayout) finder.castView(view, R.id.view_about, "field 'viewAbout'");
        // The return icon has no field. Its view is looked up only to attach the listener, so the
        // message names the method instead of a field.
        view = (View) finder.findRequiredView(source, R.id.iv_title_return, "method 'titleReturn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.titleReturn();
            }
        });
    }

    /**
     * Only the five row fields are cleared; the return icon's listener stays on that view.
     */
    @Override public void reset(T target) {
        target.viewScheduleInstall = null;
        target.viewScheduleRepair = null;
        target.viewRepairProgress = null;
        target.viewOpinionFeedback = null;
        target.viewAbout = null;
    }
}
