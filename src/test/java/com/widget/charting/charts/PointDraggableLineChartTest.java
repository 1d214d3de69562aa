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

    @Test
    public void dragMovesThePointAndDecaysToNeighboursWithinTheLimits() {
        PointDraggableLineChart chart = new PointDraggableLineChart(RuntimeEnvironment.getApplication());
        YAxis left = chart.getAxisLeft();
        left.addLimitLine(new LimitLine(32, ""));
        left.addLimitLine(new LimitLine(16, ""));
        left.setAxisMinValue(15);
        left.setAxisMaxValue(33);
        float[] start = {26, 31.5f, 26, 26, 26};
        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < start.length; i++) {
            entries.add(new Entry(start[i], i));
        }
        chart.setData(new LineData(Arrays.asList("1", "2", "3", "4", "5"),
                Arrays.asList(new LineDataSet(entries, "curve"))));
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);

        PointF p = chart.getPosition(entries.get(2), YAxis.AxisDependency.LEFT);
        float[] target = {2, 30};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(target);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, p.x, target[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p.x, target[1], 0));

        float[] y = chart.dumpYAxis(0);
        assertEquals(30f, y[2], 0.01f);
        // A change of +4 reaches the next points as +4/3 and +4/9; 31.5 + 4/3 is held at 32.
        assertEquals(32f, y[1], 0.01f);
        assertEquals(26f + 4f / 3, y[3], 0.01f);
        assertEquals(26f + 4f / 9, y[0], 0.01f);
        assertEquals(26f + 4f / 9, y[4], 0.01f);
    }
}
