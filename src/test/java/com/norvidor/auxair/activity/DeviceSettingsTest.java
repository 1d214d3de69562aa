/*
 * Drives the device settings screens against a unit on the simulated LAN: hourly and monthly
 * energy figures, the power limit, renaming, locking and the device icon, firmware update, and the
 * app update check. Each test first gets a switched-on, controlled unit from LanUnits. It then
 * builds one screen with Robolectric, works its views, and waits with LanUnits.await for a result.
 * That result shows up on the unit, in a view, in a file or in a toast. The JVM-wide time zone and
 * system property the tests change are restored after each test.
 */
package com.norvidor.auxair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.LanUnits;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.view.WastageGraph;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Captured per test instance, before any test changes the default, so tearDown can put the
     * JVM-wide zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Runs AsyncTasks on real threads; their results are posted to the main looper, which
        // LanUnits.await keeps idling.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the version set by updateCheckOffersOnlyANewerApp
        // must not reach later tests.
        System.clearProperty("standin.lan.appVersion");
        TimeZone.setDefault(zone);
    }

    /**
     * The screen and the statistics server read the phone's clock: in a zone where it is noon of a
     * day past the first of its month, today has hours after now and the month has days before today.
     */
    @Test
    public void todaysEnergyByHourAndTheMonthTotalComeFromTheStatisticsServer() throws Exception {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Offset = half a day minus UTC time of day, minus a further day on the 1st, so local time
        // is noon (plus the elapsed milliseconds). Example: UTC 09:30 on the 15th gives 43,200,000
        // − 34,200,000 = 9,000,000 ms, making it 12:00 on the 15th. At UTC 09:30 on the 1st,
        // another 86,400,000 ms is taken off, giving 12:00 on the last day of the previous month.
        TimeZone.setDefault(new SimpleTimeZone((int) (DAY / 2 - utc.getTimeInMillis() % DAY
                - (utc.get(Calendar.DATE) == 1 ? DAY : 0)), "wastage"));
        ManageDevice device = LanUnits.controlled();
        QueryWastageActivity screen = Robolectric.buildActivity(QueryWastageActivity.class).setup().get();
        // The graph's private array is read by reflection; it stays null until the statistics
        // reply has been handed to the graph, which the await below relies on.
        final Field data = WastageGraph.class.getDeclaredField("mDataArray");
        data.setAccessible(true);
        final WastageGraph graph = (WastageGraph) screen.findViewById(R.id.wastage_gragh);
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return data.get(graph) != null;
            }
        });
        float[] hours = (float[]) data.get(graph);
        // The expected energy per hour is the unit's running power times 0.03125 (1/32); the
        // perHour > 0 check keeps a zero power from making the zero and non-zero checks below
        // indistinguishable.
        float perHour = SimulatedLan.get().find(device.getDeviceMac()).ac(0).running.power * 0.03125f;
        // With the zone set above this is 12, so now + 1 (13) is still inside the 24-hour array.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(24, hours.length);
        assertTrue(perHour > 0);
        assertEquals(perHour, hours[now], 0.001f);
        // Hours after now must be empty.
        assertEquals(0, hours[now + 1], 0.001f);
        final ListView days = (ListView) screen.findViewById(R.id.wastage_day_list);
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return days.getAdapter() != null;
            }
        });
        // Row 0 of the day list is read as the month-total text.
        TextView total = (TextView) days.getAdapter().getView(0, null, days);
        // The list holds the days before today; the total counts today too.
        int today = Calendar.getInstance().get(Calendar.DATE);
        // Example: on the 15th with perHour 2.0 the text is formatted from 14 days and 15 × 24 ×
        // 2.0 = 720.
        assertEquals(String.format(screen.getString(R.string.wastage_month_total), today - 1, today * 24 * perHour),
                total.getText().toString());
    }

    @Test
    public void powerLimitReachesTheUnit() throws Exception {
        final ManageDevice device = LanUnits.controlled();
        SetChargeActivity screen = Robolectric.buildActivity(SetChargeActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.percent)).setText("60");
        // Saving 60 must reach the unit both as the percent and as the charge flag set to 1.
        screen.findViewById(R.id.wastage_save_percent).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return SimulatedLan.get().find(device.getDeviceMac()).ac(0).state.charge_percent == 60;
            }
        });
        assertEquals(60, SimulatedLan.get().find(device.getDeviceMac()).ac(0).state.charge_percent);
        assertEquals(1, SimulatedLan.get().find(device.getDeviceMac()).ac(0).state.charge);
    }

    @Test
    public void renameLockAndCroppedIconReachTheUnitAndTheIconFile() throws Exception {
        ManageDevice device = LanUnits.controlled();
        SimulatedUnit unit = SimulatedLan.get().find(device.getDeviceMac());
        final EditDeviceInfoActivity screen = Robolectric.buildActivity(EditDeviceInfoActivity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The photo must exist at this path before startPhotoZoom reads it; a 400×300 red PNG is
        // enough for the crop.
        FileOutputStream out = new FileOutputStream(new File(Settings.CACHE_PATH, "temp_image.png"));
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        screen.startPhotoZoom(null, Settings.CACHE_PATH + File.separator + "temp_image.png");
        // Robolectric records the crop request instead of starting it, so the test builds
        // CropActivity from that intent itself.
        ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        crop.findViewById(R.id.btn_save).performClick();
        // Hands the crop's result code and intent back to the edit screen, as returning from the
        // crop would.
        shadowOf(screen).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        ((EditText) screen.findViewById(R.id.user_name)).setText("Bedroom");
        // Tapping the lock row is expected to leave the unit's lock at 1.
        screen.findViewById(R.id.device_lock_layout).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        // The save is done once the screen finishes; only then are the unit and the icon file
        // checked.
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("Bedroom", unit.name);
        assertEquals(1, unit.lock);
        // The icon file is named MAC plus sub-device number plus .png; decodeFile gives null if it
        // is missing or not an image.
        assertNotNull(BitmapFactory.decodeFile(new File(Settings.DEVICE_ICON_PATH,
                device.getDeviceMac() + device.getSubDevice() + ".png").getPath()));
    }

    @Test
    public void firmwareUpdateTakesTheOfferedVersion() throws Exception {
        ManageDevice device = LanUnits.controlled();
        SimulatedUnit unit = SimulatedLan.get().find(device.getDeviceMac());
        final FirmwareUpdate screen = Robolectric.buildActivity(FirmwareUpdate.class).setup().get();
        final TextView offered = (TextView) screen.findViewById(R.id.new_get);
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return offered.length() > 0;
            }
        });
        assertEquals(String.valueOf(unit.localVersion), ((TextView) screen.findViewById(R.id.current_get)).getText().toString());
        // The update check must offer version 10016, and the unit's localVersion must equal it
        // after the update.
        assertEquals("10016", offered.getText().toString());
        screen.findViewById(R.id.btn_force_update).performClick();
        // the app asks the unit its version again ten seconds after the update
        for (int i = 0; i < 4 && !screen.isFinishing(); i++) {
            // Each round waits 5 s of real time, then keeps idling the looper up to 250 × 20 ms;
            // it stops once the screen finishes, after at most four rounds.
            Thread.sleep(5000);
            LanUnits.await(new Callable<Boolean>() {
                public Boolean call() {
                    return screen.isFinishing();
                }
            });
        }
        assertTrue(screen.isFinishing());
        assertEquals(10016, unit.localVersion);
    }

    @Test
    public void updateCheckOffersOnlyANewerApp() throws Exception {
        LanUnits.controlled();
        VesionInfoActivity screen = Robolectric.buildActivity(VesionInfoActivity.class).setup().get();
        // "0" is set after setup but before the click, so this check finds no newer app and only
        // toasts newest_app_hint.
        System.setProperty("standin.lan.appVersion", "0");
        screen.findViewById(R.id.btn_update_app).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(screen.getString(R.string.newest_app_hint), ShadowToast.getTextOfLatestToast());

        // "999" makes the offered app newer, so the second check shows a dialog with alert_message
        // instead of a toast.
        System.setProperty("standin.lan.appVersion", "999");
        // The second check runs with the shadow clock 5 s past the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        screen.findViewById(R.id.btn_update_app).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.alert_message) != null;
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("A newer app version is available.", ((TextView) offer.findViewById(R.id.alert_message)).getText().toString());
    }
}
