/*
 * Starts a firmware upgrade on the air conditioner and follows it to success or failure across
 * three panels: upgrading with a progress ring, succeeded, and failed. startUpgrade resets the
 * panels and counters and sends the start request. The START_UPGRADE_FIRMWARE_SUCCEED broadcast
 * begins a loop: mUpgradingRunnable sends a progress query, and parseUpgradingProgress reads each
 * answer and either schedules the next query or ends the loop. The loop runs only on mHandler and
 * the receiver only while resumed, so pausing stops both and mResumePolling restarts polling.
 */
package com.activity.aircon.upgrade;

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
import com.widget.CircleProgressBar;

import miot.typedef.device.firmware.MiotFirmware;

public class FirmwareUpgradeFragment extends BaseAirconFragment {

    private static final String TAG = FirmwareUpgradeFragment.class.getSimpleName();
    /**
     * Delay in milliseconds between one progress query and the next.
     */
    private static final int TIME_INTERVAL = 2 * 1000;
    private AirconUpgradeActivity mAirconUpgradeActivity = null;

    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;

    @InjectView(R.id.tv_title)
    TextView tvTitle;

    @InjectView(R.id.cpr_firmware_upgrading)
    CircleProgressBar cprFirmwareUpgrading;

    @InjectView(R.id.view_firmware_upgrading)
    LinearLayout viewFirmwareUpgrading;

    @InjectView(R.id.btn_firmware_upgrade_succeed)
    Button btnFirmwareUpgradeSucceed;

    @InjectView(R.id.view_firmware_upgrade_succeed)
    LinearLayout viewFirmwareUpgradeSucceed;

    @InjectView(R.id.tv_firmware_upgrade_failed)
    TextView tvFirmwareUpgradeFailed;

    @InjectView(R.id.btn_firmware_upgrade_return)
    Button btnFirmwareUpgradeReturn;

    @InjectView(R.id.btn_firmware_upgrade_retry)
    Button btnFirmwareUpgradeRetry;

    @InjectView(R.id.view_firmware_upgrade_failed)
    LinearLayout viewFirmwareUpgradeFailed;

    /**
     * Counts re-queries made after the device reports it is not upgrading yet not on the latest
     * version. It is reset to 0 by startUpgrade.
     */
    private int mFailedCount = 0;

    /**
     * Set in onPause when the upgrading panel is shown, so onResume polls again.
     */
    private boolean mResumePolling = false;

    /**
     * A single shared instance lets removeCallbacks cancel every scheduled poll; a new Runnable
     * per post could not be removed this way.
     */
    private Runnable mUpgradingRunnable = new Runnable() {
        @Override
        public void run() {
            upgrading();
        }
    };

