/*
 * Hosts the sleep curve screens for one air conditioner in a single fragment container. onCreate
 * finishes right away if there is no device. Otherwise it shows the "fragment.sleepcurve.list"
 * fragment with the device id, but only when the container is empty. Back presses go first to the
 * current fragment's consumeBackKey.
 */
package com.activity.aircon.sleepcurve;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;
import com.common.BaseFragment;

public class AirconSleepCurveActivity extends BaseAirconActivity {
    private static final String TAG = AirconSleepCurveActivity.class.getSimpleName();
    /**
     * Class constants; none of them is read in the code shown here apart from MSG_REFRESH_STATUS.
     */
    private static final int AUX_SLEEP_CURVE_RANGE = 12;
    private static final int AUX_SLEEP_CURVE_TOTAL = 72;

    private static final int MSG_REFRESH_STATUS = 1;

    private static final int AXIS_HOURS = 5;

    // error code
    private static final int ERROR_CODE_NOT_SUPPORT = -5005;

    private static final int ERROR_CODE_REQUEST_TIME_OUT = -3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircon_sleep_curve);

        ButterKnife.inject(this);

        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
        } else {
            initTitle();

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment f = fragmentManager.findFragmentById(R.id.view_fragment);
            // After re-creation the fragment manager restores the existing fragment, so the list
            // is added only on a fresh start and never duplicated.
            if (f == null) {
                Bundle bundle = new Bundle();
                bundle.putString("aux.device.id", mAircon.getDeviceId());
                showFragment(R.id.view_fragment,
                        "fragment.sleepcurve.list", bundle, false);
            }
        }
    }

    private void initTitle() {
    }

    private void refreshStatus() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_STATUS:
                // Pending refresh messages are removed first, so a burst of them leads to a single
                // refresh.
                mHandler.removeMessages(MSG_REFRESH_STATUS);
                refreshStatus();
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction();
        Fragment currFragment = fm.findFragmentById(R.id.view_fragment);
        // Only a BaseFragment can claim the key; a true result stops the default back action,
        // which would otherwise pop or finish.
        if (currFragment instanceof BaseFragment) {
            BaseFragment back = (BaseFragment) currFragment;
            if(back.consumeBackKey()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
