/*
 * Drives the air-conditioner control screen through clicks and dialog choices, and checks that
 * each command reaches the device held by CloudAirconHost and that the screen then shows it. Each
 * test opens a host, builds and resumes the activity through it, and tearDown closes that host.
 * Frames are held before every test, so nothing draws until the clock is moved. await moves the
 * main looper's clock in 20 ms steps while polling both the device property and a screen check
 * built by shows, icon or an inline Callable. choose clicks a view and picks an item from the
 * dialog that click shows.
 */
package com.activity.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.activity.aircon.CloudAirconHost;
import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService.Mode;
import com.model.aircon.AirConditionBaseService.WindSpeed;
import com.widget.NumberPickerAircon;

/** The main screen's commands; its frames wait for the clock, since its ribbon and wave animations never end. */
@RunWith(RobolectricTestRunner.class)
public class AirconMainActivityTest {

    /**
     * Assigned at the start of each test and closed in tearDown, so every test must open one
     * before anything else.
     */
    private CloudAirconHost host;

    @Before
    public void holdFrames() {
        // With the Choreographer paused, frames run only when the main clock is advanced, as
        // idleFor in await does.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Waits until the stand-in device holds the value and the screen shows what it should, letting
     * 20 ms of the main clock pass at a time.
     */
    private void await(String property, Object value, Callable<Boolean> shown) throws Exception {
        // At most 500 rounds, so about 10 s of main-clock time, before the assertion below reports
        // failure; shown is called only once the property already matches, because the &&
        // short-circuits.
        for (int i = 0; i < 500 && !(same(value, host.prop(property)) && shown.call()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // idleFor moves only the main looper's clock; the real sleep gives work on other
            // threads time to answer.
            Thread.sleep(20);
        }
        assertTrue(property + " or the screen did not become " + value, same(value, host.prop(property)) && shown.call());
    }

    private static boolean same(Object value, Object held) {
        // Numbers compare by double value, so an Integer 3 from a test matches a held Double 3.0
        // or Long 3; other values use equals, and a null value throws.
        return value instanceof Number ? held instanceof Number
                && ((Number) value).doubleValue() == ((Number) held).doubleValue() : value.equals(held);
    }

    private static Callable<Boolean> shows(final AirconMainActivity screen, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) screen.findViewById(id)).getText().toString());
            }
        };
    }

    private static Callable<Boolean> icon(final AirconMainActivity screen, final int id, final int drawable) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView view = (TextView) screen.findViewById(id);
                // Index 1 of getCompoundDrawables is the top drawable (the order is left, top,
                // right, bottom); the check compares the resource id the shadow recorded when that
                // drawable was created.
                return drawable == shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId();
            }
        };
    }

    /** Picks the item of the single-choice dialog the view opens. */
    private static void choose(AirconMainActivity screen, int id, int position) {
        screen.findViewById(id).performClick();
        // Assumes the click showed an AlertDialog at once; the newest dialog's view is taken as
        // its item list.
        ListView list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // The position indexes the dialog's list, which the tests derive from the device's
        // supported lists; the view is null and the id 0.
        list.performItemClick(null, position, 0);
    }

    @Test
    public void powerModeTemperatureAndSpeedReachTheDeviceAndShow() throws Exception {
        host = CloudAirconHost.open("main-gina");
        final AirconMainActivity screen = host.buildAndResume(AirconMainActivity.class);
        // While the power is off, the speed label shows the shutdown text rather than a speed.
        await("PowerStatus", "off", shows(screen, R.id.tv_current_speed, screen.getString(R.string.aircon_shutdown)));

        screen.findViewById(R.id.tv_aircon_power).performClick();
        // Power-on is confirmed on screen by the mode control becoming visible.
        await("PowerStatus", "on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.tv_aircon_mode).getVisibility() == View.VISIBLE;
            }
        });

        // The dialog position is the index of hot in the model's supported modes, so the dialog is
        // expected to list them in that order.
        choose(screen, R.id.tv_aircon_mode, host.aircon.getSupportModes().indexOf(Mode.V_hot));
        await("Mode", "hot", shows(screen, R.id.tv_current_mode, screen.getString(host.aircon.getModeDetailResId(Mode.V_hot))));

        final NumberPickerAircon picker = (NumberPickerAircon) screen.findViewById(R.id.npa_temp);
        // The picker works in half degrees: add then subtract must return to the start, e.g. 24.0
        // to 24.5 and back to 24.0; halves are exact in binary, so == is used.
        final double set = picker.getHalfValue();
        screen.findViewById(R.id.view_add_temp).performClick();
        await("Temperature", set + 0.5, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.getHalfValue() == set + 0.5;
            }
        });
        screen.findViewById(R.id.view_sub_temp).performClick();
        await("Temperature", set, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.getHalfValue() == set;
            }
        });

        // The speed position comes from the current supported speeds, which depend on the mode set
        // above.
        choose(screen, R.id.tv_aircon_speed, host.aircon.getCurrentSupportSpeeds().indexOf(WindSpeed.V_3));
        // The device stores the speed as the number 3, which same matches by value.
        await("WindSpeed", 3, shows(screen, R.id.tv_current_speed, screen.getString(host.aircon.getSpeedResId(WindSpeed.V_3))));
    }

    @Test
    public void cleanAndMildewProofWhileOffReachTheDeviceAndShow() throws Exception {
        // A second host and device, which this test leaves switched off.
        host = CloudAirconHost.open("main-hugo");
        AirconMainActivity screen = host.buildAndResume(AirconMainActivity.class);
        // Each click toggles the option; the top icon switches between the on drawable and the
        // plain one.
        screen.findViewById(R.id.tv_aircon_clean).performClick();
        await("Clean", "on", icon(screen, R.id.tv_aircon_clean, R.drawable.aircon_clean_on));
        screen.findViewById(R.id.tv_aircon_mould).performClick();
        await("MildewProof", "on", icon(screen, R.id.tv_aircon_mould, R.drawable.aircon_mould_on));
        // A second click on clean turns it back off and restores the plain icon.
        screen.findViewById(R.id.tv_aircon_clean).performClick();
        await("Clean", "off", icon(screen, R.id.tv_aircon_clean, R.drawable.aircon_clean));
    }
}
