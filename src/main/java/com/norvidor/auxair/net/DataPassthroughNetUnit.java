/*
 * Sends a byte payload to a managed device on a background AsyncTask and reports the outcome
 * through an AsyncTaskCallBack. A public send method sets a mode flag, then builds a task and runs
 * it. The task's background step passes the device's MAC, its type, the payload and that flag to
 * the DataPassthroughtUnit given at construction. The result then reaches the callback together
 * with the device it was sent to.
 */
package com.norvidor.auxair.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.db.data.ManageDevice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataPassthroughNetUnit {
	
	private DataPassthroughtUnit mDataPassthroughtUnit;

	/**
	 * Static but assigned by every constructor, so all instances submit to the pool made by the
	 * latest construction.
	 */
	private static ExecutorService FULL_TASK_EXECUTOR;
	
	private int repeatCount = 2;
	private int sec1 = 5;
	private int sec2 = 5;
	
	private boolean oldSendData = false;
	
	public DataPassthroughNetUnit(DataPassthroughtUnit dataPassthroughtUnit){
		mDataPassthroughtUnit = dataPassthroughtUnit;
		FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
	}
	
	
	@SuppressLint("NewApi")
	public void sendData(ManageDevice mManageDevice, byte[] data, AsyncTaskCallBack callBackLisnter){
		// The task reads this flag when its background step runs, not when it is queued, so the
		// mode used is whichever send call set it last.
		oldSendData= false;
		sendData(mManageDevice, data,(short) 101, callBackLisnter);
	}
	
	@SuppressLint("NewApi")
	public void oldSendData(ManageDevice mManageDevice, byte[] data, AsyncTaskCallBack callBackLisnter){
		oldSendData = true;
		sendData(mManageDevice, data,(short) 101, callBackLisnter);
	}
	
	@SuppressLint("NewApi")
	public void sendData(ManageDevice mManageDevice, byte[] data, short order,AsyncTaskCallBack callBackLisnter){
		OldModleSendDataTask mOldNetWorkAsyncTask = new OldModleSendDataTask(callBackLisnter, data, order);
		// executeOnExecutor exists only from HONEYCOMB on, so older systems use execute with the
		// default executor.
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
		
		public OldModleSendDataTask(AsyncTaskCallBack onAuthLisnter, byte[] data, short order){
			mOnAuthLisnter = onAuthLisnter;
			this.data = data;
			this.order = order;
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
			// A null device skips the send, but the callback still gets onPostExecute with a null
			// device and a null result.
			if(manageDevice == null){
				return mSendDataResultInfo;
			}
			mSendDataResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data,oldSendData);
			return mSendDataResultInfo;
		}
	}
}
