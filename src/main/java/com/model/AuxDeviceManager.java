/*
 * A lazily created, process-wide singleton fed by the SDK. startDiscovery registers
 * mDiscoveryHandler and mDeviceListener; after that, found, lost and updated lists arrive through
 * the listener and are folded into the wan and wifi maps. All access to the maps holds the
 * instance's monitor, in both the synchronized methods and the listener's blocks, and readers get
 * copied lists. Broadcasts are posted to the main looper, and receivers then call getWanDevices or
 * getWifiDevices for the current lists. clearDevices empties every map but keeps the demo device.
 */
package com.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.Application.AuxApplication;
import com.common.AuxConstants;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.AirconFactory;
import com.model.AirconDeviceModel.RealAirCondition;
import com.model.aircon.AuxAirConditionHH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import miot.api.DeviceManager;
import miot.api.MiotManager;
import miot.api.device.AbstractDevice;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.Device;

/**
 * Keeps the air conditioners that the SDK's discovery reports, as AbstractAircon: the account's
 * devices (wan, with the demo device "000000" always among them) and the new devices found by
 * their Wi-Fi access point, which still have to be connected (wifi). A device on the network that
 * nobody owns is bound to the account. Every change is told to the screens by a local broadcast
 * (AuxConstants); discovery and binding results the same way.
 */
public class AuxDeviceManager {
    private static final String TAG = AuxDeviceManager.class.getSimpleName();

    private static AuxDeviceManager sInstance;

    private Context mContext;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Used only to move broadcasts onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Made once in the constructor and never stored in a map, so clearDevices and onDeviceLost
     * cannot remove it.
     */
    private AbstractAircon mVirtualAircon;
    /**
     * Insertion-ordered and keyed by device id, so lists keep the order in which devices were
     * first found, and refreshing a kept device does not move it.
     */
    private final Map<String, AbstractAircon> mWanDevices = new LinkedHashMap<>();
    private final Map<String, AbstractAircon> mWifiDevices = new LinkedHashMap<>();
    /**
     * Filled and queried only through putIgnoreDevice and isIgnoreDevice; the discovery code never
     * reads it.
     */
    private final Map<String, AbstractAircon> mIgnoreDevices = new HashMap<>();

