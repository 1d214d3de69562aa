/*
 * Converts an AirconTimer into the miot Timer the timer service uses. The device id, remark, timer
 * id and three enabled flags are copied over, and the on and off times become start and end
 * crontab entries with hour and minute. The schedule is either a concrete month and day for a
 * one-time timer or a set of weekdays for a repeating one. The power-on action runs at the start
 * and the power-off action at the end.
 */
package com.model.airconTimer;

import miot.typedef.timer.CrontabTime;
import miot.typedef.timer.DayOfWeek;
import miot.typedef.timer.Timer;

import org.joda.time.DateTime;

public class TimerMapper {

    public TimerMapper() {

    }

    /**
     * For a one-time timer this also rewrites the timer's mOnTime and mOffTime to the chosen
     * dates, so the caller's object changes.
     */
    public static Timer encode(AirconTimer timer) {
        Timer encodeTimer = new Timer();

        encodeTimer.setDeviceId(timer.mDeviceId);
        encodeTimer.setDescription(timer.mRemark);
        encodeTimer.setTimerId(timer.getTimerId());
        encodeTimer.setTimerEnabled(timer.mEnabled);
        encodeTimer.setTimerStartEnabled(timer.mOn);
        encodeTimer.setTimerEndEnabled(timer.mOff);

        CrontabTime startCron = new CrontabTime();
        CrontabTime endCron = new CrontabTime();
        startCron.setHours(timer.mOnTime.getHourOfDay());
        endCron.setHours(timer.mOffTime.getHourOfDay());
        startCron.setMinutes(timer.mOnTime.getMinuteOfHour());
        endCron.setMinutes(timer.mOffTime.getMinuteOfHour());

        int repeatType = timer.mRepeat.getRepeatType();
        // if once, pin the timer to a concrete date (today or tomorrow)
        if (repeatType == Repeat.ONCE) {
            DateTime tempTime = new DateTime();
            timer.mOnTime = timer.mOnTime.withDate(tempTime.getYear(), tempTime.getMonthOfYear(), tempTime.getDayOfMonth());
            timer.mOffTime = timer.mOffTime.withDate(tempTime.getYear(), tempTime.getMonthOfYear(), tempTime.getDayOfMonth());

            // With the time now at 10:00, on 08:00 and off 09:00 both move to tomorrow. On 22:00
            // and off 06:00 keep the on time today and move the off time to tomorrow. On 12:00 and
            // off 18:00 both stay today.
            if (timer.mOnTime.isBefore(tempTime)) {
                timer.mOnTime = timer.mOnTime.plusDays(1);
                timer.mOffTime = timer.mOffTime.plusDays(1);
            } else if (timer.mOffTime.isBefore(tempTime)){
                timer.mOnTime = timer.mOnTime.dayOfMonth().setCopy(tempTime.getDayOfMonth());
                timer.mOffTime = timer.mOffTime.plusDays(1);
            } else {
                timer.mOnTime = timer.mOnTime.dayOfMonth().setCopy(tempTime.getDayOfMonth());
                timer.mOffTime = timer.mOffTime.dayOfMonth().setCopy(tempTime.getDayOfMonth());
            }

            startCron.setMonth(String.valueOf(timer.mOnTime.getMonthOfYear()));
            startCron.setDayOfMonth(String.valueOf(timer.mOnTime.getDayOfMonth()));
            endCron.setMonth(String.valueOf(timer.mOffTime.getMonthOfYear()));
            endCron.setDayOfMonth(String.valueOf(timer.mOffTime.getDayOfMonth()));
        } else {
            boolean[] repeat = timer.mRepeat.getRepeatBooleanArray();

            for (int i = 0; i < repeat.length; i++) {
                if (repeat[i]) {
                    // Repeat uses index 0 for Monday, so shifting by one gives DayOfWeek.valueOf
                    // Monday as 1 through Saturday as 6, and Sunday as 0.
                    int index = (i + 1) % 7;
                    startCron.addDayOfWeek(DayOfWeek.valueOf(index));
                    endCron.addDayOfWeek(DayOfWeek.valueOf(index));
                }
            }
        }

        encodeTimer.setStartTime(startCron);
        encodeTimer.setEndTime(endCron);
        // Both mPowerOn and mPowerOff must be non-null here.
        encodeTimer.addActionAtTimeStart(timer.mPowerOn.getActionInfo());
        encodeTimer.addActionAtTimeEnd(timer.mPowerOff.getActionInfo());

        return encodeTimer;
    }
}
