/*
 * Holds a set of weekdays as a bit mask in one int, with bit 0 for Monday through bit 6 for
 * Sunday. It turns that mask into a display label, a type code, a per-day boolean array, or the
 * number of days until the next selected day. The four constants name common masks, and any other
 * nonzero mask is a custom set. The mask travels through a Parcel as a single int, and equals
 * compares only the mask.
 */
package com.model.airconTimer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.Application.AuxApplication;
import com.mi.miotservice.R;

import java.text.DateFormatSymbols;

import org.joda.time.MutableDateTime;

public class Repeat  implements Cloneable, Parcelable {
    public static final int ONCE     = 0x00;  // 仅一次
    public static final int EVERYDAY = 0x7F;  /* 0111 1111 */ // 每天
    public static final int WORKDAY  = 0x1F;  /* 0001 1111 */ // 工作日
    public static final int WEEKEND  = 0x60;  /* 0110 0000 */ // 周末
    /**
     * Maps a bit index to the weekday index DateFormatSymbols uses, where Sunday is 1 and Saturday
     * 7; bit 0 (Monday) maps to 2 and bit 6 (Sunday) maps to 1.
     */
    private static int[] DAY_MAP = { 2, 3, 4, 5, 6, 7, 1 };
    public static final Creator<Repeat> CREATOR = new Creator<Repeat>() {

        @Override
        public Repeat createFromParcel(Parcel source) {
            return new Repeat(source);
        }

        @Override
        public Repeat[] newArray(int size) {
            return new Repeat[size];
        }
    };
    /**
     * Bit mask of selected days; setWeekday and isSet work only with bits 0 to 6.
     */
    private int mDays;
    public Repeat(int day) {
        mDays = day;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Repeat) {
            Repeat daysOfWeek = (Repeat) obj;
            return mDays == daysOfWeek.mDays;
        }
        return false;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone copies mDays, which is an int, so the copy's mask changes independently
            // of this one.
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public String getRepeatString() {
        String result;
        StringBuilder retSb = new StringBuilder();
        Context context = AuxApplication.getAppContext();
        if (mDays == ONCE) {
            result = context.getString(R.string.plug_timer_once);
        } else if (mDays == WORKDAY) {
            result = context.getString(R.string.plug_timer_workday);
        } else if (mDays == WEEKEND) {
            result = context.getString(R.string.plug_timer_weekend);
        } else if (mDays == EVERYDAY) {
            result = context.getString(R.string.plug_timer_everyday);
        } else {
            // Counts the set bits first so the loop below knows when it has appended the last day
            // and stops adding the separator. For 0x05 (Monday and Wednesday) the count is 2, and
            // the result is the two short names joined by two spaces with nothing trailing.
            int dayCount = 0;
            int days = mDays;
            while (days > 0) {
                if ((days & 1) == 1) dayCount++;
                days >>= 1;
            }

            // Uses the default locale, so the day names follow the device language.
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] dayList = dfs.getShortWeekdays();

            for (int i = 0; i < 7; i++) {
                if ((mDays & (1 << i)) != 0) {
                    retSb.append(dayList[DAY_MAP[i]]);
                    dayCount -= 1;
                    if (dayCount > 0) retSb.append("  ");
                }
            }
            result = retSb.toString();
        }
        return result;
    }

    public int getRepeatType() {
        int type;
        // The codes 0 to 4 match the TIMER_TYPE constants in TimerUtils; any mask other than the
        // four named ones yields 4.
        if (mDays == ONCE)
            type = 0;
        else if (mDays == EVERYDAY)
            type = 1;
        else if (mDays == WORKDAY)
            type = 2;
        else if (mDays == WEEKEND)
            type = 3;
        else
            type = 4;
        return type;
    }

    public boolean[] getRepeatBooleanArray() {
        boolean[] bArray = new boolean[7];
        for (int i = 0; i < 7; i++) {
            bArray[i] = isSet(i);
        }

        return bArray;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public int getDays() {
        return mDays;
    }

    // 0 = Monday, 6 = Sunday
    public void setWeekday(int weekday, boolean on) {
        if (on) {
            mDays |= (1 << weekday);
        } else {
            mDays &= ~(1 << weekday);
        }
    }

    /**
     * Returns -1 for a one-time repeat. Otherwise it returns the number of days from the date's
     * weekday forward to the first selected day, which is 0 when that weekday is itself selected.
     * For a Friday with WEEKEND, Friday is index 4 and index 5 (Saturday) is found at cnt 1, so
     * the result is 1. When no bit from 0 to 6 is set, the loop runs out and the result is 7.
     */
    public int getDayDiff(MutableDateTime time) {
        final int ONE_DAY = 0x1;
        int cnt = 0;
        if (mDays != ONCE) {
            int today = time.getDayOfWeek();
            // Joda numbers days from 1 for Monday to 7 for Sunday, so subtracting 1 lines them up
            // with the bit positions.
            today -= 1; // [1-7] to [0-6]
            int day, mask;
            while (cnt < 7) {
                // The modulo wraps past Sunday back to Monday.
                day = (today + cnt) % 7;
                mask = ONE_DAY << day;
                if ((mDays & mask) > 0)
                    return cnt;
                ++cnt;
            }
        } else {
            return -1;
        }

        return cnt;
    }

    private boolean isSet(int day) {
        return (mDays & (1 << day)) > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single int written here is what the Parcel constructor reads back, so the two must
        // stay in step.
        dest.writeInt(mDays);
    }

    private Repeat(Parcel in) {
        mDays = in.readInt();
    }
}