    public static synchronized AuxDeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new AuxDeviceManager(AuxApplication.getAppContext());
        }
        return sInstance;
    }

    private AuxDeviceManager(Context context) {
        // Keeps the application context, so the singleton holds no screen alive.
        mContext = context.getApplicationContext();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // the factory makes the demo device for a null device
        mVirtualAircon = AirconFactory.createAircon(null, mContext);
    }

    /**
     * @return the SDK's code: 0 when the request was taken; the outcome comes as
     * DISCOVERY_DEVICE_SUCCEED or DISCOVERY_DEVICE_FAILED
     */
    public int startDiscovery() {
        return MiotManager.getDeviceManager().startDiscovery(mDiscoveryHandler, mDeviceListener);
    }

    /**
     * Passes only mDiscoveryHandler; its outcome is broadcast the same way as that of
     * startDiscovery.
     */
    public int refreshDiscovery() {
        return MiotManager.getDeviceManager().refreshDiscovery(mDiscoveryHandler);
    }

    public int stopDiscovery() {
        // The outcome is only logged, and no broadcast is sent.
        return MiotManager.getDeviceManager().stopDiscovery(new DeviceManager.CompletionHandler() {
            @Override
            public void onSucceed() {
                Log.d(TAG, "stopDiscovery onSucceed");
            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "stopDiscovery onFailed: " + errCode + description);
            }
        });
    }

    public synchronized List<AbstractAircon> getWanDevices() {
        List<AbstractAircon> devices = new ArrayList<>();
        // The demo device always comes first, ahead of the account's devices, so this list is
        // never empty.
        devices.add(mVirtualAircon);
        devices.addAll(mWanDevices.values());
        return devices;
    }

    public synchronized AbstractAircon getWanDevice(String deviceId) {
        // The demo id is checked before the map because the demo device is never stored there.
        if (AuxConstants.VIRTUAL_DEVICE_ID.equals(deviceId)) {
            return mVirtualAircon;
        }
        return mWanDevices.get(deviceId);
    }

    public synchronized void removeWanDevice(String deviceId) {
        // Removes the id from the wan map only; a wifi entry with the same id stays.
        mWanDevices.remove(deviceId);
    }

    public synchronized void clearDevices() {
        mWanDevices.clear();
        mWifiDevices.clear();
        mIgnoreDevices.clear();
    }

    public synchronized List<AbstractAircon> getWifiDevices() {
        return new ArrayList<>(mWifiDevices.values());
    }

    public synchronized void clearWifiDevices() {
        mWifiDevices.clear();
    }

    public synchronized boolean isIgnoreDevice(AbstractAircon aircon) {
        // Matches by device id only, whatever object was stored under that id.
        return mIgnoreDevices.containsKey(aircon.getDeviceId());
    }

    public synchronized void putIgnoreDevice(String deviceId, AbstractAircon aircon) {
        mIgnoreDevices.put(deviceId, aircon);
    }

    /**
     * A device already kept gets the newer device behind it; another one is made by the factory.
     */
    private void putDevice(Map<String, AbstractAircon> devices, AuxAirConditionHH device) {
        // Callers hold the instance lock. For example, when an update arrives for id A and the
        // kept entry is a RealAirCondition, only the wrapped device is swapped, so screens holding
        // that object see the new state. Any other kept entry, or no entry at all, is replaced by
        // a new factory object under A.
        AbstractAircon aircon = devices.get(device.getDeviceId());
        if (aircon instanceof RealAirCondition) {
            ((RealAirCondition) aircon).setAuxAirConditionHH(device);
        } else {
            devices.put(device.getDeviceId(), AirconFactory.createAircon(device, mContext));
        }
    }

    private void putDevice(AuxAirConditionHH device) {
        boolean wifi = device.getConnectionType() == ConnectionType.MIOT_WIFI;
        // Only a network device that nobody owns is bound. It enters the wan map only after the
        // SDK confirms the bind, and a failed bind leaves it out of both maps. Wi-Fi access-point
        // devices are kept whatever their ownership.
        if (!wifi && device.getOwnership() == Device.Ownership.NOONES) {
            takeOwnership(device);
        } else {
            synchronized (this) {
                putDevice(wifi ? mWifiDevices : mWanDevices, device);
            }
        }
    }

    private void takeOwnership(final AuxAirConditionHH device) {
        final String deviceId = device.getDeviceId();
        MiotManager.getDeviceManager().takeOwnership(device, new DeviceManager.CompletionHandler() {
            @Override
            public void onSucceed() {
                // Marks the wrapped device as owned before it is stored, so the kept copy reports
                // MINE.
                device.getDevice().setOwnerShip(Device.Ownership.MINE);
                synchronized (AuxDeviceManager.this) {
                    putDevice(mWanDevices, device);
                }
                // The broadcast carries the device id, so a screen can tell which bind finished.
                sendBroadcast(AuxConstants.ACTION_TAKE_OWNERSHIP_SUCCEED, deviceId);
            }

            @Override
            public void onFailed(int errCode, String description) {
                Log.e(TAG, "takeOwnership onFailed: " + errCode + description);
                sendBroadcast(AuxConstants.ACTION_TAKE_OWNERSHIP_FAILED, deviceId);
            }
        });
    }

    private void sendBroadcast(String action, String deviceId) {
        final Intent intent = new Intent(action);
        // Discovery broadcasts pass null and carry no id extra.
        if (deviceId != null) {
            intent.putExtra(AuxConstants.AUX_DEVICE_ID, deviceId);
        }
        // sent from the main thread, so that a screen's receiver registered in its onResume,
        // after the request in onCreateView, still gets the answer
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        });
    }

    /**
     * Shared by startDiscovery and refreshDiscovery.
     */
    private DeviceManager.CompletionHandler mDiscoveryHandler = new DeviceManager.CompletionHandler() {
        @Override
        public void onSucceed() {
            sendBroadcast(AuxConstants.ACTION_DISCOVERY_DEVICE_SUCCEED, null);
        }

        @Override
        public void onFailed(int errCode, String description) {
            Log.e(TAG, "discovery onFailed: " + errCode + description);
            sendBroadcast(AuxConstants.ACTION_DISCOVERY_DEVICE_FAILED, null);
        }
    };

    /**
     * Only devices of the models registered with AuxAirConditionHH are kept.
     */
    private DeviceManager.DeviceListener mDeviceListener = new DeviceManager.DeviceListener() {
        @Override
        public void onDeviceFound(List<AbstractDevice> deviceList) {
            // Devices of other classes are skipped silently, but the found broadcast goes out even
            // when no device was kept.
            for (AbstractDevice device : deviceList) {
                if (device instanceof AuxAirConditionHH) {
                    // Called outside the lock because putDevice takes the lock itself or starts a
                    // bind.
                    putDevice((AuxAirConditionHH) device);
                }
            }
            sendBroadcast(AuxConstants.ACTION_DEVICE_FOUND, null);
        }

        @Override
        public void onDeviceLost(List<AbstractDevice> deviceList) {
            synchronized (AuxDeviceManager.this) {
                for (AbstractDevice device : deviceList) {
                    // The id is removed from both maps, whatever kind of device it was; an unknown
                    // id has no effect.
                    mWanDevices.remove(device.getDeviceId());
                    mWifiDevices.remove(device.getDeviceId());
                }
            }
            sendBroadcast(AuxConstants.ACTION_DEVICE_LOST, null);
        }

        @Override
        public void onDeviceUpdate(List<AbstractDevice> deviceList) {
            synchronized (AuxDeviceManager.this) {
                for (AbstractDevice device : deviceList) {
                    // Only devices already in the wan map are refreshed. An update never adds a
                    // device and never touches wifi entries.
                    if (device instanceof AuxAirConditionHH && mWanDevices.containsKey(device.getDeviceId())) {
                        putDevice(mWanDevices, (AuxAirConditionHH) device);
                    }
                }
            }
            sendBroadcast(AuxConstants.ACTION_DEVICE_UPDATE, null);
        }
    };
}
