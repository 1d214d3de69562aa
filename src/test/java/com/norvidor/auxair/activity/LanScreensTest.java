/*
 * Walks the LAN screens against simulated units: scan, device list, control menu, commands,
 * styles, voice, delete and weather. Screens are started through start, which records each
 * controller so leaveScreens can pause, stop and destroy them after the test. listing starts the
 * splash and the device list and waits for the unit's row. openControl taps that row and builds
 * the control menu from the intent the tap started. switchedOn presses power on top of that.
 * waitFor and settle step the main looper's clock alongside real sleeps, so background replies
 * posted to the looper are handled.
 */
package com.norvidor.auxair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.fragment.ClassicHomeControlFragment;
import com.norvidor.auxair.fragment.TechnologyHomeControlFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

/** The LAN screens' jobs, from the scan through the device list to the control screen, on the simulated LAN. */
@RunWith(RobolectricTestRunner.class)
public class LanScreensTest {

    /**
     * Static and shared by every test; leaveScreens empties it after each one.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    private static <T extends android.app.Activity> T start(ActivityController<T> screen) {
        // Recorded before setup so the screen is taken down in leaveScreens.
        screens.add(screen);
        return screen.setup().get();
    }

    /** The network unit is static and outlives each test's application: its scans go to this one. */
    @Before
    public void scanForThisApplication() {
        ((AuxApplication) RuntimeEnvironment.getApplication()).initBLNetWork();
    }

    /**
     * Leaves the screens as a phone does, which stops their polling timers, and lets go of the
     * shared database helper, so that the next test's application opens its own database.
     */
    @After
    public void leaveScreens() {
        // Each recorded screen goes through pause, stop and destroy in that order.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).close();
        OpenHelperManager.setHelper(null);
    }

    /** Runs the main looper (and its clock) until the condition holds, up to 15 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 50 ms real sleep plus 50 ms of looper time: about 15 s.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // On failure the message is the latest toast text, or "null" if none was shown.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), done.call());
    }

    /** Waits for the unit to change, then lets the screen take the reply and its next poll. */
    private static void settle(Callable<Boolean> unitChanged) throws Exception {
        waitFor(unitChanged);
        // After the change, 16 more rounds (800 ms of looper time) let the reply and the next poll
        // be handled.
        for (int i = 0; i < 16; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static int position(ListView list, String mac) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are taken as ManageDevice; -1 means the MAC is not listed.
            if (((ManageDevice) list.getAdapter().getItem(i)).getDeviceMac().equals(mac)) {
                return i;
            }
        }
        return -1;
    }

    /** The splash (which starts the scan), then the device list once it shows the unit. */
    private static DeviceActivity listing(final SimulatedUnit unit) throws Exception {
        start(Robolectric.buildActivity(LoadingActivity.class));
        DeviceActivity list = start(Robolectric.buildActivity(DeviceActivity.class));
        final ListView view = (ListView) list.findViewById(R.id.device_list_view);
        waitFor(() -> position(view, unit.mac) >= 0);
        return list;
    }

