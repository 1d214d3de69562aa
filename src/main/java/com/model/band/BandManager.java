/*
 * Finds bands over Bluetooth LE by the HUAMI address prefix and reports them through local
 * broadcasts. scanBand starts a scan that a timer ends after SCAN_PERIOD. Each matching sighting
 * is broadcast as ACTION_FOUND with a Band extra, and stopScan broadcasts
 * ACTION_DISCOVERY_FINISHED. getConnectBands instead filters the devices already connected over
 * GATT, and the static getBandName methods build the short names shown in lists.
 */
package com.model.band;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BandManager {
    private static final String TAG = BandManager.class.getSimpleName();

    private static final String BAND_NAME = "MI";
    public static final String HUAMI = "88:0F:10";

    private static final int SCAN_PERIOD = 1000 * 10; // 10秒

    private Context mContext;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Guards scanBand, so a second call during a running scan neither restarts the scan nor adds
     * another timer.
     */
    private boolean mIsScanning = false; // 是否正在搜索.

    public BandManager(Context context) {
        mContext = context.getApplicationContext();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBluetoothManager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    @TargetApi(18)
    public List<BluetoothDevice> getConnectBands() {
        final List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

        List<BluetoothDevice> bands = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            if (device.getAddress().startsWith(HUAMI)) {
                bands.add(device);
            }
        }

        return bands;
    }

    @TargetApi(18)
    public void scanBand() {
        if (!mIsScanning) {
            mIsScanning = true; // mark as scanning
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // The TimerTask runs on the Timer's own thread, so stopScan and its broadcast happen
            // off the caller's thread, 10000 ms after the scan began.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stopScan();
                }
            }, SCAN_PERIOD);
        }
    }

    @TargetApi(18)
    public void stopScan() {
        // Calling stopScan directly does not cancel the pending timer, which still calls stopScan
        // when it fires, so a second finished broadcast can follow.
        mIsScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        // send broadcast for discovery end
        Intent intent = new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    private LeScanCallback mLeScanCallback = new LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.d(TAG, "mLeScanCallback: " + device.getAddress() + " " + rssi);

            final String address = device.getAddress();
            // Every sighting is broadcast, so one band can send many ACTION_FOUND intents in a
            // scan, each with its current rssi; receivers have to drop repeats, which Band.equals
            // by device allows.
            if (address.startsWith(HUAMI)) {
                Band band = new Band(device, rssi);
                Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
                intent.putExtra(BluetoothDevice.EXTRA_DEVICE, band);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }
    };

    public static String getBandName(final BluetoothDevice device) {
        String name = device.getName();
        // A null name from getName falls back to BAND_NAME.
        if (name == null) {
            name = BAND_NAME;
        }
        StringBuilder sb = new StringBuilder(name);
        final String address = device.getAddress();
        sb.append("(");
        // Takes the fifth and fourth characters from the end plus the last two. For
        // AA:BB:CC:DD:EE:FF (length 17) these are EE and FF, giving name(EEFF). An address shorter
        // than five characters throws.
        sb.append(address.substring(address.length() - 5, address.length() - 3));
        sb.append(address.substring(address.length() - 2));
        sb.append(")");
        return sb.toString();
    }

    public static String getBandName(String address) {

        // Same suffix as the device overload, always prefixed with BAND_NAME because an address
        // alone carries no device name.
        StringBuilder sb = new StringBuilder(BAND_NAME);
        sb.append("(");
        sb.append(address.substring(address.length() - 5, address.length() - 3));
        sb.append(address.substring(address.length() - 2));
        sb.append(")");
        return sb.toString();
    }

}
