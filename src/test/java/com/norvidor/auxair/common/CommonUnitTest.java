/*
 * Unit checks for CommonUnit's conversions: weekday bits shifted between phone and device days,
 * time of day in millis, hex and byte strings, and distance between coordinates. A last test
 * covers how JsonParser joins a speech result. Days are numbered from Sunday as 0.
 */
package com.norvidor.auxair.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CommonUnitTest {

    /**
     * Day numbers in the form setWeekDay and getWeekDay take: 0 for Sunday up to 6 for Saturday.
     */
    private static final int SUNDAY = 0;
    private static final int MONDAY = 1;
    private static final int SATURDAY = 6;

    @Test
    public void weekBitsMoveFromPhoneToDeviceAndBack() {
        AuxPeriodTaskInfo phone = new AuxPeriodTaskInfo();
        phone.weekDay = CommonUnit.setWeekDay(SATURDAY) | CommonUnit.setWeekDay(MONDAY);
        phone.temp = 26;

        // Worked example with a shift of 1: Saturday (6) wraps to Sunday (0) and Monday (1) moves
        // to Tuesday (2), so Saturday's bit ends up clear; the temperature is carried over
        // unchanged.
        AuxPeriodTaskInfo device = CommonUnit.getNewWeeksFromPhoneToDevice(phone, 1);
        assertTrue(CommonUnit.getWeekDay(device.weekDay, SUNDAY));
        assertTrue(CommonUnit.getWeekDay(device.weekDay, 2));
        assertFalse(CommonUnit.getWeekDay(device.weekDay, SATURDAY));
        assertEquals(26, device.temp);

        BLDataPassthroughPeriodTaskInfo stored = new BLDataPassthroughPeriodTaskInfo();
        stored.weekDay = device.weekDay;
        // Shifting back by the same amount restores the phone's bits, and the input's weekDay is
        // left unchanged.
        BLDataPassthroughPeriodTaskInfo shown = CommonUnit.getNewWeeksFromDeviceToPhone(stored, 1);
        assertEquals(phone.weekDay, shown.weekDay);
        assertEquals(device.weekDay, stored.weekDay);
    }

    @Test
    public void weekdayOfMillisCountsFromSunday() {
        Calendar sunday = Calendar.getInstance();
        // The calendar day set here is a Sunday, and noon keeps it clear of a date change from
        // time zone handling.
        sunday.set(2024, Calendar.JANUARY, 7, 12, 0);
        assertEquals(SUNDAY, CommonUnit.getWeekDayByMill(sunday.getTimeInMillis()));
    }

    @Test
    public void timeOfDayRoundTripsThroughMillisAndWraps() {
        long mill = CommonUnit.changeDataToMill(23, 45);
        assertEquals(23, CommonUnit.getHourByMill(mill));
        assertEquals(45, CommonUnit.getMinByMill(mill));
        // 23:45 plus 30 minutes is 00:15, so the hour and minute readers wrap past midnight.
        long later = mill + 30 * 60 * 1000;
        assertEquals(0, CommonUnit.getHourByMill(later));
        assertEquals(15, CommonUnit.getMinByMill(later));
        // toTime pads both fields to two digits.
        assertEquals("07:05", CommonUnit.toTime(7, 5));
    }

    @Test
    public void hexAndBytesConvertBothWays() {
        // Parsing takes upper- and lower-case hex digits alike. parseData answers in lower case
        // with no separators, while bytes2ShowHex answers in upper case with pairs split by
        // spaces.
        byte[] data = CommonUnit.parseStringToByte("BB00ff");
        assertArrayEquals(new byte[] {(byte) 0xBB, 0, (byte) 0xFF}, data);
        assertEquals("bb00ff", CommonUnit.parseData(data));
        assertEquals("BB 00 FF", CommonUnit.bytes2ShowHex(data));
        assertEquals("a9", CommonUnit.to16(0xA9));
    }

    @Test
    public void distanceIsInMetres() {
        double beijingShanghai = CommonUnit.getLocationDistance(39.9042, 116.4074, 31.2304, 121.4737);
        // The two coordinate pairs are about 1,067 km apart, so a result in metres must fall
        // within 5 km of 1,067,000.
        assertEquals(1067000, beijingShanghai, 5000);
        assertEquals(0, CommonUnit.getLocationDistance(39.9, 116.4, 39.9, 116.4), 0.001);
    }

    @Test
    public void speechResultJoinsTheFirstWordOfEachSegment() {
        // Only the first candidate word of each segment counts, so "oven" is dropped. Segments are
        // joined with no separator, so the space comes from the second word itself.
        String json = "{\"ws\":[{\"cw\":[{\"w\":\"open\"},{\"w\":\"oven\"}]},{\"cw\":[{\"w\":\" air\"}]}]}";
        assertEquals("open air", JsonParser.parseIatResult(json));
        // Text that is not JSON yields an empty string rather than an exception.
        assertEquals("", JsonParser.parseIatResult("not json"));
    }
}
