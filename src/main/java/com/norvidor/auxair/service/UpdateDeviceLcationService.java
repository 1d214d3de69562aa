/*
 * Fills in missing coordinates and city for online devices from the app's last known position,
 * saves them and then stops the service. onCreate obtains the database helper before starting the
 * worker thread that uses it. stopSelf at the end of that thread leads to onDestroy, which
 * releases the helper.
 */
package com.norvidor.auxair.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.Application.AuxApplication;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class UpdateDeviceLcationService extends Service {
	
	public DatabaseHelper mHelper;

	/**
	 * A Thread can be started only once, which matches onCreate running once per service instance.
	 */
	Thread updateDeviceThread = new Thread(new Runnable() {
		@Override
		public void run() {
			Log.i("com.norvidor.auxair.net.service", "UpdateDeviceLcationService");
			try {
				ManageDeviceDao mManageDeviceDao=new ManageDeviceDao(mHelper);
				for (ManageDevice mDev : AuxApplication.allDeviceList) {
					Log.i("UpdateDeviceLcationService", mDev.getLatitude()+"**"+mDev.getLongitude()+"**"+mDev.getDeviceName());
					// 1: device is online
					if (AuxApplication.mBlNetworkUnit!=null&&AuxApplication.mBlNetworkUnit.getDeviceNetState(mDev.getDeviceMac())==1) {
						// A zero latitude or longitude counts as unset, so a device stored at
						// exactly 0 is overwritten; only devices missing data are saved.
						if (mDev.getLatitude()==0||mDev.getLongitude()==0||mDev.getCityCode()==null) {
							mDev.setLatitude(AuxApplication.mLatitude);
							mDev.setLongitude(AuxApplication.mLongitude);
							mDev.setCityCode(AuxApplication.mCityInfo.getCode());
							mDev.setCity(AuxApplication.mCityInfo.getName());
							mManageDeviceDao.createOrUpdate(mDev);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Stops the service whether the loop finished or hit a database error.
			stopSelf();
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this,DatabaseHelper.class);
		}
		updateDeviceThread.start();
		Log.i("UpdateDeviceLcationService", "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHelper != null) {
			OpenHelperManager.releaseHelper();
			mHelper = null;
		}
	}
}
