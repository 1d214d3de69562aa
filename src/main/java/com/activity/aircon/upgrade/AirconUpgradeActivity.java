/*
 * Serves as the host screen for the firmware upgrade flow. With no air conditioner set by the base
 * class it closes at once; otherwise it hands that device's id to the query screen.
 */
package com.activity.aircon.upgrade;

import android.os.Bundle;
import android.util.Log;

import butterknife.ButterKnife;

import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;

public class AirconUpgradeActivity extends BaseAirconActivity {

    private final static String TAG = AirconUpgradeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_upgrade);
        ButterKnife.inject(this);

        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
        } else {
            // The id travels under the "aux.device.id" key, the same key the query screen uses
            // when it hands off to the version screen.
            Bundle bundle = new Bundle();
            bundle.putString("aux.device.id", mAircon.getDeviceId());
            showFragment(R.id.view_fragment, "fragment.firmware.query", bundle, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
