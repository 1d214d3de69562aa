/*
 * Keeps a process-wide cache of AirconTimer objects and keeps it in step with the Mi platform
 * DeviceManager for query, add, remove, edit and enable. For a real device, each operation sends
 * the request to the platform and updates the cache in the platform callback. For device id
 * "000000", the cache is changed at once with no platform call, and success is reported after
 * DELAY_TIME. Every TimerCallback is posted to the main looper. Callers read a device's timers
 * with getTimers after queryTimers reports success.
 */
package com.model.airconTimer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.Application.AuxApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import miot.api.DeviceManager;
import miot.api.MiotManager;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.property.Property;
import miot.typedef.timer.CrontabTime;
import miot.typedef.timer.DayOfWeek;
import miot.typedef.timer.Timer;

/**
 * 此类负责从小米平台上查询、编辑、添加、删除空调的定时
 */
public class AirconTimerLoader {

    private static final String TAG = AirconTimerLoader.class.getSimpleName();

    /**
     * The list is changed both inside platform listener bodies and inside runnables on the main
     * thread. Of the methods, only getTimers is synchronized.
     */
    private volatile List<AirconTimer> mAirconTimers;

    private static AirconTimerLoader sInstance;
    private Context mContext;
    private Handler mHandler;

    /**
     * Delay in milliseconds before the "000000" device path reports success.
     */
    private static final int DELAY_TIME = 800;

    /**
     * Created lazily. The constructor needs AuxApplication's context, so it must not run before
     * the application exists.
     */
    public static synchronized AirconTimerLoader getInstance() {
        if (sInstance == null) {
            sInstance = new AirconTimerLoader();
        }
        return sInstance;
    }

    private AirconTimerLoader() {
        mContext = AuxApplication.getAppContext();
        // Tying the handler to the main looper makes every TimerCallback run on the UI thread.
        mHandler = new Handler(mContext.getMainLooper());

        mAirconTimers = new ArrayList<>();
    }

    public interface TimerCallback {
        void onSucceed();
        void onFailed(int error, String description);
    }

    /**
     * Returns a new list on each call, but the entries are the cached objects themselves, so
     * changing one changes the cache. The result is empty if the device has no cached timers.
     */
    public synchronized List<AirconTimer> getTimers(String deviceId) {
        List<AirconTimer> timers = new ArrayList<>();
        for (AirconTimer iter : mAirconTimers) {
            if (deviceId.equals(iter.getDeviceId())) {
                timers.add(iter);
            }
        }
        return timers;
    }

    /**
     * Replaces only the first cached entry with the same timer id; it does nothing if none
     * matches.
     */
    private void editTimer(AirconTimer timer) {
        for (int i = 0; i < mAirconTimers.size(); i++) {
            AirconTimer iter = mAirconTimers.get(i);
            if (iter.getTimerId() == timer.getTimerId()) {
                mAirconTimers.set(i, timer);
                break;
            }
        }
    }

