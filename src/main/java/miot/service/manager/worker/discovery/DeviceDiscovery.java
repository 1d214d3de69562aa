package miot.service.manager.worker.discovery;

import java.util.List;

import miot.typedef.device.Device;
import miot.typedef.people.People;

/**
 * One source of devices. Results go to the listener, tagged with the source's type.
 */
public interface DeviceDiscovery {

    interface Listener {
        void onDeviceFound(DiscoveryType type, List<Device> devices);

        /**
         * The whole list of this source after a refresh.
         */
        void onDeviceReFound(DiscoveryType type, List<Device> devices);

        void onDeviceLost(DiscoveryType type, List<Device> devices);

        void onDeviceUpdate(DiscoveryType type, List<Device> devices);

        void onError(DiscoveryType type, int error, String desc);
    }

    void setListener(Listener listener);

    void setDiscoveryType(DiscoveryType type);

    DiscoveryType getDiscoveryType();

    void start(People people);

    void stop();

    void refresh(People people);
}
