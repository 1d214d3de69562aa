/*
 * Checks that a command from a hub sub-unit's control screen reaches only that sub-unit. It opens
 * the SDK host and the LAN scan, plugs a hub and starts the home screen. The test then waits for
 * the row of sub-unit 2, taps it and catches the HomeControlMenuActivity intent that the tap
 * starts. That screen is built and its power button pressed. Sub-unit 2 must turn on while
 * sub-unit 1 stays off. The finally block stops discovery and releases the shared database helper
 * even when a wait fails.
 */
package com.norvidor.auxair.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.Application.AuxApplication;
import com.activity.main.AuxMainActivity;
import com.elrorel.smarthome.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.model.AuxDeviceManager;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.obsaDex.BlToAuxAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import miot.api.SdkHost;
import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

/** A hub's sub-unit opened from the home list, which lists it as the hub's MAC with ":" and its number. */
@RunWith(RobolectricTestRunner.class)
public class HubSubUnitTest {

    /**
     * Only BlToAuxAdapter items are matched; other items are skipped, and -1 means the row is not
     * listed yet.
     */
    private static int row(ListView list, String mac) {
        for (int r = 0; r < list.getCount(); r++) {
            Object item = list.getItemAtPosition(r);
            if (item instanceof BlToAuxAdapter && ((BlToAuxAdapter) item).getManageDevice().getDeviceMac().equals(mac)) {
                return r;
            }
        }
        return -1;
    }

    @Test
    public void subUnitPowerReachesThatSubUnit() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The SDK host must open with 0 before the scan and the home screen start.
        assertEquals(0, SdkHost.open(app));
        ((AuxApplication) app).initBLNetWork();
        // The hub is plugged with 2 as plug's second argument; the test later addresses its
        // sub-units 1 and 2.
        final SimulatedUnit hub = SimulatedLan.get().plug(20132, 2);
        ActivityController<AuxMainActivity> home = Robolectric.buildActivity(AuxMainActivity.class).setup();
        try {
            final ListView list = (ListView) home.get().findViewById(R.id.lv_aux_devices);
            LanScreensTest.waitFor(() -> row(list, hub.mac + ":2") >= 0);
            int at = row(list, hub.mac + ":2");
            list.performItemClick(null, at, at);
            final Intent[] started = new Intent[1];
            LanScreensTest.waitFor(() -> {
                // Each call takes the next started activity off the application's list, so other
                // activities started first are skipped; the lambda keeps the match in a
                // one-element array because it can only capture effectively final locals.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(HomeControlMenuActivity.class.getName())) {
                    started[0] = next;
                }
                return started[0] != null;
            });
            ActivityController<HomeControlMenuActivity> control = Robolectric.buildActivity(HomeControlMenuActivity.class, started[0]).setup();
            control.get().getmHomeFragment4().getView().findViewById(R.id.btn_open).performClick();
            LanScreensTest.waitFor(() -> hub.ac(2).state.open == 1);
            // Sub-unit 1 staying off shows the command was addressed to sub-unit 2 alone.
            assertEquals(0, hub.ac(1).state.open);
            control.pause().stop().destroy();
        } finally {
            home.pause();
            AuxDeviceManager.getInstance().stopDiscovery();
            SdkHost.idle();
            // Closing and clearing the shared helper makes the next test's application open its
            // own database.
            OpenHelperManager.getHelper(app, DatabaseHelper.class).close();
            OpenHelperManager.setHelper(null);
        }
    }
}
