/*
 * Process-wide holder of the current AppConfiguration that loads it lazily from AppConfigStore and
 * writes it back on every set.
 */
package miot.typedef.config;

import android.content.Context;

/**
 * The manager for the application configuration
 */
public class AppConfigManager {
    private static final String TAG = AppConfigManager.class.getSimpleName();

    private static AppConfigManager sInstance;
    private Context mContext;
    private AppConfiguration mAppConfig;

    /**
     * The first caller's Context is kept for the life of the instance; contexts passed on later
     * calls are ignored.
     */
    public static synchronized AppConfigManager getInstance(Context context){
        if(sInstance == null) {
            sInstance = new AppConfigManager(context);
        }
        return sInstance;
    }

    private AppConfigManager(Context context) {
        mContext = context;
    }

    public AppConfiguration getAppConfig() {
        // Storage is read only once; later calls return the cached object, including one installed
        // by setAppConfig.
        if(mAppConfig == null) {
            mAppConfig = new AppConfigStore(mContext).load();
        }
        return mAppConfig;
    }

    public void setAppConfig(AppConfiguration appConfig) {
        mAppConfig = appConfig;
        new AppConfigStore(mContext).save(mAppConfig);
    }

}
