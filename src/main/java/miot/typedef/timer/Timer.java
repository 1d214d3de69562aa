/*
 * Describes one device timer with three parts: scalar settings (id, device id, user-defined text,
 * description and four flags) in a PropertyList keyed by TimerDefinition, two ActionInfo lists run
 * at the start and end times, and a CrontabTime for each of those times. The no-arg constructor
 * seeds every property through initialize, while the Parcel constructor fills the object only from
 * the parcel. writeToParcel and readFromParcel share one fixed order: property list, start
 * actions, end actions, start time, end time.
 */
package miot.typedef.timer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.property.PropertyList;

/**
 * Timer 对象
 *
 */
public class Timer implements Parcelable {

    private static final String TAG = Timer.class.getSimpleName();
    /**
     * The boolean getters unbox the stored value, so a flag holding null would throw
     * NullPointerException; initialize gives all four flags a non-null value.
     */
    private PropertyList fields;
    private List<ActionInfo> actionsAtTimeStart;
    private List<ActionInfo> actionsAtTimeEnd;
    private CrontabTime startTime;
    private CrontabTime endTime;

    public Timer() {
        fields = new PropertyList();
        actionsAtTimeStart = new ArrayList<>();
        actionsAtTimeEnd = new ArrayList<>();
        startTime = new CrontabTime();
        endTime = new CrontabTime();

        initialize();
    }

    /**
     * Sets up empty defaults without calling initialize; readFromParcel then replaces the property
     * list and both times, and appends to the two new action lists.
     */
    public Timer(Parcel in) {
        fields = new PropertyList();
        actionsAtTimeStart = new ArrayList<>();
        actionsAtTimeEnd = new ArrayList<>();
        startTime = new CrontabTime();
        endTime = new CrontabTime();
        readFromParcel(in);
    }

