/*
 * Binds six views of the sleep curve list layout to the matching fields of a
 * SleepCurveListFragment by resource id. reset clears those same fields. ButterKnife calls inject
 * with the inflated view as source and calls reset when the fragment releases its views.
 */
package com.activity.aircon.sleepcurve;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.SwitchButtonLayout;

public class SleepCurveListFragment$$ViewInjector<T extends com.activity.aircon.sleepcurve.SleepCurveListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first looks the id up in source and then casts the view to the field's declared
    // type. The quoted field text only labels the error raised when a view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
    target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.sleep_curve_title_tv, "field 'mSleepTitleTv'");
    target.mSleepTitleTv = finder.castView(view, R.id.sleep_curve_title_tv, "field 'mSleepTitleTv'");
    view = finder.findRequiredView(source, R.id.add_sleep_curve, "field 'mAddCurveTv'");
    target.mAddCurveTv = finder.castView(view, R.id.add_sleep_curve, "field 'mAddCurveTv'");
    view = finder.findRequiredView(source, R.id.sleep_curve_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.sleep_curve_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.sleep_toggle, "field 'mSwitchButtonLayout'");
    target.mSwitchButtonLayout = finder.castView(view, R.id.sleep_toggle, "field 'mSwitchButtonLayout'");
  }

  /**
   * After this runs the fragment holds no references to these six views until inject is called
   * again.
   */
  @Override public void reset(T target) {
    target.ivTitleReturn = null;
    target.mTitleTv = null;
    target.mSleepTitleTv = null;
    target.mAddCurveTv = null;
    target.mListView = null;
    target.mSwitchButtonLayout = null;
  }
}
