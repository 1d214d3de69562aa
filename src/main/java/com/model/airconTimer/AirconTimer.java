/*
 * Holds one air-conditioner schedule: an optional power-on time with an action carrying mode,
 * temperature and fan speed, an optional power-off time with a power-off action, a weekday repeat
 * set, a remark and an enabled flag. An instance is built with defaults for a device id, converted
 * from a platform Timer, or rebuilt from a Parcel. getTimerDetail and getRepeatString turn it into
 * display text using the device model from AuxDeviceManager and app string resources. Equality
 * rests on the timer id alone, and the loader's contains and remove calls rely on that.
 */
package com.model.airconTimer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AuxDeviceManager;
import com.model.aircon.AirConditionBaseService;

import java.util.List;

import miot.typedef.timer.CrontabTime;
import miot.typedef.timer.DayOfWeek;
import miot.typedef.timer.Timer;

import org.joda.time.DateTime;

/**
 * 空调定时的数据类
 */
public class AirconTimer implements Parcelable, Cloneable {

    private static final String TAG = AirconTimer.class.getSimpleName();

    public AirconTimer(String deviceId) {
        mDeviceId = deviceId;
        mRemark = AuxApplication.getAppContext().getString(R.string.timer_remark_default);

        mTimerId = 0;
        mEnabled = true;

        mRepeat = new Repeat(0x7F);

        mOn = true;
        mOnTime = new DateTime();
        mOff = true;
        mOffTime = new DateTime();

        // Both default actions are built from mDeviceId, so they must be created after it is
        // assigned.
        initTimerOn();
        initTimerOff();
    }

    /**
     * Default power-on action calls setPowerModeTempSpeed with power on, cold mode, 26 degrees and
     * wind speed "255". Values are strings, and getTimerDetail parses WindSpeed with Long.valueOf,
     * so it must stay numeric.
     */
    private void initTimerOn() {
        mPowerOn = new TimerAction(mDeviceId,
                "urn:schemas-mi-com:service:AirCondition:BaseService:1",
                "setPowerModeTempSpeed");
        mPowerOn.setPropertyValue("PowerStatus", "on");
        mPowerOn.setPropertyValue("Mode", "cold");
        mPowerOn.setPropertyValue("Temperature", "26");
        mPowerOn.setPropertyValue("WindSpeed", "255");
    }

    private void initTimerOff() {
        mPowerOff = new TimerAction(mDeviceId,
                "urn:schemas-mi-com:service:AirCondition:BaseService:1",
                "setPower");
        mPowerOff.setPropertyValue("PowerStatus", "off");
    }

    /**
     * Both times take today's date and current seconds, with only hour and minute replaced from
     * the crontab values.
     */
    public AirconTimer(Timer timer) {
        mDeviceId = timer.getDeviceId();
        mRemark = timer.getDescription();
        mTimerId = timer.getTimerId();
        mEnabled = timer.isTimerEnabled();

        mOn = timer.isTimerStartEnabled();
        CrontabTime startTime = timer.getStartTime();
        mOnTime = new DateTime();
        // DateTime is immutable; setCopy returns a new instance, so each result has to be assigned
        // back.
        mOnTime = mOnTime.hourOfDay().setCopy(startTime.getHours().intValue());
        mOnTime = mOnTime.minuteOfHour().setCopy(startTime.getMinutes().intValue());

        mOff = timer.isTimerEndEnabled();
        CrontabTime endTime = timer.getEndTime();
        mOffTime = new DateTime();
        mOffTime = mOffTime.hourOfDay().setCopy(endTime.getHours().intValue());
        mOffTime = mOffTime.minuteOfHour().setCopy(endTime.getMinutes().intValue());

        // 月日都要为*, 才是周天的定时, 否则为某一天的定时
        List<DayOfWeek> days = startTime.getDayOfWeeks();
        mRepeat = new Repeat(0);
        // The month and day-of-month checks read endTime while the weekdays come from startTime;
        // with any other pattern the repeat stays empty.
        if (endTime.getMonth().equals("*") && endTime.getDayOfMonth().equals("*")) {
            for (DayOfWeek day : days) {
                // Shifts the platform day value down by one and wraps, so 1 becomes index 0 and 0
                // becomes index 6.
                mRepeat.setWeekday((day.value() + 6) % 7, true);
            }
        }

        // Only the first action of each list is kept; an empty list falls back to the default
        // action.
        if (timer.getActionsAtTimeStart().size() > 0) {
            mPowerOn = new TimerAction(timer.getActionsAtTimeStart().get(0));
        } else {
            initTimerOn();
        }
        if (timer.getActionsAtTimeEnd().size() > 0) {
            mPowerOff = new TimerAction(timer.getActionsAtTimeEnd().get(0));
        } else {
            initTimerOff();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AirconTimer) {
            AirconTimer other = (AirconTimer) obj;
            // Only ids are compared, so two new timers that both still have id 0 count as equal.
            return mTimerId == other.mTimerId;
        } else {
            return false;
        }
    }

    private int mTimerId;

    public int getTimerId() {
        return mTimerId;
    }

