/*
 * Binds the six views of a timer row to the matching ViewHolder fields by resource id, and clears
 * them again on reset. ButterKnife.inject in ViewHolder finds this class by its name and calls
 * inject with the row view as the source.
 */
package com.model.airconTimer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.widget.SwitchButton;

public class TimerAdapter$ViewHolder$$ViewInjector<T extends com.model.airconTimer.TimerAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the description string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.tv_on, "field 'tvOn'");
    target.tvOn = finder.castView(view, R.id.tv_on, "field 'tvOn'");
    view = finder.findRequiredView(source, R.id.tv_on_time, "field 'tvOnTime'");
    target.tvOnTime = finder.castView(view, R.id.tv_on_time, "field 'tvOnTime'");
    view = finder.findRequiredView(source, R.id.tv_timer_detail, "field 'tvTimerDetail'");
    target.tvTimerDetail = finder.castView(view, R.id.tv_timer_detail, "field 'tvTimerDetail'");
    view = finder.findRequiredView(source, R.id.view_separator, "field 'viewSeparator'");
    // The field is declared as a plain View, so no cast is needed.
    target.viewSeparator = view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.sb_timer, "field 'sbTimer'");
    target.sbTimer = finder.castView(view, R.id.sb_timer, "field 'sbTimer'");
  }

  /**
   * Dropping the references lets the row views be released.
   */
  @Override public void reset(T target) {
    target.tvOn = null;
    target.tvOnTime = null;
    target.tvTimerDetail = null;
    target.viewSeparator = null;
    target.tvRemark = null;
    target.sbTimer = null;
  }
}
