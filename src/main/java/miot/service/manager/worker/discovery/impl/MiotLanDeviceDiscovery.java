/*
 * Finds devices on the local network through Bonjour discovery of the "_miio._udp" service type
 * and reports them to a discovery listener. The constructor builds and initializes a Bonjour
 * instance wired to an internal listener, and start and stop begin and end discovery once each,
 * guarded by a started flag. Found and lost services are parsed into LAN devices, turned into
 * Device objects and passed on as one-element lists through onDeviceFound or onDeviceLost.
 */
package miot.service.manager.worker.discovery.impl;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.service.manager.worker.discovery.DeviceDiscovery;
import miot.service.manager.worker.discovery.DiscoveryType;
import miot.service.manager.worker.discovery.bonjour.Bonjour;
import miot.service.manager.worker.discovery.bonjour.BonjourFactory;
import miot.service.manager.worker.discovery.bonjour.BonjourListener;
import miot.service.manager.worker.discovery.bonjour.serviceinfo.BonjourServiceInfo;
import miot.service.manager.worker.discovery.impl.device.MiotLanDevice;
import miot.typedef.device.Device;
import miot.typedef.devicefactory.DeviceFactory;
import miot.typedef.people.People;

public class MiotLanDeviceDiscovery implements DeviceDiscovery {

    private static final String TAG = MiotLanDeviceDiscovery.class.getSimpleName();

    private Context context;
    private Bonjour bonjour;
    private boolean started = false;
    private DeviceDiscovery.Listener listener;
    private DiscoveryType discoveryType;

    /**
     * The Bonjour listener is assigned before initialize; bonjourListener is already set here
     * because field initializers run before the constructor body, even though the field is
     * declared below.
     */
    public MiotLanDeviceDiscovery(Context context) {
        this.context = context;
        this.bonjour = BonjourFactory.create(context);
        this.bonjour.setListener(bonjourListener);
        this.bonjour.initialize();
    }

    private BonjourListener bonjourListener = new BonjourListener() {

        @Override
        public void onStarted() {
            Log.d(TAG, "BonjourListener onStarted");
        }

        @Override
        public void onStartFailed() {
            Log.d(TAG, "BonjourListener onStartFailed");
        }

        @Override
        public void onStopped() {
            Log.d(TAG, "BonjourListener onStopped");
        }

        // A service that MiotLanDevice.parse turns into null is only logged and produces no event.
        @Override
        public void onServiceFound(BonjourServiceInfo serviceInfo) {
            Log.d(TAG, "BonjourListener onServiceFound: " + serviceInfo);
            MiotLanDevice dev = MiotLanDevice.parse(serviceInfo);
            Log.d(TAG, "landevice: " + dev);
            if (dev != null) {
                addDevice(dev);
            }
        }

        // Lost services go through the same parse; a null result is dropped, otherwise the
        // listener gets onDeviceLost.
        @Override
        public void onServiceLost(BonjourServiceInfo serviceInfo) {
            Log.d(TAG, "BonjourListener onServiceLost: " + serviceInfo);
            MiotLanDevice dev = MiotLanDevice.parse(serviceInfo);
            if (dev != null) {
                removeDevice(dev);
            }
        }
    };

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setDiscoveryType(DiscoveryType type) {
        this.discoveryType = type;
    }

    @Override
    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    @Override
    public void start(People people) {
        Log.d(TAG, "start");

        // The flag makes repeated start calls harmless: only the first asks Bonjour to start
        // discovery, until stop clears it.
        if (!started) {
            started = true;
            bonjour.startDiscovery("_miio._udp");
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop");

        // Only calls stopDiscovery when discovery was started, so stop without start, or a second
        // stop, does nothing.
        if (started) {
            started = false;
            bonjour.stopDiscovery();
        }
    }

    /**
     * Only logs; LAN results arrive through the Bonjour callbacks, not through refresh.
     */
    @Override
    public void refresh(People people) {
        Log.d(TAG, "currently no refresh");
    }

    /**
     * Wraps one device in a list, logs its fields and reports it as found; the listener must
     * already be set.
     */
    private void addDevice(MiotLanDevice dev) {
        List<Device> devices = new ArrayList<Device>();
        Device device = DeviceFactory.createFrom(context, dev);
        devices.add(device);
        logDevice(device);
        listener.onDeviceFound(discoveryType, devices);
    }

    private void logDevice(Device dev) {
        StringBuilder buf = new StringBuilder();
        buf.append("model:").append(dev.getDeviceModel())
            .append(" did:").append(dev.getDeviceId())
            .append(" host:").append(dev.getHost())
            .append(" port:").append(dev.getPort())
            .append(" owner:").append(dev.getOwnerShip())
            .append(" conType:").append(dev.getConnectionType());

        Log.d(TAG, "device: " + buf.toString());
    }

    private void removeDevice(MiotLanDevice dev) {
        List<Device> devices = new ArrayList<Device>();
        devices.add(DeviceFactory.createFrom(context, dev));
        listener.onDeviceLost(discoveryType, devices);
    }
}
