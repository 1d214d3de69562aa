/*
 * Sends week-timer (period task) commands to a device over a data passthrough channel and keeps
 * the device's cached task list in step with each reply. Each public method wraps its request in
 * an AsyncTask. onPreExecute shows a progress dialog, doInBackground encodes the command with the
 * shared BLAuxParse and sends it through DataPassthroughtUnit, and onPostExecute dismisses the
 * dialog, parses the reply into ManageDevice's period task list and calls the caller back. One
 * BLAuxParse and one DescWrapUnit, both set up with the same hardware value, are shared by all
 * tasks. Failures are shown as toasts, and a failed query also starts a firmware version check.
 */
package com.norvidor.auxair.parse;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.V2VersionInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.Constants;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.net.UpdateUnit;
import com.norvidor.auxair.view.BLAlert;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.DescWrapUnit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AcPeriodTaskUnit {

	/**
	 * Public limit of 16 timers offered to callers; the methods shown here do not check against
	 * it.
	 */
	public static final int MAX_TIMER_CNT = 16;
	
	/**
	 * Shared by every task to send encoded commands to the device and wait for its reply.
	 */
	private DataPassthroughtUnit mDataPassthroughtUnit;
	/**
	 * Encodes the query, add, edit and delete commands and parses the task list out of each reply.
	 */
	private BLAuxParse mAuxParse;
	private Context mContext;
	/**
	 * Executor used for all tasks from API 11 on.
	 */
	private ExecutorService FULL_TASK_EXECUTOR;
	private DescWrapUnit mDescWrapUnit;

	public AcPeriodTaskUnit(Context context) {
		// hw is 3 when the control device's platform is HW_8782 and 2 otherwise. The same value
		// goes to BLAuxParse.init and DescWrapUnit so that both encode for one platform.
		// AuxApplication.mControlDevice must already be set when this runs, and a later platform
		// change is not picked up.
		int hw = AuxApplication.mControlDevice.getHwPlatform() == Constants.HW_PLATFORM.HW_8782 ? 3 : 2;
		mContext = context;
		mAuxParse = new BLAuxParse();
		mAuxParse.init(hw);
		mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
		// A cached pool lets several timer tasks run at once instead of queueing on AsyncTask's
		// default serial executor.
		FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
		mDescWrapUnit = new DescWrapUnit(hw);
	}

	/***
	 * 一条默认配置
	 */
	public static AuxPeriodTaskInfo getDefaultTimer() {
		// Builds a timer for the phone's current weekday and time that switches on (onOrOff 1) in
		// mode 1 at 26 degrees, wind speed 3, with voice off.
		AuxPeriodTaskInfo returnInfo = new AuxPeriodTaskInfo();
		returnInfo.isEnable = true;
		returnInfo.weekDay = CommonUnit.getWeekByDate();
		returnInfo.hour = CommonUnit.getPhoneHour();
		returnInfo.min = CommonUnit.getPhoneMin();
		returnInfo.onOrOff = 1;
		returnInfo.mode = 1;
		returnInfo.temp = 26;
		returnInfo.windSpeed = 3;
		returnInfo.voice = false;
		return returnInfo;
	}
	
	/***
	 * 一条默认配置
	 */
	public static AuxPeriodTaskInfo getDefaultTimer(int weekDay) {
		// Adds AuxApplication.mTimeDiff to the phone clock so hour and minute follow the adjusted
		// time. For example, a diff of 3,600,000 ms at 10:15 gives a default of 11:15.
		long onTime = System.currentTimeMillis() + AuxApplication.mTimeDiff;
		int onHour = CommonUnit.getHourByMill(onTime);
		int onMin = CommonUnit.getMinByMill(onTime);
		AuxPeriodTaskInfo returnInfo = new AuxPeriodTaskInfo();
		returnInfo.isEnable = true;
		returnInfo.weekDay = weekDay;
		returnInfo.hour = onHour;
		returnInfo.min = onMin;
		returnInfo.onOrOff = 1;
		returnInfo.mode = 1;
		returnInfo.temp = 26;
		returnInfo.windSpeed = 3;
		returnInfo.voice = false;
		return returnInfo;
	}
	
	/***
	 * 删除时间
	 * @param mInfo 　所要删除的时间的index
	 */
	public void deleteTimer(BLDataPassthroughPeriodTaskInfo mInfo, ManageDevice mDevice,
								ResultCallBack mCallBack) {
		// The device identifies the timer to remove by mInfo.index, not by its contents.
		DeleteTimeTask task = new DeleteTimeTask(mInfo, mDevice, mCallBack);
		// executeOnExecutor only exists from API 11, so older systems fall back to execute.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR,new Void[] {});
		} else {
			task.execute(new Void[] {});
		}
	}

	/***
	 * 增加时间
	 */
	public void addTimer(	AuxInfo mAuxInfo,AuxPeriodTaskInfo mInfo, ManageDevice mDevice,
							ResultCallBack mCallBack) {
		AddTimeTask task = new AddTimeTask(mAuxInfo,mInfo, mDevice, mCallBack);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR,new Void[] {});
		} else {
			task.execute(new Void[] {});
		}
	}

	/***
	 * 编辑修改时间
	 */
	public void editTimer(	AuxInfo mAuxInfo,AuxPeriodTaskInfo mInfo, ManageDevice mDevice,
							ResultCallBack mCallBack) {
		EditTimeTask task = new EditTimeTask(mAuxInfo,mInfo, mDevice, mCallBack);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR,new Void[] {});
		} else {
			task.execute(new Void[] {});
		}
	}
	/**
	 * 查询定时
	 */
	public void queryTimerList(ManageDevice mDevice, AuxTimerAsycTaskCallBack mCallBack) {
		QueryTimerListTask task = new QueryTimerListTask(mDevice, mCallBack);
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(FULL_TASK_EXECUTOR,new Void[] {});
		} else {
			task.execute(new Void[] {});
		}
	}

	/**
	 * Reads the device's whole timer list. It is the only task whose callback can receive null,
	 * and the only one that checks the firmware on failure.
	 */
	private class QueryTimerListTask extends AsyncTask<Void, Void, SendDataResultInfo> {
		AuxTimerAsycTaskCallBack mCallBack;
		MyProgressDialog myProgressDialog;
		ManageDevice manageDevice;
		UpdateUnit mUpdateUnit;
		BLNetworkDataParse mBlNetworkDataParse;

		public QueryTimerListTask(ManageDevice mDevice, AuxTimerAsycTaskCallBack mCallBack) {
			this.mCallBack = mCallBack;
			manageDevice = mDevice;

			// UpdateUnit and BLNetworkDataParse are used only on the error path, to read and
			// compare the firmware version.
			mUpdateUnit = new UpdateUnit(manageDevice, mContext);
			mBlNetworkDataParse = new BLNetworkDataParse();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.tip_data_communicating);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			byte[] querAcinfoData = mAuxParse.querryPeriodTaskList();
			SendDataResultInfo acInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querAcinfoData, true);
			return acInfoResultInfo;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo acInfoResultInfo) {
			super.onPostExecute(acInfoResultInfo);
			myProgressDialog.dismiss();
			if (acInfoResultInfo != null) {
				if (acInfoResultInfo.resultCode == 0) {
					try {
						// The parsed list replaces the cached one, and the toast reports its size.
						// A NullPointerException during parsing, or from a null list, is turned
						// into a null callback instead of a crash.
						manageDevice.setPeriodTaskList(mAuxParse.parsePeriodTaskList(acInfoResultInfo.data));
						CommonUnit.toastShow(mContext, mContext.getString(R.string.timer_cnt_fmt, manageDevice.getPeriodTaskList().size()));
						mCallBack.onResult(manageDevice);
					} catch (NullPointerException e) {
						mCallBack.onResult(null);
						return;
					}
					
					// Logs the raw reply only after a successful parse; both branches return here
					// so the null callback at the end is skipped.
					Log.i("receive_data", CommonUnit.parseData(acInfoResultInfo.data));
					return;
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, acInfoResultInfo.getResultCode()));

					// Check whether the firmware is too old to support week timers
					mUpdateUnit.setSilently(true);
					mUpdateUnit.checkFirmwareVersion(new UpdateUnit.UpdateCallBack() {

						@Override
						public void onSuccess(SendDataResultInfo mInfo) {
							V2VersionInfo mV2VersionInfo = new V2VersionInfo();
							// Device type 10 replies are read with the v1 version parser; all
							// other types use v2.
							if (manageDevice.getDeviceType() == 10) {
								mV2VersionInfo = mBlNetworkDataParse.v1DeviceVersionParse(mInfo.data);
							} else {
								mV2VersionInfo = mBlNetworkDataParse.v2DeviceVersionParse(mInfo.data);
							}

							// A local firmware version below 27 brings up an alert saying week
							// timers need newer firmware. Button 0 starts a forced update, which
							// toasts on success.
							if (mV2VersionInfo.localVersion < 27) {
								BLAlert.showAlert(mContext, R.string.tip_weektimer_need_update_firmware, new BLAlert.OnAlertSelectId() {

									@Override
									public void onClick(int whichButton) {
										if (whichButton == 0) {
											mUpdateUnit.setSilently(false);
											mUpdateUnit.forceUpdate(new UpdateUnit.UpdateCallBack() {

												@Override
												public void onSuccess(SendDataResultInfo mInfo) {
													CommonUnit.toastShow(mContext, R.string.update_success);
												}
											});
										}
									}
								});
							} else {
								// When the firmware is new enough, the original error code is
								// shown again.
								CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, acInfoResultInfo.getResultCode()));
							}
						}
					});
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
			// Reached on a device error or a network failure. The null callback fires right away,
			// without waiting for the firmware check.
			mCallBack.onResult(null);
		}
	}

	/**
	 * Receives the updated device after a query, or null on any failure.
	 */
	public interface AuxTimerAsycTaskCallBack {
		void onResult(ManageDevice device);
	}

	/**
	 * Removes one timer. The callback runs only on success; failures are only toasted.
	 */
	class DeleteTimeTask extends AsyncTask<Void, Void, SendDataResultInfo> {
		MyProgressDialog myProgressDialog;
		private BLDataPassthroughPeriodTaskInfo	mInfo;
		ResultCallBack mCallBack;
		ManageDevice manageDevice;

		public DeleteTimeTask(BLDataPassthroughPeriodTaskInfo mInfo, ManageDevice mDevice, ResultCallBack mCallBack) {
			this.mInfo = mInfo;
			manageDevice = mDevice;
			this.mCallBack = mCallBack;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.tip_data_communicating);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			Log.e("echo", "hw111111:" + (AuxApplication.mControlDevice.getHwPlatform() == Constants.HW_PLATFORM.HW_8782 ? "8782" : "7681"));
			// The reply to a delete carries the remaining list, which onPostExecute parses.
			byte[] querAcinfoData = mAuxParse.deletePeriodTask(2, mInfo.index);
			SendDataResultInfo acInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querAcinfoData,true);
			return acInfoResultInfo;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo acInfoResultInfo) {
			super.onPostExecute(acInfoResultInfo);
			myProgressDialog.dismiss();
			if (acInfoResultInfo != null) {
				if (acInfoResultInfo.resultCode == 0) {
					// The device's reply replaces the cached list, so the caller sees the list as
					// the device now holds it.
					manageDevice.setPeriodTaskList(mAuxParse.parsePeriodTaskList(acInfoResultInfo.data));
					mCallBack.onResult(manageDevice);
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, acInfoResultInfo.getResultCode()));
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
	}

	/**
	 * Adds one timer and refreshes the cached list from the reply. The callback is skipped on
	 * failure.
	 */
	class AddTimeTask extends AsyncTask<Void, Void, SendDataResultInfo> {

		MyProgressDialog myProgressDialog;
		private AuxPeriodTaskInfo mInfo;
		ResultCallBack mCallBack;
		ManageDevice manageDevice;
		AuxInfo mAuxInfo;

		public AddTimeTask(AuxInfo mAuxInfo, AuxPeriodTaskInfo mInfo, ManageDevice mDevice, ResultCallBack mCallBack) {
			// Weekdays are shifted from phone days to device days with AuxApplication.mDiffDay
			// when the task is created, not when it runs.
			this.mInfo = CommonUnit.getNewWeeksFromPhoneToDevice(mInfo, AuxApplication.mDiffDay);
			manageDevice = mDevice;
			this.mCallBack = mCallBack;
			this.mAuxInfo = mAuxInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.tip_data_communicating);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			Log.e("echo", "hw222222:" + (AuxApplication.mControlDevice.getHwPlatform() == Constants.HW_PLATFORM.HW_8782 ? "8782" : "7681"));
			// DescWrapUnit.put merges the current AuxInfo with the timer before it is encoded as
			// an add command.
			byte[] querAcinfoData = mAuxParse.addPeriodTask(2, mDescWrapUnit.put(mAuxInfo,mInfo));
			SendDataResultInfo acInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querAcinfoData,
					true);
			// Logs the reply bytes as hex when a reply arrived.
			if (acInfoResultInfo != null) {
				Log.e("echo", "WeekTimer 2222222" + CommonUnit.bytes2ShowHex(acInfoResultInfo.data));
			}
			return acInfoResultInfo;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo acInfoResultInfo) {
			super.onPostExecute(acInfoResultInfo);
			myProgressDialog.dismiss();
			if (acInfoResultInfo != null) {
				if (acInfoResultInfo.resultCode == 0) {
					// The list parsed from the reply replaces the cached list before the callback
					// runs.
					manageDevice.setPeriodTaskList(mAuxParse.parsePeriodTaskList(acInfoResultInfo.data));
					mCallBack.onResult(manageDevice);
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, acInfoResultInfo.getResultCode()));
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
	}

	/**
	 * Same flow as AddTimeTask, but the merged timer is sent as an edit command.
	 */
	class EditTimeTask extends AsyncTask<Void, Void, SendDataResultInfo> {

		MyProgressDialog myProgressDialog;
		private AuxPeriodTaskInfo mInfo;
		ManageDevice manageDevice;
		ResultCallBack mCallBack;
		AuxInfo mAuxInfo;
		public EditTimeTask(AuxInfo mAuxInfo, AuxPeriodTaskInfo mInfo, ManageDevice mDevice, ResultCallBack mCallBack) {
			// Applies the same phone-to-device weekday shift as AddTimeTask, using the day offset
			// at creation time.
			this.mInfo = CommonUnit.getNewWeeksFromPhoneToDevice(mInfo, AuxApplication.mDiffDay);
			manageDevice = mDevice;
			this.mCallBack = mCallBack;
			this.mAuxInfo = mAuxInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.tip_data_communicating);
			myProgressDialog.show();
		}

		@Override
		protected SendDataResultInfo doInBackground(Void... params) {
			// Which timer is changed is decided by what DescWrapUnit.put builds from mInfo; this
			// class passes no separate index for it.
			byte[] querAcinfoData = mAuxParse.editPeriodTask(2, mDescWrapUnit.put(mAuxInfo,mInfo));
			SendDataResultInfo acInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querAcinfoData, true);

			return acInfoResultInfo;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo acInfoResultInfo) {
			super.onPostExecute(acInfoResultInfo);
			myProgressDialog.dismiss();
			if (acInfoResultInfo != null) {
				if (acInfoResultInfo.resultCode == 0) {
					// As with add and delete, the reply's list replaces the cached one.
					manageDevice.setPeriodTaskList(mAuxParse.parsePeriodTaskList(acInfoResultInfo.data));
					mCallBack.onResult(manageDevice);
				} else {
					CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, acInfoResultInfo.getResultCode()));
				}
			} else {
				CommonUnit.toastShow(mContext, R.string.err_network);
			}
		}
	}

	/**
	 * Called by the add, edit and delete tasks only on success, with the device whose period task
	 * list was just refreshed.
	 */
	public interface ResultCallBack {
		void onResult(ManageDevice device);
	}
}
