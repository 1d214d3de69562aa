/*
 * Fragment counterpart of BaseAirconActivity. onCreate reads the device id from the fragment
 * arguments, looks it up through AuxDeviceManager, and finishes the host activity when the
 * arguments, the id or the device is missing. Between onResume and onPause it listens for local
 * device-lost broadcasts and navigates to AuxMainActivity once the manager no longer holds the
 * device.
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

public class BaseAirconFragment extends BaseFragment {

    private static final String TAG = BaseAirconFragment.class.getSimpleName();

    protected String mDeviceId;
    protected Bundle mBundle;

    protected AuxDeviceManager mAuxDeviceManager;
    protected AbstractAircon mAircon;

    protected LocalBroadcastManager mLocalBroadcastManager;

    /**
     * getActivity() is usable here because the receiver is registered only between onResume and
     * onPause, while the fragment is attached.
     */
    private BroadcastReceiver mAirconReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AuxConstants.ACTION_DEVICE_LOST.equals(action)) {
                mAircon = mAuxDeviceManager.getWanDevice(mDeviceId);
                if (mAircon == null) {
                    Intent i = new Intent(getActivity(), AuxMainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any check, so onResume and onPause can register and unregister even
        // after a missing argument has already asked the activity to finish.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mBundle = getArguments();
        if (mBundle == null) {
            Log.e(TAG, "mBundle is null");
            getActivity().finish();
        } else {
            // Callers must put the id under AUX_DEVICE_ID in the Bundle given as arguments, for
            // instance via BaseFragment.showFragment's fragmentBundle; without it the whole host
            // activity closes, not just this fragment.
            mDeviceId = mBundle.getString(AuxConstants.AUX_DEVICE_ID);
            if (mDeviceId == null) {
                Log.e(TAG, "mDeviceId is null");
                getActivity().finish();
            } else {
                mAuxDeviceManager = AuxDeviceManager.getInstance();
                mAircon = mAuxDeviceManager.getWanDevice(mDeviceId);
                if (mAircon == null) {
                    Log.e(TAG, "mAircon is null");
                    getActivity().finish();
                } else {
                    Log.d(TAG, "mAircon: " + mAircon);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AuxConstants.ACTION_DEVICE_LOST);
        mLocalBroadcastManager.registerReceiver(mAirconReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mAirconReceiver);
    }

}
