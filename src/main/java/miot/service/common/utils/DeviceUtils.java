package miot.service.common.utils;

import android.net.wifi.ScanResult;

public class DeviceUtils {

	/**
	 * A device in setup mode is named by the address of the access point it opens.
	 */
	public static String getDeviceUid(ScanResult scanResult) {
		return scanResult.BSSID.toUpperCase();
	}
}
