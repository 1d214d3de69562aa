/*
 * Shared timer constants and helpers: a type code for each repeat kind, the next firing time of a
 * repeating schedule, and two-digit time formatting for list rows.
 */
package com.model.airconTimer;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public class TimerUtils {
    public static final String SERVICE = "urn:schemas-mi-com:service:AirCondition:BaseService:1";
    public static final int TIMER_TYPE_ONCE = 0;
    public static final int TIMER_TYPE_EVERYDAY = 1;
    public static final int TIMER_TYPE_WORKDAY = 2;
    public static final int TIMER_TYPE_WEEKEND = 3;
    public static final int TIMER_TYPE_SELF_DEFINE = 4;
    public static final String TIMER_INTENT_EXTRA = "com.elrorel.smarthome.TIMER_INTENT_EXTRA";
    private static final String TAG = TimerUtils.class.getSimpleName();

    public TimerUtils() {

    }

    /**
     * Starts from now and moves to tomorrow when today's time of day has already reached the
     * timer's time. It then sets the hour and minute and adds the days Repeat.getDayDiff reports.
     * For Friday 10:00, a timer at 08:00 and WEEKEND, tomorrow is Saturday, the difference is 0,
     * and the result is Saturday 08:00. Seconds and milliseconds stay those of now. A one-time
     * repeat yields -1, so no days are added.
     */
    public static DateTime getNextTimer(Repeat repeat, DateTime timerTime) {
        MutableDateTime nextTimer = new MutableDateTime();
        if (timerTime.getMinuteOfDay() <= nextTimer.getMinuteOfDay())
            nextTimer.addDays(1);
        nextTimer.setHourOfDay(timerTime.getHourOfDay());
        nextTimer.setMinuteOfHour(timerTime.getMinuteOfHour());
        int daysDiff = repeat.getDayDiff(nextTimer);
        if (daysDiff > 0)
            nextTimer.addDays(daysDiff);
        return nextTimer.toDateTime();
    }

    /**
     * For 9 and 5 this returns "09:05".
     */
    public static String formatTime(int hour, int minute) {

        return formatDigits(hour) + ":" +
                formatDigits(minute);
    }

    /** Formats an integer to take up two spots.  That means that single digit
     * numbers get a 0 placed in front of them. */
    public static String formatDigits(int num) {
        return (num < 10) ? ("0" + num) : Integer.toString(num);
    }

}
