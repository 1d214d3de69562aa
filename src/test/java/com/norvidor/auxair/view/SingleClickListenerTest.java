/*
 * Uses Robolectric's settable system clock to check the click debouncers. OnSingleClickListener
 * drops clicks that come within its delay of the last accepted click. onItemSingleClickListener
 * lets the handler choose, with setDelay, the gap required before the next accepted click. Both
 * tests count accepted clicks in the shared clicks field.
 */
package com.norvidor.auxair.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SingleClickListenerTest {

    private final View view = new View(RuntimeEnvironment.getApplication());
    private int clicks;

    @Test
    public void clicksWithinTheDelayAreDropped() {
        OnSingleClickListener listener = new OnSingleClickListener(5000) {
            @Override
            public void doOnClick(View v) {
                clicks++;
            }
        };
        listener.onClick(view);
        listener.onClick(view);
        ShadowSystemClock.advanceBy(Duration.ofMillis(4900));
        listener.onClick(view);
        // The click at 4900 ms is dropped. The one at 5100 ms is accepted even though it comes
        // only 200 ms after the dropped click, so dropped clicks do not restart the delay.
        assertEquals(1, clicks);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        listener.onClick(view);
        assertEquals(2, clicks);
    }

    @Test
    public void itemClickHandlerSetsTheGapBeforeTheNextClick() {
        // As the control screens do: every tap allows the next after 100 ms, a refused tap after 2 s.
        onItemSingleClickListener listener = new onItemSingleClickListener() {
            @Override
            public void doOnItemClick(AdapterView<?> parent, View v, int position, long id) {
                clicks++;
                setDelay(position == 1 ? 2000 : 100);
            }
        };
        // Position 1 sets a 2000 ms gap, so the click at 1500 ms is refused. The click at 2100 ms
        // is accepted and sets a 100 ms gap. At 2250 ms one more click is accepted, and the
        // immediate repeat is refused.
        listener.onItemClick(null, view, 1, 1);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        listener.onItemClick(null, view, 0, 0);
        assertEquals(1, clicks);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        listener.onItemClick(null, view, 0, 0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        listener.onItemClick(null, view, 0, 0);
        listener.onItemClick(null, view, 0, 0);
        assertEquals(3, clicks);
    }
}
