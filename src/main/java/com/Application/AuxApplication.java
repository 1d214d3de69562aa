/*
 * Sets up process-wide services when the app starts and keeps shared device and location state in
 * static fields. onCreate routes the push SDK's log output to logcat and starts the Miot manager.
 * A background task then registers device models, opens the manager and broadcasts the result
 * locally. When BL support is on, initBlAux creates storage folders, requests a one-shot location
 * fix and starts location polling. Scan callbacks installed by initBLNetWork feed
 * checkCreateOrUpdateScanDevice, which reconciles each scanned device with the database,
 * allDeviceList and mBlNetworkUnit. A missing fix makes it call initGPS again.
 */
package com.Application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.blnetworkunit.BLNetworkUnit;
import cn.com.broadlink.blnetworkunit.ScanDevice;
import cn.com.broadlink.blnetworkunit.ScanDeviceListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.norvidor.auxair.common.CityDBCopyUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.FileUtils;
import com.norvidor.auxair.common.PollingUtils;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.db.data.CityDatabaseHelper;
import com.norvidor.auxair.db.data.CityInfo;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.CityInfoDao;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.db.data.dao.UserDao;
import com.norvidor.auxair.service.LocationService;
import com.norvidor.auxair.service.UpdateDeviceLcationService;
import com.db.AirconDBHelper;
import com.iflytek.cloud.SpeechUtility;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.model.aircon.AuxAirConditionHH;
import com.util.CrashHandler;
import com.util.PhoneDevice;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import miot.api.MiotManager;
import miot.typedef.config.AppConfiguration;
import miot.typedef.model.DeviceModel;
import miot.typedef.model.DeviceModelException;
import miot.typedef.model.DeviceModelFactory;

public class AuxApplication extends Application{
	private static final String TAG = AuxApplication.class.getSimpleName();

	private static final String MIOTPN_LOG = "Miotpn";

	private static final long MIOT_APP_ID = 0L;
	private static final String MIOT_APP_KEY = "YOUR_MIOT_APP_KEY";

	/**
	 * Created lazily by initBLNetWork. checkCreateOrUpdateScanDevice dereferences it, so it must
	 * be set before scan results are handled.
	 */
	public static BLNetworkUnit mBlNetworkUnit;
	/**
	 * In-memory copy of managed devices shared across the app. New devices are appended after
	 * their database write, and existing entries are found by MAC and updated in place.
	 */
	public static List<ManageDevice> allDeviceList = new ArrayList<ManageDevice>();
	private ManageDeviceDao mManageDeviceDao;
	private UserDao mUserDao;
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocationListener aMapLocationListener;
	private LocalBroadcastManager mBindBroadcastManager;
	public List<Activity> mActivityList = new ArrayList<Activity>();
	/**
	 * Always true here, so onCreate always runs initBlAux.
	 */
	private static boolean sSupprotBl = true;
	public static long    mTimeDiff = 0;
	/**
	 * mLatitude and mLongitude are written only by an accepted location fix. A value of 0 in
	 * either is read as "no fix yet" when stamping devices.
	 */
	public static double mLatitude;
	public static double mLongitude;
	public static CityInfo mCityInfo;
	public static int 	  mDiffDay;
	/**
	 * sInstance is assigned in every onCreate. singleton is assigned only at the end of initBlAux.
	 */
	private static AuxApplication sInstance;
	private static AuxApplication singleton = null;
	public static boolean isZh = true;
	public static ManageDevice mControlDevice;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.d(TAG, "app onCreate: "+ getProcessName_2());

		// Adapter that forwards the push SDK's log lines to logcat under the Miotpn tag; setTag is
		// ignored.
		LoggerInterface newLogger = new LoggerInterface() {
			@Override
			public void setTag(String tag) {
				//ignore
			}

			@Override
			public void log(String content, Throwable t) {
				Log.d(MIOTPN_LOG, content, t);
			}

			@Override
			public void log(String content) {
				Log.d(MIOTPN_LOG, content);
			}
		};
		Logger.setLogger(this, newLogger);

		mBindBroadcastManager = LocalBroadcastManager.getInstance(this);
		// miot init
		MiotManager.getInstance().initialize(getApplicationContext());

