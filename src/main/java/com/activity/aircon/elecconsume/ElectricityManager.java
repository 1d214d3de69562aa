/*
 * Fetches power-consumption series for a device through the MIoT device manager, one series per
 * time-granularity mode, and caches the converted result in a process-wide singleton. A query
 * first checks the per-mode cache, which is served only inside a mode-specific freshness window
 * and only for the same device id. Otherwise at most one SDK query per mode is sent, and the
 * caller's callback is parked in a pending map. When the SDK answers, its handler converts the
 * list, stores it with its device id and time stamp under mDataLock, then answers the parked
 * callback under mReqLock. Static date-truncation helpers, a comma-separated time-pair parser and
 * an asset text reader sit alongside.
 */
package com.activity.aircon.elecconsume;

import android.content.Context;
import android.text.TextUtils;

import com.util.DateUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import miot.api.DeviceManager;
import miot.api.MiotManager;
import miot.typedef.power.PowerConsumption;
import miot.typedef.power.TimeUnit;

import org.apache.http.util.EncodingUtils;

public class ElectricityManager {

    private static final String TAG = ElectricityManager.class.getSimpleName();

    /**
     * Mode values are taken from the SDK's TimeUnit, so a mode can be passed straight to
     * queryPowerConsumption on the device manager: hourly for today, daily, weekly and monthly.
     */
    public static final int MODE_TODAY_CONSUMPTION = TimeUnit.HOUR.value();
    public static final int MODE_DAYS_WEEK_CONSUMPTION = TimeUnit.DAY.value();
    public static final int MODE_WEEK_CONSUMPTION = TimeUnit.WEEK.value();
    public static final int MODE_MONTH_CONSUMPTION = TimeUnit.MONTH.value();

    private static ElectricityManager sInstance = null;

    /**
     * Only the application context is kept, and weakly, so the singleton does not pin an activity.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Holds the last converted list per mode; mDataCacheDid holds the device id that list belongs
     * to, and the two are written together under mDataLock.
     */
    private Map<Integer, List<ElecConsumption>> mDataCache = new ConcurrentHashMap<>();
    private Map<Integer, String> mDataCacheDid = new ConcurrentHashMap<>();

    /**
     * Wall-clock milliseconds at which each mode's answer was last stored; zero makes the
     * freshness check in isTimeStampValid fail.
     */
    private volatile long mTodayElecTimeStamp = 0;
    private volatile long mDaysElecTimeStamp = 0;
    private volatile long mWeeksElecTimeStamp = 0;
    private volatile long mMonthElecTimeStamp = 0;

    private Object mDataLock = new Object();

    /**
     * At most one entry per mode: the request whose callback the in-flight SDK query will answer.
     */
    private Map<Integer, GetElecConsumptionRequest> mReqMap = new ConcurrentHashMap<>();

    private Object mReqLock = new Object();

