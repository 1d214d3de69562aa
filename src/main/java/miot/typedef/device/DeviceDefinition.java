/*
 * Declares the twenty-four keys of a device's information fields, each a PropertyDefinition
 * pairing a key string with the class its value must have. Device uses these as keys in its
 * PropertyList, seeds each one in initialize, and casts its getters' results to the class declared
 * here. The class here and the getter's cast must therefore change together.
 */
package miot.typedef.device;

import miot.typedef.property.PropertyDefinition;

/**
 * Definition for Device: the keys of its information fields
 */
public class DeviceDefinition {
    /**
     * The key strings, referenced only by the definitions below in this class.
     */
    private static String NAME = "name";
    private static String DEVICE_ID = "deviceId";
    private static String TYPE = "type";
    private static String MODEL_NAME = "modelName";
    private static String MODEL_NUMBER = "modelNumber";
    private static String MODEL_DESCRIPTION = "modelDescription";
    private static String MANUFACTURER = "manufacturer";
    private static String MANUFACTURER_URL = "manufacturerUrl";
    private static String DEVICE_MODEL = "deviceModel";
    private static String DEVICE_TOKEN = "deviceToken";
    private static String CONNECTION_TYPE = "connectionType";
    private static String OWNERSHIP = "ownership";
    private static String DISTANCE = "distance";
    private static String ONLINE = "online";
    private static String CONNECTED = "connected";
    private static String VIRTUAL = "virtual";
    private static String OWNER_USER_ID = "ownerUserId";
    private static String OWNER_USER_ICON = "ownerUserIcon";
    private static String OWNER_USER_NICKNAME = "ownerUserNickname";
    private static String BSSID = "bssid";
    private static String SSID = "ssid";
    private static String HOST = "host";
    private static String PORT = "port";
    private static String LOCATION = "location";

    /**
     * Device.getName casts the stored value to String, matching the class given here.
     */
    public static PropertyDefinition Name = new PropertyDefinition(NAME, String.class);
    public static PropertyDefinition DeviceId = new PropertyDefinition(DEVICE_ID, String.class);
    public static PropertyDefinition Type = new PropertyDefinition(TYPE, String.class);
    public static PropertyDefinition ModelName = new PropertyDefinition(MODEL_NAME, String.class);
    public static PropertyDefinition ModelNumber = new PropertyDefinition(MODEL_NUMBER, String.class);
    public static PropertyDefinition ModelDescription = new PropertyDefinition(MODEL_DESCRIPTION, String.class);
    public static PropertyDefinition Manufacturer = new PropertyDefinition(MANUFACTURER, String.class);
    public static PropertyDefinition ManufacturerUrl = new PropertyDefinition(MANUFACTURER_URL, String.class);
    public static PropertyDefinition DeviceModel = new PropertyDefinition(DEVICE_MODEL, String.class);
    public static PropertyDefinition DeviceToken = new PropertyDefinition(DEVICE_TOKEN, String.class);
    /** The enum fields are stored by name. */
    public static PropertyDefinition ConnectionType = new PropertyDefinition(CONNECTION_TYPE, String.class);
    /**
     * Device.getOwnerShip turns the stored name back with Ownership.valueOf, so only exact
     * constant names may be stored.
     */
    public static PropertyDefinition Ownership = new PropertyDefinition(OWNERSHIP, String.class);
    /**
     * Stored by setDistance through Distance.name(); Device has no getter for it.
     */
    public static PropertyDefinition Distance = new PropertyDefinition(DISTANCE, String.class);
    /**
     * The three flags are seeded false in Device.initialize and unboxed by their getters.
     */
    public static PropertyDefinition Online = new PropertyDefinition(ONLINE, Boolean.class);
    public static PropertyDefinition Connected = new PropertyDefinition(CONNECTED, Boolean.class);
    public static PropertyDefinition Virtual = new PropertyDefinition(VIRTUAL, Boolean.class);
    /**
     * Device offers only setters for the three owner fields.
     */
    public static PropertyDefinition OwnerUserId = new PropertyDefinition(OWNER_USER_ID, String.class);
    public static PropertyDefinition OwnerUserIcon = new PropertyDefinition(OWNER_USER_ICON, String.class);
    public static PropertyDefinition OwnerUserNickname = new PropertyDefinition(OWNER_USER_NICKNAME, String.class);
    public static PropertyDefinition Bssid = new PropertyDefinition(BSSID, String.class);
    public static PropertyDefinition Ssid = new PropertyDefinition(SSID, String.class);
    public static PropertyDefinition Host = new PropertyDefinition(HOST, String.class);
    /**
     * Seeded 0 in Device.initialize; getPort unboxes it to an int.
     */
    public static PropertyDefinition Port = new PropertyDefinition(PORT, Integer.class);
    public static PropertyDefinition Location = new PropertyDefinition(LOCATION, String.class);
}
