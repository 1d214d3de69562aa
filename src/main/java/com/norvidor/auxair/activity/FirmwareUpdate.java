/*
 * Shows the controlled device's current firmware version next to the newest matching cloud
 * version, and starts a forced update on request. On creation a background task asks the device
 * for its version, fetches a version list over HTTPS, filters it and puts the result in two text
 * views. The click handler then reads those texts to choose between a retry prompt, an up-to-date
 * toast or a forced update through UpdateUnit. The task fills the fields localVersion and
 * cloudVersion, which are read later on the UI thread, so the button only works as intended once
 * the task has finished.
 */
package com.norvidor.auxair.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.V2VersionInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.data.VersionInfo;
import com.norvidor.auxair.data.http.JSONAccessor;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.UpdateUnit;
import com.norvidor.auxair.view.BLAlert;
import com.norvidor.auxair.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FirmwareUpdate extends TitleActivity implements View.OnClickListener {
	private Button mUpdateBtn = null;
	private TextView mCurrentTV = null;
	private TextView mNewTV = null;
	/**
	 * Device being controlled, taken from the application-wide selection in onCreate;
	 * getLocalVersion and UpdateUnit both use it.
	 */
	private ManageDevice mControlDev = null;
	private BLNetworkDataParse mBlNetworkDataParse = null;
	private V2VersionInfo localVersion = null;
	private VersionInfo cloudVersion = null;
	private UpdateUnit mUpdateUnit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firmwar_update_layout);
		findView();
		setBackVisible();
		setTitle(R.string.updata_title);
		mControlDev = AuxApplication.mControlDevice;
		mBlNetworkDataParse = new BLNetworkDataParse();
		// UpdateUnit needs the device, so it is built after mControlDev is set; the version task
		// starts last because it relies on both fields.
		mUpdateUnit = new UpdateUnit(mControlDev, this);
		new GetVersionListTask().execute();
	}

	public void findView() {
		mUpdateBtn = (Button) findViewById(R.id.btn_force_update);
		mCurrentTV = (TextView) findViewById(R.id.current_get);
		mNewTV = (TextView) findViewById(R.id.new_get);
		mUpdateBtn.setOnClickListener(this);
	}

	/**
	 * Queries the device synchronously over the network, so it is called from doInBackground and
	 * not from the UI thread. Device type 20010 uses the v2 request and parser, and any other type
	 * uses the older command 116 with the v1 parser. localVersion stays unchanged when the reply
	 * is null or its resultCode is non-zero.
	 */
	public void getLocalVersion() {
		SendDataResultInfo resultData = null;
		if (mControlDev.getDeviceType() == 20010) {
			resultData = AuxApplication.mBlNetworkUnit.sendData(mControlDev.getDeviceMac(),
																mBlNetworkDataParse.v2GetDeviceVersionInfo(), 3, 3, 2);
		} else {
			resultData = AuxApplication.mBlNetworkUnit.oldSendData(mControlDev.getDeviceMac(), null, (short) 116, 3, 3, 2);
		}
		if (resultData != null && resultData.resultCode == 0) {
			if (mControlDev.getDeviceType() == 20010) {
				localVersion = mBlNetworkDataParse.v2DeviceVersionParse(resultData.data);
			} else {
				localVersion = mBlNetworkDataParse.v1DeviceVersionParse(resultData.data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_force_update:
			// The texts stay empty when the version task ended with an empty list, so empty text
			// means there is no usable version, and the user is offered a retry that runs the task
			// again.
			String current = mCurrentTV.getText().toString();
			String newversion = mNewTV.getText().toString();
			if (current.equals("") || newversion.equals("")) {
				BLAlert.showAlert(this,
								  R.string.reget,
								  new BLAlert.OnAlertSelectId() {
									  @Override
									  public void onClick(int whichButton) {
										  new GetVersionListTask().execute();
									  }
								  });
			} else if (current.equals(newversion)) {
				CommonUnit.toastShow(this, R.string.isnewversion);
			} else {
				// Reached only when both texts are set and differ, which onPostExecute arranges
				// only after storing cloudVersion, so the URL here is the first kept entry. On
				// success the screen goes back to DeviceActivity and closes itself.
				mUpdateUnit.forceUpdate(cloudVersion.getUrl(), new UpdateUnit.UpdateCallBack() {
					@Override
					public void onSuccess(SendDataResultInfo mInfo) {
						CommonUnit.toastShow(FirmwareUpdate.this, R.string.update_success_back);
						Intent intent = new Intent();
						intent.setClass(FirmwareUpdate.this, DeviceActivity.class);
						startActivity(intent);
						finish();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	class GetVersionListTask extends AsyncTask<Void, Void, List<VersionInfo>> {
		MyProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(FirmwareUpdate.this);
			myProgressDialog.setMessage(R.string.query_version);
			myProgressDialog.show();
		}

		@Override
		protected List<VersionInfo> doInBackground(Void... params) {
			List<VersionInfo> versionList = new ArrayList<VersionInfo>();
			getLocalVersion();
			if (localVersion != null) {
				int firmWareX;
				// The version number is split into a group and a revision: 10012 gives group 1 and
				// revision 12, while 9 gives group 0 and revision 9. A device in group 1 or higher
				// whose number is above 10015, such as 10020, gets an empty list and so the error
				// toast.
				firmWareX = localVersion.localVersion / 10000;
				if (firmWareX > 0) {
					if (localVersion.localVersion > 10015) {
						return versionList;
					}
				}
				String url = String.format("https://fwversions.example/getfwversion?devicetype=%1$s",
										   20010);
				JSONAccessor accessorHttps = new JSONAccessor(FirmwareUpdate.this, 2);
				String resultJson;
				JsonObject jsonObject = null;
				JsonArray jsonArray = null;
				JsonParser jsonParser = new JsonParser();
				resultJson = accessorHttps.execute(url, null, null);
				if (resultJson != null) {
					int version;
					version = localVersion.localVersion % 10000;
					mControlDev.getHwPlatform();
					try {
						// The reply is read as an object keyed by the group number as text, for
						// example "1" for 10012, whose "versions" array lists the candidates.
						jsonObject = jsonParser.parse(resultJson).getAsJsonObject().get(String.valueOf(firmWareX))
								.getAsJsonObject();
					} catch (Exception ex) {
						if (resultJson != null) {
							return null;
						}
					}

					jsonArray = jsonObject.get("versions").getAsJsonArray();
					Gson gson = new Gson();
					ArrayList<VersionInfo> list = gson.fromJson(jsonArray,
																new TypeToken<ArrayList<VersionInfo>>() {
																}.getType());
					for (VersionInfo versionInfo : list) {
						// Only entries whose version is at least the device's revision are kept,
						// in the order the server returned them.
						if (Integer.parseInt(versionInfo.getVersion()) >= version) {
							// replace the host of the download url by its resolved address
							try {
								String url1 = versionInfo.getUrl();
								String url2 = url1.split("//")[1].split("/")[0];
								String ip = InetAddress.getByName(url2).toString().split("/")[1];
								url1 = url1.replaceAll(url2, ip);
								versionInfo.setUrl(url1);
							} catch (UnknownHostException e) {
								e.printStackTrace();
								continue;
							}
							versionList.add(versionInfo);
						}
					}
				}
			}
			return versionList;
		}

		@Override
		protected void onPostExecute(List<VersionInfo> result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			if (!isFinishing()) {
				// A null result comes from the parse-failure path. Showing the local version in
				// both views makes a later click report that the firmware is already current.
				if (result == null) {
					mCurrentTV.setText(String.valueOf(localVersion.localVersion));
					mNewTV.setText(String.valueOf(localVersion.localVersion));
				} else if (result.size() != 0) {
					// The first kept entry becomes the update target.
					cloudVersion = result.get(0);
					mCurrentTV.setText(String.valueOf(localVersion.localVersion));
					mNewTV.setText(String.valueOf(cloudVersion.getVersion()));
				} else {
					CommonUnit.toastShow(FirmwareUpdate.this, R.string.error);
				}
			}
		}
	}
}
