/*
 * Persists an application configuration in a shared preferences file named app_config, storing the
 * app id as a long and the app key as a string under the friendly names of their property
 * definitions; load rebuilds a configuration from those entries and delete empties the file.
 */
package miot.typedef.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfigStore {

    private static final String PREFS_APP_CONFIG = "app_config";

    private SharedPreferences mSharedPrefs;

    public AppConfigStore(Context context) {
        // MODE_MULTI_PROCESS makes the preferences check for changes written by another process.
        mSharedPrefs = context.getSharedPreferences(PREFS_APP_CONFIG, Context.MODE_MULTI_PROCESS);
    }

    public void save(AppConfiguration appConfig) {
        SharedPreferences.Editor mEditor = mSharedPrefs.edit();
        Long appId = appConfig.getAppId();
        String appIdKey = AppConfigurationDefination.AppId.getFriendlyName();
        mEditor.putLong(appIdKey, appId);

        String appKey = appConfig.getAppKey();
        String appKeyName = AppConfigurationDefination.AppKey.getFriendlyName();
        mEditor.putString(appKeyName, appKey);

        // apply writes asynchronously; deviceId and deviceToken are not stored, so a later load
        // leaves them as a new AppConfiguration sets them.
        mEditor.apply();
    }

    public AppConfiguration load() {
        AppConfiguration appConfig = new AppConfiguration();

        String appIdKey = AppConfigurationDefination.AppId.getFriendlyName();
        // Missing entries come back as 0 for the app id and an empty string for the app key.
        long appId = mSharedPrefs.getLong(appIdKey, 0L);
        appConfig.setAppId(appId);

        String appKeyName = AppConfigurationDefination.AppKey.getFriendlyName();
        String appKey = mSharedPrefs.getString(appKeyName, "");
        appConfig.setAppKey(appKey);

        return appConfig;
    }

    public void delete() {
        SharedPreferences.Editor mEditor = mSharedPrefs.edit();
        mEditor.clear();
        mEditor.apply();
    }
}
