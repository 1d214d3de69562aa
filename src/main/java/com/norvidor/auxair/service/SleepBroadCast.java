/*
 * Runs one step of a sleep curve on an air conditioner each time its alarm broadcast arrives.
 * onReceive looks up the device by the MAC carried as the intent action, registers it with the
 * shared network unit and starts QueryAuxDeviceInfoTask. The task queries the device in the
 * background. onPostExecute then picks the sleep-line point for the current 30-minute period,
 * writes its mode, temperature, wind speed and voice into the state, cancels the alarm at the last
 * point and sends the state through controlEair. The OrmLite helper is taken in onReceive and
 * released there when no task starts, otherwise at the end of onPostExecute.
 */
package com.norvidor.auxair.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import cn.com.broadlink.blnetworkunit.ScanDevice;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.net.DataPassthroughNetUnit;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SleepBroadCast extends BroadcastReceiver{
	private AuxApplication mApplication;
	private DataPassthroughNetUnit mOldModuleNetUnit;
	private Context context;

	private BLAuxParse mBlAuxParse;
	/**
	 * Reference-counted by OpenHelperManager, so each getHelper in onReceive must be matched by
	 * one releaseHelper on whichever path ends the work.
	 */
	private volatile DatabaseHelper mHelper;
	/** The line sent to the device, which the alarm carries (SleepLineListActivity). */
	private long mSleepLineId;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		// -1 when the alarm carries no line id.
		mSleepLineId=intent.getLongExtra("sleepLineId", -1);
		mOldModuleNetUnit=new DataPassthroughNetUnit(new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit));
		mBlAuxParse=new BLAuxParse();
		mApplication=(AuxApplication) context.getApplicationContext();
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(context,DatabaseHelper.class);
		}
		boolean taskStarted=false;
		try {
			ManageDeviceDao mManageDeviceDao=new ManageDeviceDao(mHelper);
			// The action holds the device MAC; the same value is set as the action when the alarm
			// is cancelled in onPostExecute.
			if (intent.getAction()!=null) {
				ManageDevice device=mManageDeviceDao.getDeviceByMac(intent.getAction());
				if (device!=null) {
					// Copies the stored row into a ScanDevice so the shared network unit knows the
					// device before the task sends to it; the unit is initialised first if it is
					// still null.
					ScanDevice mDev=new ScanDevice();
					mDev.deviceName=device.getDeviceName();
					mDev.deviceType=device.getDeviceType();
					mDev.id=device.getTerminalId();
					mDev.lock=device.getDeviceLock();
					mDev.mac=device.getDeviceMac();
					mDev.password=device.getDevicePassword();
					mDev.publicKey=device.getPublicKey();;
					mDev.subDevice=(short) device.getSubDevice();
					if (AuxApplication.mBlNetworkUnit==null) {
						mApplication.initBLNetWork();
					}
					AuxApplication.mBlNetworkUnit.addDevice(mDev);
					new QueryAuxDeviceInfoTask().execute(device);
					taskStarted=true;
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// With no task running nothing else would release the helper, so it is released here.
		if (!taskStarted) {
			OpenHelperManager.releaseHelper();
		}
	}
	
	/**
	 * Sends the final state as a control frame; the callback only logs the reply or shows a toast
	 * using the context saved in onReceive.
	 */
	private void controlEair(ManageDevice device, AuxInfo mAuxInfo) {
		byte[] sendData=mBlAuxParse.controlAux(mAuxInfo);
		Log.i("send data", CommonUnit.parseData(sendData));
		mOldModuleNetUnit.sendData(device, sendData,new AsyncTaskCallBack() {
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute(ManageDevice mDevice,SendDataResultInfo resultData) {
				if (resultData!=null) {
					int errcode=resultData.getResultCode();
					if (errcode==0) {
						Log.i("receive data", CommonUnit.parseData(resultData.data));
					}else {
						CommonUnit.toastShow(context, ErrCodeParseUnit.parser(context, errcode));
					}
				}else {
					CommonUnit.toastShow(context, R.string.err_network);
				}
					
			}
		});
	}
	
	class QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo>{
		ManageDevice manageDevice;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			this.manageDevice=params[0];
			byte[] cmddata=null;
			
			// Two fixed query frames are sent in order with the same oldSendData arguments, the
			// second only if the first succeeds.
			cmddata=EairSendDataUnit.getdataData("BB0006800000020021011B7E");
			SendDataResultInfo resultData=AuxApplication.mBlNetworkUnit.oldSendData(manageDevice.getDeviceMac(),cmddata, (short) 101, 1, 3, 3);
			if (resultData!=null && resultData.getResultCode()==0) {
				try {
					// A NullPointerException while parsing the first reply ends the task with
					// null, which onPostExecute shows as a network error.
					manageDevice.setAcInfo(mBlAuxParse.parseAcInfo(resultData.data));
				} catch (NullPointerException e) {
					return null;
				}
				cmddata=EairSendDataUnit.getdataData("BB0006800000020011012B7E");
				resultData=AuxApplication.mBlNetworkUnit.oldSendData(manageDevice.getDeviceMac(),cmddata, (short) 101, 1, 3, 3);
				if (resultData!=null && resultData.getResultCode()==0) {
					AuxInfo mAuxInfo=mBlAuxParse.parseAuxInfo(resultData.data);
					// Stored on the device so onPostExecute can read the queried state back from
					// manageDevice.
					manageDevice.setAuxInfo(mAuxInfo);
				}
			}
			// Returns the last reply, so onPostExecute reaches the sleep curve only when both
			// queries succeeded.
			return resultData;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			if (result!=null) {
				int errcode=result.getResultCode();
				if (errcode==0) {
					AuxInfo mAuxInfo=manageDevice.getAuxInfo();
					try {
						SleepLineDao mSleepLineDao=new SleepLineDao(mHelper);
						SleepLinePointDao mSleepLinePointDao=new SleepLinePointDao(mHelper);
						SleepLine mSleepLine=mSleepLineDao.queryForId(mSleepLineId);
						if (mSleepLine!=null) {
							List<SleepLinePoint> mSleepLinePointList=new ArrayList<SleepLinePoint>();
							// Points are filtered by line id and by the mode the device reports
							// now, so the curve followed depends on the current mode.
							mSleepLinePointList.addAll( mSleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(mSleepLine.getId(), mAuxInfo.mode));
							// index of the 30-minute period since sleep mode was opened
							int currentPeriod=(int)((SystemClock.elapsedRealtime()-mSleepLine.getOpenSleepModeTime())/1000/60/30);
							// Only an index inside the list changes settings; a negative period or
							// one past the end leaves the queried state as it is.
							if (currentPeriod>=0&&currentPeriod<=mSleepLinePointList.size()-1) {
								mAuxInfo.mode=mSleepLinePointList.get(currentPeriod).getMode();
								mAuxInfo.tem=mSleepLinePointList.get(currentPeriod).getTemp();
								mAuxInfo.setTem05=0;
								mAuxInfo.windSpeed=mSleepLinePointList.get(currentPeriod).getWindSpeed();
								
								if (mSleepLinePointList.get(currentPeriod).isVoice()) {
									mAuxInfo.voice=mSleepLinePointList.get(currentPeriod).getWindSpeed();
								}else {
									mAuxInfo.voice=0;
								}
							}
							// At the last point or beyond, and always for an empty list where
							// size-1 is -1, hasSleep is cleared and the alarm cancelled, so this
							// broadcast is the final step.
							if (currentPeriod>=mSleepLinePointList.size()-1) {
								mAuxInfo.hasSleep=0x00;
								AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						        Intent i = new Intent(context, SleepBroadCast.class);
						        i.setAction(manageDevice.getDeviceMac());
						        // Intent matching compares component and action but not extras, so
						        // with request code 0 this cancels a pending broadcast for the
						        // same device MAC.
						        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				                am.cancel(pi);
							}
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Runs even when the sleep line is missing or the database throws, sending the
					// state back as it was queried.
					controlEair(manageDevice, mAuxInfo);
				}else {
					CommonUnit.toastShow(context, ErrCodeParseUnit.parser(context, errcode));
				}
			}else {
				CommonUnit.toastShow(context, R.string.err_network);
			}
			// Releases the helper taken in onReceive on every path through this method.
			OpenHelperManager.releaseHelper();
		}
		
		
	}
}
