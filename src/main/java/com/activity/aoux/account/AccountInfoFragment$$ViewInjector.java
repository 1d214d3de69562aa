/*
 * Binds eight view fields of an AccountInfoFragment to views in the fragment's inflated layout:
 * the title bar, the avatar and name areas, the account number and the logout button. The fragment
 * calls ButterKnife.inject(this, view) from onCreateView, so source is that view and every lookup
 * searches it. Its onDestroyView calls ButterKnife.reset, which reaches reset and nulls all eight
 * fields, so the fragment stops referring to views that are being torn down.
 */
package com.activity.aoux.account;

import android.view.View;

import com.elrorel.smarthome.R;

public class AccountInfoFragment$$ViewInjector<T extends com.activity.aoux.account.AccountInfoFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair looks a view up by id and casts it to the declared field type; the quoted text
        // names the field if the view is missing or of another type.
        view = finder.findRequiredView(source, R.id.iv_title_return, "field 'ivTitleReturn'");
        target.ivTitleReturn = finder.castView(view, R.id.iv_title_return, "field 'ivTitleReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.view_account_avatar, "field 'viewAccountAvatar'");
        target.viewAccountAvatar = finder.castView(view, R.id.view_account_avatar, "field 'viewAccountAvatar'");
        view = finder.findRequiredView(source, R.id.iv_account_avatar, "field 'ivAccountAvatar'");
        target.ivAccountAvatar = finder.castView(view, R.id.iv_account_avatar, "field 'ivAccountAvatar'");
        view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName'");
        target.tvAccountName = finder.castView(view, R.id.tv_account_name, "field 'tvAccountName'");
        view = finder.findRequiredView(source, R.id.view_account_name, "field 'viewAccountName'");
        target.viewAccountName = finder.castView(view, R.id.view_account_name, "field 'viewAccountName'");
        view = finder.findRequiredView(source, R.id.tv_account_number, "field 'tvAccountNumber'");
        target.tvAccountNumber = finder.castView(view, R.id.tv_account_number, "field 'tvAccountNumber'");
        view = finder.findRequiredView(source, R.id.btn_account_logout, "field 'btnAccountLogout'");
        target.btnAccountLogout = finder.castView(view, R.id.btn_account_logout, "field 'btnAccountLogout'");
    }

    @Override
    public void reset(T target) {
        target.ivTitleReturn = null;
        target.tvTitle = null;
        target.viewAccountAvatar = null;
        target.ivAccountAvatar = null;
        target.tvAccountName = null;
        target.viewAccountName = null;
        target.tvAccountNumber = null;
        target.btnAccountLogout = null;
    }
}
