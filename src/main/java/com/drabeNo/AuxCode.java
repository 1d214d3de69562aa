/*
 * Status codes passed to ApiCallback.onFailed or returned by AccountApi, where 0 means success.
 */
package com.drabeNo;

public class AuxCode {
    // 没有错误
    public static final int OK = 0;
    // 账户名与密码不匹配
    public static final int E_ACCOUNT_PASSWORD_WRONG = -50;
    // 密码过短
    public static final int E_PASSWORD_TOO_SHORT = -51;
    // 无效密码
    public static final int E_INVALID_PASSWORD_ANSWER = -52;
    // 注册时账户已存在
    public static final int E_ACCOUNT_ALREADY_EXIST = -53;
    // 服务收到请求，但是不予响应请求
    public static final int E_ACCOUNT_SERVICE_ERROR = -54;

    /**
     * VolleyManager reports this when a failed request has no HTTP response.
     */
    public static final int E_UNKOWN_ERROR = 2000;
}