    private ElectricityManager(Context context) {
        mContextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Double-checked creation, so the context of the first call is kept and contexts passed later
     * are ignored.
     */
    public static ElectricityManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ElectricityManager.class) {
                if (sInstance == null) {
                    sInstance = new ElectricityManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Get start time for specified electric mode.
     *
     * @param mode Electric mode.
     * @return Start time.
     */
    private long getStartTimeByMode(int mode) {
        // The result is in milliseconds; the caller divides by 1000 before handing times to the
        // SDK.
        Calendar c = Calendar.getInstance();
        long endTime = c.getTime().getTime() / 1000;
        Date clearTime = DateUtils.clearTime(c.getTime());
        c.setTime(clearTime);

        long startTime = 0;
        // Today starts at the instant DateUtils.clearTime returns for now; every other mode
        // reaches back one calendar year from that instant.
        if (mode == MODE_TODAY_CONSUMPTION) {
            startTime = c.getTime().getTime();
        } else {
            c.add(Calendar.YEAR, -1);
            startTime = c.getTime().getTime();
        }

        return startTime;
    }

    /**
     * Query power consumption from the start time of the specified mode until now.
     *
     * @param mode     Electric mode, hour, day, week, month.
     * @param did      Device id.
     * @param callback Query callback.
     */
    public void queryPowerConsumption(int mode, final String did, final ILoadElecDataCallback callback) {
        // Query end time.
        Calendar c = Calendar.getInstance();
        // End time is the current moment in milliseconds.
        long endTime = c.getTime().getTime();
        Date clearTime = DateUtils.clearTime(c.getTime());
        c.setTime(clearTime);

        // Query start time.
        final long startTime = getStartTimeByMode(mode);

        queryPowerConsumption(mode, did, startTime, endTime, callback);
    }

    public void queryPowerConsumption(int mode, final String did, final long startTime, final long endTime, final ILoadElecDataCallback callback) {
        synchronized (mDataLock) {
            // The list, the device-id check and the stamp check are read under one lock, so a
            // handler storing a new answer cannot be seen half-written.
            final List<ElecConsumption> consumptionList = mDataCache.get(mode);
            // The cache holds the last query for each mode, and serves it within the validity
            // window to the same device id only. Without a callback the cache is skipped and a
            // request is started.
            if (consumptionList != null && callback != null && isTimeStampValid(mode)
                    && did.equals(mDataCacheDid.get(mode))) {
                // A cache hit answers synchronously on the caller's thread, with mDataLock still
                // held.
                callback.onSuccess(consumptionList);
                return;
            }
        }

        synchronized (mReqLock) {
            // A query already in flight for this mode is not sent again; the code below just
            // stores this caller's request under the mode, replacing any earlier one.
            if (!mReqMap.containsKey(mode)) {
                // Start and end are converted from milliseconds to seconds here.
                int ret = MiotManager.getDeviceManager().queryPowerConsumption(did, mode,
                        startTime / 1000, endTime / 1000, new DeviceManager.PowerConsumeHandler() {
                            @Override
                            public void onSucceed(List<PowerConsumption> powerConsumptions) {
                                // A null list is passed straight to this call's callback as null.
                                // The expansion below then also yields null, so the cached entry
                                // for the mode is removed.
                                if (powerConsumptions == null && callback != null) {
                                    callback.onSuccess(null);
                                }

                                // The handler converts with the did, start and end of the call
                                // that sent the query, even if a later caller registered a
                                // different did.
                                List<ElecConsumption> elecArray = expandPowerConsumption(mode, startTime, endTime, powerConsumptions);

                                synchronized (mDataLock) {
                                    if (elecArray == null) {
                                        mDataCache.remove(mode);
                                    } else {
                                        mDataCache.put(mode, elecArray);
                                        mDataCacheDid.put(mode, did);
                                    }
                                    // The stamp is renewed even when the entry was removed; the
                                    // cache is still missed next time, because the list lookup
                                    // finds nothing.
                                    updateTimeStamp(mode, Calendar.getInstance().getTimeInMillis());
                                }

                                synchronized (mReqLock) {
                                    GetElecConsumptionRequest request = mReqMap.get(mode);
                                    if (request != null && request.callback != null) {
                                        // The parked caller receives whatever is now cached for
                                        // the mode, which is null for an empty or null answer.
                                        // After destroy there is no parked request, so nobody is
                                        // called, but the cache is filled again.
                                        request.callback.onSuccess(mDataCache.get(mode));
                                    }

                                    mReqMap.remove(mode);
                                }
                            }

                            @Override
                            public void onFailed(int errCode, String description) {
                                synchronized (mReqLock) {
                                    GetElecConsumptionRequest request = mReqMap.get(mode);
                                    if (request != null && request.callback != null) {
                                        request.callback.onFail(errCode);
                                    }

                                    mReqMap.remove(mode);
                                }
                            }
                        });
                // A query that could not be sent gets no answer, so its code is the answer.
                if (ret != 0) {
                    if (callback != null) {
                        callback.onFail(ret);
                    }
                    return;
                }
            }

            // Runs both when this call sent the query and when one was already pending, so the
            // callback waits for the handler in either case.
            GetElecConsumptionRequest request = new GetElecConsumptionRequest();
            request.did = did;
            request.mode = mode;
            request.callback = callback;
            mReqMap.put(mode, request);
        }
    }

    /**
     * Check time stamp is valid or not.
     *
     * @param mode Electric data mode.
     * @return Valid or not.
     */
    private boolean isTimeStampValid(int mode) {
        // Windows: 3 hours (10800000 ms) for daily data, 10 minutes for today, 24 hours for weekly
        // and monthly. For example, hourly data stored at 10:00 is served at 10:09 and refetched
        // at 10:11.
        Calendar c = Calendar.getInstance();
        long curTimestamp = mTodayElecTimeStamp;
        long checkPoint = 0;
        if (mode == MODE_DAYS_WEEK_CONSUMPTION) {
            curTimestamp = mDaysElecTimeStamp;
            checkPoint = 10800000;
        } else if (mode == MODE_TODAY_CONSUMPTION) {
            curTimestamp = mTodayElecTimeStamp;
            checkPoint = 1000 * 60 * 10;
        } else if (mode == MODE_WEEK_CONSUMPTION) {
            curTimestamp = mWeeksElecTimeStamp;
            checkPoint = 1000 * 60 * 60 * 24;
        } else if (mode == MODE_MONTH_CONSUMPTION) {
            curTimestamp = mMonthElecTimeStamp;
            checkPoint = 1000 * 60 * 60 * 24;
        }

        // For an unlisted mode the window is 0, so this passes only if the stored today stamp lies
        // ahead of the clock.
        return (c.getTimeInMillis() - curTimestamp) < checkPoint;
    }

    /**
     * Update specified mode electric data access time stamp.
     *
     * @param mode      Electric data mode.
     * @param timeStamp Time stamp.
     */
    private void updateTimeStamp(int mode, long timeStamp) {
        // An unlisted mode matches no branch and no stamp changes.
        if (mode == MODE_DAYS_WEEK_CONSUMPTION) {
            mDaysElecTimeStamp = timeStamp;
        } else if (mode == MODE_TODAY_CONSUMPTION) {
            mTodayElecTimeStamp = timeStamp;
        } else if (mode == MODE_WEEK_CONSUMPTION) {
            mWeeksElecTimeStamp = timeStamp;
        } else if (mode == MODE_MONTH_CONSUMPTION) {
            mMonthElecTimeStamp = timeStamp;
        }
    }

    /**
     * Builds random power consumption data for debugging.
     *
     * @param mode Electric data mode.
     * @return Random power consumptions in ascending time order.
     */
    private List<PowerConsumption> initTestPowerConsumptions(int mode) {
        // Builds each series backward from now, then reverses it to oldest first: 366 days with
        // values in [0,8), 24 months in [0,50), 24 hours in [0,1), or 54 weeks in [0,20). Any
        // other mode gives an empty list.
        List<PowerConsumption> powerConsumptions = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        Random r = new Random();
        if (mode == MODE_DAYS_WEEK_CONSUMPTION) {
            for (int i = 0; i < 366; ++i) {
                PowerConsumption p = new PowerConsumption();
                p.setConsumption(r.nextDouble() * 8);
                p.setStartDate(DateUtils.clearTime(c.getTime()));
                powerConsumptions.add(p);
                c.add(Calendar.DAY_OF_YEAR, -1);
            }
        } else if (mode == MODE_MONTH_CONSUMPTION) {
            for (int i = 0; i < 24; ++i) {
                PowerConsumption p = new PowerConsumption();
                p.setConsumption(r.nextDouble() * 50);
                // clearDayTime moves c itself to midnight, so the month and week steps count back
                // from that midnight, not from the current time.
                p.setStartDate(clearDayTime(c, c.getTime()));
                powerConsumptions.add(p);
                c.add(Calendar.MONTH, -1);
            }
        } else if (mode == MODE_TODAY_CONSUMPTION) {
            for (int i = 0; i < 24; ++i) {
                PowerConsumption p = new PowerConsumption();
                p.setConsumption(r.nextDouble());
                p.setStartDate(DateUtils.clearMinutes(c.getTime()));
                powerConsumptions.add(p);
                c.add(Calendar.HOUR_OF_DAY, -1);
            }
        } else if (mode == MODE_WEEK_CONSUMPTION) {
            for (int i = 0; i < 54; ++i) {
                PowerConsumption p = new PowerConsumption();
                p.setConsumption(r.nextDouble() * 20);
                p.setStartDate(clearDayTime(c, c.getTime()));
                powerConsumptions.add(p);
                c.add(Calendar.WEEK_OF_YEAR, -1);
            }
        }

        Collections.reverse(powerConsumptions);
        return powerConsumptions;
    }

    /**
     * Convert from array of PowerConsumption to arrayList of elecConsumption.
     *
     * @param mode              Electric data mode.
     * @param startTime         Start time stamp.
     * @param endTime           End time stamp.
     * @param powerConsumptions Power consumptions.
     * @return ElecConsumption arrayList.
     */
    private List<ElecConsumption> expandPowerConsumption(int mode, final long startTime,
                                                         final long endTime, List<PowerConsumption> powerConsumptions) {
        // A null or empty answer becomes null, and the caller then drops the cached entry for the
        // mode.
        if (powerConsumptions == null || powerConsumptions.size() == 0) {
            return null;
        }

        List<ElecConsumption> elecArray = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        Date startDate = new Date(startTime);
        c.setTime(startDate);
        startDate = DateUtils.clearMinutes(startDate);

        Date endDate = new Date(endTime);
        c.setTime(endDate);
        endDate = DateUtils.clearMinutes(endDate);

        // Both bounds are truncated by DateUtils.clearMinutes before comparing; if the end does
        // not come after the start, the result is null.
        if (endDate.after(startDate)) {
            PowerConsumption consumption = powerConsumptions.get(powerConsumptions.size() - 1);

            int len = powerConsumptions.size();
            ElecConsumption e;
            PowerConsumption powerConsumption;
            // Walks the input from last to first, so the output order is reversed: [A, B, C]
            // becomes [C, B, A].
            for (int i = len - 1; i >= 0; i--) {
                e = new ElecConsumption();
                powerConsumption = powerConsumptions.get(i);
                // A period with no samples carries no consumption value and counts as 0.
                e.consumption = powerConsumption.isConsumptionValid() ? (float) powerConsumption.getConsumption() : 0;

                Date d = powerConsumption.getStartDate();

                c.setTime(d);
                // dateTime is the period's start in epoch milliseconds.
                e.dateTime = powerConsumption.getStartDate().getTime();
                e.isValid = powerConsumption.isConsumptionValid();
                elecArray.add(e);
            }
        } else {
            elecArray = null;
        }

        return elecArray;
    }

    /**
     * Zeroing the stamps makes every cached mode stale, and clearing the maps drops the data and
     * all parked callbacks; mDataCacheDid is left as it is.
     */
    public void destroy() {
        mTodayElecTimeStamp = 0;
        mDaysElecTimeStamp = 0;
        mWeeksElecTimeStamp = 0;
        mMonthElecTimeStamp = 0;
        mDataCache.clear();
        mReqMap.clear();
    }

    /**
     * onSuccess receives a List of ElecConsumption, or null; onFail receives the SDK's error code,
     * either from a failed send or from the handler.
     */
    public interface ILoadElecDataCallback {
        void onSuccess(Object data);

        void onFail(int errorCode);
    }

    /**
     * Keeps the hour and zeroes minutes, seconds and milliseconds, e.g. 14:37:12.500 becomes
     * 14:00:00.000; the given calendar is left set to that result.
     */
    public static Date clearTime(Calendar c, Date date) {
        if (date == null) {
            return null;
        } else {
            c.setTime(date);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }
    }

    /**
     * Truncates to midnight of the same day and leaves c set there; a null date returns null
     * without touching c.
     */
    public static Date clearDayTime(Calendar c, Date date) {
        if (date == null) {
            return null;
        } else {
            c.setTime(date);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }
    }

    /**
     * Truncates to midnight on the first day of the month, leaving c set there.
     */
    public static Date clearMonthTime(Calendar c, Date date) {
        if (date == null) {
            return null;
        } else {
            c.setTime(date);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }
    }

    /**
     * The handler reads only callback; mode and did are stored alongside it.
     */
    private class GetElecConsumptionRequest {
        int mode;
        String did;
        ILoadElecDataCallback callback;
    }

    /**
     * consumption is 0 when isValid is false, so isValid is what tells a real zero from a missing
     * sample.
     */
    public static class ElecConsumption {
        public volatile long dateTime;
        public volatile float consumption;
        public volatile boolean isValid;
    }

    /**
     * Takes the first two comma-separated fields as longs and ignores the rest, e.g. "100,200,300"
     * gives [100, 200]. It returns null for an empty string or fewer than two fields, and a
     * non-numeric field throws NumberFormatException.
     */
    private static long[] extractTimeInfo(String timeInfo) {
        long[] res = null;
        if (!TextUtils.isEmpty(timeInfo)) {
            String[] array = timeInfo.split(",");
            if (array != null && array.length >= 2) {
                long timeStamps[] = new long[2];
                timeStamps[0] = Long.parseLong(array[0]);
                timeStamps[1] = Long.parseLong(array[1]);

                res = timeStamps;
            }
        }

        return res;
    }

    public static String FONTNAME = "fonts/DINCond-Medium.otf";
    /**
     * Decodes the asset as UTF-8.
     */
    public static String getFromAssets(Context context, String fileName) {

        return getFromAssets(context, fileName, "utf-8");
    }

    public static String getFromAssets(Context context, String fileName, String charSet) {
        String result = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            result = EncodingUtils.getString(buffer, charSet);

        } catch (Exception e) {
            // Any failure is printed and the empty string is returned in place of the content.
            e.printStackTrace();
        }
        return result;

    }
}
