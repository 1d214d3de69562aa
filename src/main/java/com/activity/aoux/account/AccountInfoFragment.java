/*
 * Shows the signed-in account and offers logout. onCreateView inflates the layout, injects the
 * views, wires the back key, fills the avatar and name fields from the People object held by
 * MiotManager, and hooks up the logout button. Logout first stops device discovery and only then
 * signs out; on success it restarts AccountActivity in a cleared task, and otherwise it shows a
 * toast. onDestroyView resets the injected fields, so none of them may be used after it.
 */
package com.activity.aoux.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.elrorel.smarthome.R;
import com.common.BaseFragment;
import com.drabeNo.AccountApi;
import com.drabeNo.ImageManager;
import com.model.AuxDeviceManager;

import miot.api.MiotManager;
import miot.typedef.people.People;

public class AccountInfoFragment extends BaseFragment
{
    private static final String TAG = AccountInfoFragment.class.getSimpleName();

    // 小米账号登录所用的 OAuth client id
    private static final long XIAOMI_OAUTH_CLIENT_ID = 2L;

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;  // 标题条左侧返回键
    @InjectView(R.id.tv_title)
    TextView tvTitle;         // 标题条标题
    @InjectView(R.id.view_account_avatar)
    RelativeLayout viewAccountAvatar;   // 头像区
    @InjectView(R.id.iv_account_avatar)
    ImageView ivAccountAvatar;  // 头像图
    @InjectView(R.id.tv_account_name)
    TextView tvAccountName; // 用户昵称
    @InjectView(R.id.view_account_name)
    RelativeLayout viewAccountName;  // 名称区
    @InjectView(R.id.tv_account_number)
    TextView tvAccountNumber; // 用户登录名
    @InjectView(R.id.btn_account_logout)
    Button btnAccountLogout; // 登出键

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_account_logout, container, false);
        // Must run before initTitle and initUserInfo, which use the injected fields.
        ButterKnife.inject(this, view);

        initTitle();

        initUserInfo();

        btnAccountLogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logoutAccount();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    // 标题栏设置
    private void initTitle()
    {
        ivTitleReturn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        tvTitle.setText(R.string.mi_account_info);
    }

    // 初始化用户信息 (头像图、名称、登录名等)
    private void initUserInfo()
    {
        People people = MiotManager.getPeopleManager().getPeople();
        // With no stored People, the fields keep whatever the layout sets and only an error is
        // logged.
        if (people == null)
        {
            Log.e(TAG, "people is null");
        } else
        {
            //获取头像数据
            String avatarUrl = people.getIconOriginal();
            // Volley shows user_default while the request is pending and again if it fails; with a
            // null or empty URL, the view keeps its layout image.
            if (avatarUrl != null && !TextUtils.isEmpty(avatarUrl))
            {
                //获取加载器
                ImageLoader imageLoader = ImageManager.getInstance(getActivity()).getImageLoader();
                //显示默认图片和错误数据图片
                ImageLoader.ImageListener avatarListen = ImageLoader.getImageListener(ivAccountAvatar, R.drawable.user_default, R.drawable.user_default);
                //加载图片
                imageLoader.get(avatarUrl, avatarListen);
            }

            //判断oauth类型，如果是ss登陆方式，获取到的People名字就是登陆名，如果是小米账户登陆方式需要特殊处理
            if (people.getOAuthClientId() == XIAOMI_OAUTH_CLIENT_ID)
            {
                //获取小米打码账户
                String accNumber = people.getName();
                // Reached when the stored client id equals XIAOMI_OAUTH_CLIENT_ID, which has the
                // same value as the id that AccountLoginFragment stores for its Xiaomi logins,
                // where the name is set to user_id. Only the account number is filled here, and
                // tvAccountName keeps its layout text.
                if (accNumber != null && !TextUtils.isEmpty(accNumber))
                {
                    tvAccountNumber.setText(accNumber);
                }
            } else
            {
                //获取名字数据
                String name = people.getName();
                // Other login routes show getName as the nickname and getUserId as the login name;
                // each is skipped when null or empty, leaving the layout text.
                if (name != null && !TextUtils.isEmpty(name))
                {
                    tvAccountName.setText(name);
                }
                //获取登陆名字数据
                String accNumber = people.getUserId();
                if (accNumber != null && !TextUtils.isEmpty(accNumber))
                {
                    tvAccountNumber.setText(accNumber);
                }
            }
        }
    }

    // 登出
    private void logoutAccount()
    {
        // Zero counts as success at both steps. A nonzero discovery result skips the logout call,
        // and whichever nonzero code came last is logged and leads to the toast.
        int result = AuxDeviceManager.getInstance().stopDiscovery();
        if (result == 0)
        {
            result = AccountApi.logoutAccount();
        }
        Log.d(TAG, "logout result: " + result);
        if (result == 0)
        {
            Intent intent = new Intent(getActivity(), AccountActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this activity and every other activity in
            // the task, so back does not return to the signed-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else
        {
            showShortToast(R.string.logout_failed);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
