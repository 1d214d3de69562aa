/*
 * Lays out a three-point DragLineGraph at 400 by 360 px, draws it once, and drags the middle point
 * with MotionEvents sent straight to onTouchEvent. The graph writes new temperatures into the very
 * array given to setTempsArray, so the test reads temps directly. The saved-points listener
 * records which point moved. Drags beyond the plot clamp to 16 and 32, and a press away from every
 * point moves nothing.
 */
package com.norvidor.auxair.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DragLineGraphTest {

    /**
     * Stays -1 until the listener reports a saved point.
     */
    private int savedIndex = -1;

    @Test
    public void draggingAPointKeepsItsTemperatureIn16To32() {
        Context context = RuntimeEnvironment.getApplication();
        DragLineGraph graph = new DragLineGraph(context);
        int[] temps = { 26, 26, 26 };
        graph.setTempsArray(temps);
        graph.setPointsWindArray(new int[] { 0, 0, 0 });
        graph.setSavedPointsListener(new DragLineGraph.onSavedPointsListener() {
            @Override
            public void onSavePoints(int[] points, int index) {
                savedIndex = index;
            }
        });
        // 18 rows of 20 px: temperature 26 sits at y = 320 - 10 * 20.
        graph.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 400, 360);
        graph.draw(new Canvas(Bitmap.createBitmap(400, 360, Bitmap.Config.ARGB_8888)));
        // The plot's left edge is 15 + 3 + 10 dp, and the second of three points sits a quarter of
        // the remaining width further in. At density 1 that is 28, then 28 + 372 / 4 = 121.
        int left = DragLineGraph.dip2px(context, 15) + DragLineGraph.dip2px(context, 3)
                + DragLineGraph.dip2px(context, 10);
        int second = left + (400 - left) / 4;

        // y = 120 is where temperature 26 sits, so the press lands on the middle point.
        touch(graph, MotionEvent.ACTION_DOWN, second, 120);
        touch(graph, MotionEvent.ACTION_MOVE, second, -50);
        assertEquals(32, temps[1]);
        assertEquals(1, savedIndex);
        touch(graph, MotionEvent.ACTION_MOVE, second, 1000);
        assertEquals(16, temps[1]);
        // 110 is half a 20 px row above 26, which is 26.5, and the graph stores it as 27.
        touch(graph, MotionEvent.ACTION_MOVE, second, 110);
        assertEquals(27, temps[1]);

        // A drag that starts away from every point moves none.
        touch(graph, MotionEvent.ACTION_DOWN, 399, 350);
        touch(graph, MotionEvent.ACTION_MOVE, 399, 0);
        // The middle point keeps the 27 from the last drag; the others keep 26.
        assertArrayEquals(new int[] { 26, 27, 26 }, temps);
    }

    private static void touch(View view, int action, float x, float y) {
        // Both event times are 0 and no meta state is set; the event is recycled once it has been
        // delivered.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
