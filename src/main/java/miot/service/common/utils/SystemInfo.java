package miot.service.common.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the phone the SDK runs on.
 */
public class SystemInfo {
	private static SystemInfo instance;
	private Context context;

	private SystemInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SystemInfo getInstance(Context context) {
		if (instance == null) {
			instance = new SystemInfo(context);
		}
		return instance;
	}

	/**
	 * The phone's Android id, which names it to the push service.
	 */
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
