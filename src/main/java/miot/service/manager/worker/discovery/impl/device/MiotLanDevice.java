/*
 * Builds a LAN device from a Bonjour service record by splitting its name on "_miio": the part
 * before becomes the name, the part after the suffix, and the IP and port are copied; parse
 * returns null unless the split gives exactly two parts.
 */
package miot.service.manager.worker.discovery.impl.device;

import android.util.Log;

import miot.service.manager.worker.discovery.bonjour.serviceinfo.BonjourServiceInfo;

public class MiotLanDevice {
    private static final String TAG = MiotLanDevice.class.getSimpleName();

    private String name;
    private String suffix;
    private String host;
    private int port;

    public static MiotLanDevice parse(BonjourServiceInfo info) {
        MiotLanDevice device = new MiotLanDevice();
        return device.parseServiceInfo(info) ? device : null;
    }

    private boolean parseServiceInfo(BonjourServiceInfo info) {
        // "abc_miio42" gives "abc" and "42"; a name without "_miio", ending in it (trailing empty
        // parts are dropped) or containing it twice fails.
        String[] results = info.getName().split("_miio");
        if (results.length != 2) {
            Log.d(TAG, "parseServiceInfo failed, length:" + results.length);
            return false;
        }

        name = results[0];
        suffix = results[1];
        host = info.getIp();
        port = info.getPort();
        return true;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
