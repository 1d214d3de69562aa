/*
 * Packs an AuxPeriodTaskInfo into a BLDataPassthroughPeriodTaskInfo with DescWrapUnit's instance
 * method put, then unpacks it with the static get. The test checks that each asserted field comes
 * back unchanged.
 */
package com.norvidor.blauxparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescWrapUnitTest {

    @Test
    public void getReadsBackWhatPutPacked() {
        AuxPeriodTaskInfo task = new AuxPeriodTaskInfo();
        task.index = 3;
        task.isEnable = true;
        task.weekDay = 0x41;
        task.hour = 7;
        task.min = 30;
        task.onOrOff = 1;
        task.temp = 26;
        task.mode = 1;
        task.windSpeed = 2;
        task.voice = true;

        BLDataPassthroughPeriodTaskInfo stored = new DescWrapUnit().put(task);
        // put leaves a non-empty byte payload in data.
        assertTrue(stored.data.length > 0);

        AuxPeriodTaskInfo back = DescWrapUnit.get(stored);
        assertEquals(1, back.onOrOff);
        assertEquals(26, back.temp);
        assertEquals(1, back.mode);
        assertEquals(2, back.windSpeed);
        assertTrue(back.voice);
        assertEquals(3, back.index);
        assertEquals(0x41, back.weekDay);
        assertEquals(7, back.hour);
        assertEquals(30, back.min);
    }
}
