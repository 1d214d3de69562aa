/*
 * Picks the account page once, on creation, from the SDK's login state, and shows it by tag
 * through BaseActivity.showFragment with no back-stack entry. Authorization results that arrive at
 * the activity are passed on to the login fragment, which is found by that same tag.
 */
package com.activity.aoux.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;
import com.taltarex.AppConfig;

import miot.api.MiotManager;

/**
 * Account screen: the login page, or the account info page with logout when a user is logged in.
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        if (MiotManager.getPeopleManager().isLogin()) {
            showFragment(R.id.view_fragment, "fragment.account.logout", null, false);
        } else {
            showFragment(R.id.view_fragment, "fragment.account.login", null, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 小米账号授权结果交给登录页处理
        if (requestCode == AppConfig.OAUTH_REQUEST_CODE) {
            // The tag matches the one given to showFragment in onCreate. When the logout page is
            // showing, no fragment has this tag, so the result is dropped.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment.account.login");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
