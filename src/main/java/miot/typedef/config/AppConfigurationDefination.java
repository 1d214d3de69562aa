/*
 * Shared property definitions for AppConfiguration, each pairing a name with the Java type of its
 * value; AppConfiguration uses them as keys into its PropertyList and AppConfigStore takes their
 * friendly names as preference keys.
 */
package miot.typedef.config;

import miot.typedef.property.PropertyDefinition;

public class AppConfigurationDefination {

    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_TOKEN = "deviceToken";

    public static final PropertyDefinition AppId = new PropertyDefinition(APP_ID, Long.class);
    public static final PropertyDefinition AppKey = new PropertyDefinition(APP_KEY, String.class);
    public static final PropertyDefinition DeviceId = new PropertyDefinition(DEVICE_ID, String.class);
    public static final PropertyDefinition DeviceToken = new PropertyDefinition(DEVICE_TOKEN, String.class);
}
