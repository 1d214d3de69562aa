/*
 * Binds the seven view fields of ElecConsumeActivity to views in its layout, and later clears
 * them. inject looks up each view by resource id and casts it to the field's type; reset nulls the
 * same fields so the activity stops holding the views.
 */
package com.activity.aircon.elecconsume;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.PinchZoomRecyclerView;

public class ElecConsumeActivity$$ViewInjector<T extends ElecConsumeActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes the field name as text so ButterKnife can name the field in its error
     * when a required view is absent. castView gets the same string for a failed cast.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.elec_add, "field 'mAddBtn'");
        target.mAddBtn = finder.castView(view, R.id.elec_add, "field 'mAddBtn'");
        view = finder.findRequiredView(source, R.id.elec_minus, "field 'mMinusBtn'");
        target.mMinusBtn = finder.castView(view, R.id.elec_minus, "field 'mMinusBtn'");
        view = finder.findRequiredView(source, R.id.elec_num_tv, "field 'mElecNumTv'");
        target.mElecNumTv = finder.castView(view, R.id.elec_num_tv, "field 'mElecNumTv'");
        view = finder.findRequiredView(source, R.id.iv_title_return, "field 'mIvTitleReturn'");
        target.mIvTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'mIvTitleReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.mode_tips, "field 'mModeTipTv'");
        target.mModeTipTv = finder.castView(view, R.id.mode_tips, "field 'mModeTipTv'");
    }

    /**
     * Nulls exactly the seven fields that inject set; ElecConsumeActivity triggers this through
     * ButterKnife.reset in onDestroy.
     */
    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.mAddBtn = null;
        target.mMinusBtn = null;
        target.mElecNumTv = null;
        target.mIvTitleReturn = null;
        target.mTvTitle = null;
        target.mModeTipTv = null;
    }
}
