/*
 * Login screen offering account-and-password login and Xiaomi OAuth login. onCreateView injects
 * the views, builds the failure dialog that later steps reuse, and installs watchers that enable
 * the login button only when both boxes hold text. Password login validates the input, then calls
 * AccountApi.loginAccount, checking its return code at once and handling the outcome in a
 * callback; success saves the account and opens AuxMainActivity. Xiaomi login hands off to
 * XiaomiOAuthorize, and the result comes back in onActivityResult, which builds and saves a People
 * object. onPause cancels login through AccountApi.
 */
package com.activity.aoux.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.main.AuxMainActivity;
import com.elrorel.smarthome.R;
import com.common.BaseFragment;
import com.drabeNo.AccountApi;
import com.drabeNo.AccountItem;
import com.drabeNo.ApiCallback;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import miot.api.MiotManager;
import miot.service.common.widget.dialog.MLAlertDialog;
import miot.typedef.people.People;

public class AccountLoginFragment extends BaseFragment
{
    private static final String TAG = AccountLoginFragment.class.getSimpleName();

    // 小米开放平台应用 ID
    private static final long XIAOMI_APP_ID = 2L;

    @InjectView(R.id.et_account)
    EditText etAccount; // 登录名编辑框
    @InjectView(R.id.et_password)
    EditText etPassword; // 用户密码编辑框
    @InjectView(R.id.btn_login)
    Button btnLogin; // 登录key
    @InjectView(R.id.tv_mi_account_login)
    TextView tvMiAccountLogin; // 小米账号登录
    @InjectView(R.id.tv_register_account)
    TextView tvRegisterAccount; // 注册新账号
    private MLAlertDialog mAlertDialog;
    // 登录键文字颜色
    private int mEnableColor = 0xff3091E4;
    /**
     * Both colours are packed ARGB ints that the two watchers pass straight to setTextColor.
     */
    private int mDisableColor = 0xff666666;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_account_login, container, false);
        ButterKnife.inject(this, view);

        // initDialog must run first, because isInputValid, both login callbacks and
        // onActivityResult use mAlertDialog without a null check.
        initDialog();
        initEditText();

        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loginAccount();
            }
        });
        tvMiAccountLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startMiLogin();
            }
        });
        tvRegisterAccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFragment(R.id.view_fragment, "fragment.account.register");
            }
        });

        return view;
    }

    // 登录失败弹出框设置
    private void initDialog()
    {
        mAlertDialog = new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.login_failed_title)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    private void initEditText()
    {
        etAccount.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The button is enabled only when both boxes are non-empty. The box that changed
                // is trimmed before the test and the other is read as is, so an account of only
                // spaces leaves the button disabled even when a password is present.
                String account = s.toString().trim();
                String password = etPassword.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
                {
                    btnLogin.setEnabled(false);
                    btnLogin.setTextColor(mDisableColor);
                } else
                {
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(mEnableColor);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String password = s.toString().trim();
                String account = etAccount.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
                {
                    btnLogin.setEnabled(false);
                    btnLogin.setTextColor(mDisableColor);
                } else
                {
                    btnLogin.setEnabled(true);
                    btnLogin.setTextColor(mEnableColor);
                }
            }
        });
    }

    // 输入是否合法检查
    private boolean isInputValid(String account, String password)
    {
        // Checks stop at the first failure, and each shows its own message in the shared dialog.
        // An account passes only if it has 11 characters and starts with "1"; for example,
        // "1234567890" has 10 characters and fails with account_illegal before the password is
        // looked at.
        boolean isValid = true;
        if (TextUtils.isEmpty(account))
        {
            mAlertDialog.setMessage(getString(R.string.account_is_null));
            mAlertDialog.show();
            isValid = false;
        } else if (!account.startsWith("1") || account.length() != 11)
        {
            mAlertDialog.setMessage(getString(R.string.account_illegal));
            mAlertDialog.show();
            isValid = false;
        } else if (TextUtils.isEmpty(password))
        {
            mAlertDialog.setMessage(getString(R.string.password_is_null));
            mAlertDialog.show();
            isValid = false;
        }
        return isValid;
    }

    // 使用账号密码登录
    private void loginAccount()
    {
        final String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();

        // Nothing is sent unless isInputValid passes, and on failure that method has already shown
        // the dialog.
        if (isInputValid(account, password))
        {
            // The returned int and the callback are handled separately: the code after this call
            // checks the return value at once, while onSucceed and onFailed react whenever
            // AccountApi invokes them.
            int result = AccountApi.loginAccount(account, password, new ApiCallback<AccountItem>()
            {
                @Override
                public void onSucceed(AccountItem loginItem)
                {
                    Log.d(TAG, "loginAccount onSucceed: " + loginItem);
                    // 保存登录返回的账号数据
                    AccountApi.saveAccount(loginItem, account);
                    // The callback can arrive after the fragment has been detached, when
                    // getActivity() no longer gives a live host; the account is saved regardless,
                    // and only the move to the main screen is skipped.
                    if (isAdded())
                    {
                        Intent intent = new Intent(getActivity(), AuxMainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailed(int error, String s)
                {
                    Log.d(TAG, "loginAccount onFailed: " + error + " " + s);
                    if (isAdded())
                    {
                        // The generic title is set first and is replaced by account_password_wrong
                        // only for error -50; the dialog is shown in either case.
                        mAlertDialog.setMessage(getString(R.string.login_failed_title));
                        if (error == -50)
                            mAlertDialog.setMessage(getString(R.string.account_password_wrong));
                        mAlertDialog.show();
                    }
                }
            });
            // 1013 gets the network_disable toast, and any other nonzero code gets the generic
            // failure toast; 0 shows nothing here and leaves the outcome to the callback.
            if (result == 1013)
            {
                showShortToast(R.string.network_disable);
            } else if (result != 0)
            {
                showShortToast(R.string.login_failed_title);
            }
        }
    }

    // 使用小米账号登录
    public void startMiLogin()
    {
        Bundle bundle = new Bundle();
        // The request code passed here must equal the one onActivityResult tests, or the result is
        // ignored.
        XiaomiOAuthorize.startGetAccessToken(getActivity(), XIAOMI_APP_ID, "http://xiaomi.com",
                bundle, 10002);
    }

    // 小米账号授权结果 (由 AccountActivity 转来): 保存授权账号并进入主页
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or results arriving while the fragment is not added,
        // are dropped before mAlertDialog or getActivity() is used.
        if (requestCode != 10002 || !isAdded())
        {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            People people = new People();
            // The app id is stored as the OAuth client id, and AccountInfoFragment compares it
            // with its own equal-valued constant to decide how the names are shown.
            people.setOAuthClientId(XIAOMI_APP_ID);
            people.setOAuthAccessToken(data.getStringExtra("access_token"));
            // The start time is kept in whole seconds, so 5,999 ms gives 5. expires_in must be a
            // numeric string, because Long.parseLong throws on null or non-digit text.
            people.setOAuthTokenStartAt(System.currentTimeMillis() / 1000L);
            people.setOAuthTokenExpiresIn(Long.parseLong(data.getStringExtra("expires_in")));
            people.setOAuthMacKey(data.getStringExtra("mac_key"));
            people.setOAuthMacAlgorithm(data.getStringExtra("mac_algorithm"));
            people.setUserId(data.getStringExtra("user_id"));
            // user_id also serves as the name, which AccountInfoFragment shows as the account
            // number for this client id.
            people.setName(data.getStringExtra("user_id"));
            MiotManager.getPeopleManager().savePeople(people);
            startActivity(new Intent(getActivity(), AuxMainActivity.class));
            getActivity().finish();
        } else
        {
            mAlertDialog.setMessage(getString(R.string.login_failed_title));
            mAlertDialog.show();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Runs on every pause, so leaving the screen calls AccountApi.cancelLogin even when no
        // login is pending.
        AccountApi.cancelLogin();
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Dismissed before the views are reset, so a dialog that is showing does not outlive the
        // view hierarchy; mAlertDialog is null only if onCreateView never ran.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
