/*
 * Signs a user in through an OAuth authorization page in a WebView, then loads the account's bound
 * devices into the local database, AuxApplication.allDeviceList and AuxApplication.mBlNetworkUnit
 * before opening DeviceActivity. The page reports the result through the JavaScript bridge named
 * openapi. authTokenCallback stores the token, user id and expiry in SettingUnit and starts
 * GetBindDeviceList. When that list is not empty, GetBindDeviceInfo fetches each device's profile
 * and reconciles it through initBindDevice. Link taps stay inside the WebView only for sign-in
 * hosts; every other URL is handed to an external app.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.broadlink.blnetworkunit.ScanDevice;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.data.http.JSONAccessor;
import com.norvidor.auxair.data.http.JSONAccessorHttps;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.User;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.db.data.dao.UserDao;
import com.norvidor.auxair.net.data.AccessTokenInfo;
import com.norvidor.auxair.net.data.GetBindDeviceInfoParams;
import com.norvidor.auxair.net.data.GetBindDeviceListResultInfo;
import com.norvidor.auxair.net.data.GetBindDeviceListResultInfo.BindDevice;
import com.norvidor.auxair.net.data.GetBindDeviceResultInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

public class LoginActivity extends BaseActivity {

	private WebView myWebView;
	private SettingUnit settingUnit;
	private Handler mHandler = new Handler();
	/**
	 * Parsed sign-in address, set in onCreate before the first load; isLoginHost compares every
	 * intercepted host against its host and returns false while it is null.
	 */
	private Uri loginUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_layout);	
		myWebView = (WebView) findViewById(R.id.webView);
		settingUnit = new SettingUnit(LoginActivity.this);
		// JavaScript must be enabled for the page to reach the openapi bridge, whose
		// authTokenCallback drives the rest of the flow.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.addJavascriptInterface(new WebAppInterface(this), "openapi");

		// The client is installed before the first loadUrl, so every redirect during sign-in
		// passes through shouldOverrideUrlLoading.
		myWebView.setWebViewClient(new myWebViewClient());

		loginUri = Uri.parse(Settings.server("https://openapi.360.cn/oauth2/authorize?client_id=YOUR_CLIENT_ID&response_type=code&redirect_uri=https://account.sc.360.cn/oauth/callback&scope=basic&display=mobile.default&relogin=account.sc.360.cn"));
		myWebView.loadUrl(loginUri.toString());

	}

	/**
	 * Reconciles one bound device from the server with local state, keyed by the MAC with colons
	 * removed (AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF). A stored row whose name, lock, password,
	 * public key and terminal id all match is rewritten only when its location data is incomplete.
	 * Otherwise it is just re-registered. Any mismatch rewrites the row and its allDeviceList
	 * entry. An unknown device is created only when the server lock is not 1. Runs on the
	 * GetBindDeviceInfo background thread.
	 */
	private void initBindDevice(BindDevice mBindDevice,
			GetBindDeviceResultInfo mResultInfo) {
		try {
			ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(getHelper());
			ManageDevice localDevice = mManageDeviceDao.queryForId(mBindDevice
					.getMac().replace(":", ""));
			if (localDevice != null) {
				// All five fields must match for the device to count as unchanged. The lock,
				// password and id strings go through Integer.parseInt, so a non-numeric value
				// throws NumberFormatException, which the SQLException catches here do not handle.
				if (localDevice.getDeviceName().equals(
						mBindDevice.getDevice_name())
						&& localDevice.getDeviceLock() == Integer
								.parseInt(mResultInfo.getData().getAux_lock())
						&& localDevice.getDevicePassword() == Integer
								.parseInt(mResultInfo.getData()
										.getAux_password())
						&& CommonUnit.checkByteArrayEqual(
								localDevice.getPublicKey(),
								CommonUnit.parseStringToByte(mResultInfo
										.getData().getAux_public_key()))
						&& localDevice.getTerminalId() == Integer
								.parseInt(mResultInfo.getData().getAux_id())) {
					// A missing city, a missing city code, or a latitude or longitude of exactly
					// 0.0 marks the location as incomplete, and the row is then rewritten with the
					// server's coordinates.
					if (TextUtils.isEmpty(localDevice.getCity())
							|| TextUtils.isEmpty(localDevice.getCityCode())
							|| localDevice.getLatitude() == 0.0
							|| localDevice.getLongitude() == 0.0) {
						Log.i(">>>>>>>>>>>", "update device");
						// Ensures a User row links this MAC to the signed-in user before the
						// device is re-registered.
						addBindDeviceToDataBase(localDevice);
						ScanDevice mScanDevice = updateScanDevice(mBindDevice,
								mResultInfo);
						// The network unit entry is replaced rather than edited: it is removed by
						// the stored MAC, then the freshly built ScanDevice is added.
						AuxApplication.mBlNetworkUnit.removeDevice(localDevice
								.getDeviceMac());
						AuxApplication.mBlNetworkUnit.addDevice(mScanDevice);
						// When locked (lock == 1) the stored password is left as it is; otherwise
						// the server password is copied and the lock is cleared.
						if (mScanDevice.lock == 1) {
							localDevice.setDeviceLock(1);
						} else {
							localDevice.setDevicePassword(mScanDevice.password);
							localDevice.setDeviceLock(0);
						}
						localDevice.setDeviceName(mScanDevice.deviceName);
						localDevice.setPublicKey(mScanDevice.publicKey);
						localDevice.setTerminalId(mScanDevice.id);
						localDevice.setVendor_id(mBindDevice.getVendor_id());
						localDevice.setDevice_id(mBindDevice.getDevice_id());
						localDevice.setLatitude(mResultInfo.getData().getLatitude());
						localDevice.setLongitude(mResultInfo.getData().getLongitude());
						// queryForId found this row by MAC, so createOrUpdate writes back the same
						// row.
						mManageDeviceDao.createOrUpdate(localDevice);
						// Keeps the shared in-memory list in step with the database; only the
						// first entry whose MAC equals the ScanDevice MAC is changed, then the
						// loop stops.
						for (int j = 0; j < AuxApplication.allDeviceList.size(); j++) {
							ManageDevice mManageDevice = AuxApplication.allDeviceList
									.get(j);
							if (mManageDevice.getDeviceMac().equals(
									mScanDevice.mac)) {
								if (mScanDevice.lock == 1) {
									mManageDevice.setDeviceLock(1);
								} else {
									mManageDevice
											.setDevicePassword(mScanDevice.password);
									mManageDevice.setDeviceLock(0);
								}
								mManageDevice
										.setDeviceName(mScanDevice.deviceName);
								mManageDevice
										.setPublicKey(mScanDevice.publicKey);
								mManageDevice.setTerminalId(mScanDevice.id);
								mManageDevice.setVendor_id(mBindDevice
										.getVendor_id());
								mManageDevice.setDevice_id(mBindDevice
										.getDevice_id());
								mManageDevice.setLatitude(mResultInfo.getData().getLatitude());
								mManageDevice.setLongitude(mResultInfo.getData().getLongitude());
								break;
							}
						}
					} else {
						// Everything matches and location is present, so only the user link and
						// the network unit registration are refreshed; the database row is not
						// written.
						addBindDeviceToDataBase(localDevice);
						ScanDevice mScanDevice = updateScanDevice(mBindDevice,
								mResultInfo);
						AuxApplication.mBlNetworkUnit.removeDevice(localDevice
								.getDeviceMac());
						AuxApplication.mBlNetworkUnit.addDevice(mScanDevice);
					}
				} else {
					// At least one field differs from the server profile; the steps are the same
					// as in the incomplete-location case.
					Log.i(">>>>>>>>>>>", "update device");
					addBindDeviceToDataBase(localDevice);
					ScanDevice mScanDevice = updateScanDevice(mBindDevice,
							mResultInfo);
					AuxApplication.mBlNetworkUnit.removeDevice(localDevice
							.getDeviceMac());
					AuxApplication.mBlNetworkUnit.addDevice(mScanDevice);
					if (mScanDevice.lock == 1) {
						localDevice.setDeviceLock(1);
					} else {
						localDevice.setDevicePassword(mScanDevice.password);
						localDevice.setDeviceLock(0);
					}
					localDevice.setDeviceName(mScanDevice.deviceName);
					localDevice.setPublicKey(mScanDevice.publicKey);
					localDevice.setTerminalId(mScanDevice.id);
					localDevice.setVendor_id(mBindDevice.getVendor_id());
					localDevice.setDevice_id(mBindDevice.getDevice_id());
					localDevice.setLatitude(mResultInfo.getData().getLatitude());
					localDevice.setLongitude(mResultInfo.getData().getLongitude());
					mManageDeviceDao.createOrUpdate(localDevice);
					for (int j = 0; j < AuxApplication.allDeviceList.size(); j++) {
						ManageDevice mManageDevice = AuxApplication.allDeviceList
								.get(j);
						if (mManageDevice.getDeviceMac().equals(
								mScanDevice.mac)) {
							if (mScanDevice.lock == 1) {
								mManageDevice.setDeviceLock(1);
							} else {
								mManageDevice
										.setDevicePassword(mScanDevice.password);
								mManageDevice.setDeviceLock(0);
							}
							mManageDevice.setDeviceName(mScanDevice.deviceName);
							mManageDevice.setPublicKey(mScanDevice.publicKey);
							mManageDevice.setTerminalId(mScanDevice.id);
							mManageDevice.setVendor_id(mBindDevice
									.getVendor_id());
							mManageDevice.setDevice_id(mBindDevice
									.getDevice_id());
							mManageDevice.setLatitude(mResultInfo.getData().getLatitude());
							mManageDevice.setLongitude(mResultInfo.getData().getLongitude());
							break;
						}
					}
				}
			} else {
				// A device never stored locally is skipped entirely when the server reports lock
				// 1.
				if (Integer.parseInt(mResultInfo.getData().getAux_lock()) != 1) {
					ManageDevice mManageDevice = new ManageDevice();
					mManageDevice.setDeviceMac(mBindDevice.getMac().replace(":", ""));
					mManageDevice.setDeviceName(mBindDevice.getDevice_name());
					mManageDevice.setDevicePassword(Integer
							.parseInt(mResultInfo.getData().getAux_password()));
					mManageDevice.setDeviceType(Short.parseShort(mResultInfo
							.getData().getAux_device_type()));
					mManageDevice.setDeviceLock(Integer.parseInt(mResultInfo
							.getData().getAux_lock()));
					mManageDevice
							.setPublicKey(CommonUnit
									.parseStringToByte(mResultInfo.getData()
											.getAux_public_key()));
					mManageDevice.setTerminalId(Integer.parseInt(mResultInfo
							.getData().getAux_id()));
					mManageDevice
							.setSubDevice(Integer.parseInt(mResultInfo
									.getData().getAux_sub_device()));
					mManageDevice.setVendor_id(mBindDevice.getVendor_id());
					mManageDevice.setDevice_id(mBindDevice.getDevice_id());
					mManageDevice.setLatitude(mResultInfo.getData().getLatitude());
					mManageDevice.setLongitude(mResultInfo.getData().getLongitude());
					// The new device is placed after the others: its order is one more than that
					// of the last row queryAllDevices returns (last order 4 gives 5). With no
					// rows, ManageDevice's default order is kept.
					List<ManageDevice> allDevices = mManageDeviceDao
							.queryAllDevices();
					if (!allDevices.isEmpty()) {
						mManageDevice.setOrder(allDevices
								.get(allDevices.size() - 1).getOrder() + 1);
					}
					// The row is saved first; if saving throws, the device is not added to
					// allDeviceList, the network unit or the User table.
					try {
						mManageDeviceDao.createOrUpdate(mManageDevice);
						AuxApplication.allDeviceList.add(mManageDevice);
						ScanDevice mScanDevice = new ScanDevice();
						mScanDevice.deviceName = mBindDevice.getDevice_name();
						mScanDevice.deviceType = Short.parseShort(mResultInfo
								.getData().getAux_device_type());
						mScanDevice.id = Integer.parseInt(mResultInfo.getData()
								.getAux_id());
						mScanDevice.lock = Integer.parseInt(mResultInfo
								.getData().getAux_lock());
						mScanDevice.mac = mBindDevice.getMac().replace(":", "");
						mScanDevice.password = Integer.parseInt(mResultInfo
								.getData().getAux_password());
						mScanDevice.publicKey = CommonUnit
								.parseStringToByte(mResultInfo
										.getData().getAux_public_key());
						mScanDevice.subDevice = Short.parseShort(mResultInfo
								.getData().getAux_sub_device());
						AuxApplication.mBlNetworkUnit.addDevice(mScanDevice);
						addBindDeviceToDataBase(mManageDevice);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decides whether a URL stays inside the WebView. A URL with no host, such as a mailto: link,
	 * returns false and goes to an external app. The loginUri host is compared case-insensitively,
	 * but the fixed-domain checks are case-sensitive. The leading dot in the suffix test stops a
	 * host that merely ends in the same letters from matching.
	 */
	private boolean isLoginHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null || loginUri == null) {
			return false;
		}
		// The sign-in may pass through any 360 host (login, register, callback) before the token.
		return host.equalsIgnoreCase(loginUri.getHost()) || host.equals("360.cn") || host.endsWith(".360.cn");
	}

	/**
	 * The name and colon-free MAC come from the list entry, and every other field is parsed from
	 * the profile strings. A non-numeric profile field throws NumberFormatException.
	 */
	private ScanDevice updateScanDevice(BindDevice mBindDevice,
			GetBindDeviceResultInfo mResultInfo) {
		ScanDevice mScanDevice = new ScanDevice();
		mScanDevice.deviceName = mBindDevice.getDevice_name();
		mScanDevice.deviceType = Short.parseShort(mResultInfo.getData()
				.getAux_device_type());
		mScanDevice.id = Integer.parseInt(mResultInfo.getData().getAux_id());
		mScanDevice.lock = Integer.parseInt(mResultInfo.getData().getAux_lock());
		mScanDevice.mac = mBindDevice.getMac().replace(":", "");
		mScanDevice.password = Integer.parseInt(mResultInfo.getData()
				.getAux_password());
		mScanDevice.publicKey = CommonUnit.parseStringToByte(mResultInfo
				.getData().getAux_public_key());
		mScanDevice.subDevice = Short.parseShort(mResultInfo.getData()
				.getAux_sub_device());
		return mScanDevice;
	}

	/**
	 * Creates a User row for this MAC and the signed-in user id only when none exists, so repeated
	 * logins add no duplicates. It reads the user id that authTokenCallback stored in SettingUnit.
	 */
	private void addBindDeviceToDataBase(ManageDevice mDevice) {
		try {
			UserDao userDao = new UserDao(getHelper());
			User user = userDao.getUserByMacAndUserId(mDevice.getDeviceMac(), settingUnit.getLoginUserId());
			if(user==null){
				User pUser = new User();
				pUser.setDeviceMac(mDevice.getDeviceMac());
				pUser.setUser_id(settingUnit.getLoginUserId());
				user = pUser;
				userDao.createOrUpdate(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Concatenates the asset's lines with the line breaks dropped: lines "a" and "b" give "ab". An
	 * empty file gives "", and any failure to open or read gives null.
	 */
	public String getFromAssets(String fileName) {
		String result = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			result = "";
			while ((line = bufReader.readLine()) != null)
				result += line;

			if (bufReader != null)
				bufReader.close();
			if (inputReader != null)
				inputReader.close();

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/**
		 * Called by the page on a WebView bridge thread, not the UI thread. The user id and token
		 * are saved before GetBindDeviceList starts because GetBindDeviceInfo reads the token and
		 * addBindDeviceToDataBase reads the user id from SettingUnit. The expire string must be
		 * numeric, and the saved clock time lets the expiry be measured from now.
		 */
		@JavascriptInterface
		public void authTokenCallback(String token, String expire, int user_id) {
			if(token!=null){
				settingUnit.putLoginUserId(user_id);
				settingUnit.putLoginToken(token);
				settingUnit.putLoginTokenExpire(Integer.parseInt(expire));
				settingUnit.putLoginTokenTime(System.currentTimeMillis());
				new GetBindDeviceList().execute(token);
			}else{
				// A null token shows a long failure toast and leaves the user on the page.
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Returning true for every URL means the WebView never navigates on its own: sign-in hosts are
	 * reloaded here, and all others go out as ACTION_VIEW intents.
	 */
	class myWebViewClient extends WebViewClient {
		@Override

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isLoginHost(url)) {
				view.loadUrl(url);
			} else {
				try {
					// With no app able to handle the URL, startActivity throws
					// ActivityNotFoundException, which is caught and only logged.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return true;
		}
	}

	/**
	 * Joins character pairs with colons: "AABBCC" gives "AA:BB:CC". An odd trailing character is
	 * dropped ("ABC" gives "AB"), and an empty or one-character string gives "".
	 */
	public String toMacFormat(String str) {
		String re = "";
		for (int i = 0; i < str.length() / 2; i++) {
			if (i == str.length() / 2 - 1) {
				re += str.substring(i * 2, i * 2 + 2);
			} else {
				re += str.substring(i * 2, i * 2 + 2) + ":";
			}

		}
		return re;
	}

	/**
	 * Fetches an AccessTokenInfo from the URL passed as the first argument and shows its token and
	 * expiry in a long toast; a null result shows nothing.
	 */
	class GetAccessToken extends
			AsyncTask<String, Void, AccessTokenInfo> {

		@Override
		protected AccessTokenInfo doInBackground(String... params) {
			JSONAccessor mJSONAccessor = new JSONAccessor(LoginActivity.this, 2);
			mJSONAccessor.enableJsonLog(true);
			AccessTokenInfo aip = mJSONAccessor.execute(params[0], null,
					AccessTokenInfo.class);
			return aip;
		}

		@Override
		protected void onPostExecute(AccessTokenInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				Toast.makeText(LoginActivity.this,
						result.getAccessToken() + "***" + result.getExpire(),
						Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/**
	 * Fetches the bound device list for the token passed as the first argument.
	 */
	class GetBindDeviceList extends
	AsyncTask<String, Void, GetBindDeviceListResultInfo> {

		@Override
		protected GetBindDeviceListResultInfo doInBackground(String... params) {
			JSONAccessorHttps mJSONAccessorHttps = new JSONAccessorHttps(LoginActivity.this, 2);
			mJSONAccessorHttps.enableJsonLog(true);
			GetBindDeviceListResultInfo aip = mJSONAccessorHttps.execute("https://api.aircond.sc.360.cn/api/user/getdevicelist?token="+params[0], null,
					GetBindDeviceListResultInfo.class);
			// Code 0 marks success; a non-empty list is passed whole to GetBindDeviceInfo, which
			// then handles navigation.
			if(aip!=null&&aip.getCode()==0){
				List<BindDevice> list = aip.getData().getList();
				if(!list.isEmpty()){
					new GetBindDeviceInfo().execute(list);
				}
			}
			return aip;
		}

		@Override
		protected void onPostExecute(GetBindDeviceListResultInfo result) {
			super.onPostExecute(result);
			// Opens DeviceActivity itself only when the request failed, returned a non-zero code
			// or returned an empty list; in the remaining case GetBindDeviceInfo opens it.
			if(result==null||result.getCode()!=0||(result.getCode()==0&&result.getData().getList().isEmpty())){
				Intent i1 = new Intent();
				i1.setClass(LoginActivity.this, DeviceActivity.class);
				startActivity(i1);
				finish();
			}
		}
		
	}
	
	/**
	 * Requests each device's profile in turn with the stored token and passes only responses with
	 * code 0 to initBindDevice; failed devices are skipped. The returned value is just the last
	 * response.
	 */
	class GetBindDeviceInfo extends
	AsyncTask<List<BindDevice>, Void, GetBindDeviceResultInfo> {
		List<BindDevice> bindDeviceList;

		@Override
		protected GetBindDeviceResultInfo doInBackground(List<BindDevice>... params) {
			bindDeviceList = params[0];
			GetBindDeviceResultInfo mGetBindDeviceResultInfo=null;
			for(BindDevice mBindDevice:bindDeviceList){
				JSONAccessorHttps mJSONAccessorHttps = new JSONAccessorHttps(LoginActivity.this, 1);
				mJSONAccessorHttps.enableJsonLog(true);
				GetBindDeviceInfoParams mGetBindDeviceInfoParams = new GetBindDeviceInfoParams();
				mGetBindDeviceInfoParams.setToken(settingUnit.getLoginToken());
				mGetBindDeviceInfoParams.setDevice_id(mBindDevice.getDevice_id());
				mGetBindDeviceInfoParams.setVendor_id(mBindDevice.getVendor_id());
				mGetBindDeviceResultInfo = mJSONAccessorHttps.execute("https://api.aircond.sc.360.cn/api/aux/getprofile", mGetBindDeviceInfoParams,
						GetBindDeviceResultInfo.class);
				if(mGetBindDeviceResultInfo!=null&&mGetBindDeviceResultInfo.getCode()==0){
					initBindDevice(mBindDevice,mGetBindDeviceResultInfo);
				}
			}
			return mGetBindDeviceResultInfo;
		}

		@Override
		protected void onPostExecute(GetBindDeviceResultInfo result) {
			super.onPostExecute(result);
			// DeviceActivity opens whatever the results, even if every profile request failed.
			Intent i1 = new Intent();
			i1.setClass(LoginActivity.this, DeviceActivity.class);
			startActivity(i1);
			finish();
		}
		
	}

}
