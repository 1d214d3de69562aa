/*
 * Screen for building a new sleep curve: one five-point chart for temperature (16 to 32) and one
 * for wind level (0 to 4), plus a sleep length in hours. onCreateView binds the views, builds both
 * charts and wires the buttons. The op button, the title confirm and the leave-dialog OK all call
 * startSave, which runs AddSleepCurveTask only once. That task reads both charts' points and
 * spreads them over mSleepHours. It sends the result to the air conditioner, stores the raw points
 * as a named list item, then toasts and pops this fragment off the back stack. Back presses are
 * routed to consumeBackKey, which asks before leaving.
 */
package com.activity.aircon.sleepcurve;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

public class AddSleepCurveFragment extends BaseAirconFragment {
    private static final String TAG = AddSleepCurveFragment.class.getSimpleName();
    /**
     * Two spaces put in front of each point label drawn on the curve.
     */
    private static final String SPACE_AVOID_OVERLAPPING = "  ";

    @InjectView(R.id.chart)
    SleepCurveChartTemplate mChart;
    @InjectView(R.id.chart_wind)
    SleepCurveChartTemplate mChartWind;
    @InjectView(R.id.op_btn)
    TextView mOpBtn;

    private Resources mRes;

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
     * Temperature range handed to the temperature chart builder as its low and high limits.
     */
    private int mTempLowLimit = 16;
    private int mTempHighLimit = 32;

    /**
     * Sleep length in hours, changed by the drawer (4 to 12) or by the picker activity's result.
     * It is read by the save task to spread both curves.
     */
    private int mSleepHours = 8;
    private MLAlertDialog mAlertDialog = null;

    /**
     * Count of existing curves, taken from the "item_count" argument; the new curve is named with
     * the sleep_curve string plus count + 1. For example, 3 existing curves give the suffix 4.
     */
    private int mCurrentItemCount = 0;

    /**
     * Set by the first startSave and never cleared, so a second save never starts while this
     * fragment instance lives.
     */
    private boolean mSaveStarted = false;

