/*
 * Shows a 0 to 100 slider for the air conditioner's power limit percentage and sends the user's
 * choice to the device. onCreate binds the views, sets the slider from mAircon's stored percent
 * and posts a request for the device's current value. Both mCallback, after a set, and mReceiver,
 * after a property request succeeds, redraw the slider from mAircon.getRestrictPowerPercent(). The
 * receiver is registered in onResume and unregistered in onPause, so these redraws only reach the
 * slider while the screen is in the foreground.
 */
package com.activity.aircon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;
import com.model.AirconDeviceModel.ActionCallback;
import com.widget.seekbar.PopSeekBar;

public class AirconPowerLimitActivity extends BaseAirconActivity {
    private static final String TAG = AirconPowerLimitActivity.class.getSimpleName();

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.psb_power_limit)
    PopSeekBar psbPowerLimit;

    /**
     * Shared by every slider release; on success the slider is redrawn from mAircon's percent
     * rather than from the released position, so it shows the value the model holds after the set.
     */
    private ActionCallback mCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            // The reply can come after finish() has been called; the isFinishing check then skips
            // touching the slider or showing a toast.
            if (!isFinishing()) {
                psbPowerLimit.setShowProgress(mAircon.getRestrictPowerPercent());
            }
        }

        @Override
        public void onFailed(int errCode, String description) {
            if (!isFinishing()) {
                showShortToast(R.string.aux_set_failed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircon_power_limit);
        ButterKnife.inject(this);

        initTitle();
        // Everything below dereferences mAircon, so without a device model the screen closes at
        // once.
        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
        } else {
            // A max of 100 lets the progress serve directly as the percentage, e.g. a thumb at the
            // midpoint gives 50.
            psbPowerLimit.setMax(100);
            psbPowerLimit.setShowProgress(mAircon.getRestrictPowerPercent());
            psbPowerLimit.setOnSeekBarChangeListener(new PopSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(PopSeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(PopSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(PopSeekBar seekBar) {
                    // Only the release sends a command, so dragging from 20 to 80 sends one
                    // request carrying 80 rather than one per step; the other two listener methods
                    // do nothing.
                    int progress = seekBar.getShowProgress();
                    mAircon.setRestrictPowerPercent(progress, mCallback);
                }
            });

            // Asks the device for its current limit; the receiver below redraws the slider when a
            // REQUEST_ADDITIONAL_PROPERTY_SUCCEED broadcast arrives, so the request is sent once
            // the screen is resumed and the receiver registered.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAircon.requestPowerLimitPercent();
                }
            });
        }
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(R.string.aircon_power_limit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }

    /**
     * Both success and failure actions are subscribed, but onReceive acts only on success, so a
     * failed request leaves the slider at its last value.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_FAILED");
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED":
                    psbPowerLimit.setShowProgress(mAircon.getRestrictPowerPercent());
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver never redraws the slider while the
        // screen is paused.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
}
