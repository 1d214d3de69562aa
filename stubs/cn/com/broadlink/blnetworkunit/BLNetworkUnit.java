package cn.com.broadlink.blnetworkunit;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

/**
 * Stand-in for the BroadLink network SDK: probes the simulated LAN (simulatedlan.SimulatedLan) for
 * units and reports each to the scan listener, and sends data to the units that the app added.
 * The server names given to it are never called; its server time is this machine's clock. Result
 * codes are those of com.norvidor.auxair.net.ResultCode.
 */
public class BLNetworkUnit {
	private static final int AUTH_FAIL = -1;
	private static final int TIME_OUT = -100;
	private static final int NOT_EXIST = -101;
	private static final int NOT_INIT = -103;
	private static BLNetworkUnit sInstance;
	private final Map<String, ScanDevice> mDevices = new HashMap<String, ScanDevice>();
	private ScanDeviceListener mScanDeviceListener;
	private volatile boolean mRunning = true;

	private BLNetworkUnit() {
		SimulatedLan.get().watch(new Runnable() {
			@Override
			public void run() {
				probeRestart();
			}
		});
	}

	public static synchronized BLNetworkUnit getInstanceBlNetworkUnit(Context context, String controlHost,
			int controlPort, String updateHost, int updatePort, String tcpHost, int tcpPort) {
		if (sInstance == null || !sInstance.mRunning) {
			sInstance = new BLNetworkUnit();
		}
		return sInstance;
	}

	public void setScanDeviceListener(ScanDeviceListener listener) {
		mScanDeviceListener = listener;
	}

	/** Probes the LAN once, on its own thread, reporting every unit found. */
	public void probeRestart() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (SimulatedUnit unit : SimulatedLan.get().units()) {
					ScanDeviceListener listener = mScanDeviceListener;
					if (mRunning && listener != null) {
						listener.deviceInfoCallBack(unit.scan());
					}
				}
			}
		}, "BLNetworkUnit-probe").start();
	}

	public void networkRestart() {
		mRunning = true;
	}

	public void networkDestory() {
		mRunning = false;
		synchronized (mDevices) {
			mDevices.clear();
		}
	}

	public void addDevice(ScanDevice device) {
		synchronized (mDevices) {
			mDevices.put(device.mac, device);
		}
	}

	public void removeDevice(String mac) {
		synchronized (mDevices) {
			mDevices.remove(mac);
		}
	}

	public SendDataResultInfo sendData(String mac, byte[] data, int localTimeout, int remoteTimeout, int repeatCount) {
		return send(mac, data, -1);
	}

	public SendDataResultInfo oldSendData(String mac, byte[] data, short order, int localTimeout, int remoteTimeout,
			int repeatCount) {
		return send(mac, data, order);
	}

	/** The added device (for a hub's sub-device "mac:sub", the hub) must be on the LAN and hold the unit's password. */
	private SendDataResultInfo send(String mac, byte[] data, int order) {
		ScanDevice device;
		synchronized (mDevices) {
			device = mDevices.get(mac.split(":")[0]);
		}
		if (!mRunning) {
			return new SendDataResultInfo(NOT_INIT, null);
		} else if (device == null) {
			return new SendDataResultInfo(NOT_EXIST, null);
		}
		SimulatedUnit unit = SimulatedLan.get().find(mac);
		if (unit == null) {
			return new SendDataResultInfo(TIME_OUT, null);
		} else if (unit.password != device.password) {
			return new SendDataResultInfo(AUTH_FAIL, null);
		}
		return unit.receive(order, data);
	}

	/** 1 when the added device is reachable on the LAN, 3 when it is not. */
	public int getDeviceNetState(String mac) {
		synchronized (mDevices) {
			return mDevices.containsKey(mac) && SimulatedLan.get().find(mac) != null ? 1 : 3;
		}
	}

	public String getServerTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