    /**
     * Returns the platform's immediate result code, or 0 for the "000000" path. That path leaves
     * the cache untouched and just reports success later.
     */
    public int queryTimers(final String deviceId, final TimerCallback handler) {
        int err = 0;
        if (deviceId.equals("000000")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onSucceed();
                    }
                }
            }, DELAY_TIME);
        } else {
            err = MiotManager.getDeviceManager().queryTimerList(deviceId, new DeviceManager.TimerListener() {
                @Override
                public void onSucceed(List<Timer> timerList) {
                    Log.d(TAG, "queryTimers onSucceed: " + timerList.size());
                    // Clearing drops cached timers for every device, not just this one, so after a
                    // query the cache holds only this device's timers.
                    mAirconTimers.clear();
                    for (Timer iter : timerList) {
                        logTimer(iter);

                        AirconTimer airconTimer = new AirconTimer(iter);
                        // contains compares by timer id, so if the platform returns two timers
                        // with the same id, only the first is kept.
                        if (!mAirconTimers.contains(airconTimer)) {
                            mAirconTimers.add(airconTimer);
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onSucceed();
                            }
                        }
                    });
                }
                @Override
                public void onFailed(final int errCode, final String description) {
                    Log.d(TAG, "queryTimers onFailed: " + errCode + description);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onFailed(errCode, description);
                            }
                        }
                    });
                }
            });
        }
        return err;
    }

    /**
     * Debug dump only. Hour and minute are joined with no separator, so 8:30 logs as "830". Each
     * start action must carry at least one argument, and only the first is logged.
     */
    private void logTimer(Timer timer) {
        StringBuilder builder = new StringBuilder();

        boolean start = timer.isTimerStartEnabled();
        builder.append("on:" + start);
        boolean end = timer.isTimerEndEnabled();
        builder.append(" off:" + end);
        CrontabTime startTime = timer.getStartTime();
        builder.append(" week:");
        for (DayOfWeek dayOfWeek : startTime.getDayOfWeeks()) {
            builder.append(dayOfWeek + ",");
        }
        builder.append(" onTime:" + startTime.getHours().toString() + startTime.getMinutes().toString());
        CrontabTime endTime = timer.getEndTime();
        builder.append(" offTime:" + endTime.getHours().toString() + endTime.getMinutes().toString());

        builder.append(" ");

        List<ActionInfo> actions =  timer.getActionsAtTimeStart();
        for (ActionInfo actionInfo : actions) {
            List<Property> properties = actionInfo.getArguments().getList();
            Property property = properties.get(0);
            builder.append(actionInfo.getFriendlyName() + "(" + property.getDefinition().getFriendlyName() + " " + property.getCurrentValue().toString() + ")");
        }

        Log.d(TAG, "timer: " + builder.toString());
    }

    /**
     * The "000000" path gives the timer a random id and caches it right away. The platform path
     * encodes it with TimerMapper and caches it only after the platform returns an id.
     */
    public int addTimer(final AirconTimer airconTimer, final TimerCallback handler) {
        int err = 0;
        if (airconTimer.getDeviceId().equals("000000")) {
            Random random = new Random(System.currentTimeMillis());
            // The remainder keeps Java's sign, so ids range from -999999 to 999999. A nextInt of
            // -12345678 gives -345678. Clashes are not checked.
            int timerId = (random.nextInt() % 1000000);
            airconTimer.setTimerId(timerId);
            mAirconTimers.add(airconTimer);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onSucceed();
                    }
                }
            }, DELAY_TIME);
        } else {
            Timer timer = TimerMapper.encode(airconTimer);

            err = MiotManager.getDeviceManager().addTimer(timer, new DeviceManager.AddTimerCompletionHandler() {
                @Override
                public void onSucceed(final int timerId) {
                    Log.d(TAG, "addTimer onSucceed");
                    // The id is set on the callback thread. The cache insert and the caller's
                    // callback then follow on the main thread, so getTimers already includes the
                    // new timer when onSucceed runs.
                    airconTimer.setTimerId(timerId);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAirconTimers.add(airconTimer);

                            if (handler != null) {
                                handler.onSucceed();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final int errCode, final String description) {
                    Log.d(TAG, "addTimer onFailed " + errCode + " " + description);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onFailed(errCode, description);
                            }
                        }
                    });
                }
            });
        }
        return err;
    }

    /**
     * Removal goes through equals, so any cached entry with the same timer id is removed, even if
     * it is a different object.
     */
    public int removeTimer(final AirconTimer airconTimer, final TimerCallback handler) {
        int err = 0;
        if (airconTimer.getDeviceId().equals("000000")) {
            mAirconTimers.remove(airconTimer);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onSucceed();
                    }
                }
            }, DELAY_TIME);
        } else {
            int timerId = airconTimer.getTimerId();
            err = MiotManager.getDeviceManager().removeTimer(timerId, new DeviceManager.CompletionHandler(){
                @Override
                public void onSucceed() {
                    Log.d(TAG, "removeTimer onSucceed");

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On the platform path, the cache is changed only after the platform
                            // confirms, and it happens on the main thread before the callback.
                            mAirconTimers.remove(airconTimer);
                            if (handler != null) {
                                handler.onSucceed();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final int errCode, final String description) {
                    Log.d(TAG, "removeTimer onFailed " + errCode + " " + description);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onFailed(errCode, description);
                            }
                        }
                    });
                }
            });
        }
        return err;
    }

    /**
     * Sends the whole encoded timer to the platform. Matching by id, the cached entry is replaced
     * with this object.
     */
    public int editTimer(final AirconTimer airconTimer, final TimerCallback handler) {
        int err = 0;
        if (airconTimer.getDeviceId().equals("000000")) {
            editTimer(airconTimer);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onSucceed();
                    }
                }
            }, DELAY_TIME);
        } else {
            Timer timer = TimerMapper.encode(airconTimer);

            err = MiotManager.getDeviceManager().editTimer(timer, new DeviceManager.CompletionHandler(){

                @Override
                public void onSucceed() {
                    Log.d(TAG, "editTimer onSucceed");
                    // This cache update runs on the platform callback thread, unlike the add and
                    // remove paths, which post it to the main thread.
                    editTimer(airconTimer);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onSucceed();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final int errCode, final String description) {
                    Log.d(TAG, "editTimer onFailed " + errCode + " " + description);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onFailed(errCode, description);
                            }
                        }
                    });
                }
            });
        }
        return err;
    }

    /**
     * The flag is set on the passed object before the request is sent, and the object keeps it
     * even if the edit fails.
     */
    public int enableTimer(AirconTimer timer, boolean enable, final TimerCallback handler) {
        timer.mEnabled = enable;
        return editTimer(timer, handler);
    }
}
