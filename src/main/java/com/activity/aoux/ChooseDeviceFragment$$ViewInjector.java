/*
 * Binds ChooseDeviceFragment's return icon, title and device list to views under the fragment's
 * inflated root. ButterKnife.inject(this, view) in onCreateView calls inject, and
 * ButterKnife.reset in onDestroyView calls reset.
 */
package com.activity.aoux;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class ChooseDeviceFragment$$ViewInjector<T extends ChooseDeviceFragment>
        implements ButterKnife.Injector<T> {
    /**
     * A missing id or wrong view type makes findRequiredView or castView throw, naming the quoted
     * field.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
        target.ivTitleReturn = (ImageView) finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.lv_new_devices, "field 'lvNewDevices'");
        target.lvNewDevices = (ListView) finder.castView(view, R.id.lv_new_devices, "field 'lvNewDevices'");
    }

    /**
     * Clears all three fields, so the list and title must not be used after onDestroyView.
     */
    @Override public void reset(T target) {
        target.ivTitleReturn = null;
        target.tvTitle = null;
        target.lvNewDevices = null;
    }
}
