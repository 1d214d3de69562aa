/*
 * Base activity for screens tied to one air conditioner. onCreate looks up the device id from the
 * launching intent in the shared AuxDeviceManager to get an AbstractAircon, and closes the screen
 * if either is absent. While resumed, it listens on LocalBroadcastManager for device-lost events
 * and returns to AuxMainActivity once the manager no longer has the device.
 */
package com.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.activity.main.AuxMainActivity;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AuxDeviceManager;

public class BaseAirconActivity extends BaseActivity {

    private static final String TAG = BaseAirconActivity.class.getSimpleName();

    protected String mDeviceId;

    protected AuxDeviceManager mAuxDeviceManager;
    protected AbstractAircon mAircon;

    protected LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Re-queries the manager instead of trusting the event, so a lost broadcast that leaves this
     * device reachable keeps the screen open; CLEAR_TOP drops activities stacked above an existing
     * AuxMainActivity.
     */
    private BroadcastReceiver mAirconReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AuxConstants.ACTION_DEVICE_LOST.equals(action)) {
                mAircon = mAuxDeviceManager.getWanDevice(mDeviceId);
                if (mAircon == null) {
                    Intent i = new Intent(BaseAirconActivity.this, AuxMainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDeviceId = getIntent().getStringExtra(AuxConstants.AUX_DEVICE_ID);
        if (mDeviceId == null) {
            Log.e(TAG, "mDeviceId is null");
            // Calling finish() inside onCreate makes the platform skip onStart, onResume and
            // onPause, so mLocalBroadcastManager, set only in the success branch, is never null
            // when those run.
            finish();
        } else {
            mAuxDeviceManager = AuxDeviceManager.getInstance();
            mAircon = mAuxDeviceManager.getWanDevice(mDeviceId);
            if (mAircon == null) {
                Log.e(TAG, "mAircon is null");
                finish();
            } else {
                mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AuxConstants.ACTION_DEVICE_LOST);
        // Registration here and removal in onPause stay paired, so the receiver fires only in the
        // foreground; a device lost while paused is noticed only on the next such broadcast.
        mLocalBroadcastManager.registerReceiver(mAirconReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mAirconReceiver);
    }

}
