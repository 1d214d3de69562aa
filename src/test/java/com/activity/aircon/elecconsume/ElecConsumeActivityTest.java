/*
 * Checks the electricity screen's periods against the power-cost figures the cloud stores. open
 * powers on a new device, lets three hours pass on the server and waits for the first load. click
 * and loaded tie each button press to the load it starts, with the minus button's enabled state as
 * the sign that the load has ended. assertDaysShowTheStandIn queries the cloud for a year of day
 * rows and compares the selected figure and each laid-out bar's height with them. The last test
 * queries two devices at once through one manager and checks that their answers stay apart.
 */
package com.activity.aircon.elecconsume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import com.activity.aircon.CloudAirconHost;
import com.common.AuxConstants;
import com.elrorel.smarthome.R;

import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ElecConsumeActivityTest {

    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86 400 000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * The default zone, taken when the test object is built and put back in tearDown, since open
     * replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private CloudAirconHost host;
    private ElecConsumeActivity screen;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        host.close();
    }

    /**
     * The screen of a device that ran three hours today. The screen asks up to the phone's now and
     * the stand-in's clock may run hours ahead of it (other tests advanced it): in a zone whose day
     * began a minute ago, both stay in today, and today's hours are still an empty period.
     */
    private void open(String account) throws Exception {
        // The offset is 60000 − (now mod DAY) ms, so local midnight fell one minute ago: at 12:00
        // UTC, now mod DAY is 43 200 000, the offset is −43 140 000 and local time is 00:01.
        TimeZone.setDefault(new SimpleTimeZone((int) (60000 - System.currentTimeMillis() % DAY), "elec"));
        host = CloudAirconHost.open(account);
        host.call("/openapp/device/rpc/" + host.did,
                new JSONObject().put("method", "setPower").put("params", new JSONArray().put("on")));
        // Three hours pass on the server while the device is on, so it has usage for today.
        CloudServer.state().advance(3 * 3600 * 1000L);
        screen = host.start(ElecConsumeActivity.class);
        loaded();
    }

    /** Clicks the button once the last load is done, and waits for the next one. */
    private void click(int button) throws Exception {
        screen.findViewById(button).performClick();
        loaded();
    }

    private void loaded() throws Exception {
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CloudAirconHost.settle();
                // Each poll first runs a second of the main looper, so the load's answer is drawn
                // before the button is checked.
                return screen.findViewById(R.id.elec_minus).isEnabled();
            }
        });
    }

    /** The days' bars and the selected figure are the stand-in's days from midnight a year ago until now. */
    private void assertDaysShowTheStandIn() throws Exception {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis() / 1000;
        // Midnight today, then one year back, gives the start of the query.
        c.setTime(ElectricityManager.clearDayTime(c, c.getTime()));
        c.add(Calendar.YEAR, -1);
        JSONObject query = new JSONObject().put("did", host.did).put("time_start", c.getTimeInMillis() / 1000)
                .put("time_end", now).put("group", "day").put("type", "store").put("key", "powerCost");
        JSONArray rows = new JSONArray(host.call("/openapp/user/get_user_device_data", query)
                .getJSONArray("result").getJSONObject(0).getString("value"));
        // newest first, as the bars stand
        float[] figures = new float[rows.length() - 1];
        float max = 0;
        for (int i = 0; i < figures.length; i++) {
            // The second comma-separated field divided by 32 is the figure: a value of 96 gives
            // 3.0.
            figures[i] = Integer.parseInt(rows.getString(rows.length() - 1 - i).split(",")[1]) / 32f;
            max = Math.max(max, figures[i]);
        }
        // The newest day must carry the three hours of run.
        assertTrue(figures[0] > 0);

        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.0 shows as "3".
        assertEquals(new DecimalFormat("#.##").format(figures[0]),
                ((TextView) screen.findViewById(R.id.elec_num_tv)).getText().toString());
        RecyclerView bars = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The tallest day is drawn 220 dp high, so unit turns a figure into pixels and max maps to
        // 220 × density.
        float unit = 220 * screen.getResources().getDisplayMetrics().density / max;
        int shown = 0;
        for (int i = 0; i < bars.getChildCount(); i++) {
            View item = bars.getChildAt(i);
            // Adapter position p shows day p−1; position 0 and the last two items are not day bars
            // and are skipped.
            int day = bars.getChildAdapterPosition(item) - 1;
            if (day < 0 || day >= bars.getAdapter().getItemCount() - 2) {
                continue;
            }
            // Days past the queried rows have no figure and count as zero, so their bar must be
            // gone.
            float figure = day < figures.length ? figures[day] : 0;
            View bar = item.findViewById(R.id.v_bar);
            if (figure == 0) {
                assertEquals(View.GONE, bar.getVisibility());
            } else {
                assertEquals((int) (figure * unit), bar.getLayoutParams().height);
                shown++;
            }
        }
        // At least one laid-out bar must be non-empty, or the loop would have checked nothing.
        assertTrue(shown > 0);
    }

    @Test
    public void theDaysStayAfterAnEmptyPeriodWasShown() throws Exception {
        open("elec-bo");
        // Days, back to today's empty hours, then days again; the days must still match the cloud.
        click(R.id.elec_minus);
        click(R.id.elec_add);
        click(R.id.elec_minus);
        assertDaysShowTheStandIn();
    }

    @Test
    public void anEmptyPeriodClearsTheFigureOfThePreviousOne() throws Exception {
        open("elec-clear");
        click(R.id.elec_minus);
        TextView figure = (TextView) screen.findViewById(R.id.elec_num_tv);
        // The days' figure is drawn before today's empty period is opened.
        assertTrue(figure.getText().length() > 0);
        // back to today, whose hours are empty
        click(R.id.elec_add);
        assertEquals("", figure.getText().toString());
    }

    @Test
    public void anotherDeviceIsNotAnsweredWithTheFirstOnesFigures() throws Exception {
        open("elec-two");
        click(R.id.elec_minus);
        final Object[] answers = new Object[2];
        ElectricityManager manager = ElectricityManager.getInstance(screen);
        manager.queryPowerConsumption(ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION, host.did, answer(answers, 0));
        // The second device is added, and its query made, while the first query may still be
        // waiting for its answer.
        String other = CloudServer.state().addAircon(AuxConstants.AUX_AIRCONDITION_HC1, host.me.getUserId());
        manager.queryPowerConsumption(ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION, other, answer(answers, 1));
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers[0] != null && answers[1] != null;
            }
        });
        assertNotSame(answers[0], answers[1]);
    }

    /** Keeps the query's answer, the list or the error code, at the index. */
    private static ElectricityManager.ILoadElecDataCallback answer(final Object[] answers, final int index) {
        return new ElectricityManager.ILoadElecDataCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null success is kept as "none", so the wait can tell an answer from no answer
                // yet.
                answers[index] = data == null ? "none" : data;
            }

            @Override
            public void onFail(int errorCode) {
                // A failure is kept as its error code, so it also ends the wait.
                answers[index] = errorCode;
            }
        };
    }
}
