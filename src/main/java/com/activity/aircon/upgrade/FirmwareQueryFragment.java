/*
 * Shows a spinning icon while it asks the air conditioner for firmware information, then moves on
 * to the version screen or shows a failure panel with return and retry. A zero return from the
 * query only means it was sent; the outcome arrives as a local broadcast that mReceiver hears
 * between onResume and onPause. Both outcomes end in gotoFirmwareVersionFragment or queryFailed,
 * which post their screen changes through mHandler. If getMiotFirmware already returns data, the
 * same hand-off happens without a query.
 */
package com.activity.aircon.upgrade;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;

import miot.typedef.device.firmware.MiotFirmware;

public class FirmwareQueryFragment extends BaseAirconFragment {

    private static final String TAG = FirmwareQueryFragment.class.getSimpleName();
    private AirconUpgradeActivity mAirconUpgradeActivity = null;

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.iv_query_firmware)
    ImageView ivQueryFirmware;

    @InjectView(R.id.btn_firmware_query_cancel)
    Button btnFirmwareQueryCancel;

    @InjectView(R.id.view_query_firmware)
    LinearLayout viewFirmwareQuery;

    @InjectView(R.id.tv_firmware_upgrade_failed)
    TextView tvFirmwareUpgradeFailed;

    @InjectView(R.id.btn_firmware_query_return)
    Button btnFirmwareQueryReturn;

    @InjectView(R.id.btn_firmware_query_retry)
    Button btnFirmwareQueryRetry;

    @InjectView(R.id.view_firmware_query_failed)
    LinearLayout viewFirmwareQueryFailed;

    /**
     * Endless rotation of the query icon, started only when a query is actually sent and cancelled
     * on either outcome and in onDestroyView.
     */
    private ObjectAnimator mQueryAnim;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firmware_query, container, false);
        ButterKnife.inject(this, view);

        // With no device set, the activity is finished and no listener or query is set up, but the
        // inflated view is still returned.
        if (mAircon == null) {
            getActivity().finish();
        } else {
            initTitle();
            initQueryAnim(ivQueryFirmware);
            btnFirmwareQueryCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            btnFirmwareQueryReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // Retry swaps back to the spinner panel before querying again, so the same two outcome
            // paths apply to the new attempt.
            btnFirmwareQueryRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewFirmwareQuery.setVisibility(View.VISIBLE);
                    viewFirmwareQueryFailed.setVisibility(View.GONE);
                    queryFirmware();
                }
            });

            // The answer comes as a broadcast that the receiver registered in onResume must hear,
            // so the query is sent once the screen is resumed.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    queryFirmware();
                }
            });
        }

        return view;
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tvTitle.setText(R.string.firmware_upgrade);
    }

    private void initQueryAnim(View view) {
        // One full 0-to-360-degree turn every 2000 ms (180 degrees a second), restarting from 0
        // with no end, so it spins until cancel is called.
        mQueryAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        mQueryAnim.setDuration(2000);
        mQueryAnim.setRepeatMode(ValueAnimator.RESTART);
        mQueryAnim.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void queryFirmware() {
        MiotFirmware miotFirmware = mAircon.getMiotFirmware();
        if (miotFirmware != null) {
            gotoFirmwareVersionFragment();
        } else {
            mQueryAnim.start();
            int ret = mAircon.queryFirmwareInfo();
            Log.d(TAG, "queryFirmware ret: " + ret);
            // A non-zero return means the query did not go out, so the failed panel is shown at
            // once. On zero, the spinner keeps running until mReceiver hears an answer.
            if (ret != 0) {
                queryFailed();
            }
        }
    }

    private void gotoFirmwareVersionFragment() {
        // The spinner stops right away, while the screen change is posted so it runs after the
        // current call or broadcast has returned.
        mQueryAnim.cancel();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("aux.device.id", mAircon.getDeviceId());
                showFragment(R.id.view_fragment, "fragment.firmware.version", bundle, false);
            }
        });
    }

    private void queryFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling inside the posted task changes the spinner and both panels in one
                // step.
                mQueryAnim.cancel();
                viewFirmwareQuery.setVisibility(View.GONE);
                viewFirmwareQueryFailed.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAirconUpgradeActivity = (AirconUpgradeActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    /**
     * Only the two query outcomes are heard, and only while resumed, so an answer arriving during
     * a pause is not handled.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED");
        intentFilter.addAction("com.elrorel.smarthome.action.QUERY_FIRMWARE_FAILED");
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The null check covers onCreateView finishing the activity before the animator was
        // created; cancelling keeps the endless rotation from outliving the view.
        if (mQueryAnim != null) {
            mQueryAnim.cancel();
        }
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d(TAG, "action: " + action);
            if ("com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED".equals(action)) {
                gotoFirmwareVersionFragment();
            } else if ("com.elrorel.smarthome.action.QUERY_FIRMWARE_FAILED".equals(action)) {
                queryFailed();
            }
        }
    };
}
