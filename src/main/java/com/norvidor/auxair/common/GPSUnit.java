/*
 * Finds the phone's location once and turns it into a city record from the local city database.
 * startLocation stores the listener and asks the location manager for updates. The first non-null
 * fix stops and destroys the manager, trims the reported city name, queries CityInfoDao, and
 * passes the first match to the listener. The manager is set to null after stopping, so a further
 * lookup needs a new GPSUnit.
 */
package com.norvidor.auxair.common;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.norvidor.auxair.db.data.CityDatabaseHelper;
import com.norvidor.auxair.db.data.CityInfo;
import com.norvidor.auxair.db.data.dao.CityInfoDao;

import java.sql.SQLException;
import java.util.List;

public class GPSUnit {
	
	private LocationManagerProxy aMapLocManager = null;// 高德地图
	private GPSLocationListener mGPSLocationListener;
	private CityDatabaseHelper mCityDatabaseHelper;
	private Context mContext;

	public interface GPSLocationListener {
		void gpsEnd(CityInfo cityInfo);
	}
	public GPSUnit(Context mContext) {
		this.mContext = mContext;
		aMapLocManager = LocationManagerProxy.getInstance(mContext);
		mCityDatabaseHelper = new CityDatabaseHelper(mContext);
	}

	public void startLocation(GPSLocationListener gpsListener) {
		this.mGPSLocationListener = gpsListener;
		// Requests updates from the "lbs" provider at most every 3000 ms or every 10 m.
		aMapLocManager.requestLocationData("lbs", 3000, 10, aMapLocationListener);
	}

	public void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(aMapLocationListener);
			aMapLocManager.destroy();
		}
		// Nulling the manager lets a repeated stopLocation call skip the remove and destroy steps.
		aMapLocManager = null;
	}
	AMapLocationListener aMapLocationListener = new AMapLocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		// The plain android Location overload does nothing. Only the AMapLocation overload below
		// acts on a fix.
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				// Stopping first means only the first fix is handled, even if more updates are
				// already queued.
				GPSUnit.this.stopLocation();
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				String cityCode = "";
				String desc = "";
				Bundle locBundle = location.getExtras();
				if (locBundle != null) {
					// If the extras lack these keys, the strings become null and are only used in
					// the log text.
					cityCode = locBundle.getString("citycode");
					desc = locBundle.getString("desc");
				}
				String str = "定位成功:(" + geoLng + "," + geoLat + ")" 
						+ "\n精    度    :" + location.getAccuracy() + "米" 
						+ "\n定位方式:"+ location.getProvider() 
						+ "\n城市编码:" + cityCode 
						+ "\n位置描述:" + desc 
						+ "\n省:" + location.getProvince()
						+ "\n市:" + location.getCity() 
						+ "\n区(县):" + location.getDistrict() 
						+ "\n区域编码:" + location.getAdCode();
				Log.i("address messag:" , ""+ str);
				String city = location.getCity();
				// A null or empty city skips the lookup, and the listener is then never called.
				if (city != null && city.length() > 0) {
					// 去掉城市名末尾的一个字符后查询城市库
					city = city.substring(0,city.length()-1);
					try {
						CityInfoDao cityInfoDao = new CityInfoDao(mCityDatabaseHelper);
						List<CityInfo> list = cityInfoDao.queryCityInfo(city);
						// gpsEnd fires only for a non-empty result. No match, or a SQLException,
						// ends the lookup without a callback.
						if (list != null && !list.isEmpty() && mGPSLocationListener != null) {
							mGPSLocationListener.gpsEnd(list.get(0));
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
}
