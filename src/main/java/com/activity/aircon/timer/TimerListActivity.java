/*
 * Hosts the aircon timer list: it binds views, closes at once when the inherited mAircon is null,
 * and otherwise shows the "fragment.timer.list" fragment with the aircon's device id under
 * "aux.device.id".
 */
package com.activity.aircon.timer;

import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;

/**
 *  This activity use the TimerListFragment to manage the aircon timer..
 */
public class TimerListActivity extends BaseAirconActivity {
    private final static String TAG = TimerListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_list);
        ButterKnife.inject(this);

        // With no aircon there is no device id to hand over, so the screen is closed.
        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("aux.device.id", mAircon.getDeviceId());
            showFragment(R.id.view_fragment, "fragment.timer.list", bundle);
        }
    }
}
