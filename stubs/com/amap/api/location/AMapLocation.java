package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix: a platform Location with the address parts and the
 * error of the fix (0 for a good one).
 */
public class AMapLocation extends Location {
	private final String mCity;
	private final AMapException mException;

	public AMapLocation(double latitude, double longitude, String city, int errorCode) {
		super("lbs");
		setLatitude(latitude);
		setLongitude(longitude);
		mCity = city;
		mException = new AMapException(errorCode);
	}

	public String getCity() {
		return mCity;
	}

	public String getProvince() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getAdCode() {
		return null;
	}

	public AMapException getAMapException() {
		return mException;
	}

	/** The error of a fix. */
	public static class AMapException extends Exception {
		private final int mErrorCode;

		public AMapException(int errorCode) {
			mErrorCode = errorCode;
		}

		public int getErrorCode() {
			return mErrorCode;
		}
	}
}
