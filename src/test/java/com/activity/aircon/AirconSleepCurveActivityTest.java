/*
 * Exercises the sleep curve screen under Robolectric: creating, saving, deleting and applying
 * curves, and checking the results both in the local SleepCurveRecord store and in the SleepWave
 * property read through the host. Each test opens a host under its own name, powers on or
 * configures the unit through the model where needed, and starts the screen. It then polls with
 * CloudAirconHost.until, calling settle inside the poll so that background work and the UI advance
 * between checks. The drag helper moves chart points with synthetic touch events, and stored lists
 * the titles kept in the store.
 */
package com.activity.aircon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import com.activity.aircon.sleepcurve.AirconSleepCurveActivity;
import com.activity.aircon.sleepcurve.SleepCurveManager;
import com.activity.aircon.sleepcurve.SleepTimePickerActivity;
import com.db.record.SleepCurveRecord;
import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.aircon.AirConditionBaseService;
import com.widget.SleepCurveChartTemplate;
import com.widget.charting.components.YAxis;
import com.widget.charting.data.Entry;

@RunWith(RobolectricTestRunner.class)
public class AirconSleepCurveActivityTest {

    /**
     * A no-op callback for model calls whose outcome the tests observe through awaitProp instead.
     */
    private static final ActionCallback DONE = new ActionCallback() {
        @Override
        public void onSucceed() {
        }

        @Override
        public void onFailed(int code, String desc) {
        }
    };

    /**
     * Assigned first in every test and closed in tearDown.
     */
    private CloudAirconHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Drags the chart's point at index to the value, as a finger would (a pixel inside the edge). */
    private static void drag(SleepCurveChartTemplate chart, int index, float value) {
        Entry entry = chart.getData().getDataSets().get(0).getYVals().get(index);
        // The drag starts at the point's pixel position, with its x pulled one pixel inside the
        // content rect's right edge so that a point on the edge is still hit.
        PointF from = chart.getPosition(entry, YAxis.AxisDependency.LEFT);
        from.x = Math.min(from.x, chart.getContentRect().right - 1);
        float[] to = {index, value};
        // The target value is converted to pixels through the left-axis transformer; only its y is
        // used, so the finger moves straight up or down from the point.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(to);
        long t = SystemClock.uptimeMillis();
        // Down, move and up all share down time t and are 50 ms apart, the same sequence a chart's
        // drag handling sees from a real finger.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from.x, to[1], 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from.x, to[1], 0));
    }

