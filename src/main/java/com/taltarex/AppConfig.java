package com.taltarex;

/**
 * a list of constants in application
 */
public class AppConfig {
    /* APP_ID and APP_KEY registered at the open platform */
    public static final long AUX_APP_ID = 0L;

    /**
     * The OAuth id, key and redirect URI must match the values registered for this app on the
     * platform.
     */
    public static final long OAUTH_APP_ID = 0L;
    public static final String OAUTH_APP_KEY = "YOUR_OAUTH_APP_KEY";

    public static final String OAUTH_REDIRECT_URI = "http://xiaomi.com";
    /* Request code for the OAuth2.0 result callback */
    public static final int OAUTH_REQUEST_CODE = 10002;

}
