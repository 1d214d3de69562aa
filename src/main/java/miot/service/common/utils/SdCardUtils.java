package miot.service.common.utils;

import android.os.Environment;

public class SdCardUtils {

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean isSDCardUseful() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
