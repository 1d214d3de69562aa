/*
 * Binds SleepTimePickerActivity's list, confirm button and title text fields to views in its
 * layout, and hooks the return icon to titleReturn. reset clears the three fields again.
 */
package com.activity.aircon.sleepcurve;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrorel.smarthome.R;

public class SleepTimePickerActivity$$ViewInjector<T extends SleepTimePickerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing from the layout, findRequiredView fails and reports the quoted field
    // name.
    view = finder.findRequiredView(source, R.id.lv_time, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_time, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_title_sure, "field 'mSureBtn'");
    target.mSureBtn = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.iv_title_return, "method 'titleReturn'");
    // DebouncingOnClickListener drops a second click that arrives in the same short window, so one
    // burst of taps calls titleReturn only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.titleReturn();
        }
      });
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mSureBtn = null;
    target.mTitleTv = null;
  }
}
