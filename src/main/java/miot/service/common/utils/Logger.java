/*
 * Static logging helpers: a process-wide on/off flag, and saveLog, which appends timestamped
 * entries to one file per day under a "miotservice" folder in external storage. The flag is only
 * stored and returned here, and saveLog writes without reading it. hasWritePermission reports
 * whether the app's manifest requests the external-storage write permission.
 */
package miot.service.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.joda.time.DateTime;

/**
 * Logger工具类，提供一些适用于日志功能的封装函数 保存日志的时候需要外部存储的写权限<br/>
 * {@code android.Manifest.permission.WRITE_EXTERNAL_STORAGE}
 * 
 */
public class Logger {

	private static boolean sEnableLog = true;

	private static final String WRITE_PERMISSION = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * 设置是否输出Log
	 *
	 * @param enableLog
	 */
	public static void setEnableLog(boolean enableLog) {
		sEnableLog = enableLog;
	}

	/**
	 * @return 是否需要输出log
	 */
	public static boolean isEnableLog() {
		return sEnableLog;
	}

	/**
	 * 保存日志到SD卡上
	 *
	 * @param log
	 *            要保存的日志内容
	 */
	public static void saveLog(String log) {
		// When SdCardUtils reports the card unusable, the entry is dropped with no error.
		if (!SdCardUtils.isSDCardUseful())
			return;
		String dirPath = Environment.getExternalStorageDirectory().getPath() + "/miotservice";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		DateTime dateTime = new DateTime();
		// The date pattern gives one file per calendar day, so entries from the same day share a
		// file.
		String fileName = dateTime.toString("yyyy-MM-dd") + ".log";
		StringBuilder sb = new StringBuilder();
		// Each entry begins with a newline, then a minute-resolution timestamp and three spaces
		// before the text.
		sb.append("\n").append(dateTime.toString("yyyy-MM-dd HH:mm"))
		        .append("   ").append(log);
		FileOutputStream outStream = null;
		try {
			// Append mode keeps earlier entries of the same day.
			outStream = new FileOutputStream(dirPath + "/" + fileName, true);
			// getBytes() with no argument encodes with the platform default charset.
			outStream.write(sb.toString().getBytes());
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static boolean hasWritePermission(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;
			// requestedPermissions can be null when the manifest requests none, which falls
			// through to false.
			if (permissions != null) {
				for (String permission : permissions) {
					if (TextUtils.equals(WRITE_PERMISSION, permission)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
