/*
 * Checks how TimerMapper encodes an AirconTimer into the SDK Timer, and how AirconTimer decodes it
 * back, with Joda's clock fixed. Tests pin the current time with setCurrentMillisFixed, and
 * tearDown restores the system clock so later tests are unaffected. The timer helper builds a
 * demo-device timer switching on at 10:30 and off at 13:00 on NOW's day. Once-only timers are
 * expected to be pinned to a concrete day ahead of the clock; weekday repeats become day-of-week
 * lists.
 */
package com.model.airconTimer;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.MutableDateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import com.common.AuxConstants;

import miot.typedef.timer.DayOfWeek;
import miot.typedef.timer.Timer;

@RunWith(RobolectricTestRunner.class)
public class TimerMapperTest {

    /** Thursday 2026-12-17 12:00. */
    private static final DateTime NOW = new DateTime(2026, 12, 17, 12, 0);

    @After
    public void tearDown() {
        // Undoes setCurrentMillisFixed, which stays in effect for the JVM until reset.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** A timer of the demo device, which has no Device behind it. */
    private static AirconTimer timer(Repeat repeat) {
        // Built on the demo device's id.
        AirconTimer timer = new AirconTimer(AuxConstants.VIRTUAL_DEVICE_ID);
        timer.mRepeat = repeat;
        timer.mOnTime = NOW.withTime(10, 30, 0, 0);
        timer.mOffTime = NOW.withTime(13, 0, 0, 0);
        return timer;
    }

    @Test
    public void onceIsPinnedToTheNextDayItsOnTimeComes() {
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        Timer encoded = TimerMapper.encode(timer(new Repeat(Repeat.ONCE)));
        // 10:30 has passed today: on and off both move to tomorrow
        assertEquals("18", encoded.getStartTime().getDayOfMonth());
        assertEquals("12", encoded.getStartTime().getMonth());
        assertEquals("18", encoded.getEndTime().getDayOfMonth());
        assertEquals(10, encoded.getStartTime().getHours().intValue());
        // The first start action is the combined power, mode, temperature and speed command.
        assertEquals("setPowerModeTempSpeed", encoded.getActionsAtTimeStart().get(0).getInternalName());
        // Decoding the encoded timer gives back the once repeat type.
        assertEquals(TimerUtils.TIMER_TYPE_ONCE, new AirconTimer(encoded).getRepeatType());
    }

    @Test
    public void onceStoredOnADayMissingFromThisMonthIsPinnedToToday() {
        // Now is noon on a month's last day, while the stored times fall on the next month's first
        // day.
        DateTime now = new DateTime(2026, 10, 31, 12, 0);
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        AirconTimer timer = timer(new Repeat(Repeat.ONCE));
        timer.mOnTime = new DateTime(2026, 11, 1, 14, 0);
        timer.mOffTime = new DateTime(2026, 11, 1, 16, 0);
        Timer encoded = TimerMapper.encode(timer);
        // both times are still ahead today, October 31st
        assertEquals("10", encoded.getStartTime().getMonth());
        assertEquals("31", encoded.getStartTime().getDayOfMonth());
        assertEquals("31", encoded.getEndTime().getDayOfMonth());
        // 14:00 is still ahead of noon, so encode writes today at 14:00 back into the timer
        // itself.
        assertEquals(now.withTime(14, 0, 0, 0), timer.mOnTime);
    }

    @Test
    public void onceStoredDaysAgoIsPinnedToTomorrowNotThePast() {
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        AirconTimer timer = timer(new Repeat(Repeat.ONCE));
        // Stored three days back; only hour and minute count, and 10:30 has passed today, so the
        // timer moves to the day after NOW.
        timer.mOnTime = NOW.minusDays(3).withTime(10, 30, 0, 0);
        timer.mOffTime = NOW.minusDays(3).withTime(13, 0, 0, 0);
        Timer encoded = TimerMapper.encode(timer);
        assertEquals("12", encoded.getStartTime().getMonth());
        assertEquals("18", encoded.getStartTime().getDayOfMonth());
        assertEquals("18", encoded.getEndTime().getDayOfMonth());
        assertEquals(NOW.plusDays(1).withTime(10, 30, 0, 0), timer.mOnTime);
    }

    @Test
    public void decodedOnceReadsTodayOrTomorrowByItsOnTime() {
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        AirconTimer passed = timer(new Repeat(Repeat.ONCE));
        Timer encoded = TimerMapper.encode(passed);
        // the cloud keeps only hour and minute: 10:30 has already gone today
        assertEquals("Tomorrow", new AirconTimer(encoded).getRepeatString());
        AirconTimer ahead = timer(new Repeat(Repeat.ONCE));
        // 15:00 is after noon, so the decoded timer reads Today.
        ahead.mOnTime = NOW.withTime(15, 0, 0, 0);
        ahead.mOffTime = NOW.withTime(16, 0, 0, 0);
        assertEquals("Today", new AirconTimer(TimerMapper.encode(ahead)).getRepeatString());
    }

    @Test
    public void weekdaysGoToTheCrontabAndBack() {
        // Workdays encode as crontab days 1 to 5; no clock is fixed because weekday repeats do not
        // depend on it.
        Timer workdays = TimerMapper.encode(timer(new Repeat(Repeat.WORKDAY)));
        assertEquals(Arrays.asList(DayOfWeek.valueOf(1), DayOfWeek.valueOf(2), DayOfWeek.valueOf(3),
                DayOfWeek.valueOf(4), DayOfWeek.valueOf(5)), workdays.getStartTime().getDayOfWeeks());
        assertEquals(TimerUtils.TIMER_TYPE_WORKDAY, new AirconTimer(workdays).getRepeatType());

        // Starting from an empty mask, weekday indices 0, 2 and 6 come out as crontab days 1, 3
        // and 0, so index 0 is Monday and index 6 Sunday.
        Repeat custom = new Repeat(0);
        custom.setWeekday(0, true);
        custom.setWeekday(2, true);
        custom.setWeekday(6, true);
        Timer week = TimerMapper.encode(timer(custom));
        // Sunday is day 0 of the crontab, the last bit of the mask
        assertEquals(Arrays.asList(DayOfWeek.valueOf(1), DayOfWeek.valueOf(3), DayOfWeek.valueOf(0)),
                week.getEndTime().getDayOfWeeks());
        AirconTimer decoded = new AirconTimer(week);
        // Decoding restores a Repeat equal to the one encoded.
        assertEquals(custom, decoded.mRepeat);
        assertEquals(TimerUtils.TIMER_TYPE_SELF_DEFINE, decoded.getRepeatType());
        // The repeat string joins day names with two spaces, so three days give three parts.
        assertEquals(3, decoded.mRepeat.getRepeatString().split("  ").length);
        // from Thursday the next day of the week is Sunday
        assertEquals(3, custom.getDayDiff(new MutableDateTime(NOW)));
        // The weekend starts on Saturday, two days after Thursday.
        assertEquals(2, new Repeat(Repeat.WEEKEND).getDayDiff(new MutableDateTime(NOW)));
    }
}
