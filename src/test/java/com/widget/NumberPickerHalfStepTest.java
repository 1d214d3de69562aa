/*
 * Checks half-degree rounding and range clamping in NumberPickerAircon and NumberPicker. With
 * halves on, the range 16 to 32 gives 33 displayed values in 0.5 steps. setHalfValue moves to the
 * nearest half inside the range.
 */
package com.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerHalfStepTest {

    @Test
    public void airconPickerRoundsToHalvesInsideItsRange() {
        NumberPickerAircon picker = new NumberPickerAircon(RuntimeEnvironment.getApplication());
        picker.setMinValue(16);
        picker.setMaxValue(32);
        picker.setSupportHalf(true);

        assertEquals(33, picker.getDisplayedValues().length);
        picker.setHalfValue(26.3);
        // 26.3 is 0.2 from 26.5 and 0.3 from 26.0, so it becomes 26.5; its index is (26.5 - 16) *
        // 2 = 21.
        assertEquals(26.5, picker.getHalfValue(), 0);
        assertEquals("26.5", picker.getDisplayedValues()[picker.getValue()]);
        picker.setHalfValue(40);
        // Values outside the range are clamped to its ends.
        assertEquals(32.0, picker.getHalfValue(), 0);
        picker.setHalfValue(10);
        assertEquals(16.0, picker.getHalfValue(), 0);
    }

    @Test
    public void timerPickerDefaultsToTheAirconRange() {
        NumberPicker picker = new NumberPicker(RuntimeEnvironment.getApplication());
        picker.setSupportHalf(true);
        picker.setHalfValue(26.0);
        assertEquals(26.0, picker.getHalfValue(), 0);
        picker.setHalfValue(15.0);
        // Without setMinValue or setMaxValue, 15.0 still clamps to 16.0, so this picker's default
        // range starts at 16.
        assertEquals(16.0, picker.getHalfValue(), 0);
    }
}
