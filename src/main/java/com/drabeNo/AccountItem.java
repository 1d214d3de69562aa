/*
 * Holds the token, expiry and map uid taken from a login or register result JSON. The fields are
 * decoded once, in the constructor, and are read only through the getters.
 */
package com.drabeNo;

import org.json.JSONObject;

/**
 * 账号信息类
 */
public class AccountItem {
    // 获得的token值
    private String mToken;
    // 登录接口返回的有效时长
    private long mExpire;
    // 为每一个用户生成的唯一的uid，服务于miot
    private String mMapUid;

    public String getToken() {
        return mToken;
    }

    public long getExpire() {
        return mExpire;
    }

    public String getMapUid() {
        return mMapUid;
    }

    // json相关的参数定义
    private static final String TOKEN = "token";

    private static final String EXPIRE = "expire";

    private static final String MAP_UID = "mapuid";

    public AccountItem(JSONObject jsonObject) {
        decode(jsonObject);
    }

    // 解析登录和注册的json数据
    private void decode(JSONObject jsonObject) {
        // optString gives an empty string for a missing key, so the getters never return null for
        // a decoded object.
        mToken = jsonObject.optString(TOKEN);
        // Read as an int and widened to long; a missing or non-numeric value gives 0.
        mExpire = jsonObject.optInt(EXPIRE);
        mMapUid = jsonObject.optString(MAP_UID);
    }

    // 打印item信息
    @Override
    public String toString() {
        return "token: " + mToken + " expire: " + mExpire + " mapuid: "
                + mMapUid;
    }
}
