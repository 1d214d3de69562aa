package com.norvidor.auxair.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers of the LAN screens: toasts and navigation, hex and byte conversions, time of day
 * and weekdays. Weekdays count 0 (Sunday) to 6 (Saturday); a timer keeps its days as week bits,
 * bit n set for weekday n.
 */
public class CommonUnit {

	private static final String TAG = "CommonUnit";

	private static final int WEEK_BITS = 0x7F;

	public static void toastShow(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toActivity(Context context, Class<?> activity) {
		Intent intent = new Intent(context, activity);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void setTextViewLeftDrawable(Context context, TextView textView, Drawable drawable) {
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	public static boolean isWifiConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale.getLanguage().startsWith("zh");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Logs the line and appends it, with the time, to log.txt under Settings.BASE_PATH once that
	 * path is set.
	 */
	public static void writeLog(String text) {
		Log.i(TAG, text);
		if (Settings.BASE_PATH == null || Settings.BASE_PATH.length() == 0) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(new File(Settings.BASE_PATH, "log.txt"), true);
			try {
				writer.write(String.format(Locale.US, "%tF %<tT %s%n", Calendar.getInstance(), text));
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/** Lower-case hex, two digits a byte, e.g. {0xBB, 0x00} gives "bb00". */
	public static String parseData(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (byte b : data) {
			builder.append(String.format("%02x", b & 0xFF));
		}
		return builder.toString();
	}

	/** Upper-case hex, two digits a byte. */
	public static String bytes2Hex(byte[] data) {
		return parseData(data).toUpperCase(Locale.US);
	}

	/** Upper-case hex with a space between bytes, for logs. */
	public static String bytes2ShowHex(byte[] data) {
		return bytes2Hex(data).replaceAll("(..)(?!$)", "$1 ");
	}

	/** Reads a hex string, two digits a byte; null gives null. */
	public static byte[] parseStringToByte(String hex) {
		if (hex == null) {
			return null;
		}
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	public static boolean checkByteArrayEqual(byte[] first, byte[] second) {
		return Arrays.equals(first, second);
	}

	/** Lower-case hex of a code, e.g. 0xA9 gives "a9". */
	public static String to16(int value) {
		return Integer.toHexString(value);
	}

	public static String toTime(int hour, int min) {
		return String.format(Locale.US, "%02d:%02d", hour, min);
	}

	/** Today at hour:min, in milliseconds. */
	public static long changeDataToMill(int hour, int min) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public static int getHourByMill(long mill) {
		return calendarOf(mill).get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinByMill(long mill) {
		return calendarOf(mill).get(Calendar.MINUTE);
	}

	public static int getWeekDayByMill(long mill) {
		return calendarOf(mill).get(Calendar.DAY_OF_WEEK) - 1;
	}

	public static int getWeekByDate() {
		return getWeekDayByMill(System.currentTimeMillis());
	}

	public static int getPhoneHour() {
		return getHourByMill(System.currentTimeMillis());
	}

	public static int getPhoneMin() {
		return getMinByMill(System.currentTimeMillis());
	}

	/** The week bits of a single weekday. */
	public static int setWeekDay(int weekDay) {
		return 1 << weekDay;
	}

	/** Whether the week bits include the weekday. */
	public static boolean getWeekDay(int weekBits, int weekDay) {
		return ((weekBits >> weekDay) & 1) == 1;
	}

	/**
	 * A copy of the phone-side task with its week bits moved by diffDay days (the device's day
	 * minus the phone's), so each day falls on the device's weekday.
	 */
	public static AuxPeriodTaskInfo getNewWeeksFromPhoneToDevice(AuxPeriodTaskInfo info, int diffDay) {
		AuxPeriodTaskInfo copy = new AuxPeriodTaskInfo();
		copy.isEnable = info.isEnable;
		copy.index = info.index;
		copy.onOrOff = info.onOrOff;
		copy.hour = info.hour;
		copy.min = info.min;
		copy.temp = info.temp;
		copy.mode = info.mode;
		copy.windSpeed = info.windSpeed;
		copy.voice = info.voice;
		copy.weekDay = moveWeekBits(info.weekDay, diffDay);
		return copy;
	}

	/**
	 * A copy of the device's task with its week bits moved back by diffDay days, the reverse of
	 * getNewWeeksFromPhoneToDevice.
	 */
	public static BLDataPassthroughPeriodTaskInfo getNewWeeksFromDeviceToPhone(BLDataPassthroughPeriodTaskInfo info, int diffDay) {
		BLDataPassthroughPeriodTaskInfo copy = new BLDataPassthroughPeriodTaskInfo();
		copy.isEnable = info.isEnable;
		copy.index = info.index;
		copy.hour = info.hour;
		copy.min = info.min;
		copy.sec = info.sec;
		copy.desc = info.desc;
		copy.data = info.data;
		copy.weekDay = moveWeekBits(info.weekDay, -diffDay);
		return copy;
	}

	/**
	 * Distance in metres between two points given in degrees (haversine, on the WGS84 equator
	 * radius).
	 */
	public static double getLocationDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
		double radLat1 = Math.toRadians(latitude1);
		double radLat2 = Math.toRadians(latitude2);
		double sinLat = Math.sin((radLat1 - radLat2) / 2);
		double sinLng = Math.sin(Math.toRadians(longitude1 - longitude2) / 2);
		double a = sinLat * sinLat + Math.cos(radLat1) * Math.cos(radLat2) * sinLng * sinLng;
		return 2 * 6378137.0 * Math.asin(Math.sqrt(a));
	}

	/** Rotates the seven week bits by days (Saturday wraps to Sunday); higher bits stay. */
	private static int moveWeekBits(int weekBits, int days) {
		int shift = ((days % 7) + 7) % 7;
		int week = weekBits & WEEK_BITS;
		week = ((week << shift) | (week >>> (7 - shift))) & WEEK_BITS;
		return (weekBits & ~WEEK_BITS) | week;
	}

	private static Calendar calendarOf(long mill) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mill);
		return calendar;
	}
}
