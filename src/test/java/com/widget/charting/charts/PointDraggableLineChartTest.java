/*
 * Drives PointDraggableLineChart with touch events through dispatchTouchEvent and reads the
 * resulting values back with dumpYAxis. The chart helper builds five entries on a 600 by 400 chart
 * with limit lines at 16 and 32. Each test presses on point 2, moves vertically and releases. A
 * drag changes the pressed point and spreads a fading share of the change to its neighbours. No
 * point passes a limit line, even when the finger is lifted outside the plot.
 */
package com.widget.charting.charts;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.widget.charting.components.LimitLine;
import com.widget.charting.components.YAxis;
import com.widget.charting.data.Entry;
import com.widget.charting.data.LineData;
import com.widget.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointDraggableLineChartTest {

    /** A 600x400 chart of the points, limited to 16..32 on an axis of 15..33. */
    private static PointDraggableLineChart chart(float... start) {
        PointDraggableLineChart chart = new PointDraggableLineChart(RuntimeEnvironment.getApplication());
        YAxis left = chart.getAxisLeft();
        left.addLimitLine(new LimitLine(32, ""));
        left.addLimitLine(new LimitLine(16, ""));
        left.setAxisMinValue(15);
        left.setAxisMaxValue(33);
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < start.length; i++) {
            // Each entry's x index is its position in the array.
            entries.add(new Entry(start[i], i));
        }
        // There are five x labels, one per entry, so the helper expects five start values.
        chart.setData(new LineData(Arrays.asList("1", "2", "3", "4", "5"),
                Arrays.asList(new LineDataSet(entries, "curve"))));
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Layout sets the content rectangle, which the transformer needs before values can map to
        // pixels.
        chart.layout(0, 0, 600, 400);
        return chart;
    }

    /** The pixel y of the value at the index. */
    private static float pixelY(PointDraggableLineChart chart, int index, float value) {
        // pointValuesToPixel converts the pair in place, x index first and value second.
        float[] pixel = {index, value};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pixel);
        return pixel[1];
    }

    @Test
    public void dragMovesThePointAndDecaysToNeighboursWithinTheLimits() {
        PointDraggableLineChart chart = chart(26, 31.5f, 26, 26, 26);
        List<Entry> entries = chart.getData().getDataSets().get(0).getYVals();
        // The press starts on the pixel of entry 2 so that the chart picks that point.
        PointF p = chart.getPosition(entries.get(2), YAxis.AxisDependency.LEFT);
        float[] target = {2, 30};
        // Converts value 30 at index 2 to a pixel y; only the y is used, and the x stays on the
        // point.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(target);
        long t = SystemClock.uptimeMillis();
        // All events share one down time and their event times rise by 50 ms each, so the chart
        // sees them as one gesture.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, p.x, target[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p.x, target[1], 0));

        float[] y = chart.dumpYAxis(0);
        assertEquals(30f, y[2], 0.01f);
        // A change of +4 reaches the next points as +4/3 and +4/9; 31.5 + 4/3 is held at 32.
        assertEquals(32f, y[1], 0.01f);
        // Each step away takes a third of the previous share. Index 3 gets 26 + 1.33, and indexes
        // 0 and 4, two steps away, get 26 + 0.44.
        assertEquals(26f + 4f / 3, y[3], 0.01f);
        assertEquals(26f + 4f / 9, y[0], 0.01f);
        assertEquals(26f + 4f / 9, y[4], 0.01f);
    }

    @Test
    public void aPointDraggedPastTheTopLimitAndReleasedAboveThePlotStaysAtTheLimit() {
        PointDraggableLineChart chart = chart(26, 26, 26, 26, 26);
        PointF p = chart.getPosition(chart.getData().getDataSets().get(0).getYVals().get(2), YAxis.AxisDependency.LEFT);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // Moves first to 30, then to 32.8, which lies above the limit at 32 but still inside the
        // axis top of 33.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, p.x, pixelY(chart, 2, 30), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, p.x, pixelY(chart, 2, 32.8f), 0));
        // Lifted above the plot.
        float above = chart.getContentRect().top - 5;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, p.x, above, 0));

        // The release position above the plot is not applied, so the point keeps the limit value.
        assertEquals(32f, chart.dumpYAxis(0)[2], 0.01f);
    }
}
