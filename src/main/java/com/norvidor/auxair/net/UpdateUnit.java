/*
 * Runs two kinds of update from one object: it fetches a version descriptor, downloads a newer app
 * package over HTTP and hands it to the system installer, and it tells a controlled device to
 * flash firmware from a URL and then polls the device for its version. The constructor builds the
 * DAO, payload builder and network unit only when a device is given, so the firmware and version
 * methods need a non-null device, while the app check and download need only the context. Every
 * task reads the shared silently flag to decide whether to show progress dialogs and some toasts.
 * The running download is held in mUpdateTask, so updateApk ignores calls while one is held.
 */
package com.norvidor.auxair.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.V2VersionInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.DeviceActivity;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.data.UpdateInfo;
import com.norvidor.auxair.data.http.ApkAccessor;
import com.norvidor.auxair.data.http.DownloadAccessor;
import com.norvidor.auxair.data.http.DownloadParameter;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.view.BLAlert;
import com.norvidor.auxair.view.MyProgressDialog;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;

public class UpdateUnit {

	private Context mContext;
	private UpdateTask mUpdateTask;
	/**
	 * Volatile because background tasks and the UI thread both read it. It must not change while a
	 * task runs, or a post step may call dismiss on a dialog that was never created.
	 */
	private volatile boolean silently = false; 
	private ManageDevice mControlDevice;
	private ManageDeviceDao mManageDeviceDao = null;
	private BLNetworkDataParse mBlNetworkDataParse;
	/**
	 * Replaced after each successful version reply from getV1DeviceVersion or getV2DeviceVersion.
	 */
	private V2VersionInfo mV2VersionInfo;
	public final static int NEW_APK_VERSION = 19;
	public final static int NEW_FIRMWATE_VERSION = 27;

	private OldNetUnit mNewModuleNetUnit; 

