/*
 * Connects the property activity's fields to its layout views: inject looks up the back button,
 * title and property container by id through the ButterKnife finder and casts each to its field
 * type, and reset sets the same fields to null.
 */
package com.activity.aircon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class AirconPropertyActivity$$ViewInjector<T extends com.activity.aircon.AirconPropertyActivity> implements ButterKnife.Injector<T> {
    public AirconPropertyActivity$$ViewInjector() {
    }

    /**
     * Each lookup is required, so the layout must hold all three ids; a missing id or a wrong view
     * type fails with the quoted field name.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_title_return, "field \'mIvTitleReturn\'");
        target.mIvTitleReturn = (ImageView) finder.castView(view, R.id.iv_title_return, "field \'mIvTitleReturn\'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field \'mTvTitle\'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field \'mTvTitle\'");
        view = (View) finder.findRequiredView(source, R.id.properties_container, "field \'mPropContainer\'");
        target.mPropContainer = (ViewGroup) finder.castView(view, R.id.properties_container, "field \'mPropContainer\'");

    }

    public void reset(T target) {
        target.mIvTitleReturn = null;
        target.mTvTitle = null;
        target.mPropContainer = null;

    }
}
