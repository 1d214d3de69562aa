/*
 * Checks two location-driven services against a unit found by LanUnits.scanned. The location fix
 * is given through the "amap.fix" system property as latitude, longitude and city text, and
 * tearDown clears that property so it cannot reach later tests. The first test turns auto-home on
 * and expects LocationService to switch the unit on near home and off away. The second expects
 * initGPS to start UpdateDeviceLcationService, which writes the fix's coordinates and city into
 * the device.
 */
package com.norvidor.auxair.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Application.AuxApplication;
import com.norvidor.auxair.LanUnits;
import com.norvidor.auxair.common.AutoUnit;
import com.norvidor.auxair.db.data.ManageDevice;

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
import java.util.concurrent.TimeUnit;

import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

@RunWith(RobolectricTestRunner.class)
public class LanServicesTest {

    /**
     * AsyncTasks run side by side: the shared serial executor may still hold earlier tests' SDK open
     * tasks, each waiting up to 10 s for binder callbacks on a main looper that no longer runs.
     */
    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.fix");
    }

    @Test
    public void autoHomeSwitchesTheUnitOnNearAndOffAway() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManageDevice device = LanUnits.scanned(20010);
        device.setLatitude(31.23);
        device.setLongitude(121.47);
        final SimulatedUnit.Ac ac = SimulatedLan.get().find(device.getDeviceMac()).ac(0);
        AutoUnit autoUnit = new AutoUnit(app);
        // Auto-home is on with a distance of 1f. The near fix below is 0.001 degrees of latitude
        // from the device, about 111 m, and the far one is 0.17 degrees, about 19 km; the test
        // expects them to fall on either side of that distance.
        autoUnit.openAutoHome(true);
        autoUnit.putAutoHomeDistance(1f);

        System.setProperty("amap.fix", "31.231,121.47,Shanghai");
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return ac.state.open == 1;
            }
        });
        assertEquals(1, ac.state.open);

        System.setProperty("amap.fix", "31.40,121.47,Shanghai");
        // Runs the main looper 3 s forward, so the service's delayed work, which the test expects
        // to read the far fix, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return ac.state.open == 0;
            }
        });
        assertEquals(0, ac.state.open);
    }

    @Test
    public void aFixGivesDevicesTheirCoordinatesAndCity() throws Exception {
        AuxApplication app = (AuxApplication) RuntimeEnvironment.getApplication();
        final ManageDevice device = LanUnits.scanned(20010);
        System.setProperty("amap.fix", "31.23,121.47,\u4e0a\u6d77\u5e02");

        app.initGPS();
        // Idles the main looper so work that initGPS posted there runs before the started services
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Other services may be started first; the loop skips intents until it reaches the one for
        // UpdateDeviceLcationService.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null
                || !started.getComponent().getClassName().equals(UpdateDeviceLcationService.class.getName()));
        // The service is built from the recorded intent, so it sees the same extras it was started
        // with.
        Robolectric.buildService(UpdateDeviceLcationService.class, started).create();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return device.getCityCode() != null;
            }
        });
        assertEquals("101020100", device.getCityCode());
        // The stored city drops the last character of the fix's city text, while the latitude is
        // kept exactly as given.
        assertEquals("\u4e0a\u6d77", device.getCity());
        assertEquals(31.23, device.getLatitude(), 1e-9);
    }
}
