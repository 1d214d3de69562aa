/*
 * Binds the registration screen's six views into AccountRegisterFragment's fields, and releases
 * them again. inject looks up each id in source with findRequiredView, which throws with the
 * quoted field description when the layout lacks that id. It then casts the view to the field's
 * declared type.
 */
package com.activity.aoux.account;

import android.view.View;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;

public class AccountRegisterFragment$$ViewInjector<T extends com.activity.aoux.account.AccountRegisterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
    target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_password_again, "field 'etPasswordAgain'");
    target.etPasswordAgain = finder.castView(view, R.id.et_password_again, "field 'etPasswordAgain'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
  }

  /**
   * AccountRegisterFragment calls this from onDestroyView, so the fragment stops holding the old
   * view hierarchy.
   */
  @Override public void reset(T target) {
    target.ivTitleReturn = null;
    target.tvTitle = null;
    target.etAccount = null;
    target.etPassword = null;
    target.etPasswordAgain = null;
    target.btnRegister = null;
  }
}
