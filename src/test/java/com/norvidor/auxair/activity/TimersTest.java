/*
 * Checks the timer screens against a simulated unit. A week timer is added with a one-day
 * phone-to-device shift, and it must be stored with the device's weekday and keep that day after
 * an edit from the week list. A countdown set on the wheels must reach the unit, and the screens
 * must not crash when no device is controlled. Saves run on a real thread pool, so each is
 * followed by LanUnits.await on the activity finishing or on the unit's state.
 * AuxApplication.mDiffDay is static state shared by all tests and is reset after each one.
 */
package com.norvidor.auxair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.LanUnits;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.view.WheelView;
import com.norvidor.blauxparse.AuxInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import simulatedlan.SimulatedLan;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        // Reset because the field is static and would shift the weekdays of every later test.
        AuxApplication.mDiffDay = 0;
    }

    @Test
    public void weekTimerAddedShowsInTheListAndAnEditKeepsTheDeviceDay() throws Exception {
        ManageDevice device = LanUnits.controlled();
        // With a one-day difference, the phone's day d is expected to become device day d + 1.
        AuxApplication.mDiffDay = 1;
        int today = CommonUnit.getWeekByDate();
        // Worked example: if today is 6, (6 + 1) % 7 = 0, so the expected device value is
        // setWeekDay(0), the bit for day 0.
        int deviceDay = CommonUnit.setWeekDay((today + 1) % 7);

        // INTENT_FILTER hands today's phone day to the add screen.
        final AddTimerAcitivity adder = Robolectric.buildActivity(AddTimerAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddTimerAcitivity.class).putExtra("INTENT_FILTER", today))
                .setup().get();
        adder.findViewById(R.id.btn_right).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return adder.isFinishing();
            }
        });
        // The unit holds exactly one task, and the app's task list for the controlled device holds
        // the shifted day.
        assertEquals(1, SimulatedLan.get().find(device.getDeviceMac()).ac(0).tasks.size());
        assertEquals(deviceDay, AuxApplication.mControlDevice.getPeriodTaskList().get(0).weekDay);

        SetWeekTimeActivity week = Robolectric.buildActivity(SetWeekTimeActivity.class).setup().get();
        ListView list = (ListView) week.findViewById(R.id.week_time_task_list);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the only entry starts the editor, which is built from the started intent. Saving
        // it unchanged must not shift the day a second time, which the final assertion checks.
        list.performItemClick(null, 0, 0);
        final AddTimerAcitivity editor = Robolectric.buildActivity(AddTimerAcitivity.class,
                shadowOf(week).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.btn_right).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals(deviceDay, AuxApplication.mControlDevice.getPeriodTaskList().get(0).weekDay);
    }

    @Test
    public void countdownTimerReachesTheUnit() throws Exception {
        ManageDevice device = LanUnits.controlled();
        SetTimerActivity timer = Robolectric.buildActivity(SetTimerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetTimerActivity.class)
                        .putExtra("INTENT_ADD_TIME_NEW", device.getAuxInfo())).setup().get();
        // timer_off is picked and the wheels set to 2 and 30, which the unit must end up holding
        // as 2 hours 30 minutes with the timer enabled.
        timer.findViewById(R.id.timer_off).performClick();
        ((WheelView) timer.findViewById(R.id.wheel_hour)).setCurrentItem(2);
        ((WheelView) timer.findViewById(R.id.wheel_min)).setCurrentItem(30);
        timer.findViewById(R.id.btn_right).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                // The unit is looked up through the app's controlled device, the same one the
                // screen sends to.
                return SimulatedLan.get().find(AuxApplication.mControlDevice.getDeviceMac()).ac(0).state.timeEnable == 1;
            }
        });
        AuxInfo state = SimulatedLan.get().find(device.getDeviceMac()).ac(0).state;
        assertEquals(1, state.timeEnable);
        assertEquals(2, state.timerHour);
        assertEquals(30, state.timerMin);
    }

    @Test
    public void timerScreensWithNoControlledDeviceDoNotCrash() {
        // as after the process was restored: no device chosen
        ManageDevice kept = AuxApplication.mControlDevice;
        // The static controlled device is removed here and put back in finally, because other
        // tests rely on it.
        AuxApplication.mControlDevice = null;
        try {
            // For the add screen only a setup without exception is checked.
            Robolectric.buildActivity(AddTimerAcitivity.class).setup();
            // the week timers have nothing to show: the screen closes before it is laid out
            assertTrue(Robolectric.buildActivity(SetWeekTimeActivity.class).create().get().isFinishing());
        } finally {
            AuxApplication.mControlDevice = kept;
        }
    }
}