    public AddSleepCurveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sleep_curve, container, false);
        // Without an air conditioner the layout is returned unbound, so the injected fields stay
        // null and no listeners are set.
        if (mAircon != null) {
            ButterKnife.inject(this, view);
            mRes = getResources();

            Bundle args = getArguments();
            if (args != null) {
                mCurrentItemCount = args.getInt("item_count");
            }

            mOpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSave();
                }
            });


            initViews();


        }
        return view;
    }

    /**
     * Fills the drawer with five hour labels with index 0 selected. Its callback maps index i to 4
     * + 2·i hours (index 3 gives 10), and leaves mSleepHours as is for any other index.
     */
    private void initDrawer() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.hours_4));
        list.add(getString(R.string.hours_6));
        list.add(getString(R.string.hours_8));
        list.add(getString(R.string.hours_10));
        list.add(getString(R.string.hours_12));

        mTimeDrawer.fillData(list, 0, new SleepCurveTimeDrawer.SCTimerChooseCallback() {
            @Override
            public void onItemSelected(int index) {
                if (index == 0) mSleepHours = 4;
                else if (index == 1) mSleepHours = 6;
                else if (index == 2) mSleepHours = 8;
                else if (index == 3) mSleepHours = 10;
                else if (index == 4) mSleepHours = 12;
            }
        });
    }

    private void initViews() {
        initTempChart();
        initWindLineChart();

        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consumeBackKey();
            }
        });

        mTitleTv.setText(R.string.sleep_curve_add);
        initDrawer();
        mTitleSureTv.setVisibility(View.VISIBLE);
        mTitleSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSave();
            }
        });

        // Shows the current hours, 8 unless already changed.
        mHoursView.setText(getString(R.string.hours_format, mSleepHours));
        mHeadHoursView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with the current hours; the reply comes back through
                // onActivityResult with request code 0.
                Intent intent = new Intent(getActivity(), SleepTimePickerActivity.class);
                intent.putExtra("current_hours", mSleepHours);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply counts only when an Intent is returned and the result code is RESULT_CANCELED. A
        // missing "current_hours" extra falls back to 8.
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
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        // Bindings are cleared both here and in onDestroyView; after either, the injected fields
        // are null.
        ButterKnife.reset(this);
        super.onDestroy();
    }

    /**
     * Builds the temperature chart: five points starting at 26, limits
     * mTempLowLimit..mTempHighLimit, and x labels from the five sleep levels. It must run after
     * injection because it configures mChart.
     */
    private void initTempChart() {
        SleepCurveChartTemplate.Builder builder = new SleepCurveChartTemplate.Builder();

        // default temperature
        int defaultValue = 26;


        // y axis formatter, use for H, L value
        ValueFormatter axisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels only the lowest and highest y-axis entries, compared by exact float
                // equality, and leaves every other tick blank. If the entries were 16 to 32, only
                // "16" and "32" with the temperature symbol would be drawn.
                String label = "";
                YAxis yAxis = mChart.getAxisLeft();
                if(yAxis == null) {
                    return label;
                }

                // Until the axis has computed its entries, the array can be null or empty and
                // every label is blank.
                float entries[] = yAxis.mEntries;
                if(entries == null || entries.length == 0) {
                    return label;
                }

                if(value == entries[0]) {
                    label = new String((int)value + getString(R.string.temperature_symbol));
                } else if(value == entries[entries.length - 1]) {
                    label = new String((int)value + getString(R.string.temperature_symbol));
                }
                return label;
            }
        };


        ValueFormatter tempFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return getTempStrByValue(value);
            }
        };

        builder.setDefaultValue(defaultValue).setHighLimit(mTempHighLimit)
                .setLowLimit(mTempLowLimit).setPointCnt(5).setYAxisLabelSymbol(getString(R.string.temperature_symbol))
                .setYValueFormatter(axisFormatter).setSleepCurveFormatter(tempFormatter)
                .setXAxisLabelStr(getTempLabelByPos(5));

        mChart.init(builder);
        mChart.createChart();
    }


    /**
     * Returns cnt labels in sleep-level order; entries at positions 5 and above stay null.
     */
    private String[] getTempLabelByPos(int cnt) {
        String[] list = new String[cnt];
        for (int i = 0 ; i < cnt; ++i) {
            if (i == 0) {
                list[i] = getString(R.string.sleep_level_1);
            } else if (i == 1) {
                list[i] = getString(R.string.sleep_level_2);
            } else if (i == 2) {
                list[i] = getString(R.string.sleep_level_3);
            } else if (i == 3) {
                list[i] = getString(R.string.sleep_level_4);
            } else if (i == 4) {
                list[i] = getString(R.string.sleep_level_5);
            }
        }
        return list;
    }

    private String getTempStrByValue(float value) {
        String label;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest whole degree:
        // 25.6 becomes 26 and 25.4 becomes 25.
        int intValue = (int) (value + 0.5);
        label = new String(SPACE_AVOID_OVERLAPPING + intValue + getString(R.string.temperature_symbol));
        return label;
    }

    /**
     * Builds the wind chart on a 0 to 4 scale with five points starting at 2. Both formatters
     * round the value and map 0 to silent, 1, 2 and 3 to wind levels 1, 3 and 5, and 4 to strong.
     * Any other value gets an empty label.
     */
    private void initWindLineChart() {
        SleepCurveChartTemplate.Builder builder = new SleepCurveChartTemplate.Builder();

        // default to mid. wind
        int defaultValue = 2;

        // y axis formatter, use for H, L value
        ValueFormatter axisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String label = "";
                int intValue = (int) (value + 0.5);

                if (intValue == 1) {
                    label = getString(R.string.wind_level_1);
                } else if (intValue == 2) {
                    label = getString(R.string.wind_level_3);
                } else if (intValue == 3) {
                    label =  getString(R.string.wind_level_5);
                } else if (intValue == 4) {
                    label = getString(R.string.wind_level_strong);
                } else if (intValue == 0) {
                    label = getString(R.string.wind_level_silent);
                }
                return label;
            }
        };

        mAircon.getWindSpeed().ordinal();

        ValueFormatter tempFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Same mapping as the axis formatter, with the spacing prefix so the point label
                // sits apart from its dot.
                String label = "";
                int intValue = (int) (value + 0.5);

                if (intValue == 1) {
                    label = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_1);
                } else if (intValue == 2) {
                    label = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_3);
                } else if (intValue == 3) {
                    label =  SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_5);
                } else if (intValue == 4) {
                    label = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_strong);
                } else if (intValue == 0) {
                    label = SPACE_AVOID_OVERLAPPING + getString(R.string.wind_level_silent);
                }
                return label;
            }
        };

        builder.setDefaultValue(defaultValue).setHighLimit(4).setLowLimit(0).setPointCnt(5)
                .setYValueFormatter(axisFormatter).setSleepCurveFormatter(tempFormatter)
                .setXAxisLabelStr(getTempLabelByPos(5));

        mChartWind.init(builder);

        mChartWind.createChart();
    }


    /**
     * Guards against double taps: the op button, the title confirm and the dialog OK can all land
     * here.
     */
    private void startSave() {
        if (mSaveStarted) {
            return;
        }
        mSaveStarted = true;
        AsyncTaskUtils.exe(new AddSleepCurveTask());
    }

    /**
     * Pops this fragment only while its activity is still alive. isDestroyed exists only from API
     * 17, so the SDK check short-circuits before that call on older devices.
     */
    private void popBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                        || !activity.isDestroyed()) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    if (fm != null) {
                        fm.popBackStack();
                    }
                }
            }
        }
    }

    /**
     * The first tap on the op button, the title confirm or the dialog OK starts the task; later taps
     * are ignored.
     */
    private class AddSleepCurveTask extends AsyncTask<Void, Void, Void> {
        /**
         * Base name for the stored curve, read on the UI thread in onPreExecute; it stays empty if
         * the activity is already gone.
         */
        String sleepCurve = "";

        @Override
        protected void onPreExecute() {
            Activity activity = getActivity();
            if(activity != null) {
                sleepCurve = activity.getString(R.string.sleep_curve);
            }
        }

        private void renormalizationWind(float[] windF) {
            if (windF != null) {
                if (windF.length == 0) {
                    return;
                }

            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Index 0 is passed to both charts; the two arrays must be equally long and non-empty
            // for anything to be saved.
            float[] windF = mChartWind.dumpYAxis(0);
            float[] tempF = mChart.dumpYAxis(0);

            int len1 = tempF.length;
            int len2 = windF.length;
            // When the lengths differ or an array is empty, nothing is sent or stored, and
            // onPostExecute still runs.
            if (len1 > 0 && len2 > 0  && len1 == len2) {
                renormalizationWind(windF);
                // Each five-point array is spread over the chosen sleep hours before being turned
                // into device data.
                float[] retWind = SleepCurveManager.spreadSleepCurve(windF, mSleepHours);
                float[] retTemp = SleepCurveManager.spreadSleepCurve(tempF, mSleepHours);

                mAircon.setSleepWave(SleepCurveManager.generateAirconSleepCurveData(retWind, retTemp),
                        new ActionCallback() {
                    @Override
                    public void onSucceed() {
                        // The callback can arrive after the fragment has left its activity, so UI
                        // work is skipped unless it is still added.
                        if (!isAdded()) {
                            return;
                        }

                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        if (!isAdded()) {
                            return;
                        }

                        showShortToast(R.string.aux_set_failed);
                    }
                });

                // windF and tempF original data
                SleepCurveManager.addItemSelected(sleepCurve + (mCurrentItemCount + 1), windF,
                        tempF, mSleepHours, true, null);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Activity activity = getActivity();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                            || !activity.isDestroyed()) {
                        Toast.makeText(getActivity(), R.string.add_succ,
                                Toast.LENGTH_LONG).show();
                        popBack();
                    }
                }
            }
        }
    }



    @Override
    public boolean consumeBackKey() {
        if(mAlertDialog == null) {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(getActivity())
                    .setPositiveButton(com.mi.miotservice.R.string.ok_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startSave();
                                    mAlertDialog.dismiss();
                                }
                            })
                    .setCancelable(true)
                    .setTitle(R.string.sleep_curve_not_save_title)
                    .setMessage(R.string.sleep_curve_not_save_msg)
                    .setNegativeButton( R.string.exit,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlertDialog.dismiss();
                                    getActivity().getSupportFragmentManager().popBackStack();
                                }
                            });
            mAlertDialog = builder.create();
        }

        mAlertDialog.show();
        return true;
    }
}
