/*
 * Drives sleep curves end to end under Robolectric against a simulated LAN unit. In the first
 * test, lines are created through the edit screen and one is edited by dragging a graph point.
 * That line is then switched on and sent from the list screen, and the sleep alarm is fired by
 * hand to check that temperature, wind and sleep end reach the unit. The other tests check that an
 * edit through the edit screen touches only the edited line, and that each control style's curve
 * entry stores the unit's curve when the unit has no line yet. Screen work runs on a real thread
 * pool, so each step that talks to the unit is followed by LanUnits.await on a condition.
 */
package com.norvidor.auxair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.LanUnits;
import com.norvidor.auxair.common.SettingUnit;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.service.SleepBroadCast;
import com.norvidor.auxair.view.DragLineGraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

@RunWith(RobolectricTestRunner.class)
public class SleepLineTest {

    @Before
    public void setUp() {
        // AsyncTasks go to a real cached thread pool instead of Robolectric's paused executor, so
        // the screens' background work actually runs while the test thread waits with
        // LanUnits.await.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @Test
    public void theAlarmAppliesThePointOfTheLineSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The controlled device's MAC is one the simulated LAN can find, and its current mode is
        // passed to every screen so lines and points are stored for that mode.
        ManageDevice device = LanUnits.controlled();
        final SimulatedUnit unit = SimulatedLan.get().find(device.getDeviceMac());
        int mode = device.getAuxInfo().mode;
        // Three lines of six points each are saved through the add path, so the list has an entry
        // at position 2.
        for (String name : new String[]{"First", "Second", "Third"}) {
            Robolectric.buildActivity(EditSleepLineActivity.class, new Intent(app, EditSleepLineActivity.class)
                    .putExtra("addOrEdit", "add").putExtra("sleepLineName", name).putExtra("sleepLinePointsNumber", 6)
                    .putExtra("mode", mode)).setup().get().findViewById(R.id.btn_title_save).performClick();
        }
        // The list screen is kept as a controller so it can be paused and resumed after the editor
        // is saved, as when a user comes back to it.
        ActivityController<SleepLineListActivity> screen = Robolectric.buildActivity(SleepLineListActivity.class,
                new Intent(app, SleepLineListActivity.class).putExtra("mode", mode)).setup();
        final SleepLineListActivity lines = screen.get();
        ListView list = (ListView) lines.findViewById(R.id.sleep_line_list_view);

        // Entry 2 edited: wind 3 picked, its second point dragged from 26 down to 23.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        // The editor is built from the intent the long click started for a result, so it opens on
        // the entry the list chose.
        EditSleepLineActivity editor = Robolectric.buildActivity(EditSleepLineActivity.class,
                shadowOf(lines).getNextStartedActivityForResult().intent).setup().get();
        ((GridView) editor.findViewById(R.id.wind_grilview)).performItemClick(null, 3, 3);
        DragLineGraph graph = (DragLineGraph) editor.findViewById(R.id.sleep_line_graph);
        // The graph is drawn once onto a bitmap of its own size before any touch, so the touches
        // below reach a graph that has been drawn.
        graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
        // The second of six points sits one seventh of the plot right; rows are 1/18 high, 26 degrees on row 6, 23 on row 9.
        int left = DragLineGraph.dip2px(app, 15) + DragLineGraph.dip2px(app, 3) + DragLineGraph.dip2px(app, 10);
        int x = left + (graph.getWidth() - left) / 7;
        int row = graph.getHeight() / 18;
        touch(graph, MotionEvent.ACTION_DOWN, x, 6 * row);
        // The drag ends in the middle of row 9 rather than on its edge, so the integer rounding of
        // the row height cannot move it into row 8 or 10.
        touch(graph, MotionEvent.ACTION_MOVE, x, 9 * row + row / 2);
        touch(graph, MotionEvent.ACTION_UP, x, 9 * row + row / 2);
        editor.findViewById(R.id.btn_title_save).performClick();

        // Back on the list, entry 2 switched on (which marks it used) and saved: sent to the unit.
        screen.pause().resume();
        // The row for position 2 is built straight from the adapter, and its check button is
        // clicked as a tap on that row would be.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btn_check_sleep_line).performClick();
        lines.findViewById(R.id.btn_right).performClick();
        // Waits until the list screen is finishing before checking that the unit is in sleep mode
        // 1.
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return lines.isFinishing();
            }
        });
        assertEquals(1, unit.ac(0).state.sleepMode);

        // After 31 minutes of clock time, the alarm is expected to apply the second point: 23
        // degrees with wind speed 3, both set in the editor.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        fireSleepAlarm(app, device);
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return unit.ac(0).state.tem == 23;
            }
        });
        assertEquals(23, unit.ac(0).state.tem);
        assertEquals(3, unit.ac(0).state.windSpeed);

        // At the sixth and last point the alarm ends sleep on the unit (switched on there meanwhile).
        unit.ac(0).state.hasSleep = 1;
        // A further 120 minutes, 151 in all, is expected to take the line to its sixth and last
        // point.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(120));
        fireSleepAlarm(app, device);
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return unit.ac(0).state.hasSleep == 0;
            }
        });
        assertEquals(0, unit.ac(0).state.hasSleep);
    }

    /**
     * Sends every scheduled alarm whose pending intent targets SleepBroadCast, asserting on the
     * way that the intent's action is the device MAC. Alarms for other receivers are left unsent.
     */
    private static void fireSleepAlarm(Context app, ManageDevice device) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(SleepBroadCast.class.getName())) {
                assertEquals(device.getDeviceMac(), intent.getAction());
                alarm.operation.send();
            }
        }
    }

    /**
     * Builds a MotionEvent at the given point with zero down and event times and dispatches it
     * through the view's normal touch path. The event is recycled afterwards because obtain takes
     * it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void editingALaterLineLeavesTheFirstAsItWas() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManageDevice device = LanUnits.controlled();
        int mode = device.getAuxInfo().mode;
        // Two lines of three points each.
        for (String name : new String[]{"First", "Second"}) {
            Robolectric.buildActivity(EditSleepLineActivity.class, new Intent(app, EditSleepLineActivity.class)
                    .putExtra("addOrEdit", "add").putExtra("sleepLineName", name).putExtra("sleepLinePointsNumber", 3)
                    .putExtra("mode", mode)).setup().get().findViewById(R.id.btn_title_save).performClick();
        }
        SleepLineDao lines = new SleepLineDao(OpenHelperManager.getHelper(app, DatabaseHelper.class));
        // The second line by list index; the assertions below rely on the same list order to find
        // the first and the renamed line.
        SleepLine second = lines.getSleepLineListByMac(device.getDeviceMac()).get(1);

        // Edit path: the stored SleepLine is passed as an extra with a new name and no point
        // count.
        Robolectric.buildActivity(EditSleepLineActivity.class, new Intent(app, EditSleepLineActivity.class)
                .putExtra("addOrEdit", "edit").putExtra("sleepLine", second).putExtra("sleepLineName", "Renamed")
                .putExtra("mode", mode)).setup().get().findViewById(R.id.btn_title_save).performClick();

        List<SleepLine> stored = lines.getSleepLineListByMac(device.getDeviceMac());
        assertEquals("First", stored.get(0).getName());
        assertEquals("Renamed", stored.get(1).getName());
        // The first line still has its three points for the mode, so the edit rewrote neither the
        // points nor the name of another line.
        assertEquals(3, new SleepLinePointDao(OpenHelperManager.getHelper(app, DatabaseHelper.class))
                .getSleepLinePointListBySleepLineIdAndMode(stored.get(0).getId(), mode).size());
    }

    /** The curve entry of each control style stores the unit's curve, also for a unit with no sleep line yet. */
    @Test
    public void theControlScreensStoreTheCurveOfAUnitWithoutALine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        // Each row pairs a classic style number with the grid id that style shows; styles 1 and 2
        // share a grid id.
        int[][] styles = {{1, R.id.more_grilview}, {2, R.id.more_grilview}, {3, R.id.boy_more_grilview}};
        ManageDevice device = LanUnits.controlled();
        SimulatedUnit unit = SimulatedLan.get().find(device.getDeviceMac());
        // The unit and the stored device are both put in mode 1, the mode whose points are queried
        // below.
        unit.ac(0).state.mode = device.getAuxInfo().mode = 1;
        // The unit's first sleep value is set to 3; the stored line is then expected to hold 3
        // points for mode 1.
        unit.ac(0).sleep[0] = 3;
        for (int[] style : styles) {
            // The style is saved for this MAC before the menu is built, so the menu shows that
            // style's grid.
            new SettingUnit(app).setClassicStyle(style[0], device.getDeviceMac());
            final ActivityController<HomeControlMenuActivity> menu = Robolectric.buildActivity(HomeControlMenuActivity.class).setup();
            // The cooling-only cabinet unit's grid has the curve entry at 9; it opens the curve list.
            ((GridView) menu.get().findViewById(style[1])).performItemClick(null, 9, 9);
            // The assertions run only once the menu has started the curve list screen.
            LanUnits.await(() -> {
                Intent next = shadowOf(menu.get()).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(SleepLineListActivity.class.getName());
            });
            // The menu is torn down each round, so the next style builds a fresh one.
            menu.pause().stop().destroy();
            SleepLine line = new SleepLineDao(helper).getSleepLineByMac(device.getDeviceMac());
            assertEquals(3, new SleepLinePointDao(helper).getSleepLinePointListBySleepLineIdAndMode(line.getId(), 1).size());
            // no line again for the next style
            new SleepLinePointDao(helper).deleteSleepLinePointBySleepLineId(line.getId());
            new SleepLineDao(helper).deleteById(line.getId());
        }
    }
}
