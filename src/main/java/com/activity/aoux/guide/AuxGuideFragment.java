/*
 * Searches for an air conditioner for up to 30 seconds. onCreateView arms a timeout and two
 * Timers: one calls refreshDiscovery every 5 s, the other advances the progress ring every 300 ms
 * while the fragment is resumed. A DEVICE_FOUND local broadcast runs connectDevice, which stops
 * both timers and the timeout, starts a cloud connection and finishes the activity. If the timeout
 * fires first, the timers stop and the failure fragment is shown. onDestroyView stops all three.
 */
package com.activity.aoux.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.ConfigDeviceActivity;
import com.common.BaseFragment;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.RealAirCondition;
import com.model.AuxDeviceManager;
import com.widget.CircleProgressBar;

import java.util.Timer;
import java.util.TimerTask;

import miot.api.DeviceConnector;
import miot.api.device.AbstractDevice;

public class AuxGuideFragment extends BaseFragment {
    private static final String TAG = AuxGuideFragment.class.getSimpleName();
    /**
     * 30 * 1000 ms = 30 s. At one step per 300 ms, the progress ring gains at most 100 steps in
     * that time.
     */
    private static final int SEARCH_DURATION = 30 * 1000;
    @InjectView(R.id.cpr_guide)
    CircleProgressBar cprGuide;

    private Timer mProgressTimer;
    private Timer mRefreshTimer;

    private LocalBroadcastManager mLocalBroadcastManager;
    private AuxDeviceManager mAuxDeviceManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aux_guide, container, false);
        ButterKnife.inject(this, view);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mAuxDeviceManager = AuxDeviceManager.getInstance();

        // Timeout for the whole search; cancelled by connectDevice or onDestroyView. If it fires, both timers
        // stop and the failure screen is shown.
        mHandler.postDelayed(mFailedRunnable, SEARCH_DURATION);

        startRefreshTimer();
        startProgressTimer();
        return view;
    }

    private void startRefreshTimer() {
        mRefreshTimer = new Timer();
        mRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread: first at once (delay 0), then every 5000
                // ms until cancelled.
                mAuxDeviceManager.refreshDiscovery();
            }
        }, 0, 5000);
    }

    private void startProgressTimer() {
        mProgressTimer = new Timer();
        mProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Progress advances only while the fragment is resumed, but the handler timeout
                // keeps counting while it is paused.
                if (isResumed()) {
                    final int progress = cprGuide.getProgress();
                    // The value is read on the Timer thread, but the increment is posted through
                    // mHandler rather than touching the view from that thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cprGuide.setProgress(progress + 1);
                        }
                    });
                    // This checks the value read before this tick's increment. From 0, it first
                    // reads 90 on the 91st tick, about 27 s in (90 × 300 ms). It opens
                    // ConfigDeviceActivity only when getSupportBL is true.
                    if (progress == 90) {
                        if (AuxApplication.getSupportBL()) {
                            Intent intent = new Intent(getActivity(), ConfigDeviceActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }
            }
        }, 0, 300);
    }

    private void connectDevice() {
        // Only the first device returned is examined: a non-RealAirCondition ends the loop at
        // once, and a RealAirCondition is handled and then ends it. An empty list does nothing, so
        // the search keeps running.
        for (AbstractAircon aircon : mAuxDeviceManager.getWifiDevices()) {
            Log.d(TAG, "aircon: " + aircon.getName() + aircon.getDeviceId());
            if (!(aircon instanceof RealAirCondition)) {
                break;
            }
            if (mRefreshTimer != null) {
                mRefreshTimer.cancel();
            }
            if (mProgressTimer != null) {
                mProgressTimer.cancel();
            }
            // The timeout is removed along with both timers, so the failure screen cannot appear
            // once a device is being connected.
            mHandler.removeCallbacks(mFailedRunnable);
            AbstractDevice device = ((RealAirCondition) aircon).getAuxAirConditionHH();
            device.connectToCloud(new DeviceConnector.ConnectHandler() {
                @Override
                public void onSucceed() {
                    Log.d(TAG, "connectDevice onSucceed");
                }

                @Override
                public void onFailed(int errCode, String description) {
                    Log.e(TAG, "connectDevice onFailed: " + errCode + description);
                }
            });
            // The activity finishes right after the request starts, without waiting for the
            // callback, whose outcomes are only logged.
            getActivity().finish();
            break;
        }
    }

    private Runnable mFailedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRefreshTimer != null) {
                mRefreshTimer.cancel();
            }
            if (mProgressTimer != null) {
                mProgressTimer.cancel();
            }
            // Both timers are stopped before this, so no refresh or progress tick runs behind the
            // failure screen.
            showFragment(R.id.view_fragment, "fragment.aux.guide.failed", null, false);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts sent while the fragment is
        // paused are not received.
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrorel.smarthome.action.DISCOVERY_DEVICE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.DISCOVERY_DEVICE_FAILED");

        filter.addAction("com.aux.smarthome.action.DEVICE_FOUND");
        filter.addAction("com.aux.smarthome.action.DEVICE_LOST");
        filter.addAction("com.aux.smarthome.action.DEVICE_UPDATE");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action: " + action);
            // Of the five registered actions, only DEVICE_FOUND triggers anything; the rest are
            // just logged.
            switch (action) {
                case "com.aux.smarthome.action.DEVICE_FOUND":
                    connectDevice();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops all three tasks started in onCreateView so none runs after ButterKnife.reset
        // clears cprGuide.
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
        }
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
        }
        mHandler.removeCallbacks(mFailedRunnable);
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
