package com.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import com.activity.aircon.CloudAirconHost;
import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService.Mode;
import com.model.aircon.AirConditionBaseService.WindSpeed;
import com.widget.NumberPickerAircon;

@RunWith(RobolectricTestRunner.class)
public class AirconMainActivityTest {

    private CloudAirconHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Clicks the view and waits until the stand-in device holds the value; the screen redraws. */
    private void command(AirconMainActivity screen, int id, final String property, final Object value) throws Exception {
        screen.findViewById(id).performClick();
        host.awaitProp(property, value);
    }

    /** Picks the item of the single-choice dialog the view opens. */
    private void choose(AirconMainActivity screen, int id, int position) {
        screen.findViewById(id).performClick();
        ListView list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        list.performItemClick(null, position, 0);
    }

    private String text(AirconMainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void powerModeTemperatureAndSpeedReachTheDeviceAndShow() throws Exception {
        host = CloudAirconHost.open("main-gina");
        AirconMainActivity screen = host.start(AirconMainActivity.class);
        assertEquals(screen.getString(R.string.aircon_shutdown), text(screen, R.id.tv_current_speed));

        command(screen, R.id.tv_aircon_power, "PowerStatus", "on");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_aircon_mode).getVisibility());

        choose(screen, R.id.tv_aircon_mode, host.aircon.getSupportModes().indexOf(Mode.V_hot));
        host.awaitProp("Mode", "hot");
        assertEquals(screen.getString(host.aircon.getModeDetailResId(Mode.V_hot)), text(screen, R.id.tv_current_mode));

        NumberPickerAircon picker = (NumberPickerAircon) screen.findViewById(R.id.npa_temp);
        command(screen, R.id.view_add_temp, "Temperature", 26.5);
        assertEquals(26.5, picker.getHalfValue(), 0.01);
        command(screen, R.id.view_sub_temp, "Temperature", 26.0);
        assertEquals(26.0, picker.getHalfValue(), 0.01);

        choose(screen, R.id.tv_aircon_speed, host.aircon.getCurrentSupportSpeeds().indexOf(WindSpeed.V_3));
        host.awaitProp("WindSpeed", 3L);
        assertEquals(screen.getString(host.aircon.getSpeedResId(WindSpeed.V_3)), text(screen, R.id.tv_current_speed));
    }

    @Test
    public void cleanAndMildewProofWhileOffReachTheDeviceAndShow() throws Exception {
        host = CloudAirconHost.open("main-hugo");
        AirconMainActivity screen = host.start(AirconMainActivity.class);
        TextView clean = (TextView) screen.findViewById(R.id.tv_aircon_clean);
        TextView mould = (TextView) screen.findViewById(R.id.tv_aircon_mould);

        command(screen, R.id.tv_aircon_clean, "Clean", "on");
        assertEquals(R.drawable.aircon_clean_on, shadowOf(clean.getCompoundDrawables()[1]).getCreatedFromResId());
        command(screen, R.id.tv_aircon_mould, "MildewProof", "on");
        assertEquals(R.drawable.aircon_mould_on, shadowOf(mould.getCompoundDrawables()[1]).getCreatedFromResId());
        command(screen, R.id.tv_aircon_clean, "Clean", "off");
        assertEquals(R.drawable.aircon_clean, shadowOf(clean.getCompoundDrawables()[1]).getCreatedFromResId());
    }
}
