/*
 * Lets the user edit an air conditioner's sleep curve and save it to the device: a temperature
 * chart and a fan-speed chart over five sleep stages, plus a sleep length in hours. onCreateView
 * binds the views and reads the curve passed in the arguments under "data", along with its hours.
 * initViews then builds both charts from that curve, using the device's current temperature and
 * fan speed as defaults. The save button, the title's confirm text and the leave dialog's confirm
 * button all call startSave. startSave runs EditSleepCurveTask once; the task copies the chart
 * points into the curve, spreads them over the chosen hours and sends them to the device. On the
 * main thread the task then shows a toast and pops the back stack. mSleepHours is shared by the
 * drawer, the picker result and the task.
 */
package com.activity.aircon.sleepcurve;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;
import com.model.AirconDeviceModel.ActionCallback;
import com.util.AsyncTaskUtils;
import com.widget.SleepCurveChartTemplate;
import com.widget.SleepCurveTimeDrawer;
import com.widget.charting.components.YAxis;
import com.widget.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

import miot.service.common.widget.dialog.MLAlertDialog;

public class EditSleepCurveFragment extends BaseAirconFragment {
    private static final String TAG = EditSleepCurveFragment.class.getSimpleName();

    private static final int AUX_SLEEP_CURVE_RANGE = 12;
    private static final int AUX_SLEEP_CURVE_TOTAL = 72;
    /**
     * Number of points on the temperature chart and of stage labels on both charts' x axes.
     * getTempLabelByPos names only five stages, so a larger value leaves null labels.
     */
    private static final int AXIS_HOURS = 5;
    /**
     * Prepended by the point-label formatters of both charts to their text.
     */
    private static final String SPACE_AVOID_OVERLAPPING = "  ";

    @InjectView(R.id.chart)
    SleepCurveChartTemplate mChart;
    @InjectView(R.id.chart_wind)
    SleepCurveChartTemplate mChartWind;
    @InjectView(R.id.op_btn)
    TextView mOpBtn;
    @InjectView(R.id.title_bar)
    View mTitleView;

    @InjectView(R.id.timer_chooser)
    SleepCurveTimeDrawer mTimeDrawer;
    @InjectView(R.id.tv_title)
    TextView mTitleTv;
    @InjectView(R.id.tv_title_sure)
    TextView mTitleSureTv;
    @InjectView(R.id.header_sleep_hours)
    View mHeadHoursView;
    @InjectView(R.id.hours)
    TextView mHoursView;

    /**
     * Fixed y-axis bounds handed to the temperature chart builder.
     */
    private int mTempLowLimit = 16;
    private int mTempHighLimit = 32;
    /**
     * Starts at 8 and is replaced by the argument curve's hours, then by the drawer or picker
     * choice. It is written into the curve on save.
     */
    private int mSleepHours = 8;

