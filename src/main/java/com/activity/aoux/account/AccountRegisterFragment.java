/*
 * Registration screen that takes an account and a password typed twice, checks them locally, then
 * asks AccountApi to register. Three text watchers keep the register button enabled only while all
 * three fields hold text. A click runs registerAccount, which validates through isInputValid and
 * reports any problem in the one shared MLAlertDialog. A successful callback saves the account and
 * opens AuxMainActivity; a failure shows the dialog. initDialog runs in onCreateView before the
 * click listener is set, because isInputValid and the failure callback both show mAlertDialog.
 */
package com.activity.aoux.account;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.main.AuxMainActivity;
import com.elrorel.smarthome.R;
import com.common.BaseFragment;
import com.drabeNo.AccountApi;
import com.drabeNo.AccountItem;
import com.drabeNo.ApiCallback;

import miot.service.common.widget.dialog.MLAlertDialog;

public class AccountRegisterFragment extends BaseFragment {

    private static final String TAG = AccountRegisterFragment.class.getSimpleName();
    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.et_account)
    EditText etAccount;
    @InjectView(R.id.et_password)
    EditText etPassword;
    @InjectView(R.id.et_password_again)
    EditText etPasswordAgain;
    @InjectView(R.id.btn_register)
    Button btnRegister;
    /**
     * One dialog is reused for every validation and server error; only its message changes between
     * uses.
     */
    private MLAlertDialog mAlertDialog;

    /**
     * isInputValid rejects passwords shorter than this, so 5 characters fail and 6 pass.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * Text colours for the register button: mEnableColor while all three fields hold text,
     * mDisableColor otherwise.
     */
    private int mEnableColor = 0xFF3091E4;
    private int mDisableColor = 0xFF666666;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_register, null, false);
        ButterKnife.inject(this, view);
        initTitle();
        initDialog();
        // No watcher has run until the first edit in any field, so until then the button keeps the
        // enabled state it had when inflated.
        initEditText();
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAccount();
            }
        });
        return view;
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        tvTitle.setText(R.string.aux_register);
    }

    private void initDialog() {
        mAlertDialog = new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.register_failed_title)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Each of the three watchers runs the same test from its own field's side: the edited text,
     * trimmed, and the other two fields' raw text must all be non-empty. Example: with account and
     * password filled, typing one character into the confirmation field enables the button, and
     * deleting it disables it again.
     */
    private void initEditText() {
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the edited field is trimmed, so a password field holding just spaces still
                // counts as filled here.
                String account = s.toString().trim();
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(etPassword.getText().toString())
                && !TextUtils.isEmpty(etPasswordAgain.getText().toString())) {
                    btnRegister.setEnabled(true);
                    btnRegister.setTextColor(mEnableColor);
                } else {
                    btnRegister.setEnabled(false);
                    btnRegister.setTextColor(mDisableColor);
                }
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString().trim();
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(etAccount.getText().toString())
                && !TextUtils.isEmpty(etPasswordAgain.getText().toString())) {
                    btnRegister.setEnabled(true);
                    btnRegister.setTextColor(mEnableColor);
                } else {
                    btnRegister.setEnabled(false);
                    btnRegister.setTextColor(mDisableColor);
                }
            }
        });

        etPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString().trim();
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(etAccount.getText().toString())
                && !TextUtils.isEmpty(etPassword.getText().toString())) {
                    btnRegister.setEnabled(true);
                    btnRegister.setTextColor(mEnableColor);
                } else {
                    btnRegister.setEnabled(false);
                    btnRegister.setTextColor(mDisableColor);
                }
            }
        });
    }

    /**
     * The checks run in a fixed order, and only the first failing one sets the message and shows
     * the dialog. The method returns true only when every check passes.
     */
    private boolean isInputValid(String account, String password, String passwordAgain) {
        boolean ret = true;
        if (TextUtils.isEmpty(account)) {
            mAlertDialog.setMessage(getString(R.string.account_is_null));
            mAlertDialog.show();
            ret = false;
        } else if (!account.startsWith("1") || account.length() != 11) {
            mAlertDialog.setMessage(getString(R.string.account_illegal));
            mAlertDialog.show();
            ret = false;
        } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
            mAlertDialog.setMessage(getString(R.string.password_is_null));
            mAlertDialog.show();
            ret = false;
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            mAlertDialog.setMessage(getString(R.string.password_min_length_6));
            mAlertDialog.show();
            ret = false;
        } else if (!password.equals(passwordAgain)) {
            mAlertDialog.setMessage(getString(R.string.password_twice_not_same));
            mAlertDialog.show();
            ret = false;
        }
        return ret;
    }

    private void registerAccount() {
        // The fields are read untrimmed. account is final because the success callback passes it
        // to saveAccount.
        final String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordAgain.getText().toString();

        if (isInputValid(account, password, passwordAgain)) {
            // The returned int is checked below, and 1013 or any other non-zero value gets a
            // toast. Outcomes delivered through the callback use the dialog instead.
            int ret = AccountApi.registerAccount(account, password,
                    new ApiCallback<AccountItem>() {
                        @Override
                        public void onSucceed(AccountItem auxItem) {
                            Log.d(TAG, "registerAccount onSucceed: " + auxItem);
                            // The account is saved even when the fragment is no longer attached.
                            // Only the screen change is guarded by isAdded, since getActivity and
                            // startActivity need an attached fragment.
                            AccountApi.saveAccount(auxItem, account);
                            if (isAdded()) {
                                Intent intent = new Intent(getActivity(), AuxMainActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onFailed(int error, String description) {
                            Log.d(TAG, "registerAccount onFailed: " + error + " " + description);
                            if (isAdded()) {
                                // Starts from the generic failure text, then replaces it for two
                                // codes: -53 shows account_already_exist and -51 shows
                                // password_illegal. Any other code keeps the generic text.
                                mAlertDialog.setMessage(getString(R.string.register_failed_title));
                                if (error == -53) {
                                    mAlertDialog.setMessage(getString(R.string.account_already_exist));
                                } else if (error == -51) {
                                    mAlertDialog.setMessage(getString(R.string.password_illegal));
                                }
                                mAlertDialog.show();
                            }
                        }
                    });

            // 1013: no network available
            if (ret == 1013) {
                showShortToast(R.string.network_disable);
            } else if (ret != 0) {
                showShortToast(R.string.register_failed_title);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Every pause calls AccountApi.cancelRegister, whether or not a registration was started.
        AccountApi.cancelRegister();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away so the dialog window is not left on the activity.
        // The null check covers a view destroyed before initDialog ran.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
