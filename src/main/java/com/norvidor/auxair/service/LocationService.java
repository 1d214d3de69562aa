/*
 * Keeps the app's shared last position up to date from AMap location fixes. When the auto-home
 * setting is on, it switches each stored device on when the phone comes within a set distance of
 * it and off when the phone leaves. onStartCommand chooses between initGPRS and stopLocation. Each
 * valid fix goes from the listener to autoHome, which compares distances against autoHomeDistance
 * and records a per-MAC inside/outside state through AutoUnit. A state change starts
 * QueryAuxDeviceInfoTask, which queries the device twice, parses its current settings, overwrites
 * only the power field and passes the result to controlEair to send.
 */
package com.norvidor.auxair.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.AutoUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.DataPassthroughNetUnit;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

public class LocationService extends Service {

	private LocationManagerProxy aMapLocManager = null;
	private AMapLocationListener aMapLocationListener;
	
	private AutoUnit mAutoUnit;
	private float autoHomeDistance;

	private BLAuxParse mBlAuxParse=new BLAuxParse();
	
	private DataPassthroughtUnit mDataPassthroughtUnit;
	private DataPassthroughNetUnit mOldModuleAuthUnit;
	
	public static final String ACTION = "com.aux.service.PollingService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAutoUnit=new AutoUnit(this);
		mDataPassthroughtUnit=new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
		mOldModuleAuthUnit=new DataPassthroughNetUnit(mDataPassthroughtUnit);
		// Read only here, so a changed setting takes effect only when the service is created
		// again; multiplying by 1000 turns a stored 1.5 into 1500, the threshold autoHome compares
		// each device distance against.
		autoHomeDistance = mAutoUnit.getAutoHomeDistance()*1000f;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocationService", "onStartCommand");
		
