/*
 * Shared constants used across the app: database file names, remote service addresses and format
 * templates, preference and file names, intent extra keys, UI style codes and a hardware platform
 * enum.
 */
package com.norvidor.auxair.common;

public class Constants {
	/**
	 * Has the same value as CityDBCopyUnit.DB_NAME, so both refer to the same asset and database
	 * file.
	 */
	public static final String CITY_DB_NAME = "cities.db";
	public static final String DB_NAME = "auxair.db";

	public static final int NOTIFICATION_ID_UPDATE = 1;
	public static final String UPDATE_APK_NAME = "updata.apk";

	/**
	 * REFRESH_TOKEN_URL and GET_BIND_DEVICE_LIST_URL hold identical strings. Both end in "token=",
	 * so the caller appends the token value directly.
	 */
	public static final String REFRESH_TOKEN_URL = "https://api.aircond.sc.360.cn/api/user/getdevicelist?token=";
	public static final String GET_BIND_DEVICE_LIST_URL = "https://api.aircond.sc.360.cn/api/user/getdevicelist?token=";
	public static final String BIND_DEVICE_URL = "https://api.aircond.sc.360.cn:443/api/user/bind";
	public static final String GET_BIND_DEVICE_INFO_URL = "https://api.aircond.sc.360.cn/api/aux/getprofile";
	public static final String SET_BIND_DEVICE_INFO_URL = "https://api.aircond.sc.360.cn/api/aux/installprofile";
	public static final String GET_AIR_RUNNING_STATUS_URL = "https://api.aircond.sc.360.cn/api/device/getrunningstatus";

	public static final String GET_AIR_CONTROL_STATUS_URL = "https://api.aircond.sc.360.cn/api/device/getcontrolstatus";
	public static final String SET_AIR_CONTROL_STATUS_URL = "https://api.aircond.sc.360.cn/api/device/setcontrolstatus";

	/**
	 * The authorize address is built by joining its query parameters at compile time. The redirect
	 * target is embedded inside the query string.
	 */
	public static final String GET_TOKEN_URL = "https://openapi.360.cn/oauth2/authorize?"
			+ "client_id=YOUR_360_CLIENT_ID"
			+ "&response_type=code&redirect_uri=http://account.sc.360.cn/oauth/callback"
			+ "&scope=basic&display=mobile.default&relogin=account.sc.360.cn";

	public static final String UPDATE_DEVICE_NAME_URL = "https://api.aircond.sc.360.cn/api/device/updatedeviceprofile";

	public static final String NEW_NAME_ENCODE = "utf-8";
	public static final String GB2312 = "gb2312";

	public static final String AUTH_TYPE = "360";
	public static final String FIRMWARE_URL = "http://update.example/soft/marvel_aux.bin";

	/**
	 * Both wastage templates use positional String.format arguments: %1$s is the device id, %2$s
	 * the start time and %3$s the end time. The history template also takes %4$s as the unit. A
	 * missing argument makes String.format throw.
	 */
	public static final String WASTAGE_URL_TODAY = "http://203.0.113.10:9090/history/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&offset=0&length=0&page_start=0&repetition=0";
	public static final String WASTAGE_URL_HISTOTY = "http://203.0.113.10:9090/statistics/status?device_id=%1$s&sub_index=0&timestart=%2$s&timeend=%3$s&unit=%4$s";

	public static final String AUX_360_APP_ID = "YOUR_360_APP_ID";
	
	public static final String	AUX_WEIXIN_ID = "YOUR_WEIXIN_ACCOUNT_ID";
	
	public static final String 	WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";

	public static final String 	WEIXIN_REQUEST_AUTHORIZE = "https://api.weixin.qq.com/device/authorize_device?access_token=";
	public static final String 	WEIXIN_REQUEST_TOKEN = "http://wx.example/token.php";
	/**
	 * Takes two positional arguments, the access token first and then the device id.
	 */
	public static final String 	WEIXIN_REQUEST_CHECKAUTHORIZE = "https://api.weixin.qq.com/device/get_stat?access_token=%1$s&device_id=%2$s";
	public static final String 	WEIXIN_REQUEST_QR = "https://api.weixin.qq.com/device/create_qrcode?access_token=";
	public static final String 	WEIXIN_QUERY_DEVICEID = "http://wx.example:10000/mydev/querybind";
	public static final String 	WEIXIN_SAVE_QR = "http://wx.example:10000/mydev/saveqr";
	
	/**
	 * Takes three positional arguments and keeps the trailing "&" as part of the result.
	 */
	public static final String 	FORMAT_WEIXIN_DEVICE = "BroadLink_%1$s_%2$s_%3$s&";

	public static final String VERSION_URL = "http://cloud.example/soft/aux/version.html";
	/**
	 * %1$s receives the device type.
	 */
	public static final String FIRMWARE_UPDATA_LIST = "http://fwversions.example/getfwversion?devicetype=%1$s";

	public static final String DEFOUT_NAME_EN = "Smart AC";
	public static final String DEFOUT_NAME_ZH = "智能空调";

	public static final String AUX_iFLYTEK_APP_ID = "YOUR_IFLYTEK_APP_ID";

	public final static int MAX_VERSION = 10015;
	public final static short GET_DEVICE_ID_TYPE = 122;
	public final static short SOFT_RESET_TYPE = 119;

	/**
	 * These interface_ codes run from 1 to 3. SettingUnit.getBoyOrGirl falls back to interface_boy
	 * when nothing is stored.
	 */
	public final static int interface_classic = 1;
	public final static int interface_boy = 2;
	public final static int interface_girl = 3;

	/**
	 * These are file and folder names, not full paths. ICON_HEAD and ICON_TYPE are a prefix and a
	 * suffix for icon file names.
	 */
	public static final String SHARED_PRE_WIFI = "shared_wifi";
	public static final String FILE_NAME = "aux1";
	public static final String FILE_DEVICE_ICON = "DeviceIcon";
	public static final String FILE_ALL_DEVICE_ICON = "AllDeviceIcon";
	public static final String ICON_TYPE = ".png";
	public static final String ICON_HEAD = "device_";

	public static final String TEMP_IMAGE = "temp_image.png";

	/**
	 * Each intent key's value equals its constant name, so two keys can only collide if their
	 * names do.
	 */
	public static final String INTENT_DATA = "INTENT_DATA";
	public static final String INTENT_DEVICE = "INTENT_DEVICE";
	public static final String INTENT_SELECT_MENU = "INTENT_SELECT_MENU";
	public static final String INTENT_CROP_X = "INTENT_CROP_X";
	public static final String INTENT_CROP_Y = "INTENT_CROP_Y";
	public static final String INTENT_IMAGE_URI = "INTENT_IMAGE_URI";
	public static final String INTENT_IMAGE_PATH = "INTENT_IMAGE_PATH";
	public static final String INTENT_POSITION = "INTENT_POSITION";
	public static final String INTENT_FILTER = "INTENT_FILTER";

	public static final String INTENT_ADD_TIME_NEW = "INTENT_ADD_TIME_NEW";

	/**
	 * The style_ codes are a separate numbering from the interface_ codes, even though both use
	 * the value 2. SettingUnit returns style_normal for a device with no stored style.
	 */
	public static final int style_classic = 2;
	public static final int style_kid = 3;
	public static final int style_normal = 1;

	public static enum HW_PLATFORM {
		HW_8782, HW_7681
	}
}
