/*
 * Checks the wheel adapters and WheelView's index handling. NumericTempWheelAdapter turns item
 * indexes into temperature text in half degrees from 16, or in whole degrees after
 * setWithHalf(false). WheelView wraps indexes only when it is cyclic, and it tells change
 * listeners the old and new item.
 */
package com.norvidor.auxair.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private int changedFrom = -1;
    private int changedTo = -1;

    @Test
    public void tempWheelItemsAreTheTemperaturesTheScreensReadBack() {
        // The screens read tem = item / 2 + 16 and setTem05 = item % 2.
        NumericTempWheelAdapter halves = new NumericTempWheelAdapter(0, 32, "%02d");
        // Items 0 to 32 give 33 entries. Item 21 reads as 21 / 2 + 16 = 26 with 21 % 2 = 1 half,
        // giving "26.5"; the format string does not pad these values.
        assertEquals(33, halves.getItemsCount());
        assertEquals("16", halves.getItem(0));
        assertEquals("26.5", halves.getItem(21));
        assertEquals("32", halves.getItem(32));
        NumericTempWheelAdapter whole = new NumericTempWheelAdapter(0, 16, "%d");
        whole.setWithHalf(false);
        // Without halves each item is one degree: 10 + 16 = 26.
        assertEquals("26", whole.getItem(10));
    }

    @Test
    public void cyclicWheelWrapsAndReportsTheChange() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changedFrom = oldValue;
                changedTo = newValue;
            }
        });
        wheel.setCurrentItem(30);
        // An index past the last item leaves a non-cyclic wheel at item 0.
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(-1);
        // Once the wheel is cyclic, -1 wraps to the last item, 23, and the listener reports it as
        // a change from 0.
        assertEquals(23, wheel.getCurrentItem());
        assertEquals(0, changedFrom);
        assertEquals(23, changedTo);
    }
}
