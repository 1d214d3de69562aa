/*
 * Wraps the account web calls. Registration and login first check that a network is available.
 * They then POST the username and password as JSON through the shared VolleyManager to a base
 * address plus an endpoint path, and return a status code at once. The server's answer arrives
 * later on the callback, where a success result is decoded into an AccountItem. Each request
 * carries a tag so the cancel methods can abort it. saveAccount stores a login result as the
 * people record in MiotManager, and logoutAccount deletes that record and clears the device list.
 */
package com.drabeNo;

import android.content.Context;
import android.util.Log;

import com.Application.AuxApplication;
import com.model.AuxDeviceManager;
import com.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import miot.api.MiotManager;
import miot.service.common.miotcloud.client.common.MiotccSettings;
import miot.service.common.miotcloud.client.common.MiotccSettingsStore;
import miot.typedef.people.People;

import org.json.JSONObject;

/**
 * 账户相关接口类
 */
public class AccountApi {
    private static final String TAG = AccountApi.class.getSimpleName();

    /**
     * 取消正在进行中的注册请求
     */
    public static void cancelRegister() {
        // Volley cancels by tag, so only requests queued with the register tag are affected.
        VolleyManager.getInstance().cancelRequest(ApiConstants.REQUEST_REGISTER);
    }

    /**
     * 取消正在进行中的登录请求
     */
    public static void cancelLogin() {
        VolleyManager.getInstance().cancelRequest(ApiConstants.REQUEST_LOGIN);
    }

    /**
     * 取消正在进行中的登出请求
     */
    public static void cancelLogout() {
        VolleyManager.getInstance().cancelRequest(ApiConstants.REQUEST_LOGOUT);
    }

    /**
     * 取消所有请求
     */
    public static void cancelAllRequest() {
        // Also cancels image loads, because VolleyManager's ImageLoader shares the same queue.
        VolleyManager.getInstance().cancelAllRequest();
    }

    /**
     * 注册账户
     *
     * @param account  注册账户名
     * @param password 注册密码
     * @param callback 注册结果回调
     */
    public static int registerAccount(String account, String password,
            final ApiCallback<AccountItem> callback) {
        // The return value only says whether the request was sent: OK means it was queued, not
        // that the account exists. When offline, 1013 is returned and the callback is never
        // called.
        int ret = AuxCode.OK;
        if (!NetworkUtils.isNetworkAvailable()) {
            // 无网络
            ret = 1013;
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", account);
            map.put("password", password);
            // Builds {"username":…,"password":…}; VolleyManager then wraps it in a single form
            // field named data.
            JSONObject jsonObject = new JSONObject(map);
            // Looked up on every call, so cloud settings saved later apply to the next request.
            String url = getCloudUrl();

            VolleyManager.getInstance().jsonPostRequest(url + ApiConstants.ACCOUNT_REGISTER_URL, jsonObject,
                    ApiConstants.REQUEST_REGISTER, new ApiCallback<JSONObject>() {
                        @Override
                        public void onSucceed(JSONObject result) {
                            Log.d(TAG, "AuxApi registerAccount onSucceed");
                            // AccountItem reads fields with opt methods, so missing keys become
                            // empty or 0 instead of throwing.
                            AccountItem registerItem = new AccountItem(result);
                            callback.onSucceed(registerItem);
                        }

                        @Override
                        public void onFailed(int error, String description) {
                            Log.d(TAG, "AuxApi registerAccount onFailed: "
                                    + error + " " + description);
                            // The error may be a server code, an HTTP status, or E_UNKOWN_ERROR,
                            // passed through unchanged.
                            callback.onFailed(error, description);
                        }
                    });
        }
        Log.d(TAG, "registerAccount ret: " + ret);
        return ret;
    }

    /**
     * 登录账户
     *
     * @param account  账户名
     * @param password 密码
     * @param callback 登录回调
     */
    public static int loginAccount(String account, String password,
            final ApiCallback<AccountItem> callback) {
        int ret = AuxCode.OK;
        if (!NetworkUtils.isNetworkAvailable()) {
            // 无网络
            ret = 1013;
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("username", account);
            map.put("password", password);
            JSONObject jsonObject = new JSONObject(map);
            String url = getCloudUrl();

            // Tagged with REQUEST_LOGIN so cancelLogin can abort it while it is queued or running.
            VolleyManager.getInstance().jsonPostRequest(url + ApiConstants.ACCOUNT_LOGIN_URL, jsonObject,
                    ApiConstants.REQUEST_LOGIN, new ApiCallback<JSONObject>() {
                        @Override
                        public void onSucceed(JSONObject result) {
                            Log.d(TAG, "AuxApi loginAccount onSucceed");
                            AccountItem loginItem = new AccountItem(result);
                            // Nothing is stored here; the caller receives the token, expiry and
                            // map uid and can hand them to saveAccount.
                            callback.onSucceed(loginItem);
                        }

                        @Override
                        public void onFailed(int error, String description) {
                            Log.d(TAG, "AuxApi loginAccount onFailed: "
                                    + error + " " + description);
                            callback.onFailed(error, description);
                        }
                    });
        }
        Log.d(TAG, "loginAccount ret: " + ret);
        return ret;
    }

    public static void saveAccount(AccountItem loginItem, String accountName) {
        People people = new People();
        people.setOAuthAccessToken(loginItem.getToken());
        // Records the start time in whole seconds, for example 5,250 ms becomes 5; the expire
        // value from the login reply is copied as is.
        people
                .setOAuthTokenStartAt(System.currentTimeMillis() / 1000L);
        people.setOAuthTokenExpiresIn(loginItem.getExpire());
        people.setName(accountName);
        people.setUserId(loginItem.getMapUid());
        // People clientId
        people.setOAuthClientId(76188235173L);
        MiotManager.getPeopleManager().savePeople(people);
    }

    /**
     * 登出账户
     */
    public static int logoutAccount() {
        // Returns the status from deletePeople. Devices are cleared only when it reports OK, so a
        // failed delete leaves the device list intact.
        int ret = MiotManager.getPeopleManager().deletePeople();
        if (ret == AuxCode.OK) {
            AuxDeviceManager.getInstance().clearDevices();
        }
        return ret;
    }

    // 若有设置的云端地址则用，如没有则用默认的地址
    private static String getCloudUrl() {
        String url = ApiConstants.APP_URL;
        Context context = AuxApplication.getAppContext();
        MiotccSettingsStore settingStore = new MiotccSettingsStore(context);
        MiotccSettings saved = settingStore.getSaved();
        // Saved settings take priority; APP_URL is used only when nothing has been saved.
        if (saved != null) {
            url = saved.getCloudUrl();
            Log.d(TAG, "getCloudUrl: " + url);
        }
        return url;
    }
}
