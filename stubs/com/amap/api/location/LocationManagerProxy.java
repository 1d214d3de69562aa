package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's manager. The fix comes from a setting that a run gives, the
 * system property "amap.fix" as "latitude,longitude,city", e.g. "31.23,121.47,上海市" (the app
 * drops the city's last character); without it there is no fix and no callback. A request gets
 * the fix on the main thread at once, then every minTime milliseconds until its listener is
 * removed.
 */
public class LocationManagerProxy {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> mListeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		mListeners.add(listener);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String fix = System.getProperty("amap.fix");
				if (fix == null || !mListeners.contains(listener)) {
					return;
				}
				String[] parts = fix.split(",", 3);
				listener.onLocationChanged(new AMapLocation(Double.parseDouble(parts[0].trim()),
						Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : null, 0));
				if (mListeners.contains(listener)) {
					mHandler.postDelayed(this, minTime);
				}
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		mListeners.remove(listener);
	}

	public void destroy() {
		mListeners.clear();
		mHandler.removeCallbacksAndMessages(null);
	}
}