    public static final Parcelable.Creator<Timer> CREATOR = new Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel in) {
            return new Timer(in);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };

    public Integer getTimerId() {
        return (Integer) fields.getPropertyDataValue(TimerDefinition.TimerId);
    }

    public boolean setTimerId(int timerId) {
        return fields.setPropertyDataValue(TimerDefinition.TimerId, timerId);
    }

    public String getDeviceId() {
        return (String) fields.getPropertyDataValue(TimerDefinition.DeviceId);
    }

    public boolean setDeviceId(String deviceId) {
        return fields.setPropertyDataValue(TimerDefinition.DeviceId, deviceId);
    }

    public String getUserDefined() {
        return (String) fields.getPropertyDataValue(TimerDefinition.UserDefined);
    }

    public boolean setUserDefined(String userDefined) {
        return fields.setPropertyDataValue(TimerDefinition.UserDefined, userDefined);
    }

    public String getDescription() {
        return (String) fields.getPropertyDataValue(TimerDefinition.Description);
    }

    public boolean setDescription(String description) {
        return fields.setPropertyDataValue(TimerDefinition.Description, description);
    }

    public boolean isPushEnabled() {
        return (boolean) fields.getPropertyDataValue(TimerDefinition.PushEnabled);
    }

    public boolean setPushEnabled(boolean pushEnabled) {
        return fields.setPropertyDataValue(TimerDefinition.PushEnabled, pushEnabled);
    }

    public boolean isTimerEnabled() {
        return (boolean) fields.getPropertyDataValue(TimerDefinition.TimerEnabled);
    }

    public boolean setTimerEnabled(boolean timerEnabled) {
        return fields.setPropertyDataValue(TimerDefinition.TimerEnabled, timerEnabled);
    }

    public boolean isTimerStartEnabled() {
        return (boolean) fields.getPropertyDataValue(TimerDefinition.TimerStartEnabled);
    }

    public boolean setTimerStartEnabled(boolean timerSettingEnabled) {
        return fields.setPropertyDataValue(TimerDefinition.TimerStartEnabled, timerSettingEnabled);
    }

    public boolean isTimerEndEnabled() {
        return (boolean) fields.getPropertyDataValue(TimerDefinition.TimerEndEnabled);
    }

    public boolean setTimerEndEnabled(boolean timerSettingEnabled) {
        return fields.setPropertyDataValue(TimerDefinition.TimerEndEnabled, timerSettingEnabled);
    }

    /**
     * Returns the live list rather than a copy, so caller changes show up in writeToParcel.
     */
    public List<ActionInfo> getActionsAtTimeStart() {
        return actionsAtTimeStart;
    }

    /**
     * Keeps the caller's list itself, so later addActionAtTimeStart calls go into it; a null list
     * makes those calls and writeToParcel throw NullPointerException.
     */
    public void setActionsAtTimeStart(List<ActionInfo> actionsAtTimeStart) {
        this.actionsAtTimeStart = actionsAtTimeStart;
    }

    public void addActionAtTimeStart(ActionInfo actionInfo) {
        this.actionsAtTimeStart.add(actionInfo);
    }

    public List<ActionInfo> getActionsAtTimeEnd() {
        return actionsAtTimeEnd;
    }

    /**
     * The same sharing rule as setActionsAtTimeStart applies to the end actions.
     */
    public void setActionsAtTimeEnd(List<ActionInfo> actionsAtTimeEnd) {
        this.actionsAtTimeEnd = actionsAtTimeEnd;
    }

    public void addActionAtTimeEnd(ActionInfo actionInfo) {
        this.actionsAtTimeEnd.add(actionInfo);
    }

    public CrontabTime getStartTime() {
        return startTime;
    }

    /**
     * Stores the given object itself, and the default created in the constructor is dropped.
     */
    public void setStartTime(CrontabTime startTime) {
        this.startTime = startTime;
    }

    public CrontabTime getEndTime() {
        return endTime;
    }

    public void setEndTime(CrontabTime endTime) {
        this.endTime = endTime;
    }

    /**
     * The id starts at 0, the text fields null, the push flag false, and the three enabled
     * flags start true.
     */
    private void initialize() {
        this.fields.initProperty(TimerDefinition.TimerId, 0);

        this.fields.initProperty(TimerDefinition.DeviceId, null);
        this.fields.initProperty(TimerDefinition.UserDefined, null);
        this.fields.initProperty(TimerDefinition.Description, null);
        this.fields.initProperty(TimerDefinition.PushEnabled, false);

        this.fields.initProperty(TimerDefinition.TimerEnabled, true);
        this.fields.initProperty(TimerDefinition.TimerStartEnabled, true);
        this.fields.initProperty(TimerDefinition.TimerEndEnabled, true);
    }

    /**
     * Each action list is read as a count followed by that many ActionInfo parcelables, so every
     * count must be read at exactly the point where writeToParcel wrote it.
     */
    public void readFromParcel(Parcel in) {
        // PropertyList
        fields = in.readParcelable(PropertyList.class.getClassLoader());

        // ActionsAtTimeStart
        int s = in.readInt();
        for (int i = 0; i < s; ++i) {
            ActionInfo action = in.readParcelable(ActionInfo.class.getClassLoader());
            actionsAtTimeStart.add(action);
        }

        // ActionsAtTimeEnd
        s = in.readInt();
        for (int i = 0; i < s; ++i) {
            ActionInfo action = in.readParcelable(ActionInfo.class.getClassLoader());
            actionsAtTimeEnd.add(action);
        }

        // CrontabTimes
        startTime = in.readParcelable(CrontabTime.class.getClassLoader());
        endTime = in.readParcelable(CrontabTime.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: two start actions and none at the end produce the property list, int 2, two
     * ActionInfo parcelables, int 0, and then the start and end CrontabTime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PropertyList
        dest.writeParcelable(fields, flags);

        // ActionsAtTimeStart
        dest.writeInt(actionsAtTimeStart.size());
        for (int i = 0; i < actionsAtTimeStart.size(); ++i) {
            dest.writeParcelable(actionsAtTimeStart.get(i), flags);
        }

        // ActionsAtTimeEnd
        dest.writeInt(actionsAtTimeEnd.size());
        for (int i = 0; i < actionsAtTimeEnd.size(); ++i) {
            dest.writeParcelable(actionsAtTimeEnd.get(i), flags);
        }

        // CrontabTimes
        dest.writeParcelable(startTime, flags);
        // The end time follows the start time to match the read order; swapping either side alone
        // would exchange the two schedules.
        dest.writeParcelable(endTime, flags);
    }
}
