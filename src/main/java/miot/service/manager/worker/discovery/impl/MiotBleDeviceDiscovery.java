/*
 * Turns Android Bluetooth LE scan results into device-found or device-refound events for a
 * discovery listener. start and refresh each begin a scan on the default adapter with a different
 * callback. Each callback wraps every scanned BluetoothDevice in a one-element Device list and
 * hands it to the listener with the configured discovery type. stop ends both scans, so it works
 * whichever one is running.
 */
package miot.service.manager.worker.discovery.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import miot.service.manager.worker.discovery.DeviceDiscovery;
import miot.service.manager.worker.discovery.DiscoveryType;
import miot.typedef.device.Device;
import miot.typedef.devicefactory.DeviceFactory;
import miot.typedef.people.People;

public class MiotBleDeviceDiscovery implements DeviceDiscovery {

    private static final String TAG = MiotBleDeviceDiscovery.class.getSimpleName();

    private Context context;
    private DeviceDiscovery.Listener listener;
    private DiscoveryType discoveryType;

    private BluetoothAdapter adapter = null;
    private BluetoothManager manager = null;

    /**
     * Takes the default adapter at construction; the scan methods call it directly, so they rely
     * on it being present.
     */
    public MiotBleDeviceDiscovery(Context context) {
        setContext(context);
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Reports each scan hit as a new find; the listener must be set before start, since it is
     * called without a null check.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            List<Device> devices = new ArrayList<Device>();
            devices.add(DeviceFactory.createFrom(context, device));
            listener.onDeviceFound(discoveryType, devices);
        }
    };

    /**
     * Does the same conversion as scanCallback but reports through onDeviceReFound, so refresh
     * results are told apart from the first scan.
     */
    private BluetoothAdapter.LeScanCallback refreshCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            List<Device> devices = new ArrayList<Device>();
            devices.add(DeviceFactory.createFrom(context, device));
            listener.onDeviceReFound(discoveryType, devices);
        }
    };

    @Override
    public void start(People people) {
        this.adapter.startLeScan(this.scanCallback);
    }

    /**
     * Stops both callbacks because start and refresh register different ones and the caller may
     * have used either.
     */
    @Override
    public void stop() {
        this.adapter.stopLeScan(this.scanCallback);
        this.adapter.stopLeScan(this.refreshCallback);
    }

    @Override
    public void refresh(People people) {
        this.adapter.startLeScan(this.refreshCallback);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(DeviceDiscovery.Listener listener) {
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
}