    /** Taps the unit in the list and opens the control menu that the tap starts. */
    private static HomeControlMenuActivity openControl(SimulatedUnit unit) throws Exception {
        final DeviceActivity list = listing(unit);
        ListView view = (ListView) list.findViewById(R.id.device_list_view);
        int at = position(view, unit.mac);
        // The click is given the row's real view from the adapter.
        view.performItemClick(view.getAdapter().getView(at, null, view), at, at);
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(list).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(HomeControlMenuActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        HomeControlMenuActivity menu = start(Robolectric.buildActivity(HomeControlMenuActivity.class, started[0]));
        // Runs what the menu posted while starting, so its fragment is in place before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** A heat-pump bedroom unit (the simulated unit is a cooling-only cabinet one unless told). */
    private static SimulatedUnit heatPumpUnit() {
        SimulatedUnit unit = SimulatedLan.get().plug(20010, 0);
        // Both fields set to 1 make the unit the heat-pump kind these tests expect; units left as
        // plugged take the other mode mapping in coolingOnlyUnitGoesFromDryToFan.
        unit.ac(0).running.acModel = 1;
        unit.ac(0).running.acType = 1;
        return unit;
    }

    /** Opens the unit's control screen and switches the unit on with its power button. */
    private static View switchedOn(final SimulatedUnit unit) throws Exception {
        View screen = openControl(unit).getmHomeFragment().getView();
        screen.findViewById(R.id.btn_open).performClick();
        settle(() -> unit.ac(0).state.open == 1);
        return screen;
    }

    @Test
    public void listShowsScannedUnit() throws Exception {
        SimulatedUnit unit = SimulatedLan.get().plug(20010, 0);
        ListView view = (ListView) listing(unit).findViewById(R.id.device_list_view);
        View row = view.getAdapter().getView(position(view, unit.mac), null, view);
        assertEquals(unit.name, ((TextView) row.findViewById(R.id.device_name)).getText().toString());
    }

    @Test
    public void tapOpensControlMenuInStoredStyle() throws Exception {
        HomeControlMenuActivity menu = openControl(heatPumpUnit());
        // A fresh unit opens on the classic fragment; sideMenuSwitchesStyle covers the switch away
        // from it.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ClassicHomeControlFragment);
    }

    @Test
    public void powerModeTemperatureAndWindChangeTheUnit() throws Exception {
        final SimulatedUnit unit = heatPumpUnit();
        View screen = switchedOn(unit);

        ((GridView) screen.findViewById(R.id.mode_grilview)).performItemClick(null, 1, 1);
        settle(() -> unit.ac(0).state.mode == 4);

        // a touch straight left of the dial's centre is step 4 of 32: 18 degrees
        View dial = screen.findViewById(R.id.temp_touch_view);
        // The dial is drawn once before it is touched.
        dial.draw(new android.graphics.Canvas());
        float y = dial.getHeight() / 2f;
        // Down and up at the same point: x = 1, half the dial's height.
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y, 0));
        settle(() -> unit.ac(0).state.tem == 18);

        SeekBar wind = (SeekBar) screen.findViewById(R.id.seek_bar_wind);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(wind).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(wind);
        wind.setProgress(15);
        // The drag passes 15 and ends at 10; the unit must end at speed 3.
        wind.setProgress(10);
        drag.onStopTrackingTouch(wind);
        settle(() -> unit.ac(0).state.windSpeed == 3);
    }

    @Test
    public void aSingleWindChangeReachesTheUnit() throws Exception {
        final SimulatedUnit unit = heatPumpUnit();
        SeekBar wind = (SeekBar) switchedOn(unit).findViewById(R.id.seek_bar_wind);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(wind).getOnSeekBarChangeListener();
        // 21..60 on the bedroom unit's bar is the middle speed, 2
        drag.onStartTrackingTouch(wind);
        wind.setProgress(40);
        drag.onStopTrackingTouch(wind);
        settle(() -> unit.ac(0).state.windSpeed == 2);
    }

    @Test
    public void coolingOnlyUnitGoesFromDryToFan() throws Exception {
        final SimulatedUnit unit = SimulatedLan.get().plug(20010, 0);
        GridView modes = (GridView) switchedOn(unit).findViewById(R.id.mode_grilview);
        modes.performItemClick(null, 1, 1);
        // On the cooling-only unit item 1 sets mode 2 and item 2 sets mode 6.
        settle(() -> unit.ac(0).state.mode == 2);
        modes.performItemClick(null, 2, 2);
        settle(() -> unit.ac(0).state.mode == 6);
    }

    @Test
    public void moreFunctionSleepTogglesOnTheUnit() throws Exception {
        final SimulatedUnit unit = heatPumpUnit();
        ((GridView) switchedOn(unit).findViewById(R.id.more_grilview)).performItemClick(null, 3, 3);
        // Item 3 of the more-functions grid must turn the unit's sleep flag to 1.
        settle(() -> unit.ac(0).state.hasSleep == 1);
    }

