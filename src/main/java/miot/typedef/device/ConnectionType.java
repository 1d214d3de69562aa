package miot.typedef.device;

/**
 * How a device is reached.
 */
public enum ConnectionType {
    UNDEFINED,
    MIOT_WIFI,
    MIOT_WAN,
    MIOT_LAN,
    BLE;

    /**
     * The inverse of toString; null or an unknown name gives UNDEFINED.
     */
    public static ConnectionType retrieveType(String str) {
        for (ConnectionType t : values()) {
            if (t.name().equals(str)) {
                return t;
            }
        }
        return UNDEFINED;
    }
}
