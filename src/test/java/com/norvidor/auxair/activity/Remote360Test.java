/*
 * Covers the remote-control screen together with sign-in on a simulated unit. The first test loads
 * the sign-in page the WebView was pointed at and pulls the token callback out of it. It then
 * makes that call on the screen's WebAppInterface, which binds the device so its id equals its
 * MAC. After that the remote screen's close button must switch the unit off. The second test
 * clears the controlled device and checks that the remote screen finishes in onCreate.
 */
package com.norvidor.auxair.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.LanUnits;
import com.norvidor.auxair.db.data.ManageDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

@RunWith(RobolectricTestRunner.class)
public class Remote360Test {

    @Test
    public void signInBindsTheDevicesAndTheRemoteControlReachesTheUnit() throws Exception {
        // AsyncTasks run on real threads; LanUnits.await idles the main looper for their results.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        final ManageDevice device = LanUnits.controlled();
        final SimulatedUnit unit = SimulatedLan.get().find(device.getDeviceMac());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The host's part for the WebView, which runs no script here: load the sign-in page and
        // make the call its script makes.
        String page = new Scanner(new URL(shadowOf((WebView) login.findViewById(R.id.webView)).getLastLoadedUrl())
                .openStream(), "UTF-8").useDelimiter("\\A").next();
        // Captures the three arguments: a word token, a digit string and an integer.
        Matcher call = Pattern.compile("authTokenCallback\\('(\\w+)','(\\d+)',(\\d+)\\)").matcher(page);
        assertTrue(call.find());
        // Calls the interface method directly, as the page's script would through the WebView.
        login.new WebAppInterface(login).authTokenCallback(call.group(1), call.group(2), Integer.parseInt(call.group(3)));
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Signing in must bind the device so that its id is its MAC.
        assertEquals(device.getDeviceMac(), device.getDevice_id());

        AirRemoteControlTwoActivity remote = Robolectric.buildActivity(AirRemoteControlTwoActivity.class).setup().get();
        remote.findViewById(R.id.btn_close).performClick();
        LanUnits.await(new Callable<Boolean>() {
            public Boolean call() {
                // The unit was switched on by LanUnits.controlled, so reaching 0 shows the close
                // command arrived.
                return unit.ac(0).state.open == 0;
            }
        });
        assertEquals(0, unit.ac(0).state.open);
    }

    @Test
    public void theRemoteControlClosesWhenNoDeviceIsControlled() {
        // as after the process was restored: no device chosen. An activity finishing in onCreate
        // is not resumed but destroyed.
        ManageDevice kept = AuxApplication.mControlDevice;
        // mControlDevice is static and shared, so it is set back in finally.
        AuxApplication.mControlDevice = null;
        try {
            ActivityController<AirRemoteControlTwoActivity> remote =
                    Robolectric.buildActivity(AirRemoteControlTwoActivity.class).create();
            // Only create runs; a screen that finishes there must not be resumed, only destroyed.
            assertTrue(remote.get().isFinishing());
            remote.destroy();
        } finally {
            AuxApplication.mControlDevice = kept;
        }
    }
}
