/*
 * Binds five view fields of a FeedbackActivity to views in its layout, looked up by resource id,
 * and clears them again. ButterKnife.inject(this) in the activity reaches inject, which fetches
 * each view from source through the Finder and casts it to the field's declared type; reset nulls
 * the same five fields.
 */
package com.activity.aoux;

import android.view.View;

import com.elrorel.smarthome.R;

public class FeedbackActivity$$ViewInjector<T extends com.activity.aoux.FeedbackActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override 
    public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is used only by the Finder, to name the field when the view
        // is absent or cannot be cast.
        view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
        target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
        view = finder.findRequiredView(source, R.id.tv_title_commit, "field 'tvTitleCommit'");
        target.tvTitleCommit = finder.castView(view, R.id.tv_title_commit, "field 'tvTitleCommit'");
        view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
        target.etContact = finder.castView(view, R.id.et_contact, "field 'etContact'");
        view = finder.findRequiredView(source, R.id.et_feedback_content, "field 'etFeedbackContent'");
        target.etFeedbackContent = finder.castView(view, R.id.et_feedback_content, "field 'etFeedbackContent'");
        view = finder.findRequiredView(source, R.id.cb_send_log, "field 'cbSendLog'");
        target.cbSendLog = finder.castView(view, R.id.cb_send_log, "field 'cbSendLog'");
    }

    @Override public void reset(T target) {
        target.ivTitleReturn = null;
        target.tvTitleCommit = null;
        target.etContact = null;
        target.etFeedbackContent = null;
        target.cbSendLog = null;
    }
}
