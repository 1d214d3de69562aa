/*
 * Parcelable value object whose four fields (app id, app key, device id, device token) live in a
 * single PropertyList keyed by the PropertyDefinition constants of AppConfigurationDefination. The
 * public constructor registers all four definitions with a null value, the typed getters cast what
 * the list returns, and parceling writes and reads the whole list as one nested Parcelable so the
 * object can cross the services' Binder interfaces.
 */
package miot.typedef.config;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.property.PropertyList;

/**
 * The application configuration: appId, appKey, deviceId and deviceToken.
 */
public class AppConfiguration implements Parcelable {

    private PropertyList fields = new PropertyList();

    public AppConfiguration() {
        initialize();
    }

    private AppConfiguration(Parcel in) {
        // Skips initialize; the fields are exactly what the parcel held.
        fields = (PropertyList) in.readParcelable(PropertyList.class.getClassLoader());
    }

    private void initialize() {
        fields.initProperty(AppConfigurationDefination.AppId, null);
        fields.initProperty(AppConfigurationDefination.AppKey, null);
        fields.initProperty(AppConfigurationDefination.DeviceId, null);
        fields.initProperty(AppConfigurationDefination.DeviceToken, null);
    }

    public long getAppId() {
        // The value is cast to Long and then unboxed to long, so this throws NullPointerException
        // if the stored app id is null.
        return (Long) fields.getPropertyDataValue(AppConfigurationDefination.AppId);
    }

    public boolean setAppId(long appId) {
        return fields.setPropertyDataValue(AppConfigurationDefination.AppId, Long.valueOf(appId));
    }

    public String getAppKey() {
        return (String) fields.getPropertyDataValue(AppConfigurationDefination.AppKey);
    }

    public boolean setAppKey(String appKey) {
        return fields.setPropertyDataValue(AppConfigurationDefination.AppKey, appKey);
    }

    public String getDeviceId() {
        return (String) fields.getPropertyDataValue(AppConfigurationDefination.DeviceId);
    }

    public boolean setDeviceId(String deviceId) {
        return fields.setPropertyDataValue(AppConfigurationDefination.DeviceId, deviceId);
    }

    public String getDeviceToken() {
        return (String) fields.getPropertyDataValue(AppConfigurationDefination.DeviceToken);
    }

    public boolean setDeviceToken(String deviceToken) {
        return fields.setPropertyDataValue(AppConfigurationDefination.DeviceToken, deviceToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flags 0 is passed for the nested list, and describeContents returns 0 because no file
        // descriptors are written.
        dest.writeParcelable(fields, 0);
    }

    public static final Creator<AppConfiguration> CREATOR = new Creator<AppConfiguration>() {
        public AppConfiguration createFromParcel(Parcel in) {
            return new AppConfiguration(in);
        }

        public AppConfiguration[] newArray(int size) {
            return new AppConfiguration[size];
        }
    };
}
