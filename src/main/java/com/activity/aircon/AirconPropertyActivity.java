/*
 * Lists the device's additional on/off properties as switch rows and toggles a property when its
 * row is tapped. initProps builds one SwitchButtonLayout for each property whose value is "on" or
 * "off" and keys it by property name in mViewMap; refreshStatus later sets each row's checked
 * state from mAircon. While resumed, a single-thread scheduler asks the device for its properties
 * every 10 seconds and a local broadcast receiver refreshes the rows when replies arrive; both are
 * started in onResume and stopped in onPause. A tap sets mFreezeUI, which makes dispatchTouchEvent
 * swallow every touch until the toggle fails or one second after it succeeds.
 */
package com.activity.aircon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;
import com.model.AirconDeviceModel.ActionCallback;
import com.widget.SwitchButtonLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AirconPropertyActivity extends BaseAirconActivity {
    private final static String TAG = AirconPropertyActivity.class.getSimpleName();

    /**
     * Values are compared to these exactly: any other value gets no row in initProps and leaves an
     * existing row unchanged in refreshStatus.
     */
    private static final String OFF = "off";
    private static final String ON = "on";

    private static final int MSG_REFRESH_STATUS = 1;
    private static final int MSG_INIT_PROP = 2;

    @InjectView(R.id.iv_title_return)
    ImageView mIvTitleReturn;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.properties_container)
    ViewGroup mPropContainer;

    /**
     * Rows by property name, held weakly; getViewInMap drops an entry once its row has been
     * collected, and initProps clears the map before each build.
     */
    Map<String, WeakReference<SwitchButtonLayout>> mViewMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircon_property);
        ButterKnife.inject(this);

        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
        } else {
            initTitle();
            initProps();
        }

    }


    private void initProps() {
        // Clearing the container and the map first lets initProps run again, e.g. on
        // MSG_INIT_PROP, without duplicating rows.
        mPropContainer.removeAllViews();
        mViewMap.clear();

        List<String> propertyList = mAircon.getAdditionalProperties();
        // A null or empty list leaves the screen with no rows.
        if (propertyList == null || propertyList.size() == 0) {
            return;
        }

        for (final String property : propertyList) {
            if (!TextUtils.isEmpty(property)) {
                String value = mAircon.getPropertyValue(property);

                // Properties with an empty value are skipped here, and values other than on/off
                // are skipped at the continue below, so only switches with a known state are
                // shown.
                if (!TextUtils.isEmpty(value)) {
                    SwitchButtonLayout.Builder builder = new SwitchButtonLayout.Builder(this)
                            .setDesc("")
                            .setProgressVisible(false);

                    if (OFF.equals(value)) {
                        builder.setState(false);
                    } else if (ON.equals(value)) {
                        builder.setState(true);
                    } else {
                        continue;
                    }
                    builder.setTitle(getString(mAircon.getPropertyNameResId(property)));

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // freeze UI
                            mFreezeUI = true;
                            // The listener does not set the row's state itself; after success
                            // refreshStatus reads the new value back from mAircon.
                            mAircon.toggleProperty(property, new ActionCallback() {
                                @Override
                                public void onSucceed() {
                                    // isValid skips work once the activity is finishing. After
                                    // success touches stay blocked for another 1000 ms; on failure
                                    // the block is lifted at once.
                                    if (isValid()) {
                                        refreshStatus();
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mFreezeUI = false;
                                            }
                                        }, 1000);
                                    }
                                }

                                @Override
                                public void onFailed(int errCode, String description) {
                                    Log.d(TAG, "fail");
                                    if (isValid()) {
                                        showShortToast(R.string.aux_set_failed);

                                        mFreezeUI = false;
                                    }
                                }
                            });
                        }
                    };
                    builder.setOnClickListener(clickListener);
                    SwitchButtonLayout sbl = builder.build();
                    mPropContainer.addView(sbl);

                    mViewMap.put(property, new WeakReference<SwitchButtonLayout>(sbl));
                }
            }
        }
    }

    private void initTitle() {
        mIvTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(R.string.aircon_auxiliary_function);
    }

    private void refreshStatus() {
        List<String> properties = mAircon.getAdditionalProperties();

        // Rows are found by name; a property that got no row at build time, or whose row was
        // collected, is skipped.
        for (String property : properties) {
            SwitchButtonLayout sbl = getViewInMap(property);
            if (sbl != null) {
                String value = mAircon.getPropertyValue(property);

                if (OFF.equals(value)) {
                    sbl.setChecked(false);
                } else if (ON.equals(value)) {
                    sbl.setChecked(true);
                }

            }
        }

    }

    private boolean isValid() {
        return !isFinishing();
    }

    /**
     * Returns null both for an unknown key and for a collected row, removing the stale entry in
     * the second case so later lookups stop at the first check.
     */
    private SwitchButtonLayout getViewInMap(String key) {
        SwitchButtonLayout sbl = null;

        WeakReference<SwitchButtonLayout> weak = mViewMap.get(key);
        if (weak == null) {
            return null;
        }

        sbl = weak.get();

        if (sbl == null) {
            mViewMap.remove(key);
        }

        return sbl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_STATUS:
                // Dropping any queued refresh messages before refreshing collapses a burst of them
                // into a single redraw.
                mHandler.removeMessages(MSG_REFRESH_STATUS);
                refreshStatus();
                break;
            case MSG_INIT_PROP:
                initProps();
                break;
        }
    }

    private boolean mFreezeUI = false;

    private ScheduledExecutorService mRefreshDeviceExecutor;

    /**
     * The first request runs at once (initial delay 0) and then every 10000 ms on the executor's
     * own thread, not the main thread; each onResume creates a new executor.
     */
    private void refreshDevice() {
        mRefreshDeviceExecutor = Executors.newSingleThreadScheduledExecutor();
        mRefreshDeviceExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mAircon != null) {
                    mAircon.requestAdditionalProperty();
                }
            }
        }, 0, 10000, TimeUnit.MILLISECONDS);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any subscribed action, the failure one included, refreshes the rows from mAircon's
            // current values through this call.
            refreshStatus();
            String action = intent.getAction();
            switch (action) {
                case "com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED":
                case "com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION":
                    refreshStatus();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        refreshDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        // shutdown lets a request already running finish but stops further runs; the next onResume
        // creates a fresh executor.
        mRefreshDeviceExecutor.shutdown();
        mRefreshDeviceExecutor = null;
    }

    /**
     * The auxiliary property notification action is subscribed alongside the request replies, so
     * pushed changes also refresh the rows.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_FAILED");
        filter.addAction("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // swallow all touches while a toggle is in progress
        if (mFreezeUI) {
            return true;
        }


        return super.dispatchTouchEvent(ev);
    }
}