    @Test
    public void aSavedCurveIsStoredSentAndListed() throws Exception {
        host = CloudAirconHost.open("sleep-bo");
        final AirconSleepCurveActivity screen = host.start(AirconSleepCurveActivity.class);
        screen.findViewById(R.id.add_sleep_curve).performClick();
        CloudAirconHost.settle();

        // Six hours, picked on the time picker screen.
        screen.findViewById(R.id.header_sleep_hours).performClick();
        // The hours header starts the picker for a result. The picker is built from that intent,
        // row 1 of its time list is chosen and confirmed, and its result code and intent are
        // handed back to the screen by hand.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        SleepTimePickerActivity picker = Robolectric.buildActivity(SleepTimePickerActivity.class, request.intent)
                .setup().get();
        ((ListView) picker.findViewById(R.id.lv_time)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.tv_title_sure).performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals("6 hours", ((TextView) screen.findViewById(R.id.hours)).getText().toString());
        // The last temperature point lowered to 22.
        drag((SleepCurveChartTemplate) screen.findViewById(R.id.chart), 4, 22);

        screen.findViewById(R.id.op_btn).performClick();
        // The curve counts as saved once its default title shows in the list; settle runs inside
        // the poll so that the save and the list refresh can progress.
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CloudAirconHost.settle();
                return CloudAirconHost.shows(screen.findViewById(R.id.sleep_curve_list), "Sleep curve1");
            }
        });

        SleepCurveRecord stored = null;
        // The saved curve is found by title in the local store; it is also expected to be the
        // selected one.
        for (SleepCurveRecord record : SleepCurveRecord.querySyncAll()) {
            if ("Sleep curve1".equals(record.title)) {
                stored = record;
            }
        }
        assertEquals(6, stored.hours);
        assertTrue(stored.selected);
        JSONArray temp = new JSONObject(stored.json).getJSONArray("temp");
        // Point 0 keeps its default of 26, while point 4 reflects the drag to 22, each within
        // 0.01.
        assertEquals(26, temp.getDouble(0), 0.01);
        assertEquals(22, temp.getDouble(4), 0.01);

        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !"".equals(host.prop("SleepWave"));
            }
        });
        // SleepWave is a JSON array of [wind, temperature] pairs; here all 72 slots carry wind 2
        // and the temperatures taken from the curve.
        JSONArray wave = new JSONArray((String) host.prop("SleepWave"));
        assertEquals(72, wave.length());
        assertEquals("[2,26]", wave.getJSONArray(0).toString());
        // Six hours are 36 ten-minute slots; the rest of the 72 keep the last point.
        assertEquals("[2,22]", wave.getJSONArray(35).toString());
        assertEquals("[2,22]", wave.getJSONArray(71).toString());
    }

    /** The titles of the stored curves, or of the selected ones only. */
    private static List<String> stored(boolean selectedOnly) {
        List<String> titles = new ArrayList<String>();
        for (SleepCurveRecord record : SleepCurveRecord.querySyncAll()) {
            // With selectedOnly false every record is listed, duplicates included; with true only
            // selected ones are, and the deletion test expects exactly one.
            if (record.selected || !selectedOnly) {
                titles.add(record.title);
            }
        }
        return titles;
    }

    @Test
    public void aDoubleTapOnSaveStoresTheCurveOnce() throws Exception {
        host = CloudAirconHost.open("sleep-dt");
        final AirconSleepCurveActivity screen = host.start(AirconSleepCurveActivity.class);
        screen.findViewById(R.id.add_sleep_curve).performClick();
        CloudAirconHost.settle();

        // Two taps before the save has run.
        View save = screen.findViewById(R.id.op_btn);
        // Two clicks in a row with no settle between them, so the second lands before the first
        // save has run; the frequency check below then demands a single stored copy.
        save.performClick();
        save.performClick();
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CloudAirconHost.settle();
                return CloudAirconHost.shows(screen.findViewById(R.id.sleep_curve_list), "Sleep curve1");
            }
        });
        CloudAirconHost.settle();
        assertEquals(1, Collections.frequency(stored(false), "Sleep curve1"));
    }

    @Test
    public void deletingACurveAboveTheSelectedOneKeepsOneSelection() throws Exception {
        host = CloudAirconHost.open("sleep-dl");
        // Curves apply only while the unit is on.
        host.aircon.setPowerStatus(AirConditionBaseService.PowerStatus.V_on, DONE);
        host.awaitProp("PowerStatus", "on");
        // Four curves stored, C the applied one.
        float[] points = {26, 26, 26, 26, 26};
        for (String title : new String[] {"A", "B", "C", "D"}) {
            // The curves are stored directly through the manager, each with five wind points of 2,
            // temperatures of 26 and 8 hours; only C is selected.
            SleepCurveManager.addSleepCurveSync(title, new float[] {2, 2, 2, 2, 2}, points, 8, "C".equals(title));
        }
        AirconSleepCurveActivity screen = host.start(AirconSleepCurveActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.sleep_curve_list);
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CloudAirconHost.settle();
                // Waits until all four rows are listed before acting on row 0.
                return list.getCount() == 4;
            }
        });
        // A is deleted through its long-press dialog, then B is applied.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudAirconHost.settle();
        // Once A is deleted, row 0 is B; clicking its content applies it, and the poll waits until
        // B is selected.
        list.getChildAt(0).findViewById(R.id.content_container).performClick();
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CloudAirconHost.settle();
                return stored(true).contains("B");
            }
        });
        // Exactly B remains selected, so C's selection was cleared rather than kept alongside B's.
        assertEquals("[B]", stored(true).toString());
    }

    @Test
    public void theBuiltInCurveAppliedCarriesTheCurrentWindSpeed() throws Exception {
        host = CloudAirconHost.open("sleep-cy");
        // Switched on at the top speed, as the control screen sets them.
        host.aircon.setPowerStatus(AirConditionBaseService.PowerStatus.V_on, DONE);
        // Speed V_5 is set and awaited as WindSpeed 5 before the screen opens, so the applied
        // curve can pick it up.
        host.aircon.setWindSpeed(AirConditionBaseService.WindSpeed.V_5, DONE);
        host.awaitProp("WindSpeed", 5);
        AirconSleepCurveActivity screen = host.start(AirconSleepCurveActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.sleep_curve_list);
        // The list is loaded by a background task.
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CloudAirconHost.settle();
                // getChildCount counts laid-out rows, so this waits until row 0 exists to be
                // clicked.
                return list.getChildCount() > 0;
            }
        });
        list.getChildAt(0).findViewById(R.id.content_container).performClick();
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !"".equals(host.prop("SleepWave"));
            }
        });
        // Speed 5 is the wind chart's level 3, not auto (255).
        JSONArray wave = new JSONArray((String) host.prop("SleepWave"));
        // Only the first slot is checked: the built-in curve's first temperature, 26, paired with
        // wind level 3.
        assertEquals("[3,26]", wave.getJSONArray(0).toString());
    }
}
