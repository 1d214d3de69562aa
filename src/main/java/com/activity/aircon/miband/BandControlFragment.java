/*
 * Shows three switches (sleep, go-home and nearby band modes) and keeps them in step with the
 * device model mAircon. When the view is created, the fragment asks the device for its band
 * properties and draws the switches from the values the model holds now. While the fragment is
 * resumed, a local broadcast receiver redraws the switches when that request succeeds. Each toggle
 * sends a set call whose callback redraws from the model, so a rejected change puts the switch
 * back. A text link opens the band-management fragment for the same device.
 */
package com.activity.aircon.miband;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.aircon.AirConditionBandService;
import com.widget.SwitchButton;

/**
 * 小米手环控制界面
 */
public class BandControlFragment extends BaseAirconFragment {
    private static final String TAG = BandControlFragment.class.getSimpleName();

    /**
     * The cast in onAttach means this fragment can only be hosted by an AirconBandActivity; any
     * other host throws a ClassCastException.
     */
    private AirconBandActivity mAirconBandActivity;

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title_sure)
    TextView tvTitleSure;
    @InjectView(R.id.sb_into_sleep)
    SwitchButton sbIntoSleep;
    @InjectView(R.id.sb_go_home)
    SwitchButton sbGoHome;
    @InjectView(R.id.sb_near_by)
    SwitchButton sbNearBy;
    @InjectView(R.id.tv_assign_other_band)
    TextView tvAssignOtherBand;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_band_control, container, false);
        ButterKnife.inject(this, view);

        // With no device model there is nothing to show, so the host activity is closed. The
        // inflated view is still returned so that creation completes, but no listeners are
        // attached.
        if (null == mAircon) {
            getActivity().finish();
            return view;
        }

        initTitle();

        tvAssignOtherBand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The device ID goes into the bundle under "aux.device.id" so that the management
                // screen can work on the same air conditioner.
                bundle.putString("aux.device.id", mAircon.getDeviceId());
                showFragment(R.id.view_fragment, "fragment.band.manage", bundle, false);
            }
        });

        // The request result arrives later as a broadcast. The call to refreshStatus that follows
        // draws whatever values are cached right now, and mReceiver redraws when the success
        // broadcast comes.
        mAircon.requestBandProperty();

        refreshStatus();

        return view;
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvTitleSure.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAirconBandActivity = (AirconBandActivity)activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_SUCCEED");
        intentFilter.addAction("com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_FAILED");
        // This registration is paired with the unregister in onPause, so broadcasts redraw the
        // switches only while the fragment is resumed.
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        // The receiver is removed before the base pause runs, so no refresh lands during or after
        // the pause.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null, so nothing may call refreshStatus until the view is
        // injected again.
        ButterKnife.reset(this);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action: " + action);
            switch (action) {
                case "com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_SUCCEED":
                    // Only a success broadcast redraws the switches; a failure leaves them as they
                    // are.
                    refreshStatus();
                    break;

                case "com.elrorel.smarthome.action.REQUEST_BAND_PROPERTY_FAILED":
                    // 请求失败时不做处理
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Redraws all three switches from the model's current band modes and attaches fresh listeners
     * that send user toggles back to the device.
     */
    private void refreshStatus() {
        // The listener is removed before setChecked so that a change made by code does not send a
        // set request back. For example, if the model says V_on while the switch is off,
        // setChecked(true) runs with no listener and setBandSleepingMode is never called.
        sbIntoSleep.setOnCheckedChangeListener(null);
        sbIntoSleep.setChecked(mAircon.getBandSleepingMode() ==
                AirConditionBandService.BandSleepingMode.V_on);
        sbIntoSleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AirConditionBandService.BandSleepingMode mode =
                        isChecked ? AirConditionBandService.BandSleepingMode.V_on :
                        AirConditionBandService.BandSleepingMode.V_off;
                // A non-zero return means the set call was refused. The toast reports it, and
                // refreshStatus moves the switch back: if the user turned it on while the model
                // still holds V_off, it returns to off.
                int ret = mAircon.setBandSleepingMode(mode, mCallback);
                if (ret != 0) {
                    showShortToast(R.string.aux_set_failed);
                    refreshStatus();
                }
            }
        });

        // Same pattern for the go-home mode: the listener is detached while the switch is set from
        // the model, then reattached.
        sbGoHome.setOnCheckedChangeListener(null);
        sbGoHome.setChecked(mAircon.getBandGohomeMode() ==
                AirConditionBandService.BandGohomeMode.V_on);
        sbGoHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AirConditionBandService.BandGohomeMode mode =
                        isChecked ? AirConditionBandService.BandGohomeMode.V_on :
                        AirConditionBandService.BandGohomeMode.V_off;
                int ret = mAircon.setBandGohomeMode(mode, mCallback);
                if (ret != 0) {
                    showShortToast(R.string.aux_set_failed);
                    refreshStatus();
                }
            }
        });

        // Same pattern for the nearby mode.
        sbNearBy.setOnCheckedChangeListener(null);
        sbNearBy.setChecked(mAircon.getBandNearbyMode() ==
                AirConditionBandService.BandNearbyMode.V_on);
        sbNearBy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AirConditionBandService.BandNearbyMode mode =
                        isChecked ? AirConditionBandService.BandNearbyMode.V_on :
                        AirConditionBandService.BandNearbyMode.V_off;
                int ret = mAircon.setBandNearbyMode(mode, mCallback);
                if (ret != 0) {
                    showShortToast(R.string.aux_set_failed);
                    refreshStatus();
                }
            }
        });
    }

    /**
     * All three switches share this callback. Both outcomes redraw from the model, so each switch
     * ends up showing what the model holds after the call. The isAdded check skips UI work once
     * the fragment has left its activity, but a failure is logged either way.
     */
    private ActionCallback mCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            if (isAdded()) {
                refreshStatus();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (isAdded()) {
                showShortToast(R.string.aux_set_failed);
                refreshStatus();
            }
            Log.e(TAG, "onFailed: " + code + msg);
        }
    };
}
