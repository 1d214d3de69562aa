/*
 * Sends a byte payload to a managed device on a background AsyncTask and reports the result
 * through an AsyncTaskCallBack. Each task wraps the application's shared mBlNetworkUnit in its own
 * DataPassthroughtUnit. Its background step then picks the passthrough path or a direct
 * mBlNetworkUnit call, based on the type set by setType and on the device's type. The callback's
 * onPreExecute and onPostExecute run around that step, and onPostExecute receives the targeted
 * device.
 */
package com.norvidor.auxair.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.db.data.ManageDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OldNetUnit {

	/**
	 * Static and replaced on each construction, so every instance uses the newest cached pool.
	 */
	private static ExecutorService FULL_TASK_EXECUTOR;
	
	private int repeatCount = 2;
	private int sec1 = 3;
	private int sec2 = 3;
	
	private int type = -1;
	
	public OldNetUnit(){
		FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
	}
	
	/**
	 * Any value other than -1 sends every later task through the passthrough path, whatever the
	 * device type. The field is read when a task runs, so the change also affects tasks already
	 * queued.
	 */
	public void setType(int type){
		this.type = type;
	}
	
	@SuppressLint("NewApi")
	public void sendData(ManageDevice mManageDevice, byte[] data, AsyncTaskCallBack callBackLisnter){
		sendData(mManageDevice, data,(short) 101, callBackLisnter);
	}
	
	@SuppressLint("NewApi")
	public void sendData(ManageDevice mManageDevice, byte[] data, short order,AsyncTaskCallBack callBackLisnter){
		OldModleSendDataTask mOldNetWorkAsyncTask = new OldModleSendDataTask(callBackLisnter, data, order);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			mOldNetWorkAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR,mManageDevice);
		}
		else
		{
			mOldNetWorkAsyncTask.execute(mManageDevice);
		}
	}
	
	class OldModleSendDataTask extends AsyncTask <ManageDevice, Void, SendDataResultInfo>{
		private AsyncTaskCallBack mOnAuthLisnter;
		private byte[] data;
		private short order;
		private ManageDevice manageDevice;
		private DataPassthroughtUnit mDataPassthroughtUnit;
		
		public OldModleSendDataTask(AsyncTaskCallBack onAuthLisnter, byte[] data, short order){
			mOnAuthLisnter = onAuthLisnter;
			this.data = data;
			this.order = order;
			mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			mOnAuthLisnter.onPostExecute(manageDevice, result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mOnAuthLisnter.onPreExecute();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			SendDataResultInfo mSendDataResultInfo = null;
			if(manageDevice == null){
				return mSendDataResultInfo;
			}
			
			// The type check comes first, so for example type 0 with device type 20010 goes
			// through passthrough, not the direct call.
			if(type != -1){
				mSendDataResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data);
			}else if (manageDevice.getDeviceType() == 20010){
				mSendDataResultInfo = AuxApplication.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), data, sec1, sec2, repeatCount);
			}else if (manageDevice.getDeviceType() == 20132){
				mSendDataResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data);
			}else {
				// Only this fallback uses order, which the three-argument sendData sets to 101.
				// The direct branches pass the fixed values 3, 3 and 2 from sec1, sec2 and
				// repeatCount.
				mSendDataResultInfo = AuxApplication.mBlNetworkUnit.oldSendData(manageDevice.getDeviceMac(), data, order, sec1, sec2, repeatCount);
			}
			return mSendDataResultInfo;
		}
	}
}
