/*
 * Drives the timer screens against the cloud: a timer added through the list's add button and the
 * edit screen's two time dialogs must come back as one row of the list and as one scene in the
 * cloud. The test walks the path by hand. It catches the intent the list starts and builds the
 * edit activity from it. It then pauses and resumes the list around the save, so the list takes
 * the timer up again when it comes back.
 */
package com.activity.aircon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import com.activity.aircon.timer.EditTimerActivity;
import com.activity.aircon.timer.TimerListActivity;
import com.elrorel.smarthome.R;
import com.widget.TimePicker;

@RunWith(RobolectricTestRunner.class)
public class TimerListActivityTest {

    private CloudAirconHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Opens the edit screen's time dialog through its row and confirms the time. */
    private static void pickTime(EditTimerActivity edit, int row, int hour, int minute) {
        // Clicking the row opens its time dialog, which getLatestDialog finds because it is the
        // last one shown.
        edit.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.tp_timer);
        picker.setHour(hour);
        picker.setMinute(minute);
        // The positive button applies the hour and minute set on the picker; settle then lets the
        // main looper redraw the row.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CloudAirconHost.settle();
    }

    @Test
    public void aTimerAddedAppearsInTheListAndInTheCloud() throws Exception {
        host = CloudAirconHost.open("timer-cy");
        TimerListActivity list = host.start(TimerListActivity.class);
        list.findViewById(R.id.btn_add_timer).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        final EditTimerActivity edit = Robolectric.buildActivity(EditTimerActivity.class, add).setup().get();
        pickTime(edit, R.id.view_timer_on, 7, 30);
        pickTime(edit, R.id.view_timer_off, 22, 15);
        // The edit screen covers the list, which resumes when it closes.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing now makes the later resume a real pause and resume pair, as when the edit screen
        // covers the list.
        instrumentation.callActivityOnPause(list);
        edit.findViewById(R.id.tv_title_sure).performClick();
        // The save answers off the main clock, so the test polls until the edit screen finishes.
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        instrumentation.callActivityOnResume(list);
        CloudAirconHost.settle();

        ListView timers = (ListView) list.findViewById(R.id.lv_timers);
        // Exactly one row past the headers: the one timer added.
        assertEquals(timers.getHeaderViewsCount() + 1, timers.getCount());
        TextView onTime = (TextView) timers.getAdapter().getView(timers.getHeaderViewsCount(), null, timers)
                .findViewById(R.id.tv_on_time);
        assertEquals("07:30 - 22:15", onTime.getText().toString());
        JSONObject scenes = host.call("/openapp/scene/list", new JSONObject().put("did", host.did).put("st_id", "8"))
                .getJSONObject("result");
        assertEquals(1, scenes.length());
        JSONObject setting = scenes.getJSONObject("0").getJSONObject("setting");
        // The cloud keeps times minute first, then hour, so 7:30 becomes "30 7 * * *" and 22:15
        // becomes "15 22 * * *".
        assertEquals("30 7 * * *", setting.getString("on_time"));
        assertEquals("15 22 * * *", setting.getString("off_time"));
    }
}
