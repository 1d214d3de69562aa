/*
 * Checks DateUtils' week, month and previous-day comparisons, and its hour and day truncation, on
 * dates built in the default time zone. The date helper takes a zero-based Calendar month and
 * always adds 30 seconds. Every date therefore carries seconds that the truncating methods must
 * remove.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static Date date(int year, int month, int day, int hour, int minute) {
        // The 30 s set here is why the truncation checks subtract 30000 ms from their expected
        // times.
        return new GregorianCalendar(year, month, day, hour, minute, 30).getTime();
    }

    @Test
    public void weeksRunFromSundayToSaturdayAcrossTheYearEnd() {
        // 2016-12-31 is a Saturday; 2017-01-01 a Sunday.
        assertTrue(DateUtils.isSameWeek(date(2016, Calendar.DECEMBER, 25, 0, 0),
                date(2016, Calendar.DECEMBER, 31, 23, 59)));
        // Only a minute apart, these two still fall in different weeks; the next check shows that
        // a week is not cut at the year end either.
        assertFalse(DateUtils.isSameWeek(date(2016, Calendar.DECEMBER, 31, 23, 59),
                date(2017, Calendar.JANUARY, 1, 0, 1)));
        // 2015-12-31 (Thursday) shares its week with 2016-01-02 (Saturday).
        assertTrue(DateUtils.isSameWeek(date(2015, Calendar.DECEMBER, 31, 8, 0),
                date(2016, Calendar.JANUARY, 2, 8, 0)));
    }

    @Test
    public void sameMonthNeedsTheSameYear() {
        assertTrue(DateUtils.isSameMonth(date(2016, Calendar.MARCH, 1, 0, 0),
                date(2016, Calendar.MARCH, 31, 23, 0)));
        // The same month and day a year apart do not count as the same month.
        assertFalse(DateUtils.isSameMonth(date(2015, Calendar.MARCH, 10, 0, 0),
                date(2016, Calendar.MARCH, 10, 0, 0)));
    }

    @Test
    public void lastDayIsTheCalendarDayBeforeAcrossMonths() {
        Date now = date(2016, Calendar.MARCH, 1, 0, 10);
        // 2016 is a leap year, so February 29 is the day before March 1. The hour does not matter,
        // as the next check at midnight shows.
        assertTrue(DateUtils.isLastDay(date(2016, Calendar.FEBRUARY, 29, 23, 59), now));
        assertTrue(DateUtils.isLastDay(date(2016, Calendar.FEBRUARY, 29, 0, 0), now));
        // A date two calendar days back and the same day are both refused.
        assertFalse(DateUtils.isLastDay(date(2016, Calendar.FEBRUARY, 28, 23, 59), now));
        assertFalse(DateUtils.isLastDay(now, now));
    }

    @Test
    public void clearingKeepsTheHourOrTheDay() {
        Date d = date(2016, Calendar.MAY, 4, 13, 47);
        // 13:47:30 becomes 13:00:00 and then 00:00:00, which matches the helper's hh:00:30 less 30
        // s.
        assertEquals(date(2016, Calendar.MAY, 4, 13, 0).getTime() - 30000, DateUtils.clearMinutes(d).getTime());
        assertEquals(date(2016, Calendar.MAY, 4, 0, 0).getTime() - 30000, DateUtils.clearTime(d).getTime());
    }
}
