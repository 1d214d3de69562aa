/*
 * Collects a Wi-Fi SSID and password and hands them to BroadLinkConfig's smart-config routine to
 * put a new device on that network. onCreate builds the config object and the shared_wifi
 * preferences, then findView and initView wire the views, and onResume fills in the current SSID
 * and its saved password through checkWifi. Pressing start swaps to the in-progress layout and
 * sets mInConfig, which back() reads to cancel a running config instead of leaving. The result
 * callback either opens DeviceActivity or restores the start layout.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.broadlink.broadlinkconfig.BroadLinkConfig;
import cn.com.broadlink.broadlinkconfig.BroadLinkConfigResultListener;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.view.BLAlert;
import com.norvidor.auxair.view.BLAlert.OnAlertSelectId;
import com.norvidor.auxair.view.OnSingleClickListener;

import java.io.UnsupportedEncodingException;

public class ConfigDeviceActivity extends TitleActivity{

	private static final String TAG = ConfigDeviceActivity.class.getSimpleName();
	private EditText mSsidValue;
	private EditText mPassWord;
	private CheckBox mShowPassword;
	private Button mSubmitButton;
	private LinearLayout mConfigingLayout,mConfigStartLayout;

	
	private String mSSID;
	private SharedPreferences mWifiSharedPreferences;
	private BroadLinkConfig mBroadLinkConfig;
	private TextView tv_help;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_device_layout);	
		setTitle(R.string.add_device);
		setBackVisible();

		mBroadLinkConfig = new BroadLinkConfig(this);
		// Passwords are stored here keyed by SSID: newDeviceConfigWiFi writes them and checkWifi
		// reads them back.
		mWifiSharedPreferences = getSharedPreferences("shared_wifi", 0);
		
		findView();
		initView();
		
	}

	
	private void findView() {
		mConfigingLayout = (LinearLayout) findViewById(R.id.config_layout);
		mConfigStartLayout = (LinearLayout) findViewById(R.id.config_start_layout);
		mSsidValue = (EditText) findViewById(R.id.ssid);
		mPassWord = (EditText) findViewById(R.id.password);
		mShowPassword = (CheckBox) findViewById(R.id.pass_show);
		mSubmitButton = (Button) findViewById(R.id.btn_start);
		tv_help = (TextView) findViewById(R.id.tv_help);
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		
		tv_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		mShowPassword.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				// The checkbox switches between two input types; after each switch the caret is
				// put back at the end of the typed text.
				if(isChecked)
				{
					mPassWord.setInputType(0x90);
					mPassWord.setSelection(mPassWord.getText().length());
				}
				else
				{
					mPassWord.setInputType(0x81);
					mPassWord.setSelection(mPassWord.getText().length());
				}
			}
		});
		
		mSubmitButton.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// The flag is set before the layout swap, so a back press during config cancels it
				// rather than closing the screen.
				mInConfig=true;
				mConfigingLayout.setVisibility(View.VISIBLE);
				mConfigStartLayout.setVisibility(View.GONE);
				mSubmitButton.setVisibility(View.GONE);
				// The SSID is read from the field at press time, so a user edit overrides the
				// value checkWifi filled in.
				mSSID = mSsidValue.getText().toString();
				newDeviceConfigWiFi();
			}
		});
		
		tv_help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The locale country codes cn and tw pick the Chinese help page, and every other
				// country gets the English one; WebActivity gets the page path and title under the
				// Configure_fail and title extras.
				String country = getResources().getConfiguration().locale
						.getCountry().toLowerCase();//国家
				if ("cn".equals(country)||"tw".equals(country)) {
					Intent intent = new Intent();
					intent.setClass(ConfigDeviceActivity.this, WebActivity.class);
					intent.putExtra("Configure_fail", "file:///android_asset/auxair_configure_fail_reason_zh.html");
					intent.putExtra("title", "配置失败检查事项");
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					intent.setClass(ConfigDeviceActivity.this, WebActivity.class);
					intent.putExtra("Configure_fail", "file:///android_asset/auxair_configure_fail_reason.html");
					intent.putExtra("title", "Config failed check items");
					startActivity(intent);
				}
			}
		});
		
		// Without Wi-Fi, alert button 0 opens the system Wi-Fi settings for a result. Any other
		// button calls back(), which closes the screen because no config is running yet.
		if (!CommonUnit.isWifiConnect(this)) {
			BLAlert.showAlert(this, R.string.connet_wifi_first,
					new OnAlertSelectId() {

						@Override
						public void onClick(int whichButton) {
							if (whichButton == 0){
								Intent intent = new Intent(
										Settings.ACTION_WIFI_SETTINGS);
								startActivityForResult(intent,
										REQUEST_CODE_WIFI_SETTING);
							} else {
								back();
							}
						}
					});
		}
	}
	
	/**
	 * This request code ties the return from the settings screen to the recheck in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_WIFI_SETTING = 291;
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// On return from settings the connection is checked again, and the same alert repeats
		// until Wi-Fi is connected or the user leaves; onResume then runs checkWifi to refill the
		// fields.
		if (arg0 == REQUEST_CODE_WIFI_SETTING) {
			if (!CommonUnit.isWifiConnect(this)) {
				BLAlert.showAlert(this, R.string.connet_wifi_first,
						new OnAlertSelectId() {

							@Override
							public void onClick(int whichButton) {
								if (whichButton == 0) {
									Intent intent = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									startActivityForResult(intent,
											REQUEST_CODE_WIFI_SETTING);
								} else {
									back();
								}
							}
						});
			}
		}
	}
	
	
	/**
	 * This flag is true only between the start press and either the config callback or a cancel
	 * through back().
	 */
	private boolean mInConfig = false;
	private void newDeviceConfigWiFi() {
		// The password is saved under the SSID before the config starts, so it is kept even if the
		// config fails; commit writes synchronously.
		SharedPreferences.Editor editor = mWifiSharedPreferences.edit();  
		editor.putString(mSSID, mPassWord.getText().toString());  
		editor.commit();
		
		// Convert ssid and password to bytes.
		byte[] ssidByte = null;
		byte[] passWordByte = null;
		// Both values are sent as UTF-8 bytes, so a non-ASCII SSID or password is passed in that
		// encoding.
		try {
			ssidByte = mSSID.getBytes("utf-8");
			passWordByte = mPassWord.getText().toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "configDevice");
		mBroadLinkConfig.BroadLinkSmartconfigV2(ssidByte, passWordByte, 60);
		mBroadLinkConfig.setSmartConfgiCallbackListener(new BroadLinkConfigResultListener() {

			@Override
			public void configResultCallBack(int result) {
				Log.d(TAG, "result: " + result);
				mInConfig = false;
				switch (result) {
				case 0:// 成功
					// View work is posted with runOnUiThread so it runs on the UI thread whichever
					// thread delivers the callback.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(ConfigDeviceActivity.this, R.string.config_success, 0).show();
							tv_help.setVisibility(View.INVISIBLE);
							toHomePageActivity();
						}
					});
					break;
				// On failure the start layout and button come back, and the help link is shown so
				// the user can open the failure checklist.
				case 1:// 失败
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mConfigingLayout.setVisibility(View.GONE);
							mSubmitButton.setVisibility(View.VISIBLE);
							mConfigStartLayout.setVisibility(View.VISIBLE);
							Toast.makeText(ConfigDeviceActivity.this, R.string.configing_hint, 0).show();
							tv_help.setVisibility(View.VISIBLE);
						}
					});
					break;
				default:
					break;
				}
				
			}
		});
	}
	
	@Override
	public void back() {
		// During a config, back cancels it and restores the start layout but keeps the screen
		// open; a second back then closes it through super.back().
		if(mInConfig)
		{
			mInConfig=false;
			mBroadLinkConfig.SmartConfigCancel();
			mConfigingLayout.setVisibility(View.GONE);
			mSubmitButton.setVisibility(View.VISIBLE);
			mConfigStartLayout.setVisibility(View.VISIBLE);
		}else{
		super.back();
		}
	}
	private void toHomePageActivity(){
		Intent intent = new Intent();
		intent.setClass(this, DeviceActivity.class);
		startActivity(intent);
		// finish removes this screen, so pressing back in DeviceActivity does not return here.
		finish();
	}
	
	/**
	 * 检查wifi SSID
	 */
	public void checkWifi() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// mSSID is reset first, so an exception below leaves it empty and the fields are left
		// unchanged.
		mSSID = "";
		try {
			WifiInfo info = wifi.getConnectionInfo();
			String CurInfoStr = "" + info.toString();
			String CurSsidStr = "" + info.getSSID().toString();
			// When the connection info text contains the SSID string as returned, that string is
			// used unchanged; otherwise double quotes are removed, so "\"Home\"" becomes Home in
			// that branch.
			if (CurInfoStr.contains(CurSsidStr)) {
				mSSID = CurSsidStr;
			} else {
				mSSID = "" + CurSsidStr.replaceAll("\"", "");
			}
		} catch (Exception e) {
		}
		// The fields are filled only when Wi-Fi is connected and the SSID is non-empty; the
		// password is the one last saved for that SSID, or empty when none was saved.
		if(CommonUnit.isWifiConnect(this)&&!TextUtils.isEmpty(mSSID))
		{
			mSsidValue.setText(mSSID);
			mSsidValue.setSelection(mSSID.length());
			mPassWord.setText(mWifiSharedPreferences.getString(mSSID, null));
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity gets only touches that no view consumed, so pressing down on empty space
		// hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			closeInputMethod();
		}
		return super.onTouchEvent(event);
	}

	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when a focused view and its window token both exist;
		// otherwise nothing happens.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the return from Wi-Fi settings, so the SSID follows
		// the current network.
		checkWifi();
	}
}
