/*
 * Maps a DiscoveryType to its DeviceDiscovery and stamps the type on it, so listener callbacks can
 * tell the sources apart.
 */
package miot.service.manager.worker.discovery;

import android.content.Context;

import miot.service.manager.worker.discovery.impl.MiotBleDeviceDiscovery;
import miot.service.manager.worker.discovery.impl.MiotLanDeviceDiscovery;
import miot.service.manager.worker.discovery.impl.MiotWanDeviceDiscovery;
import miot.service.manager.worker.discovery.impl.MiotWiFiDeviceDiscovery;

public class DeviceDiscoveryFactory {

    /**
     * The discovery of the given type, already tagged with it.
     */
    public static DeviceDiscovery create(Context context, DiscoveryType type) {
        DeviceDiscovery discovery;
        switch (type) {
            case MIOT_WAN:
                // WAN is the only shared instance; the other types get a new object on each call.
                discovery = MiotWanDeviceDiscovery.getInstance(context);
                break;
            case MIOT_WIFI:
                discovery = new MiotWiFiDeviceDiscovery(context);
                break;
            case MIOT_LAN:
                discovery = new MiotLanDeviceDiscovery(context);
                break;
            default:
                // Every type not listed above, that is BLE, falls to this branch.
                discovery = new MiotBleDeviceDiscovery(context);
                break;
        }
        // Tagging happens here so callers never need to call setDiscoveryType themselves.
        discovery.setDiscoveryType(type);
        return discovery;
    }
}