		if (checkIfSetAuto()) {
			initGPRS();
		}else {
			stopLocation();
		}
		// 1 is Service.START_STICKY, so the system recreates the service after killing it and
		// calls this method again.
		return 1;
	}
	
	private boolean checkIfSetAuto(){
		return mAutoUnit.getOpenAutoHome();
	}
	

	/**
	 * Builds a fresh listener on each call; any earlier listener is unregistered first, so
	 * repeated starts never leave several listeners driving autoHome at once.
	 */
	public void initGPRS() {
		if (aMapLocManager!=null) {
			aMapLocManager.removeUpdates(aMapLocationListener);
		}
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocationListener=new AMapLocationListener() {
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
			}

			@Override
			public void onLocationChanged(AMapLocation aLocation) {
				// Rejects null fixes, latitudes outside -90..90, longitudes outside -180..180 and
				// a latitude equal to Double.MIN_VALUE; only fixes that pass update the app-wide
				// coordinates and reach autoHome.
				if (aLocation!=null&&!(aLocation.getLatitude()<-90)&&!(aLocation.getLatitude()>90)&&!(aLocation.getLongitude()<-180)&&!(aLocation.getLongitude()>180)
						&&aLocation.getLatitude()!=Double.MIN_VALUE&&aLocation.getLatitude()!=Double.MIN_VALUE) {
					AuxApplication.mLatitude=aLocation.getLatitude();
					AuxApplication.mLongitude=aLocation.getLongitude();
					autoHome(aLocation);
				}
			}
		};
		// Registers the listener with the "lbs" provider, with 3000 and 10 as the minimum interval
		// and distance between reports.
		aMapLocManager.requestLocationData(
				"lbs", 3000, 10, aMapLocationListener);			
	}
	
	/**
	 * Walks every device in the shared list but acts only when a device's stored state changes.
	 * Example: threshold 1000, distance 800 and stored state 2 store 1 and start a power-on task;
	 * a next fix at 850 sees state 1 and sends nothing.
	 */
	private void autoHome(AMapLocation aLocation) {
		for (ManageDevice device : AuxApplication.allDeviceList) {
			double distance =CommonUnit.getLocationDistance(aLocation.getLatitude(), aLocation.getLongitude(), device.getLatitude(), device.getLongitude());
			Log.i("______________", mAutoUnit.getAutoState(device.getDeviceMac())+"______"+device.getDeviceMac()+"______"+distance );
			if (distance < autoHomeDistance) {
				// 1: device is within the home distance
				if (mAutoUnit.getAutoState(device.getDeviceMac())!=1) {
					Log.i("你好你好*****８８***********", mAutoUnit.getAutoState(device.getDeviceMac())+"你好你好*****８８***********");
					// The state is saved before the task runs, so a failed send is not retried
					// until the device crosses the threshold the other way.
					mAutoUnit.putAutoState(device.getDeviceMac(), 1);
					new QueryAuxDeviceInfoTask(1).execute(device);
				}
			}else if (distance >= autoHomeDistance) {
				// 2: device is outside the home distance
				if (mAutoUnit.getAutoState(device.getDeviceMac())!=2) {
					mAutoUnit.putAutoState(device.getDeviceMac(), 2);
					// 0 is the power value the task writes into the parsed state when the phone
					// has left.
					new QueryAuxDeviceInfoTask(0).execute(device);
				}
			}
		}
	}

	/**
	 * Nulling the proxy after destroy stops a later initGPRS from calling removeUpdates on a
	 * destroyed proxy; calling this when tracking never started does nothing.
	 */
	private void stopLocation() {
		if (aMapLocManager!=null) {
			aMapLocManager.removeUpdates(aMapLocationListener);
			aMapLocManager.destroy();			
		}
		aMapLocManager=null;
	}
	
	/**
	 * Encodes the edited AuxInfo as a control frame and sends it asynchronously; the callback only
	 * logs the reply or shows a toast, and the saved auto state is not rolled back on failure.
	 */
	private void controlEair(ManageDevice mDevice,AuxInfo mAuxInfo) {
		byte[] sendData=mBlAuxParse.controlAux(mAuxInfo);
		Log.i("send data", CommonUnit.parseData(sendData));
		mOldModuleAuthUnit.sendData(mDevice, sendData,new AsyncTaskCallBack() {
			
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
						CommonUnit.toastShow(LocationService.this,ErrCodeParseUnit.parser(LocationService.this,errcode));
					}
				}else {
					CommonUnit.toastShow(LocationService.this, R.string.err_network);
				}
					
			}
		});
	}
	
	/**
	 * powerState is copied into the parsed state's open field: 1 when arriving, 0 when leaving.
	 */
	class QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo>{
		
		int powerState;
		ManageDevice mDevice;
		public QueryAuxDeviceInfoTask(int power){
			powerState=power;
		}
		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			mDevice=params[0];
			SendDataResultInfo resultData=null;
			if (mDevice==null) {
				return null;
			}
			byte[] sendData;
			// Sub-devices get frames built by BLAuxParse from their sub-device number; other
			// devices get a fixed frame.
			if (mDevice.getSubDevice()>0) {
				sendData = mBlAuxParse.querrySubDevData(mDevice.getSubDevice());
			}else {
				sendData=EairSendDataUnit.getdataData("BB0006800000020021011B7E");
			}
			resultData=mDataPassthroughtUnit.sendData(mDevice.getDeviceMac(),mDevice.getDeviceType(),sendData);
			// The state query is sent only after the first query succeeds, and its reply is what
			// gets parsed into AuxInfo.
			if (resultData!=null && resultData.getResultCode()==0) {
				if (mDevice.getSubDevice()>0) {
					sendData = mBlAuxParse.querrySubDevState(mDevice.getSubDevice());
				}else {
					sendData=EairSendDataUnit.getdataData("BB0006800000020011012B7E");
				}
				resultData=mDataPassthroughtUnit.sendData(mDevice.getDeviceMac(),mDevice.getDeviceType(),sendData);
				if (resultData!=null && resultData.getResultCode()==0) {
					if (resultData.getResultCode()==0) {
						
						AuxInfo mAuxInfo=mBlAuxParse.parseAuxInfo(resultData.data);
						if (mAuxInfo==null) {
							// A failed parse ends the task with null, which onPostExecute reports
							// as a network error.
							return null;
						}
						else 
						{
							// Only the power field changes; every other setting read from the
							// device is sent back as it was.
							mAuxInfo.open=powerState;
							// Called on the background thread; controlEair starts its own
							// asynchronous send and does not wait for it.
							controlEair(mDevice, mAuxInfo);
						}						
					}
				}
				
			}
			// Returns the reply of the last query sent, so a failure in either query reaches
			// onPostExecute with its result code.
			return resultData;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo resultData) {
			super.onPostExecute(resultData);
			if (resultData!=null) {
				int errcode=resultData.getResultCode();
				if (errcode!=0) {
					CommonUnit.toastShow(LocationService.this,ErrCodeParseUnit.parser(LocationService.this,errcode));
				}
			}else {
				CommonUnit.toastShow(LocationService.this, R.string.err_network);
			}
		}
		
		
	}
}
