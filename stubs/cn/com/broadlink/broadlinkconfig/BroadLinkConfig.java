package cn.com.broadlink.broadlinkconfig;

import android.content.Context;

import simulatedlan.SimulatedLan;

/**
 * Stand-in for BroadLink smart config: a unit waiting for its Wi-Fi settings joins the simulated
 * LAN (simulatedlan.SimulatedLan) once a network name is sent, and the result comes back on a
 * background thread: 0 joined, 1 none joined (no network name, or the run timed out). The type of
 * the unit that joins is the system property "bl.lan.config" (default 20010).
 */
public class BroadLinkConfig {
	private static final long JOIN_MILLIS = 500;
	private BroadLinkConfigResultListener mListener;
	private Thread mRun;

	public BroadLinkConfig(Context context) {
	}

	public void setSmartConfgiCallbackListener(BroadLinkConfigResultListener listener) {
		mListener = listener;
	}

	public synchronized void BroadLinkSmartconfigV2(final byte[] ssid, byte[] password, final int timeoutSeconds) {
		SmartConfigCancel();
		mRun = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(Math.min(JOIN_MILLIS, timeoutSeconds * 1000L));
				} catch (InterruptedException e) {
					return;
				}
				int result = 1;
				if (ssid != null && ssid.length > 0 && timeoutSeconds * 1000L > JOIN_MILLIS) {
					SimulatedLan.get().plug(Integer.parseInt(System.getProperty("bl.lan.config", "20010")), 0);
					result = 0;
				}
				BroadLinkConfigResultListener listener = mListener;
				if (listener != null) {
					listener.configResultCallBack(result);
				}
			}
		}, "BroadLinkConfig");
		mRun.start();
	}

	public synchronized void SmartConfigCancel() {
		if (mRun != null) {
			mRun.interrupt();
			mRun = null;
		}
	}
}
