package com.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day helpers for the electricity bars. Weeks run from Sunday to Saturday, as the bar
 * labels that show a week's span count them.
 */
public class DateUtils {

    /**
     * The same moment with hour, minute, second and millisecond set to 0.
     */
    public static Date clearTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        return clearMinutes(c.getTime());
    }

    /**
     * The same moment with minute, second and millisecond set to 0, so it starts its hour.
     */
    public static Date clearMinutes(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static boolean isToday(Date date) {
        return clearTime(date).equals(clearTime(new Date()));
    }

    /**
     * Whether date falls on the calendar day before now.
     */
    public static boolean isLastDay(Date date, Date now) {
        Calendar c = Calendar.getInstance();
        c.setTime(clearTime(now));
        c.add(Calendar.DAY_OF_MONTH, -1);
        return clearTime(date).equals(c.getTime());
    }

    public static boolean isSameWeek(Date date1, Date date2) {
        return weekStart(date1).equals(weekStart(date2));
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
    }

    /**
     * The Sunday that starts the week of date, at midnight.
     */
    private static Date weekStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(clearTime(date));
        c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
        return c.getTime();
    }
}