    @Test
    public void voicePhraseChangesTheUnit() throws Exception {
        final SimulatedUnit unit = heatPumpUnit();
        View screen = switchedOn(unit);
        // The phrase is given to the voice control through a system property and cleared in
        // finally, since properties are JVM-wide.
        System.setProperty("iflytek.phrase", "heating mode");
        try {
            screen.findViewById(R.id.btn_sound_control).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sound).performClick();
            settle(() -> unit.ac(0).state.mode == 4);
        } finally {
            System.clearProperty("iflytek.phrase");
        }
    }

    @Test
    public void sideMenuSwitchesStyle() throws Exception {
        SimulatedUnit unit = heatPumpUnit();
        HomeControlMenuActivity menu = openControl(unit);
        menu.findViewById(R.id.btn_change_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch is stored per MAC as style 2, and the technology fragment takes the classic
        // one's place.
        assertEquals(2, new SettingUnit(menu).getClassicStyle(unit.mac));
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TechnologyHomeControlFragment);
    }

    @Test
    public void deleteRemovesTheDevice() throws Exception {
        final SimulatedUnit unit = SimulatedLan.get().plug(20010, 0);
        DeviceActivity list = listing(unit);
        ListView view = (ListView) list.findViewById(R.id.device_list_view);
        int at = position(view, unit.mac);
        // The long click goes straight to the listener; item 0 of the dialog's list then leads to
        // the confirm dialog.
        view.getOnItemLongClickListener().onItemLongClick(view, null, at, at);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_list)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        final ManageDeviceDao dao = new ManageDeviceDao(list.getHelper());
        // The unit must be gone from the database, then from the visible list and from
        // allDeviceList.
        waitFor(() -> dao.queryForId(unit.mac) == null);
        assertEquals(-1, position(view, unit.mac));
        for (ManageDevice device : AuxApplication.allDeviceList) {
            assertFalse(device.getDeviceMac().equals(unit.mac));
        }
    }

    @Test
    public void controlScreenShowsPm25OfTheUnitsCity() throws Exception {
        // The fix is latitude, longitude and city name, comma-separated.
        System.setProperty("amap.fix", "39.90,116.40,北京市");
        try {
            final TextView air = (TextView) openControl(heatPumpUnit()).getmHomeFragment().getView().findViewById(R.id.view_ac_air);
            // the weather stand-in works the PM2.5 out from Beijing's city code 101010100
            waitFor(() -> "PM2.5: 48".equals(air.getText().toString()));
        } finally {
            System.clearProperty("amap.fix");
        }
    }

    @Test
    public void controlScreenOpensWithAFixWithoutCity() throws Exception {
        // The city field is empty; the test only requires the control fragment to be added.
        System.setProperty("amap.fix", "39.90,116.40,");
        try {
            HomeControlMenuActivity menu = openControl(heatPumpUnit());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(menu.getmHomeFragment().isAdded());
        } finally {
            System.clearProperty("amap.fix");
        }
    }

    /** A command's reply that comes after the screen was left starts no polling (onResume starts it again). */
    @Test
    public void aReplyAfterLeavingStartsNoPolling() throws Exception {
        final SimulatedUnit unit = heatPumpUnit();
        ClassicHomeControlFragment screen = openControl(unit).getmHomeFragment();
        screen.getView().findViewById(R.id.btn_open).performClick();
        // The menu is paused right after the power click, before the unit's reply is handled.
        ActivityController<?> menu = screens.get(screens.size() - 1).pause();
        settle(() -> unit.ac(0).state.open == 1);
        // No refresh timer means the late reply started no polling.
        assertNull(ReflectionHelpers.getField(screen, "mRefreshEairTimer"));
        // Resumed so leaveScreens can pause, stop and destroy it in order.
        menu.resume();
    }

    /** A unit whose state was never read (no AcInfo) on both technology screens: each opens and closes. */
    @Test
    public void technologyScreensOfAnUnreadUnitOpenAndClose() throws Exception {
        SettingUnit styles = new SettingUnit(RuntimeEnvironment.getApplication());
        ManageDevice unit = new ManageDevice();
        unit.setDeviceMac("b4430d000001");
        // Both devices are stored with style 2 so the menu opens technology screens for them;
        // neither has AcInfo, and the test passes if building and tearing down each menu throws
        // nothing.
        styles.setClassicStyle(2, unit.getDeviceMac());
        ManageDevice subUnit = new ManageDevice();
        subUnit.setDeviceMac("b4430d000002");
        subUnit.setSubDevice(1);
        styles.setSubClassicStyle(2, subUnit.getDeviceMac(), "1");
        for (ManageDevice device : new ManageDevice[] {unit, subUnit}) {
            AuxApplication.mControlDevice = device;
            Robolectric.buildActivity(HomeControlMenuActivity.class).setup().pause().stop().destroy();
        }
    }
}
