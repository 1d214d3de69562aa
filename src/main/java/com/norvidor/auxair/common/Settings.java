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

	/**
	 * The address to call for an outside server address the code names: with the setting
	 * "lan.server" (a system property, e.g. http://127.0.0.1:8080, a stand-in server on this
	 * machine) its scheme, host and port take the place of the named ones; without it, or for an
	 * address on this machine, the address stays as named.
	 */
	public static String server(String url) {
		String server = System.getProperty("lan.server");
		if (server == null || url == null || url.matches("^[a-zA-Z]+://(127\\.0\\.0\\.1|localhost)([:/].*)?$")) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}
}
