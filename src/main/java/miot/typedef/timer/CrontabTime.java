/*
 * Models a five-field crontab schedule (minutes, hours, day of month, month, weekdays) that can be
 * parsed from a space-separated string, rendered back to one, and passed through an Android
 * Parcel. The first four fields live in a PropertyList keyed by the static CrontabTimeDefinition
 * entries, and weekdays are kept in a separate DayOfWeek list. The no-arg constructor seeds the
 * property list through initialize, while the Parcel constructor takes it straight from the
 * parcel. writeToParcel and readFromParcel must keep the same order: property list, weekday count,
 * then one int per weekday.
 */
package miot.typedef.timer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.property.AllowedValueRange;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;

/**
 * Timer 时间对象
 *
 */
public class CrontabTime implements Parcelable {
    private static final String TAG = CrontabTime.class.getSimpleName();

    private PropertyList fields;
    /**
     * Entries stay in insertion order and duplicates are kept; getDayOfWeeks hands out this same
     * list, so caller edits change what toString and writeToParcel emit.
     */
    private List<DayOfWeek> dayOfWeeks;

    public CrontabTime() {
        this.fields = new PropertyList();
        this.dayOfWeeks = new ArrayList<>();

        this.initialize();
    }

    public CrontabTime(Parcel in) {
        this.fields = new PropertyList();
        this.dayOfWeeks = new ArrayList<>();
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CrontabTime> CREATOR = new Creator<CrontabTime>() {
        @Override
        public CrontabTime createFromParcel(Parcel in) {
            return new CrontabTime(in);
        }

        @Override
        public CrontabTime[] newArray(int size) {
            return new CrontabTime[size];
        }
    };

    public Integer getMinutes() {
        return (Integer) fields.getPropertyDataValue(CrontabTimeDefinition.Minutes);
    }

    public boolean setMinutes(int minutes) {
        return fields.setPropertyDataValue(CrontabTimeDefinition.Minutes, minutes);
    }

    public Integer getHours() {
        return (Integer) fields.getPropertyDataValue(CrontabTimeDefinition.Hours);
    }

    public boolean setHours(int hours) {
        return fields.setPropertyDataValue(CrontabTimeDefinition.Hours, hours);
    }

    public String getDayOfMonth() {
        return (String) fields.getPropertyDataValue(CrontabTimeDefinition.DayOfMonth);
    }

    public boolean setDayOfMonth(String dayOfMonth) {
        return fields.setPropertyDataValue(CrontabTimeDefinition.DayOfMonth, dayOfMonth);
    }

    public String getMonth() {
        return (String) fields.getPropertyDataValue(CrontabTimeDefinition.Month);
    }

    public boolean setMonth(String month) {
        return fields.setPropertyDataValue(CrontabTimeDefinition.Month, month);
    }

    public List<DayOfWeek> getDayOfWeeks() {
        return dayOfWeeks;
    }

    public void addDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeeks.add(dayOfWeek);
    }

