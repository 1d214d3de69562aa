/*
 * Base addresses, endpoint paths and Volley request tags for the account calls. APP_URL is the
 * fallback base that AccountApi uses when no cloud settings are saved.
 */
package com.drabeNo;

public class ApiConstants {
    // 云端测试地址
    public static final String AUX_TEST_URL = "http://test.cloud.example";
    // 云端正式地址
    public static final String AUX_ACCOUNT_URL = "https://account.cloud.example";

    // 账户相关url
    public static final String ACCOUNT_LOGIN_URL = "/account/user/login";
    /**
     * Paths are appended directly to the base address, so they need their leading slash.
     */
    public static final String ACCOUNT_REGISTER_URL = "/account/user/register";

    // 为Volley Request指定的请求tag标识
    public static final String REQUEST_REGISTER = "com.elrorel.smarthome.REQUEST_REGISTER";
    public static final String REQUEST_LOGIN = "com.elrorel.smarthome.REQUEST_LOGIN";
    /**
     * Cancelling by tag only matches when the same constant is passed.
     */
    public static final String REQUEST_LOGOUT = "com.elrorel.smarthome.REQUEST_LOGOUT";

    // APP默认用的url地址，根据需要可以使用测试的URL
    public static String APP_URL = ApiConstants.AUX_ACCOUNT_URL;
}
