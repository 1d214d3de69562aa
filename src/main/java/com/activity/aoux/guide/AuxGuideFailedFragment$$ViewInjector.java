/*
 * Binds the retry button of the failed-search screen into btnConnectRetry, throwing with the
 * quoted field name if the layout lacks it; reset nulls the field again.
 */
package com.activity.aoux.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class AuxGuideFailedFragment$$ViewInjector<T extends com.activity.aoux.guide.AuxGuideFailedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_connect_retry, "field 'btnConnectRetry'");
    target.btnConnectRetry = finder.castView(view, R.id.btn_connect_retry, "field 'btnConnectRetry'");
  }

  @Override public void reset(T target) {
    target.btnConnectRetry = null;
  }
}
