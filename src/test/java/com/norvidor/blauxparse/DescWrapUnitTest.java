package com.norvidor.blauxparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescWrapUnitTest {

    @Test
    public void getUnpacksTheSettingsPutPacks() {
        BLDataPassthroughPeriodTaskInfo stored = new BLDataPassthroughPeriodTaskInfo();
        stored.index = 3;
        stored.isEnable = true;
        stored.weekDay = 0x41;
        stored.hour = 7;
        stored.min = 30;
        // packed as put does: on, 26 degrees, mode 1, wind speed 2, voice on
        stored.desc = new int[] {1 + (26 << 1) + (1 << 9) + (2 << 13) + (1 << 17), 0};

        AuxPeriodTaskInfo task = DescWrapUnit.get(stored);
        assertEquals(1, task.onOrOff);
        assertEquals(26, task.temp);
        assertEquals(1, task.mode);
        assertEquals(2, task.windSpeed);
        assertTrue(task.voice);
        assertEquals(3, task.index);
        assertEquals(0x41, task.weekDay);
        assertEquals(7, task.hour);
        assertEquals(30, task.min);
    }
}