    /**
     * Both chart initialisers read this without a null check, so the arguments must carry it under
     * "data".
     */
    private SleepCurveManager.SleepCurveItemData mSleepCurveData;
    /**
     * Built on the first back press and reused for later ones.
     */
    private MLAlertDialog mAlertDialog = null;
    /**
     * Set by the first save request and never cleared, so further taps or dialog confirms start no
     * second task.
     */
    private boolean mSaving = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sleep_curve, container, false);

        // Without a device the layout is returned unbound, with no listeners, and every view field
        // stays null.
        if (mAircon == null) {
            return root;
        }

        ButterKnife.inject(this, root);

        String deviceId = getActivity().getIntent().getStringExtra("aux.device.id");
        // The id is only checked for null and logged; nothing else here uses it.
        if (deviceId == null) {
            Log.e(TAG, "deviceId is null");
        }

        Bundle b = getArguments();
        if (b != null) {
            mSleepCurveData = b.getParcelable("data");
            // Without a curve in the arguments, mSleepHours stays at 8.
            if (mSleepCurveData != null) {
                mSleepHours = mSleepCurveData.getHours();
            }
        }

        mOpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button and the title's confirm text both start the save task, at most once
                // per screen.
                startSave();
            }
        });

        initViews();
        return root;
    }

    private void initDrawer() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.hours_4));
        list.add(getString(R.string.hours_6));
        list.add(getString(R.string.hours_8));
        list.add(getString(R.string.hours_10));
        list.add(getString(R.string.hours_12));
        // Hours 4, 6, 8, 10 and 12 map to rows 0 to 4. Any other hour value preselects row 2, the
        // 8-hour row.
        int selectIndex = 2;
        if (mSleepHours == 4) {
            selectIndex = 0;
        } else if (mSleepHours == 6) {
            selectIndex = 1;
        } else if (mSleepHours == 8) {
            selectIndex = 2;
        } else if (mSleepHours == 10) {
            selectIndex = 3;
        } else if (mSleepHours == 12) {
            selectIndex = 4;
        }
        // A selection only updates mSleepHours; an index outside 0 to 4 leaves it unchanged, and
        // mHoursView is not refreshed here.
        mTimeDrawer.fillData(list, selectIndex, new SleepCurveTimeDrawer.SCTimerChooseCallback() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0) {
                    mSleepHours = 4;
                } else if (index == 1) {
                    mSleepHours = 6;
                } else if (index == 2) {
                    mSleepHours = 8;
                } else if (index == 3) {
                    mSleepHours = 10;
                } else if (index == 4) {
                    mSleepHours = 12;
                }
            }
        });
    }

    private void initViews() {
        initTempChart();
        initWindLineChart();
        // Tapping the title bar behaves like back and opens the unsaved-changes dialog.
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consumeBackKey();
            }
        });

        mTitleTv.setText(R.string.sleep_curve_edit);

        initDrawer();

        mTitleSureTv.setVisibility(View.VISIBLE);
        mTitleSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSave();
            }
        });
        mHoursView.setText(getString(R.string.hours_format, mSleepHours));
        mHeadHoursView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current hours and answers through onActivityResult with
                // request code 0.
                Intent intent = new Intent(getActivity(), SleepTimePickerActivity.class);
                intent.putExtra("current_hours", mSleepHours);
                startActivityForResult(intent, 0);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result that carries data is read. Its "current_hours" falls back to 8
        // when absent, and the hours label is refreshed.
        if (data != null && resultCode == Activity.RESULT_CANCELED) {
            mSleepHours = data.getIntExtra("current_hours", 8);
            mHoursView.setText(getString(R.string.hours_format, mSleepHours));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears all nine bound view fields through the injector's reset.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * Returns cnt stage labels, sleep levels 1 to 5 for indexes 0 to 4. Entries past index 4 stay
     * null, and cnt 0 gives an empty array. The wind chart uses these labels for its x axis as
     * well.
     */
    private String[]getTempLabelByPos(int cnt) {
        String[] labels = new String[cnt];
        for (int i = 0; i < cnt; i++) {
            if (i == 0) {
                labels[i] = getString(R.string.sleep_level_1);
            } else if (i == 1) {
                labels[i] = getString(R.string.sleep_level_2);
            } else if (i == 2) {
                labels[i] = getString(R.string.sleep_level_3);
            } else if (i == 3) {
                labels[i] = getString(R.string.sleep_level_4);
            } else if (i == 4) {
                labels[i] = getString(R.string.sleep_level_5);
            }
        }

        return labels;
    }

    private void initTempChart() {

        SleepCurveChartTemplate.Builder builder = new SleepCurveChartTemplate.Builder();

        // Labels only the lowest and highest y-axis entries, matched by exact float equality. With
        // entries {16, 24, 32}, 16 and 32 get the temperature symbol and 24 gets an empty string.
        ValueFormatter vf = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                YAxis yAxis = mChart.getAxisLeft();
                if (yAxis != null) {
                    float[] entries = yAxis.mEntries;
                    if (entries != null && entries.length != 0) {
                        if (value == entries[0]) {
                            return new String((int) value + getString(R.string.temperature_symbol));
                        } else if (value == entries[entries.length - 1]) {
                            return new String((int) value + getString(R.string.temperature_symbol));
                        }
                    }

                    return "";
                } else {
                    return "";
                }
            }
        };

        ValueFormatter sleepCurveFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return getTempStrByValue(value);
            }
        };

        // The default value is the device's temperature truncated to int; the y data comes from
        // the curve being edited.
        builder.setDefaultValue((int) mAircon.getTemp()).setHighLimit(mTempHighLimit).setLowLimit(
            mTempLowLimit).setPointCnt(AXIS_HOURS).setYAxisLabelSymbol(
            getString(R.string.temperature_symbol)).setYValueFormatter(vf).setYData(
            mSleepCurveData.getTempData()).setSleepCurveFormatter(sleepCurveFormatter).setXAxisLabelStr(getTempLabelByPos(AXIS_HOURS));

        mChart.init(builder);
        mChart.createChart();
    }

    private String getTempStrByValue(float value) {
        // Rounds half up for non-negative values: 23.5 becomes "  24" plus the symbol, and 23.4
        // becomes "  23".
        int t = (int) (value + 0.5);
        return SPACE_AVOID_OVERLAPPING + t + getString(R.string.temperature_symbol);
    }

    private void initWindLineChart() {

        SleepCurveChartTemplate.Builder builder = new SleepCurveChartTemplate.Builder();

        // Rounds the axis value to the nearest level and names it: 0 silent, 1 to 3 the levels
        // named 1, 3 and 5, and 4 strong. For example, 2.6 rounds to 3. Values that round outside
        // 0 to 4 get an empty label.
        ValueFormatter vf = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String wind = null;
                int windPos = (int) (value + 0.5);

                if (windPos == 1) {
                    wind = getString(R.string.wind_level_1);
                } else if (windPos == 2) {
                    wind = getString(R.string.wind_level_3);
                } else if (windPos == 3) {
                    wind = getString(R.string.wind_level_5);
                } else if (windPos == 4) {
                    wind = getString(R.string.wind_level_strong);
                } else if (windPos == 0) {
                    wind = getString(R.string.wind_level_silent);
                } else {
                    wind = "";
                }

                return wind;
            }
        };

        // The fan-speed enum's ordinal is the default level. Ordinals above 4 fall back to 2,
        // which keeps the default inside the chart's 0 to 4 range.
        int windPos = mAircon.getWindSpeed().ordinal();
        if (windPos > 4) {
            windPos = 2;
        }

        // Uses the same mapping as vf, with the spacing prefix, for labels on the curve points.
        ValueFormatter windFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String wind = null;
                int windPos = (int) (value + 0.5);

                if (windPos == 1) {
                    wind = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_1);
                } else if (windPos == 2) {
                    wind = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_3);
                } else if (windPos == 3) {
                    wind = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_5);
                } else if (windPos == 4) {
                    wind = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_strong);
                } else if (windPos == 0) {
                    wind = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_silent);
                } else {
                    wind = "";
                }

                return wind;
            }
        };

        // Wind uses limits 0 to 4 and five points, one for each named level.
        builder.setDefaultValue(windPos).setHighLimit(4).setLowLimit(0).setPointCnt(5).setYValueFormatter(
            vf).setYData(mSleepCurveData.getWindData()).setSleepCurveFormatter(windFormatter).setXAxisLabelStr(getTempLabelByPos(AXIS_HOURS));

        mChartWind.init(builder);
        mChartWind.createChart();

    }

    /**
     * Saves off the main thread; onPostExecute runs afterwards on the main thread whether or not
     * anything was sent.
     */
    private class EditSleepCurveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Both charts are read at index 0. The curve is saved only when both arrays are
            // non-empty and of equal length; otherwise nothing is sent, but onPostExecute still
            // toasts and pops.
            float[] w = mChartWind.dumpYAxis(0);
            float[] t = mChart.dumpYAxis(0);
            if (t.length <= 0 || w.length <= 0 || t.length != w.length) {

            } else {
                renormalizationWind(w);
                // The curve object keeps the unspread points with the hours and the selected flag.
                // Spreading is applied only to the copies sent to the device.
                mSleepCurveData.setWindData(w);
                mSleepCurveData.setTempData(t);
                mSleepCurveData.setHours(mSleepHours);
                mSleepCurveData.setSelected(true);

                // spreadSleepCurve fits each point array to mSleepHours, and
                // generateAirconSleepCurveData then combines wind and temperature into the
                // device's sleep-wave data.
                w = SleepCurveManager.spreadSleepCurve(w, mSleepHours);
                t = SleepCurveManager.spreadSleepCurve(t, mSleepHours);
                // Only failure shows a toast, and only while the fragment is still attached.
                mAircon.setSleepWave(SleepCurveManager.generateAirconSleepCurveData(w, t), new ActionCallback() {
                    @Override
                    public void onSucceed() {
                        if (isAdded()) {
                        }
                    }

                    @Override
                    public void onFailed(int ret, String msg) {
                        if (isAdded()) {
                            showShortToast(R.string.aux_set_failed);
                        }
                    }
                });
                // Runs right after setSleepWave is issued, without checking the callback's
                // outcome.
                SleepCurveManager.updateItemSelected(mSleepCurveData, null);
            }

            return null;
        }

        private void renormalizationWind(float[] wind) {
            if (wind != null && wind.length == 0) {
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Activity activity = getActivity();
            // isDestroyed exists only from API 17, hence the version check. When the activity is
            // missing or finishing, no toast is shown and nothing is popped.
            if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
                return;
            Toast.makeText(getActivity(), R.string.save_succ, Toast.LENGTH_LONG).show();
            popBack();
        }
    }

    private void startSave() {
        if (mSaving) {
            return;
        }
        mSaving = true;
        // AsyncTaskUtils.exe runs the task; the flag set just above blocks any repeat.
        AsyncTaskUtils.exe(new EditSleepCurveTask());
    }

    private void popBack() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        // The cast requires the host activity to be a FragmentActivity.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm != null) {
            fm.popBackStack();
        }
    }

    @Override
    public boolean consumeBackKey() {
        // Confirm starts the save, and the task's onPostExecute leaves the screen; exit leaves at
        // once without saving. Returning true consumes the back press.
        if (mAlertDialog == null) {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getActivity()).setPositiveButton(
                com.mi.miotservice.R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startSave();
                    mAlertDialog.dismiss();
                }
            }).setCancelable(true).setTitle(R.string.sleep_curve_not_save_title).setMessage(
                R.string.sleep_curve_not_save_msg).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mAlertDialog.dismiss();
                    popBack();
                }
            });
            mAlertDialog = builder.create();
        }

        mAlertDialog.show();

        return true;
    }
}