    public void removeDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeeks.remove(dayOfWeek);
    }

    @Override
    public String toString() {
        // An empty list skips the loop and also renders as "*", the same as a list of exactly
        // seven entries.
        String dos = "*";
        if (dayOfWeeks.size() == 7) {
            dos = "*";
        } else {
            int counter = 0;
            int max = dayOfWeeks.size();
            // Joins each entry's value() with commas and no spaces, so entries with values 1 and 5
            // give "1,5".
            for (DayOfWeek day : dayOfWeeks) {
                if (counter == 0) {
                    dos = Integer.toString(day.value());
                } else {
                    dos += day.value();
                }

                if (counter < max - 1) {
                    dos += ",";
                }
                ++counter;
            }
        }

        String ts = String.format("%d %d %s %s %s",
                getMinutes(),
                getHours(),
                getDayOfMonth(),
                getMonth(),
                dos);
        return ts;
    }

    /**
     * Returns false for null or for any token count other than five, before anything is changed; a
     * minute or hour token that is neither "*" nor an integer throws NumberFormatException.
     * Example: "30 8 * * 1,5" sets minutes 30, hours 8, day of month and month "*", and adds the
     * weekdays for 1 and 5.
     */
    public boolean parse(String crontabTime) {
        if (null == crontabTime) {
            return false;
        }

        // Splitting on a single space means a doubled space yields an empty token, and so a wrong
        // field count.
        String[] fields = crontabTime.split(" ");
        // 必须正好 5 个字段
        if (fields.length != 5) {
            return false;
        }

        // minutes
        if ("*".equals(fields[0])) {
            // A "*" minute is stored as -1; hours follow the same rule below.
            this.setMinutes(-1);
        } else {
            this.setMinutes(Integer.valueOf(fields[0]));
        }

        // hours
        if ("*".equals(fields[1])) {
            this.setHours(-1);
        } else {
            this.setHours(Integer.valueOf(fields[1]));
        }

        // day of month
        this.setDayOfMonth(fields[2]);
        // month
        this.setMonth(fields[3]);

        // week days
        if ("*".equals(fields[4])) {
            // A "*" weekday field adds all seven days, which toString turns back into "*". Days
            // are appended to whatever the list already holds, so parsing into a used object keeps
            // its earlier weekdays.
            this.addDayOfWeek(DayOfWeek.MONDAY);
            this.addDayOfWeek(DayOfWeek.TUESDAY);
            this.addDayOfWeek(DayOfWeek.WEDNESDAY);
            this.addDayOfWeek(DayOfWeek.THURSDAY);
            this.addDayOfWeek(DayOfWeek.FRIDAY);
            this.addDayOfWeek(DayOfWeek.SATURDAY);
            this.addDayOfWeek(DayOfWeek.SUNDAY);
        } else {
            // Non-integer tokens are skipped after printing the stack trace, and numbers for which
            // DayOfWeek.valueOf returns null are dropped, so "1,x,5" still yields two days.
            String[] weekDays = fields[4].split(",");
            for (String day : weekDays) {
                int i;
                try {
                    i = Integer.valueOf(day);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }

                DayOfWeek week = DayOfWeek.valueOf(i);
                if (null != week) {
                    this.addDayOfWeek(week);
                }
            }
        }

        return true;
    }

    /**
     * The ranges 0-59 and 0-23 are set on the shared static definitions, so every user of those
     * definitions sees them; minutes and hours start as null, while day of month and month start
     * as "*".
     */
    private void initialize() {
        PropertyDefinition minutes = CrontabTimeDefinition.Minutes;
        minutes.setAllowedValueRange(AllowedValueRange.create(minutes.getDataType(), 0, 59));
        this.fields.initProperty(minutes, null);

        PropertyDefinition hours = CrontabTimeDefinition.Hours;
        hours.setAllowedValueRange(AllowedValueRange.create(hours.getDataType(), 0, 23));
        this.fields.initProperty(hours, null);

        this.fields.initProperty(CrontabTimeDefinition.DayOfMonth, "*");
        this.fields.initProperty(CrontabTimeDefinition.Month, "*");
    }

    /**
     * Replaces the whole property list and appends weekdays exactly as DayOfWeek.valueOf returns
     * them for the ints that writeToParcel wrote.
     */
    public void readFromParcel(Parcel in) {
        // PropertyList
        fields = in.readParcelable(PropertyList.class.getClassLoader());

        // DayOfWeek
        int availableActionCount = in.readInt();
        for (int i = 0; i < availableActionCount; ++i) {
            int ai = in.readInt();
            DayOfWeek week = DayOfWeek.valueOf(ai);
            dayOfWeeks.add(week);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // PropertyList
        dest.writeParcelable(fields, flags);

        // DayOfWeek
        dest.writeInt(this.dayOfWeeks.size());
        // The count written just before this loop tells readFromParcel how many ints follow; three
        // days give 3 and then their three value() ints.
        for (DayOfWeek day : this.dayOfWeeks) {
            dest.writeInt(day.value());
        }
    }
}
