/*
 * Hosts the band screens for one air conditioner. On creation it ends itself when mAircon is
 * absent. Otherwise it asks the device for each stored band and puts either the band-control or
 * the no-band fragment into R.id.view_fragment, passing the device id under "aux.device.id". It
 * also starts the system prompt to turn Bluetooth on when the adapter is off. The per-band request
 * callbacks do nothing on success and only log failures.
 */
package com.activity.aircon.miband;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;
import com.model.AirconDeviceModel.ActionCallback;

public class AirconBandActivity extends BaseAirconActivity {

    private static final String TAG = AirconBandActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aircon_band);
        // mAircon comes from the base class; without it there is no device to show bands for, so
        // the activity closes at once.
        if (null == mAircon) {
        	Log.e(TAG, "mAircon is null");
            finish();
        } else {
            checkBandCount();
            // The prompt is started with startActivity, so no result comes back here and the
            // fragment already chosen does not depend on the user's answer.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                //蓝牙没打开
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Picks the fragment from the device's stored band count. For example, a count of 2 requests
     * bands 0 and 1 and then shows the control fragment, while 0 requests nothing and shows the
     * no-band fragment.
     */
    private void checkBandCount(){
        long bandCount = mAircon.getBandCount();
        Log.d(TAG, "bandCount: "+bandCount);
        getAllBand(bandCount);
        Bundle bundle = new Bundle();
        bundle.putString("aux.device.id", mAircon.getDeviceId());
        if (bandCount > 0) {
            showFragment(R.id.view_fragment,
                    "fragment.band.control", bundle, false);
        } else {
            showFragment(R.id.view_fragment,
                    "fragment.band.no", bundle, false);
        }
    }


    /**
     * Issues one requestBandAt call per index from 0 to count-1, comparing the int index against
     * the long count.
     */
    private void getAllBand(long count){
        for (int i=0 ;i<count; i++){
            mAircon.requestBandAt(i, new ActionCallback() {
                @Override
                public void onSucceed() {

                }

                @Override
                public void onFailed(int code, String desc) {
                    Log.e(TAG, "requestBandAt onFailed: "+code+desc);
                }
            });
        }

    }
}
