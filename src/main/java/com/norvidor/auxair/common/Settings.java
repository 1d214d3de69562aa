package com.norvidor.auxair.common;

/**
 * 缓存目录及屏幕尺寸设置类
 */
public class Settings {
	
	/**
	 * These stay "" and 0 until assigned at runtime, and reads before then get those values.
	 */
	public static String BASE_PATH = "";
	public static String TEMP_PATH = "";
	public static String CACHE_PATH = "";
	public static String DEVICE_ICON_PATH = "";
	public static String DEVICE_ALL_ICON_PATH = "";
	public static int P_WIDTH = 0;
	public static int P_HEIGHT = 0;
	public static int STATUS_HEIGHT;
}
