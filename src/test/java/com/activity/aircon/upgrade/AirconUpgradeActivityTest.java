/*
 * Runs a firmware upgrade from the upgrade screen against the cloud, then checks through the
 * cloud's version check that the device now has the latest version.
 */
package com.activity.aircon.upgrade;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import com.activity.aircon.CloudAirconHost;
import com.elrorel.smarthome.R;

import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AirconUpgradeActivityTest {

    private CloudAirconHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void anUpgradeRunsToDoneAndTheDeviceHasTheLatestVersion() throws Exception {
        host = CloudAirconHost.open("upgrade-lea");
        final AirconUpgradeActivity screen = host.start(AirconUpgradeActivity.class);
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Settling inside each poll lets the version check's answer be drawn; the
                // new-version view must show before the upgrade button is used.
                CloudAirconHost.settle();
                View version = screen.findViewById(R.id.view_firmware_new_version);
                return version != null && version.getVisibility() == View.VISIBLE;
            }
        });
        screen.findViewById(R.id.btn_firmware_upgrade_now).performClick();
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the server's clock on by two seconds so the upgrade can
                // progress, then redraws the screen.
                CloudServer.state().advance(2000);
                CloudAirconHost.settle();
                View done = screen.findViewById(R.id.view_firmware_upgrade_succeed);
                return done != null && done.getVisibility() == View.VISIBLE;
            }
        });
        JSONObject firmware = host.call("/openapp/home/checkversion", new JSONObject().put("did", host.did))
                .getJSONObject("result");
        // curr equals latest only once the upgrade has taken.
        assertEquals(firmware.getString("latest"), firmware.getString("curr"));
    }
}
