/*
 * Shows the device's electricity use as a horizontal list in four time scales, with +/- buttons
 * that step between scales. Each step changes mMode; requestData then disables both buttons and
 * asks ElectricityManager for that scale's records. The callback posts to mHandler, the list goes
 * into the adapter with its max and min, and a refresh message redraws the buttons, number, unit
 * tip and adapter. The large number shows the adapter's selected entry and is redrawn when an item
 * is clicked.
 */
package com.activity.aircon.elecconsume;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;
import com.common.FontManager;
import com.widget.PinchZoomRecyclerView;
import com.widget.anim.recyclerview.FadeInAnimator;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ElecConsumeActivity extends BaseAirconActivity {
    private static final String TAG = ElecConsumeActivity.class.getSimpleName();

    @InjectView(R.id.recycler_view)
    PinchZoomRecyclerView mRecyclerView;

    @InjectView(R.id.elec_add)
    ImageView mAddBtn;
    @InjectView(R.id.elec_minus)
    ImageView mMinusBtn;
    @InjectView(R.id.elec_num_tv)
    TextView mElecNumTv;

    @InjectView(R.id.iv_title_return)
    ImageView mIvTitleReturn;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.mode_tips)
    TextView mModeTipTv;

    private static final int MSG_REFRESH_RE_FILL_ADAPTER = 0;
    private static final int MSG_REFRESH_BOTTOM_BTN = 1;

    /**
     * Starts at the today end, where the add button is disabled.
     */
    private int mMode = ElectricityManager.MODE_TODAY_CONSUMPTION;

    LinearLayoutManager mLayoutManager;

    SimpleRecyclerAdapter mAdapter;
    /**
     * Running extremes of the current list; the -1 starting values are replaced by a real entry
     * before any scan, so they never reach the adapter.
     */
    private float mMaxValue = -1;
    private float mMinValue = -1;
    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 1.236 as 1.24 and 0.5 as 0.5.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_consume);
        ButterKnife.inject(this);

        // mAircon comes from BaseAirconActivity; without it the screen closes before any listener
        // is set or any request is sent.
        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
            return;
        }

        initViews();
    }

    private void initViews() {
        initRecyclerView();
        initTitle();

        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves toward today; -1 means it is already there, so no request is sent.
                if (changeMode(true) != -1) {
                    requestData();
                }
            }
        });

        mMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves toward month; -1 at the month end skips the request.
                if (changeMode(false) != -1) {
                    requestData();
                }
            }
        });

        mElecNumTv.setTypeface(FontManager.getFont(this, ElectricityManager.FONTNAME));

        // First load for the initial mode; the buttons stay disabled until the answer is handled.
        requestData();
    }

    private void initTitle() {
        mIvTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText(R.string.electricity_consumption1);
    }

    /**
     * @param isFoward true表示下一模式 是表示上一模式
     * @return -1表示不能变化 不为-1表示出现变化
     */
    private int changeMode(boolean isFoward) {
        // The order runs TODAY, DAYS_WEEK, WEEK, MONTH: backward steps right and forward steps
        // left, e.g. forward from WEEK gives DAYS_WEEK. A mode outside the four falls through and
        // is returned unchanged, which callers read as a change.
        if (!isFoward) {
            if (mMode == ElectricityManager.MODE_TODAY_CONSUMPTION) {
                mMode = ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION;
            } else if (mMode == ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION) {
                mMode = ElectricityManager.MODE_WEEK_CONSUMPTION;
            } else if (mMode == ElectricityManager.MODE_WEEK_CONSUMPTION) {
                mMode = ElectricityManager.MODE_MONTH_CONSUMPTION;
            } else if (mMode == ElectricityManager.MODE_MONTH_CONSUMPTION) {
                return -1;
            }
        } else {
            if (mMode == ElectricityManager.MODE_MONTH_CONSUMPTION) {
                mMode = ElectricityManager.MODE_WEEK_CONSUMPTION;
            } else if (mMode == ElectricityManager.MODE_WEEK_CONSUMPTION) {
                mMode = ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION;
            } else if (mMode == ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION) {
                mMode = ElectricityManager.MODE_TODAY_CONSUMPTION;
            } else if (mMode == ElectricityManager.MODE_TODAY_CONSUMPTION) {
                return -1;
            }
        }

        return mMode;
    }

    /**
     * update +/- button according to mode.
     */
    private void updateBtnByMode() {
        // Mirrors the ends of changeMode: add is off at today and minus is off at month, where a
        // click would return -1.
        if (mMode == ElectricityManager.MODE_TODAY_CONSUMPTION) {
            mAddBtn.setEnabled(false);
            mMinusBtn.setEnabled(true);
        } else if (mMode == ElectricityManager.MODE_MONTH_CONSUMPTION) {
            mAddBtn.setEnabled(true);
            mMinusBtn.setEnabled(false);
        } else {
            mAddBtn.setEnabled(true);
            mMinusBtn.setEnabled(true);
        }
    }

    /**
     * send network request and get data
     */
    private void requestData() {
        // Both buttons stay disabled while the query runs. Only MSG_REFRESH_RE_FILL_ADAPTER turns
        // them back on, and success and failure both reach it through updateAdapter.
        mAddBtn.setEnabled(false);
        mMinusBtn.setEnabled(false);

        ElectricityManager.getInstance(this).queryPowerConsumption(mMode, mDeviceId,
                new ElectricityManager.ILoadElecDataCallback() {
                    @Override
                    public void onSuccess(final Object obj) {
                        // The answer can come on a binder thread, so the adapter is filled on the
                        // main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The success object is taken to be the list of records for the
                                // requested mode.
                                List<ElectricityManager.ElecConsumption> list = (List<ElectricityManager.ElecConsumption>) obj;
                                updateAdapter(list);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Failure empties the list through the same path as an empty
                                // answer, so the buttons and text are still refreshed.
                                updateAdapter(null);
                                showShortToast(com.mi.miotservice.R.string.retrieve_failed);
                            }
                        });
                    }
                });
    }

    private void initRecyclerView() {
        //set layout manager at first, then init the adapter.
        {
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Reverse layout puts adapter position 0 at the end edge of the horizontal row, with
            // later positions running back from it.
            mLayoutManager.setReverseLayout(true);
            mLayoutManager.scrollToPosition(0);

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setItemAnimator(new FadeInAnimator());
        }

        // init list adapter
        {
            mAdapter = new SimpleRecyclerAdapter(this, mLayoutManager);
            mAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int pos, ElectricityManager.ElecConsumption data) {
                    // The number is read again from the adapter's selected entry after a click.
                    updateElecNumTv();
                }
            });
            // Entry 1 starts selected; updateTodayElecConsumption selects it again for each new
            // list.
            mAdapter.setSelectedIndex(1);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void updateElecNumTv() {
        ElectricityManager.ElecConsumption data = mAdapter.getSelectedData();
        if (data != null) {
            String elecStr = mDecimalFormat.format(data.consumption);

            // Values below 0.005 show as 0, and values from 0.005 up to 0.01 show as 0.01 so tiny
            // use is not shown as zero; e.g. 0.004 gives 0, 0.007 gives 0.01, 1.236 gives 1.24.
            if (data.consumption < 0.005f) {
                mElecNumTv.setText("0"); //"0.00" so ugly !
            } else if (data.consumption < 0.01f) {
                mElecNumTv.setText("0.01");
            } else {
                mElecNumTv.setText("" + elecStr);
            }
        } else {
            // With no selection, e.g. after an empty or failed load, the number is cleared.
            mElecNumTv.setText("");
        }
    }

    /**
     * Update text show under the +/- btns
     * called when selected date changed.
     */
    private void updateBottomBtnText() {
        // The four cases match the four modes that changeMode can produce.
        if (mMode == ElectricityManager.MODE_TODAY_CONSUMPTION) {
            mModeTipTv.setText(R.string.hour);
        } else if (mMode == ElectricityManager.MODE_MONTH_CONSUMPTION) {
            mModeTipTv.setText(com.mi.miotservice.R.string.picker_month);
        } else if (mMode == ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION) {
            mModeTipTv.setText(com.mi.miotservice.R.string.day);
        } else if (mMode == ElectricityManager.MODE_WEEK_CONSUMPTION) {
            mModeTipTv.setText(com.mi.miotservice.R.string.week);
        }
    }

    private void updateAdapter(List<ElectricityManager.ElecConsumption> list) {
        updateTodayElecConsumption(list);
    }

    /**
     * Widens mMaxValue and mMinValue to include value; both must be seeded first.
     */
    private void computeMaxMinValue(float value) {
        if (value > mMaxValue) {
            mMaxValue = value;
        }

        if (value < mMinValue) {
            mMinValue = value;
        }
    }

    private void updateTodayElecConsumption(List<ElectricityManager.ElecConsumption> list) {
        // Null and empty lists both clear the data and set max and min to 0, but still send the
        // refresh so the buttons come back on.
        if (list == null || list.size() == 0) {
            mAdapter.setData(null);
            mAdapter.setMaxMinValue(0f, 0f);
            mHandler.sendEmptyMessage(MSG_REFRESH_RE_FILL_ADAPTER);
            return;
        }

        ElectricityManager.ElecConsumption lastData = list.get(list.size() - 1);
        // Seeding from a real entry instead of the -1 defaults keeps the minimum from staying at
        // -1 for non-negative data; e.g. values 2.0, 0.5, 3.1 seed 3.1, and the scan gives max 3.1
        // and min 0.5.
        mMaxValue = lastData.consumption;
        mMinValue = lastData.consumption;

        Date nextDate = new Date(lastData.dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nextDate);

        int calendarType = Calendar.HOUR_OF_DAY;
        if (mMode == ElectricityManager.MODE_DAYS_WEEK_CONSUMPTION) {
            calendarType = Calendar.DAY_OF_YEAR;
        } else if (mMode == ElectricityManager.MODE_WEEK_CONSUMPTION) {
            calendarType = Calendar.WEEK_OF_YEAR;
        } else if (mMode == ElectricityManager.MODE_MONTH_CONSUMPTION) {
            calendarType = Calendar.MONTH;
        }
        calendar.get(calendarType);

        Date nextHourDate = ElectricityManager.clearTime(calendar, new Date(list.get(list.size() - 1).dateTime));
        calendar.setTime(nextHourDate);

        // find the max and min consumption of the list
        for (int i = 0; i < list.size(); i++) {
            ElectricityManager.ElecConsumption data = list.get(i);
            computeMaxMinValue(data.consumption);
        }

        // Selection is reset to entry 1 before the new list is stored, so after the refresh the
        // number shows the new data.
        mAdapter.setSelectedIndex(1);
        mAdapter.setData(list);
        mAdapter.setMaxMinValue(mMaxValue, mMinValue);

        // The redraw is sent as a message so it passes the handler's finishing check.
        mHandler.sendEmptyMessage(MSG_REFRESH_RE_FILL_ADAPTER);
    }

    /**
     * Built without a Looper argument while the activity is constructed, so it handles messages on
     * the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops updates once the activity is finishing, or on API 18 and up once it is
            // destroyed, because onDestroy may already have nulled the view fields.
            if (isFinishing() || (Build.VERSION.SDK_INT >= 18 && isDestroyed())) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH_RE_FILL_ADAPTER:
                    updateBtnByMode();
                    updateElecNumTv();
                    updateBottomBtnText();
                    // The adapter receives the current mode before it is told the data changed.
                    mAdapter.setMode(mMode);
                    mAdapter.customNotifyDataSetChanged(1);
                    break;
                case MSG_REFRESH_BOTTOM_BTN:
                    updateBtnByMode();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Nulls the injected views before the base teardown and releases the ElectricityManager
        // instance.
        ButterKnife.reset(this);
        ElectricityManager.getInstance(this).destroy();
        super.onDestroy();
    }
}