	/**
	 * With a null device, the constructor shows a toast and opens DeviceActivity if any activity
	 * is listed. mControlDevice, mBlNetworkDataParse and mNewModuleNetUnit then stay null, so
	 * callers must not use the firmware methods.
	 */
	public UpdateUnit(ManageDevice device, Context mContext) {
		this.mControlDevice = device;
		this.mContext = mContext;

		if (device != null) {
			try {
				// A SQLException is only printed, which leaves mManageDeviceDao null.
				mManageDeviceDao = new ManageDeviceDao(OpenHelperManager.getHelper(mContext, DatabaseHelper.class));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			mBlNetworkDataParse = new BLNetworkDataParse();
			mNewModuleNetUnit = new OldNetUnit();
		} else {
			if(AuxApplication.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
			}
		}
	}

	/**
	 * The URL becomes params[0] of doInBackground.
	 */
	public void updateApk(String url) {
		if (mUpdateTask == null) {
			mUpdateTask = new UpdateTask();
			mUpdateTask.execute(url);
		}
	}

	/**
	 * Clearing the field lets a later updateApk start a fresh task.
	 */
	public void stopUpdate() {
		if (mUpdateTask != null) {
			mUpdateTask.stop();
			mUpdateTask = null;
		}
	}

	/**
	 * Uses notification id 1 for every stage: onPreExecute posts it, onProgressUpdate refreshes
	 * it, and onPostExecute or stop cancels it.
	 */
	public class UpdateTask extends AsyncTask<String, Integer, File> {
		private ApkAccessor mApkAccessor;
		NotificationManager mNotificationManager;
		private Notification mNotification;
		
		public Notification getNotification() {
			return mNotification;
		}
		
		public UpdateTask() {
			mNotificationManager = (NotificationManager)mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			mNotification = new Notification(R.drawable.icon, mContext.getString(R.string.update_title, 0), System.currentTimeMillis());
			// FLAG_NO_CLEAR keeps the user from clearing the notification while the download runs.
			mNotification.flags = Notification.FLAG_NO_CLEAR;
			mNotification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_layout);
			mNotification.contentView.setTextViewText(R.id.notify_text, mContext.getString(R.string.update_content, 0));
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100, 0, false);
			
			Intent notificationIntent = new Intent(mContext, DeviceActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotificationManager.notify(1, mNotification);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is a percentage from 0 to 100, which matches the bar maximum of 100.
			mNotification.contentView.setTextViewText(R.id.notify_text, mContext.getString(R.string.update_content, values[0]));
			mNotification.contentView.setProgressBar(R.id.notify_pb, 100, values[0], false);
			mNotificationManager.notify(1, mNotification);
		}
		@Override
		protected void onPostExecute(File result) {
			mNotificationManager.cancel(1);
			// Clearing the field before the install starts lets updateApk run again.
			mUpdateTask = null;
			if (result != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This package MIME type makes the system installer open the downloaded file.
				intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}

		@Override
		protected File doInBackground(String... params) {
			DownloadParameter downloadParam = new DownloadParameter();
			downloadParam.setTempFilePath(Settings.TEMP_PATH + File.separator + "update.apk.tmp");
			downloadParam.setSaveFilePath(Settings.TEMP_PATH + File.separator + "update.apk");
			
			mApkAccessor = new ApkAccessor(mContext);
			mApkAccessor.setOnProgressListener(new DownloadAccessor.OnProgressListener() {
				
				@Override
				public void onProgress(long current, long count) {
					// Computes an integer percent. For example, current 512000 of count 2048000
					// gives 100*512000/2048000 = 25. The product is taken in long before the int
					// cast, so large files do not overflow.
					publishProgress((int)(100 * current / count));
				}
			}, 2000);
			Boolean result = mApkAccessor.execute(params[0], downloadParam);
			
			// Published whether or not the download succeeded, so the bar shows full just before
			// onPostExecute cancels it.
			publishProgress(100);
			// A null Boolean counts as failure. On success, the returned File is the save path
			// given above, not the temp path.
			return (result != null && result) ? new File(Settings.TEMP_PATH, "update.apk") : null;
		}

		public void stop() {
			// mApkAccessor is assigned only inside doInBackground, so it can still be null when
			// stop is called early.
			if (mApkAccessor != null) {
				mApkAccessor.stop();
			}
			mNotificationManager.cancel(1);
		}
	}


	/**
	 * Fetches a JSON descriptor, parses it into UpdateInfo and compares its version with the
	 * installed version code.
	 */
	public class CheckUpdateTask extends AsyncTask<Void, Void, UpdateInfo>{
		MyProgressDialog myProgressDialog;
		int currentVirson;

		public CheckUpdateTask(Context mContext) {
		}

		/**
		 * Returns true only when the installed code is below NEW_APK_VERSION and descVersion
		 * reaches it. For example, installed 18 and desc 19 gives true, and installed 19 gives
		 * false.
		 */
		private boolean checkIfFirmwareNeedUpdate(int descVersion) {

			return currentVirson < NEW_APK_VERSION  && descVersion >= NEW_APK_VERSION;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Read on the UI thread before doInBackground so that onPostExecute compares against
			// it.
			currentVirson = CommonUnit.getVersionCode(mContext);
			if(!silently) {
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.show();
			}
		}

		@Override
		protected UpdateInfo doInBackground(Void... params) {
			URL url;
			HttpURLConnection conn = null;
			InputStream is = null;
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				url = new URL(Settings.server("https://updates.example/soft/version.html"));
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(4 * 1000);
				conn.setRequestMethod("GET");
				int resultCode = conn.getResponseCode();
				// Only HTTP 200 is parsed. Any other code falls through to the final null return.
				if (resultCode == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					byte[] b = new byte[1024];
					int len;
					while ((len = is.read(b)) != -1) {
						bos.write(b, 0, len);
					}
					// Decodes with the platform default charset.
					String result = new String(bos.toByteArray());
					Gson mJson = new Gson();
					UpdateInfo updateInfo = mJson.fromJson(result, UpdateInfo.class);
					return updateInfo;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}

			}
			// Reached on any exception or any non-200 response.
			return null;
		}

		@Override
		protected void onPostExecute(final UpdateInfo result) {
			if(!silently) {
				myProgressDialog.dismiss();
			}
			// The alert is shown even when silent, because silently only guards the dialog and the
			// newest toast. For example, installed 18 and server 19 shows the alert, and button 0
			// starts updateApk with the descriptor URL.
			if (result != null && currentVirson < result.getVersion()) {
			    BLAlert.showAlert(mContext, result.getUpdates(), new BLAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0) {
							updateApk(result.getUrl());
						}
					}
				});
			} else {
				// Reached both when the server version is not higher and when the fetch returned
				// null.
				if(!silently)
					CommonUnit.toastShow(mContext, R.string.newest_app_hint);
			}
		}

	}

	public  void checkApkUpdate() {
		new CheckUpdateTask(mContext).execute();
	}

	/**
	 * Uses the built-in firmware URL. Device type 10 gets the v1 payload, and every other type
	 * gets v2.
	 */
	public  void forceUpdate(UpdateCallBack mCallBack) {
		byte[] urlbyte = null;
		try {
			// UTF-8 is always supported in Java, so this catch is not expected to run.
			urlbyte = "http://firmware.example/soft/firmware.bin".getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		byte[] forceUpdateBytes;
		if(mControlDevice.getDeviceType() == 10) {
			forceUpdateBytes = mBlNetworkDataParse.v1SetForceUpdate(urlbyte);
		} else {
			forceUpdateBytes = mBlNetworkDataParse.v2SetForceUpdate(urlbyte);
		}
		new ForceUpdateTask(mCallBack).execute(forceUpdateBytes);
	}

	/**
	 * Same flow as the overload above, but with a caller-supplied URL.
	 */
	public  void forceUpdate(String firmwareurl, UpdateCallBack mCallBack) {
		byte[] urlbyte = null;
		try {
			urlbyte = firmwareurl.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		byte[] forceUpdateBytes;
		if(mControlDevice.getDeviceType() == 10) {
			forceUpdateBytes = mBlNetworkDataParse.v1SetForceUpdate(urlbyte);
		} else {
			forceUpdateBytes = mBlNetworkDataParse.v2SetForceUpdate(urlbyte);
		}
		new ForceUpdateTask(mCallBack).execute(forceUpdateBytes);
	}

	public  void checkFirmwareVersion(UpdateCallBack mCallBack) {
		if(mControlDevice.getDeviceType() == 10) {
			getV1DeviceVersion(mCallBack);
		} else {
			getV2DeviceVersion(mCallBack);
		}
	}

	/**
	 * Sends command 0x74 with no payload. When the reply code is 0, onSuccess runs before parsing,
	 * so mV2VersionInfo still holds the previous value inside the caller's callback. A null or
	 * nonzero reply calls nothing.
	 */
	private void getV1DeviceVersion(final UpdateCallBack mCallBack) {
		mNewModuleNetUnit.sendData(mControlDevice, null, (short)0x74,
				new AsyncTaskCallBack() {
			MyProgressDialog myProgressDialog;
			@Override
			public void onPreExecute() {
				if(!silently) {
					myProgressDialog = MyProgressDialog.createDialog(mContext);
					myProgressDialog.setMessage(R.string.check_firmware_ver);
					myProgressDialog.show();
				}
			}

			@Override
			public void onPostExecute(ManageDevice device, SendDataResultInfo resultData) {
				if(!silently) {
					myProgressDialog.dismiss();
				}
				if(resultData != null && resultData.resultCode == 0) {
					mCallBack.onSuccess(resultData);
					if(mV2VersionInfo == null) {
						mV2VersionInfo = new V2VersionInfo();
					}
					mV2VersionInfo =  mBlNetworkDataParse.v1DeviceVersionParse(resultData.data);
				}
			}
		});
	}


	/**
	 * Sends the v2 version request payload. The callback order and failure handling match the v1
	 * path, but this dialog has no custom message.
	 */
	private void getV2DeviceVersion(final UpdateCallBack mCallBack) {
		mNewModuleNetUnit.sendData(mControlDevice, 
				mBlNetworkDataParse.v2GetDeviceVersionInfo(),
				new AsyncTaskCallBack() {
			MyProgressDialog myProgressDialog;
			@Override
			public void onPreExecute() {
				if(!silently) { 
					myProgressDialog = MyProgressDialog.createDialog(mContext);
					myProgressDialog.show();
				}
			}

			@Override
			public void onPostExecute(ManageDevice device, SendDataResultInfo resultData) {
				if(!silently) { 
					myProgressDialog.dismiss();
				}
				if(resultData != null && resultData.resultCode == 0) {
					mCallBack.onSuccess(resultData);
					if(mV2VersionInfo == null) {
						mV2VersionInfo = new V2VersionInfo();
					}
					mV2VersionInfo =  mBlNetworkDataParse.v2DeviceVersionParse(resultData.data);
				}
			}
		});
	}

	/**
	 * Sends the flash command, then waits for the device to report up to date. It returns the
	 * final reply or null, and onPostExecute turns that into a callback or a toast.
	 */
	class ForceUpdateTask extends AsyncTask<byte[], Void, SendDataResultInfo> {
		UpdateCallBack mCallBack; 
		MyProgressDialog myProgressDialog;

		public ForceUpdateTask(UpdateCallBack myCallBack) {
			this.mCallBack = myCallBack;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!silently) { 
				myProgressDialog = MyProgressDialog.createDialog(mContext);
				myProgressDialog.setMessage(R.string.firmware_updating);
				myProgressDialog.show();
			}
		}

		@Override
		protected SendDataResultInfo doInBackground(byte[]... params) {
			SendDataResultInfo forceUpdateReslut = null;
			// Type 0x4E2A uses sendData; other types use oldSendData with command 0x76.
			if(mControlDevice.getDeviceType() == 0x4E2A) {
				forceUpdateReslut = AuxApplication.mBlNetworkUnit.sendData(mControlDevice.getDeviceMac(), params[0], 1, 3 , 3);
			} else {
				forceUpdateReslut = AuxApplication.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), params[0], (short)0x76, 1, 3 , 3);
			}
		   
			if(forceUpdateReslut != null && forceUpdateReslut.getResultCode() == 0) {
				// poll the device until it reports the firmware is up to date
				for(int i = 0; i <= 3; i++) {
					try {
						Thread.sleep(10 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Setting the type to 0x4E2A before each query changes the shared device
					// object. The query then goes through sendData with the v2 payload, which
					// matches the v2 parse below.
					mControlDevice.setDeviceType((short)0x4E2A);
					
					if(mControlDevice.getDeviceType() == 0x4E2A) {
						forceUpdateReslut = AuxApplication.mBlNetworkUnit.sendData(mControlDevice.getDeviceMac(), mBlNetworkDataParse.v2GetDeviceVersionInfo(), 1 , 3 , 3);
					} else {
						forceUpdateReslut = AuxApplication.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), null, (short)0x74, 1 , 3 , 3);
					}

					if(forceUpdateReslut != null &&  forceUpdateReslut.resultCode == 0) {
						V2VersionInfo v2VersionInfo = mBlNetworkDataParse.v2DeviceVersionParse(forceUpdateReslut.data);
						// Success needs localVersion >= remoteVersion, for example local 27 and
						// remote 27. The device is then removed from the global list, the network
						// unit and the database before the reply is returned.
						if(v2VersionInfo != null && v2VersionInfo.localVersion >= v2VersionInfo.remoteVersion) {
							try {
								AuxApplication.allDeviceList.remove(mControlDevice);
								AuxApplication.mBlNetworkUnit.removeDevice(mControlDevice.getDeviceMac());
								mManageDeviceDao.delete(mControlDevice);
							} catch (SQLException e) {
								e.printStackTrace();
							}
							return forceUpdateReslut;
						}
					}
				}
				// If four rounds pass without the device reporting up to date, null is returned,
				// and onPostExecute shows the network error toast.
				forceUpdateReslut = null;
			}
			return forceUpdateReslut;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			if(!silently) { 
				myProgressDialog.dismiss();
			}
			if (result != null) {
				if (result.resultCode == 0) {
					mCallBack.onSuccess(result);
				} else {
					// A nonzero code from the first send is turned into a message by
					// ErrCodeParseUnit.
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, result.getResultCode()));
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
	}

	/**
	 * Only success is reported through this interface; failures show as toasts or not at all.
	 */
	public interface UpdateCallBack {
		void onSuccess(SendDataResultInfo resultInfo);
	}
    
	public boolean isSilently() {
		return silently;
	}
	/**
	 * Set this before starting any task, since each task reads it in both its pre and post steps.
	 */
	public void setSilently(boolean silently) {
		this.silently = silently;
	}
}
