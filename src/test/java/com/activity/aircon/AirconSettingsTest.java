/*
 * Drives the aircon settings screens under Robolectric and checks that each user action reaches
 * the cloud or a device property and is shown back in the UI. Each test opens a CloudAirconHost
 * under its own name into the shared field, and tearDown closes it. Results of background work are
 * awaited by polling with CloudAirconHost.until, and settle is called before views are read.
 */
package com.activity.aircon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import com.activity.aircon.miband.AirconBandActivity;
import com.activity.main.AuxMainActivity;
import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.ActionCallback;
import com.widget.SwitchButtonLayout;
import com.widget.seekbar.PopSeekBar;

@RunWith(RobolectricTestRunner.class)
public class AirconSettingsTest {

    /**
     * Assigned at the start of every test; JUnit builds a fresh test instance for each method, so
     * no host carries over between tests.
     */
    private CloudAirconHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void renameReachesTheCloudAndShowsInTheHomeList() throws Exception {
        host = CloudAirconHost.open("settings-ida");
        AirconSettingActivity screen = host.start(AirconSettingActivity.class);
        screen.findViewById(R.id.view_aircon_name).performClick();
        // The rename click opens an AlertDialog; getLatestDialog picks it up so the new name can
        // be typed into its field before confirming.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_rename)).setText("Bedroom");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the device list read back through host.call until the name of entry 0 of
        // result.list is the new one; only that first entry is checked.
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray list = host.call("/openapp/user/device_list", new JSONObject())
                        .getJSONObject("result").getJSONArray("list");
                return "Bedroom".equals(list.getJSONObject(0).getString("name"));
            }
        });
        CloudAirconHost.settle();
        assertEquals("Bedroom", ((TextView) screen.findViewById(R.id.tv_aircon_name)).getText().toString());

        // Opening the home screen afterwards checks that the new name also appears in its device
        // list, not only on the settings screen.
        AuxMainActivity home = host.start(AuxMainActivity.class);
        assertTrue(CloudAirconHost.shows(home.findViewById(R.id.lv_aux_devices), "Bedroom"));
    }

    @Test
    public void aBandRemovedOnTheManageScreenLeavesItsList() throws Exception {
        host = CloudAirconHost.open("settings-lou");
        // A one-element array lets the anonymous callback set the flag and the polling Callable
        // read it.
        final boolean[] added = new boolean[1];
        host.aircon.addBand("88:0f:10:aa:bb:cc", new ActionCallback() {
            @Override
            public void onSucceed() {
                added[0] = true;
            }

            @Override
            public void onFailed(int code, String desc) {
            }
        });
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return added[0];
            }
        });
        AirconBandActivity screen = host.start(AirconBandActivity.class);
        screen.findViewById(R.id.tv_assign_other_band).performClick();
        CloudAirconHost.settle();
        final ListView bands = (ListView) screen.findViewById(R.id.lv_bind_band);
        final int listed = bands.getCount();
        assertTrue(listed > 0);
        // The long-press listener is called directly for row 0 and the dialog it opens is
        // confirmed. The test then waits for the list to shrink by exactly one row.
        bands.getOnItemLongClickListener().onItemLongClick(bands, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bands.getCount() == listed - 1;
            }
        });
    }

    @Test
    public void aSwitchTogglesTheDeviceAndShowsIt() throws Exception {
        host = CloudAirconHost.open("settings-jan");
        AirconPropertyActivity screen = host.start(AirconPropertyActivity.class);
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.properties_container);
        SwitchButtonLayout first = (SwitchButtonLayout) rows.getChildAt(0);
        // Row 0 of the container is taken to be the switch for the first additional property
        // reported by the model, and it starts unchecked.
        String property = host.aircon.getAdditionalProperties().get(0);
        assertEquals(false, first.isChecked());

        first.performClick();
        host.awaitProp(property, "on");
        assertTrue(first.isChecked());
    }

    @Test
    public void thePowerLimitIsStored() throws Exception {
        host = CloudAirconHost.open("settings-kim");
        AirconPowerLimitActivity screen = host.start(AirconPowerLimitActivity.class);
        PopSeekBar bar = (PopSeekBar) screen.findViewById(R.id.psb_power_limit);
        bar.setShowProgress(60);
        // After the bar is set to 60, its stop-tracking callback is invoked by hand, as when a
        // finger lifts, and the test waits for RestrictPowerPercent to become 60.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.awaitProp("RestrictPowerPercent", 60);
        assertEquals(60, bar.getShowProgress());
    }
}