    private MiotFirmware mMiotFirmware;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firmware_upgrade, container, false);
        ButterKnife.inject(this, view);

        if (mAircon == null) {
            getActivity().finish();
        } else {
            initTitle();
            btnFirmwareUpgradeSucceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            btnFirmwareUpgradeReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // Retry runs the whole start sequence again, which also resets the progress ring and
            // mFailedCount.
            btnFirmwareUpgradeRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUpgrade();
                }
            });

            // The answer comes as a broadcast that the receiver registered in onResume must hear,
            // so the upgrade is started once the screen is resumed.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startUpgrade();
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

    private void startUpgrade() {
        viewFirmwareUpgrading.setVisibility(View.VISIBLE);
        viewFirmwareUpgradeSucceed.setVisibility(View.GONE);
        viewFirmwareUpgradeFailed.setVisibility(View.GONE);
        cprFirmwareUpgrading.setProgress(0);
        mFailedCount = 0;
        int ret = mAircon.startUpgradeFirmware();
        Log.d(TAG, "startUpgradeFirmware ret: " + ret);
        // A non-zero return means the start request did not go out, so the failed panel shows at
        // once. On zero, the upgrading panel stays until the start outcome is broadcast.
        if (ret != 0) {
            upgradeFailed();
        }
    }

    private void upgrading() {
        int ret = mAircon.queryFirmwareUpgradeInfo();
        Log.d(TAG, "queryFirmwareUpgradeInfo ret: " + ret);
        // Zero only means the query went out and the answer comes as a broadcast. A non-zero
        // return cancels any scheduled poll and posts the switch to the failed panel.
        if (ret != 0) {
            mHandler.removeCallbacks(mUpgradingRunnable);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    upgradeFailed();
                }
            });
        }
    }

    /**
     * Decides the next step from one firmware snapshot. While upgrading, a negative progress polls
     * again without touching the ring; 0 to 99 sets the ring and polls again; 100 sets it and ends
     * in success only if the device reports the latest version. For example, progress 45 sets the
     * ring to 45 and queries again 2000 ms later.
     */
    private void parseUpgradingProgress(MiotFirmware miotFirmware) {
        boolean isUpgrading = miotFirmware.isUpgrading();
        Log.d(TAG, "isUpgrading: " + isUpgrading);
        if (isUpgrading) {
            int upgradingProgress = miotFirmware.getOtaProgress();
            Log.d(TAG, "upgradingProgress: " + upgradingProgress);
            if (upgradingProgress < 0) {
                mHandler.postDelayed(mUpgradingRunnable, TIME_INTERVAL);
            } else if (upgradingProgress >= 0 && upgradingProgress < 100) {
                cprFirmwareUpgrading.setProgress(upgradingProgress);
                mHandler.postDelayed(mUpgradingRunnable, TIME_INTERVAL);
            } else if (upgradingProgress == 100) {
                cprFirmwareUpgrading.setProgress(upgradingProgress);
                Log.d(TAG, "isLatestVersion: " + miotFirmware.isLatestVersion());
                if (miotFirmware.isLatestVersion()) {
                    mHandler.removeCallbacks(mUpgradingRunnable);
                    upgradeSucceed();
                } else {
                    mHandler.postDelayed(mUpgradingRunnable, TIME_INTERVAL);
                }
            }
        } else {
            // Once the device stops upgrading, any pending poll is dropped and the version check
            // alone decides the outcome.
            mHandler.removeCallbacks(mUpgradingRunnable);
            Log.d(TAG, "isLatestVersion: " + miotFirmware.isLatestVersion());
            if (miotFirmware.isLatestVersion()) {
                upgradeSucceed();
            } else {
                // Query again a few times before reporting the upgrade as failed
                if (mFailedCount < 3) {
                    // With mFailedCount at 0, 1 and 2, another query is scheduled and the count
                    // rises. The answer that finds it at 3 shows failure, at least 6000 ms after
                    // the first such answer.
                    mHandler.postDelayed(mUpgradingRunnable, TIME_INTERVAL);
                    mFailedCount++;
                } else {
                    upgradeFailed();
                }
            }
        }
    }

    /**
     * Both this and upgradeFailed leave exactly one panel visible; onPause reads the upgrading
     * panel's visibility to decide whether to resume polling.
     */
    private void upgradeSucceed() {
        viewFirmwareUpgrading.setVisibility(View.GONE);
        viewFirmwareUpgradeSucceed.setVisibility(View.VISIBLE);
        viewFirmwareUpgradeFailed.setVisibility(View.GONE);
    }

    private void upgradeFailed() {
        viewFirmwareUpgrading.setVisibility(View.GONE);
        viewFirmwareUpgradeSucceed.setVisibility(View.GONE);
        viewFirmwareUpgradeFailed.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        if (mResumePolling) {
            mResumePolling = false;
            // Removing first keeps a single poll chain, and clearing the flag means one pause
            // causes at most one restart.
            mHandler.removeCallbacks(mUpgradingRunnable);
            mHandler.post(mUpgradingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        // A visible upgrading panel stands for an upgrade still in progress; the null check guards
        // unbound views.
        mResumePolling = viewFirmwareUpgrading != null
                && viewFirmwareUpgrading.getVisibility() == View.VISIBLE;
        // Without this, scheduled polls would keep running while paused, and their answers would
        // be lost because the receiver is already gone.
        mHandler.removeCallbacks(mUpgradingRunnable);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action: " + action);
            if ("com.elrorel.smarthome.action.START_UPGRADE_FIRMWARE_SUCCEED".equals(action)) {
                // The loop's first query runs at once rather than after TIME_INTERVAL.
                mHandler.post(mUpgradingRunnable);
            } else if ("com.elrorel.smarthome.action.START_PGRADE_FIRMWARE_FAILED".equals(action)) {
                upgradeFailed();
            } else if ("com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_SUCCEED".equals(action)) {
                // The answer carries the firmware snapshot as a Parcelable extra under
                // "com.elrorel.smarthome.AUX_FIRMWARE".
                MiotFirmware miotFirmware = intent.getParcelableExtra("com.elrorel.smarthome.AUX_FIRMWARE");
                parseUpgradingProgress(miotFirmware);
            } else if ("com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_FAILED".equals(action)) {
                // A failed query ends the loop immediately, unlike the not-latest case in
                // parseUpgradingProgress, which re-queries up to three times.
                mHandler.removeCallbacks(mUpgradingRunnable);
                upgradeFailed();
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elrorel.smarthome.action.START_UPGRADE_FIRMWARE_SUCCEED");
        intentFilter.addAction("com.elrorel.smarthome.action.START_PGRADE_FIRMWARE_FAILED");
        intentFilter.addAction("com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_SUCCEED");
        intentFilter.addAction("com.elrorel.smarthome.action.QUERY_UPGRADE_FIRMWARE_FAILED");
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAirconUpgradeActivity = (AirconUpgradeActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
