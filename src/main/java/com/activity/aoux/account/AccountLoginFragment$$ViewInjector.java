/*
 * Binds five view fields of an AccountLoginFragment to views in its inflated layout: the account
 * and password boxes, and the login, Xiaomi-login and register controls. inject searches source,
 * which is the view passed to ButterKnife.inject in onCreateView; reset nulls the same fields when
 * onDestroyView calls ButterKnife.reset.
 */
package com.activity.aoux.account;

import android.view.View;

import com.elrorel.smarthome.R;

public class AccountLoginFragment$$ViewInjector<T extends com.activity.aoux.account.AccountLoginFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookups run in field order; the quoted text only names the field if a view is absent or
        // cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
        target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view = finder.findRequiredView(source, R.id.tv_mi_account_login, "field 'tvMiAccountLogin'");
        target.tvMiAccountLogin = finder.castView(view, R.id.tv_mi_account_login, "field 'tvMiAccountLogin'");
        view = finder.findRequiredView(source, R.id.tv_register_account, "field 'tvRegisterAccount'");
        target.tvRegisterAccount = finder.castView(view, R.id.tv_register_account, "field 'tvRegisterAccount'");
    }

    @Override
    public void reset(T target) {
        target.etAccount = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.tvMiAccountLogin = null;
        target.tvRegisterAccount = null;
    }
}
