package miot.service.manager.worker.discovery;

/**
 * The ways devices are found: the account's devices in the cloud, unconfigured devices by their
 * Wi-Fi access point, devices on the local network (Bonjour) and Bluetooth LE devices.
 */
public enum DiscoveryType {
    MIOT_WAN,
    MIOT_WIFI,
    MIOT_LAN,
    BLE,
}