		// execute binding service AsyncTask
		new MiotOpenTask().execute();

		// Must run before the next two lines, because CrashHandler and PhoneDevice receive the
		// context through getAppContext, which returns this field.
		sInstance = this;
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getAppContext()));
		PhoneDevice.init(getAppContext());

		if (sSupprotBl){
			initBlAux();
		}
	}

	public static Context getAppContext(){
		return sInstance;
	}

	public static boolean getSupportBL(){
		return sSupprotBl;
	}

	@Override
	public void onTerminate() {
		/**
		 *  be sure to close db when you finish app.
		 */
		AirconDBHelper.getInstance(this).release();
		// Closing runs on a background thread; its result is only logged.
		new MiotCloseTask().execute();
		super.onTerminate();
	}

	/**
	 * Returns null unless initBlAux has finished, since only that method assigns singleton.
	 */
	public static AuxApplication getInstance() {
		return singleton;
	}


	/**
	 * Order is speech utility, storage folders, location request, then location polling with
	 * interval argument 30. Only after all of these is singleton published.
	 */
	private void initBlAux() {
		SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
		start();
		initGPS();
		
		PollingUtils.startPollingService(this,30, LocationService.class,"com.aux.service.PollingService");

		singleton = this;
	}

	/**
	 * Records the screen and status-bar size, then picks a base folder: the external storage root
	 * plus "aux1" when storage is mounted, otherwise the data directory plus "/data/aux1". For
	 * example, a base of X/aux1 gives temp X/aux1/temp and cache X/aux1/cache.
	 */
	public void start() {
		Settings.P_HEIGHT = getResources().getDisplayMetrics().heightPixels;
		Settings.P_WIDTH = getResources().getDisplayMetrics().widthPixels;

		Settings.STATUS_HEIGHT = getStatusBarHeight();
		String fileName = "aux" + "1";

		String BASE_PATH = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			BASE_PATH = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + fileName;
		} else {
			BASE_PATH = Environment.getDataDirectory().getPath() + "/data/"
					+ fileName;
		}
		Settings.BASE_PATH = BASE_PATH;
		Settings.TEMP_PATH = BASE_PATH + "/temp";
		Settings.CACHE_PATH = BASE_PATH + "/cache";

		Settings.DEVICE_ICON_PATH = BASE_PATH + File.separator + "DeviceIcon";
		Settings.DEVICE_ALL_ICON_PATH = BASE_PATH + File.separator + "AllDeviceIcon";


		// mkdirs results are ignored, so folders that already exist, or cannot be made, do not
		// stop startup.
		File file = new File(Settings.BASE_PATH);
		file.mkdirs();
		file = new File(Settings.TEMP_PATH);
		file.mkdirs();
		file = new File(Settings.CACHE_PATH);
		file.mkdirs();

		file = new File(Settings.DEVICE_ICON_PATH);
		file.mkdirs();
		file = new File(Settings.DEVICE_ALL_ICON_PATH);
		file.mkdirs();
		file = new File(Settings.DEVICE_ICON_PATH,".nomedia");
		file.mkdirs();
		file = new File(Settings.DEVICE_ALL_ICON_PATH,".nomedia");
		file.mkdirs();
	}

	/**
	 * Finishes each activity registered in mActivityList, then empties the list so none is
	 * finished twice.
	 */
	public void clearActivityList() {
		for (int i = 0; i < mActivityList.size(); i++) {
			Activity activity = mActivityList.get(i);
			activity.finish();
		}
		mActivityList.clear();
	}

	/**
	 * Beyond closing the activities, deletes the cache folder built in start and requests garbage
	 * collection.
	 */
	public void finish() {
		clearActivityList();
		FileUtils.deleteFile(new File(Settings.CACHE_PATH));
		System.gc();
	}


    /**
     * The network unit is built only once, but a new scan listener is installed on every call.
     */
    public void initBLNetWork() {
		if (mBlNetworkUnit == null) {
			mBlNetworkUnit = BLNetworkUnit.getInstanceBlNetworkUnit(
					this,
					"smartac_con.example",
					16384,
					"smartac_updata.example",
					1812,
					"smartac_tcp.example",
					80
					);
		}

		try {
			mBlNetworkUnit.setScanDeviceListener(new ScanDeviceListener() {

				@Override
				public void deviceInfoCallBack(final ScanDevice scanDevice) {

					// Ignores null results and any device type other than the three accepted
					// values.
					if (scanDevice == null || (scanDevice.deviceType != 10 && scanDevice.deviceType != 20010 && scanDevice.deviceType != 20132)) {
						return;
					}

					Log.d("scan", "-----aux-------->scanDevice" + "\n" +
							scanDevice.deviceName + " : "+ scanDevice.mac + "\n"+ "type:"+scanDevice.deviceType+"\n"+ "id: "+scanDevice.id);
					checkCreateOrUpdateScanDevice(scanDevice);

				}
			});
		} catch (Exception e) {
            e.getStackTrace();
		}
	}

	/**
	 * Synchronized so overlapping scan callbacks cannot both read "not found" for one MAC and
	 * insert it twice. The MAC is the lookup key, and known and new devices take separate paths.
	 */
	public synchronized void checkCreateOrUpdateScanDevice(
			final ScanDevice scanDevice) {
		try {
			initDataBaseDao();

			ManageDevice mDev = mManageDeviceDao.queryForId(scanDevice.mac);

			if (mDev != null) {
				// Adds the current fix to a stored device that has no location. Without a fix, it
				// asks for one, and the device stays unlocated until a later scan finds
				// coordinates.
				if(mDev.getLatitude() == 0 || mDev.getLongitude() == 0){
					if(mLatitude != 0 && mLongitude !=0){
						mDev.setLatitude(mLatitude);
						mDev.setLongitude(mLongitude);
						mManageDeviceDao.createOrUpdate(mDev);
					}else{
						initGPS();
					}
				}
				// A change to any identifying field re-registers the device with the network unit
				// under the scanned data, then saves it and mirrors it into allDeviceList.
				if (TextUtils.isEmpty(mDev.getDeviceName())
						|| !mDev.getDeviceName().equals(scanDevice.deviceName)
						|| mDev.getDeviceLock() != scanDevice.lock
						|| mDev.getDevicePassword() != scanDevice.password
						|| !CommonUnit.checkByteArrayEqual(mDev.getPublicKey(), scanDevice.publicKey)
						|| mDev.getTerminalId() != scanDevice.id) {
					mBlNetworkUnit.removeDevice(mDev.getDeviceMac());
					mBlNetworkUnit.addDevice(scanDevice);

					// A locked scan keeps the stored password and only sets the lock flag.
					if (scanDevice.lock == 1) {
						mDev.setDeviceLock(1);
					} else {
						mDev.setDevicePassword(scanDevice.password);
						mDev.setDeviceLock(0);
					}
					mDev.setDeviceName(scanDevice.deviceName);
					mDev.setPublicKey(scanDevice.publicKey);
					mDev.setTerminalId(scanDevice.id);
					mManageDeviceDao.createOrUpdate(mDev);

					// Updates only the first entry whose MAC matches, then returns. If no entry
					// matches, only the database copy changes.
					for (int i = 0; i < allDeviceList.size(); i++) {
						ManageDevice managedDevShare = allDeviceList.get(i);
						if (managedDevShare.getDeviceMac().equals(scanDevice.mac)) {
							if (scanDevice.lock == 1) {
								managedDevShare.setDeviceLock(1);
							} else {
								managedDevShare.setDevicePassword(scanDevice.password);
								managedDevShare.setDeviceLock(0);
							}
							managedDevShare.setDeviceName(scanDevice.deviceName);
							managedDevShare.setPublicKey(scanDevice.publicKey);
							managedDevShare.setTerminalId(scanDevice.id);
							return;
						}
					}
				} else {
					// With nothing changed, the only work is turning a null or empty name into "".
					if (TextUtils.isEmpty(mDev.getDeviceName())) {
						mDev.setDeviceName("");
						mManageDeviceDao.createOrUpdate(mDev);
					}
				}
			}
			else{
				// locked devices are only added for type 20132
				if (scanDevice.deviceType != 20132 && scanDevice.lock == 1) {
					return;
				}

				ManageDevice managedDevice = new ManageDevice();
				managedDevice.setDeviceMac(scanDevice.mac);
				managedDevice.setDeviceName(TextUtils.isEmpty(scanDevice.deviceName) ? "" : scanDevice.deviceName);
				managedDevice.setDevicePassword(scanDevice.password);
				managedDevice.setDeviceType(scanDevice.deviceType);
				managedDevice.setDeviceLock(scanDevice.lock);
				managedDevice.setPublicKey(scanDevice.publicKey);
				managedDevice.setTerminalId(scanDevice.id);
				managedDevice.setSubDevice(scanDevice.subDevice);


				if(mLatitude != 0 && mLongitude != 0){
					managedDevice.setLatitude(mLatitude);
					managedDevice.setLongitude(mLongitude);
				}else{
					initGPS();
				}

				List<ManageDevice> devs = mManageDeviceDao
						.queryAllDevices();

				if (!devs.isEmpty()) {
					// New devices go after the last device returned by queryAllDevices; for
					// example, a last order of 4 gives 5. With an empty table the default order is
					// kept.
					managedDevice.setOrder(devs.get(devs.size() - 1).getOrder() + 1);
				}

				try {

					managedDevice.setDeviceName((TextUtils.isEmpty(managedDevice.getDeviceName())) ? "" : managedDevice.getDeviceName());

					// The database write comes first. If it throws, the device is added to neither
					// allDeviceList nor the network unit.
					mManageDeviceDao.createOrUpdate(managedDevice);
					allDeviceList.add(managedDevice);

					scanDevice.deviceName = TextUtils.isEmpty(scanDevice.deviceName) ? "" : scanDevice.deviceName;
					mBlNetworkUnit.addDevice(scanDevice);

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both DAOs share the helper from OpenHelperManager and are built once. A failure leaves the
	 * field null, so the next call tries again.
	 */
	private void initDataBaseDao() {
		try {
			if (mManageDeviceDao == null) {
				mManageDeviceDao = new ManageDeviceDao(
						OpenHelperManager.getHelper(this, DatabaseHelper.class));
			}
			if (mUserDao == null) {
				mUserDao = new UserDao(
						OpenHelperManager.getHelper(this, DatabaseHelper.class));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 初始化定位
	 */
	public void initGPS() {
		// Clears any earlier request first, so repeated calls do not leave several listeners
		// active.
		stopLocation();
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aLocation) {
				if (aLocation != null
						&& aLocation.getAMapException().getErrorCode() == 0) {
					// Stops updates on the first error-free fix, which makes each initGPS call a
					// one-shot request.
					stopLocation();
					// Out-of-range coordinates are dropped without being stored, and no service is
					// started.
					if (aLocation.getLatitude() < -90
							|| aLocation.getLatitude() > 90
							|| aLocation.getLongitude() < -180
							|| aLocation.getLongitude() > 180
							|| aLocation.getLatitude() == Double.MIN_VALUE
							|| aLocation.getLatitude() == Double.MIN_VALUE) {
						return;
					}
					mLatitude = aLocation.getLatitude();
					mLongitude = aLocation.getLongitude();

					String cityName =  aLocation.getCity();
					if(!TextUtils.isEmpty(cityName)){
						// Removes the last character before the lookup; for example, "ABCD" is
						// searched as "ABC".
						cityName = cityName.substring(0, cityName.length() - 1);
						try {
							CityDatabaseHelper mCityDatabaseHelper = new CityDatabaseHelper(AuxApplication.this);
							mCityDatabaseHelper.getWritableDatabase();
							CityInfoDao mCityInfoDao = new CityInfoDao(mCityDatabaseHelper);
							List<CityInfo> mCityList = mCityInfoDao.queryForAll();
							// If the city table is empty, the bundled database is copied in before
							// the city is queried.
							if(mCityList == null || mCityList.isEmpty()){
								CityDBCopyUnit mUnit = new CityDBCopyUnit(AuxApplication.this);
								mUnit.copyDatabase();
							}

							List<CityInfo> mCityInfoList = mCityInfoDao.queryCityInfo(cityName);
							if(mCityInfoList != null && !mCityInfoList.isEmpty()){
								mCityInfo = mCityInfoList.get(0);
								Log.i("mCityInfo", mCityInfo.getName() + mLatitude + "" + mLongitude);
							}
							// Any exception here is swallowed, and mCityInfo keeps its previous
							// value.
							mCityDatabaseHelper.close();
						} catch (Exception e) {
						}
					}

					// Runs after every accepted fix, even when the city lookup found nothing.
					Intent intent = new Intent();
					intent.setClass(AuxApplication.this, UpdateDeviceLcationService.class);
					startService(intent);

				}
			}

			public void onProviderDisabled(String provider) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status,
										Bundle extras) {
			}

			@Override
			public void onLocationChanged(Location location) {
			}
		};

		// Requests "lbs" updates with time argument 3000 and distance argument 10; the first valid
		// fix ends them.
		aMapLocManager.requestLocationData("lbs",
				3000, 10, aMapLocationListener);

	}

	/**
	 * Also nulls the manager when it was never created, so calling this twice is harmless.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(aMapLocationListener);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	/**
	 * Reads the status_bar_height resource id by reflection and converts it to pixels. Any failure
	 * leaves 0.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int id = Integer.parseInt(field.get(object).toString());
			statusBarHeight = getResources().getDimensionPixelSize(id);

		} catch (Exception e) {
		}

		return statusBarHeight;

	}

	/**
	 * Registers five model ids that all use the same XML file and class, then opens the manager. A
	 * DeviceModelException skips the remaining registrations, but open is still called.
	 */
	private class MiotOpenTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			Log.d(TAG, "App bind service");
			AppConfiguration appConfig = new AppConfiguration();
			appConfig.setAppId(MIOT_APP_ID);
			appConfig.setAppKey(MIOT_APP_KEY);
			MiotManager.getInstance().setAppConfig(appConfig);
			DeviceModel model = null;
			try {
				model = DeviceModelFactory.createDeviceModel(
						AuxApplication.this, "aux.aircondition.v1",
						"ddd_AuxAircondition.xml", AuxAirConditionHH.class);
				MiotManager.getInstance().addModel(model);
				

				model = DeviceModelFactory.createDeviceModel(
						AuxApplication.this, "aux.aircondition.hh1",
						"ddd_AuxAircondition.xml", AuxAirConditionHH.class);
				MiotManager.getInstance().addModel(model);

				model = DeviceModelFactory.createDeviceModel(
						AuxApplication.this, "aux.aircondition.hc1",
						"ddd_AuxAircondition.xml", AuxAirConditionHH.class);
				MiotManager.getInstance().addModel(model);

				model = DeviceModelFactory.createDeviceModel(
						AuxApplication.this, "aux.aircondition.ch1",
						"ddd_AuxAircondition.xml", AuxAirConditionHH.class);
				MiotManager.getInstance().addModel(model);

				model = DeviceModelFactory.createDeviceModel(
						AuxApplication.this, "aux.aircondition.cc1",
						"ddd_AuxAircondition.xml", AuxAirConditionHH.class);
				MiotManager.getInstance().addModel(model);

			} catch (DeviceModelException e) {
				e.printStackTrace();
			}
			return MiotManager.getInstance().open();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.d(TAG, "MiotOpen result: "+ result);
			Intent intent = new Intent("com.elrorel.smarthome.action.BIND_SERVICE_FAILED");
			// A result of 0 sends the success action; any other value sends the failure action.
			if (result == 0) {
				intent = new Intent("com.elrorel.smarthome.action.BIND_SERVICE_SUCCEED");
			}
			mBindBroadcastManager.sendBroadcast(intent);
		}
	}

	private class MiotCloseTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			return MiotManager.getInstance().close();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			Log.d(TAG, "MiotClose result: "+ result);
		}
	}

	/**
	 * Finds this process by comparing its pid with each running app process. Returns null when
	 * none matches; the name is used only in the startup log.
	 */
	private String getProcessName_2() {
		int mypid = android.os.Process.myPid();
		String processName = null;
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		for (Iterator i = am.getRunningAppProcesses().iterator(); i
				.hasNext();) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			if (info.pid == mypid) {
				processName =info.processName;
				break;
			}
		}
		return processName;
	}
}
