package com.norvidor.auxair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.LanUnits;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.service.SleepBroadCast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @Test
    public void savedLineIsSentAndItsAlarmAppliesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManageDevice device = LanUnits.controlled();
        final SimulatedUnit unit = SimulatedLan.get().find(device.getDeviceMac());
        int mode = device.getAuxInfo().mode;
        EditSleepLineActivity editor = Robolectric.buildActivity(EditSleepLineActivity.class,
                new Intent(app, EditSleepLineActivity.class).putExtra("addOrEdit", "add").putExtra("sleepLineName", "Night")
                        .putExtra("sleepLinePointsNumber", 6).putExtra("mode", mode)).setup().get();
        editor.findViewById(R.id.btn_title_save).performClick();

        final SleepLineListActivity lines = Robolectric.buildActivity(SleepLineListActivity.class,
                new Intent(app, SleepLineListActivity.class).putExtra("mode", mode)).setup().get();
        ListView list = (ListView) lines.findViewById(R.id.sleep_line_list_view);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_check_sleep_line).performClick();
        lines.findViewById(R.id.btn_right).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return lines.isFinishing();
            }
        });
        assertEquals(1, unit.ac(0).state.sleepMode);

        unit.ac(0).state.tem = 20;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(SleepBroadCast.class.getName())) {
                assertEquals(device.getDeviceMac(), intent.getAction());
                alarm.operation.send();
            }
        }
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return unit.ac(0).state.tem == 26;
            }
        });
        assertEquals(26, unit.ac(0).state.tem);
    }

    @Test
    public void editingALaterLineLeavesTheFirstAsItWas() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManageDevice device = LanUnits.controlled();
        int mode = device.getAuxInfo().mode;
        for (String name : new String[]{"First", "Second"}) {
            Robolectric.buildActivity(EditSleepLineActivity.class, new Intent(app, EditSleepLineActivity.class)
                    .putExtra("addOrEdit", "add").putExtra("sleepLineName", name).putExtra("sleepLinePointsNumber", 3)
                    .putExtra("mode", mode)).setup().get().findViewById(R.id.btn_title_save).performClick();
        }
        SleepLineDao lines = new SleepLineDao(OpenHelperManager.getHelper(app, DatabaseHelper.class));
        SleepLine second = lines.getSleepLineListByMac(device.getDeviceMac()).get(1);

        Robolectric.buildActivity(EditSleepLineActivity.class, new Intent(app, EditSleepLineActivity.class)
                .putExtra("addOrEdit", "edit").putExtra("sleepLine", second).putExtra("sleepLineName", "Renamed")
                .putExtra("mode", mode)).setup().get().findViewById(R.id.btn_title_save).performClick();

        List<SleepLine> stored = lines.getSleepLineListByMac(device.getDeviceMac());
        assertEquals("First", stored.get(0).getName());
        assertEquals("Renamed", stored.get(1).getName());
        assertEquals(3, new SleepLinePointDao(OpenHelperManager.getHelper(app, DatabaseHelper.class))
                .getSleepLinePointListBySleepLineIdAndMode(stored.get(0).getId(), mode).size());
    }
}
