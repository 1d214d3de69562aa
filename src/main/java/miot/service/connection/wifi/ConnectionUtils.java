package miot.service.connection.wifi;

public class ConnectionUtils {

    /**
     * WifiInfo.getSSID() quotes a name it can decode as UTF-8: "\"home\"" gives "home"; other
     * values are returned as they are.
     */
    public static String normalizeSsid(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
