/*
 * Binds the search screen's circular progress bar into cprGuide, throwing with the quoted field
 * name if the layout lacks it; reset nulls the field again.
 */
package com.activity.aoux.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class AuxGuideFragment$$ViewInjector<T extends com.activity.aoux.guide.AuxGuideFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cpr_guide, "field 'cprGuide'");
    target.cprGuide = finder.castView(view, R.id.cpr_guide, "field 'cprGuide'");
  }

  @Override public void reset(T target) {
    target.cprGuide = null;
  }
}
