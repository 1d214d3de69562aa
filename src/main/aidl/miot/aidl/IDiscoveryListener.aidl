package miot.aidl;

import miot.typedef.device.Device;

interface IDiscoveryListener {
    void onDeviceFound(in List<Device> devices);
    void onDeviceLost(in List<Device> devices);
    void onDeviceUpdate(in List<Device> devices);
}