    public void setTimerId(int timerId) {
        mTimerId = timerId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getOnHour() {
        return mOnTime.getHourOfDay();
    }

    public int getOnMinute() {
        return mOnTime.getMinuteOfHour();
    }

    public int getOffHour() {
        return mOffTime.getHourOfDay();
    }

    public int getOffMinute() {
        return mOffTime.getMinuteOfHour();
    }

    /**
     * Builds "repeat mode temperature speed" joined by single spaces, skipping empty properties.
     * Mode and speed labels come from the device model found by getWanDevice, which must return a
     * model whenever either property is set. Unsupported values fall back to the cold and auto
     * labels and are logged.
     */
    public String getTimerDetail(Context context) {
        StringBuilder builder = new StringBuilder();

        builder.append(getRepeatString());

        AbstractAircon abstractAircon = AuxDeviceManager.getInstance().getWanDevice(mDeviceId);

        String mode = mPowerOn.getPropertyValue("Mode");
        if (!TextUtils.isEmpty(mode)) {
            builder.append(" ");
            AirConditionBaseService.Mode enum_mode = AirConditionBaseService.Mode.retrieveType(mode);
            if (abstractAircon.isModeSupport(enum_mode)) {
                builder.append(context.getString(abstractAircon.getModeResId(enum_mode)));
            } else {
                builder.append(context.getString(R.string.aircon_cold));
                Log.e(TAG, "aircon not support Mode: " + enum_mode);
            }
        }

        String temp = mPowerOn.getPropertyValue("Temperature");
        if (!TextUtils.isEmpty(temp)) {
            builder.append(" ");
            builder.append(temp);
        }

        String speed = mPowerOn.getPropertyValue("WindSpeed");
        if (!TextUtils.isEmpty(speed)) {
            builder.append(" ");
            // Long.valueOf throws NumberFormatException if the stored speed is not a whole number.
            AirConditionBaseService.WindSpeed enum_speed = AirConditionBaseService.WindSpeed.retrieveType(Long.valueOf(speed));
            if (abstractAircon.isSpeedSupport(enum_speed)) {
                builder.append(context.getString(abstractAircon.getSpeedResId(enum_speed)));
            } else {
                builder.append(context.getString(R.string.aircon_wind_speed_auto));
                Log.e(TAG, "aircon not support Speed: " + enum_speed);
            }
        }
        return builder.toString();
    }

    /**
     * Only minute of day is compared, so the date part is ignored: on at 8:00 and off at 8:00 are
     * rejected, but if either side is disabled any times pass.
     */
    public boolean isLegal() {
        // 开启和关闭都启用时, 两者的时间不能相同
        if (mOn && mOff && mOnTime.getMinuteOfDay() == mOffTime.getMinuteOfDay()) {
            return false;
        }
        return true;
    }

    public String mRemark;
    public boolean mEnabled;

    public String mDeviceId;

    //重复设置
    public Repeat mRepeat;

    //开关
    public DateTime mOnTime;
    public boolean mOn;
    public DateTime mOffTime;
    public boolean mOff;

    // 开机命令的参数与属性
    public TimerAction mPowerOn;
    // 关机命令的参数与属性
    public TimerAction mPowerOff;

    /**
     * When the repeat text equals the "once" string, it becomes "today" or "tomorrow". Today is
     * chosen when mOnTime has the current day of year and is not before now. At 10:00, an on time
     * of 09:30 today gives "tomorrow", and 10:30 gives "today".
     */
    public String getRepeatString() {
        String repeat = mRepeat.getRepeatString();
        Context context = AuxApplication.getAppContext();

        if (repeat.equals(context.getString(com.mi.miotservice.R.string.plug_timer_once))) {
            DateTime dateTime = new DateTime();
            if (dateTime.getDayOfYear() == mOnTime.getDayOfYear() && !mOnTime.isBefore(dateTime)) {
                repeat = context.getString(com.mi.miotservice.R.string.plug_timer_today);
            } else {
                repeat = context.getString(com.mi.miotservice.R.string.plug_timer_tomorrow);
            }
        }
        return repeat;
    }

    public int getRepeatType() {
        return mRepeat.getRepeatType();
    }

    public boolean[] getRepeatBooleanArray() {
        return mRepeat.getRepeatBooleanArray();
    }

    /**
     * The copy is shallow: it shares the same Repeat and TimerAction instances as the original, so
     * changing their contents affects both.
     */
    @Override
    public Object clone() {
        AirconTimer stu = null;
        try {
            stu = (AirconTimer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDeviceId);
        dest.writeString(this.mRemark);
        dest.writeInt(this.mTimerId);
        dest.writeByte(this.mEnabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.mRepeat, 0);
        dest.writeByte(this.mOn ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.mOnTime);
        dest.writeByte(this.mOff ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.mOffTime);
        dest.writeParcelable(this.mPowerOn, 0);
        dest.writeParcelable(this.mPowerOff, 0);
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    private AirconTimer(Parcel in) {
        this.mDeviceId = in.readString();
        this.mRemark = in.readString();
        this.mTimerId = in.readInt();
        this.mEnabled = in.readByte() != 0;
        this.mRepeat = in.readParcelable(Repeat.class.getClassLoader());
        this.mOn = in.readByte() != 0;
        this.mOnTime = (DateTime) in.readSerializable();
        this.mOff = in.readByte() != 0;
        this.mOffTime = (DateTime) in.readSerializable();
        this.mPowerOn = in.readParcelable(TimerAction.class.getClassLoader());
        this.mPowerOff = in.readParcelable(TimerAction.class.getClassLoader());
    }

    public static final Creator<AirconTimer> CREATOR = new Creator<AirconTimer>() {
        @Override
        public AirconTimer createFromParcel(Parcel source) {
            return new AirconTimer(source);
        }

        @Override
        public AirconTimer[] newArray(int size) {
            return new AirconTimer[size];
        }
    };
}
