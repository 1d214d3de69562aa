/*
 * Turns a draggable line chart into a sleep curve preset. Callers fill a Builder with limits,
 * labels, data and formatters, pass it to init, and then call createChart. createChart styles the
 * chart, sets a left-axis range from the limits, hides the right axis and the legend, and calls
 * setLineChartData. That method turns the Builder's label and value arrays into one smoothed
 * LineDataSet. Nothing is built until createChart runs, and it does nothing without a Builder or
 * without both limits.
 */
package com.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.common.FontManager;
import com.mi.miotservice.R;
import com.widget.charting.animation.Easing;
import com.widget.charting.charts.PointDraggableLineChart;
import com.widget.charting.components.Legend;
import com.widget.charting.components.LimitLine;
import com.widget.charting.components.XAxis;
import com.widget.charting.components.YAxis;
import com.widget.charting.data.Entry;
import com.widget.charting.data.LineData;
import com.widget.charting.data.LineDataSet;
import com.widget.charting.utils.ColorTemplate;
import com.widget.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class SleepCurveChartTemplate extends PointDraggableLineChart {

    /**
     * Plain holder for chart settings, where -1 in either limit means unset and makes createChart
     * stop early. Setters return the builder for chaining and store arrays as the references
     * passed.
     */
    public static class Builder {
        private int mLowLimit = -1;
        private int mHighLimit = -1;
        private String mYAxisLabelSymbol = "";
        private String mXAxisLabelSymbol = "";
        /**
         * Used only as the left axis label count; createChart asks setLineChartData for 5 points.
         */
        private int mPointCnt = 0;
        /**
         * Value given to every point when mYData is missing or shorter than the point count.
         */
        private int mDefaultValue = 0;
        private String[] mXAxisLabelStr;
        private float[] mYData;
        private ValueFormatter mYValueFormatter = null;
        private ValueFormatter mSleepCurveFormatter = null;

        public Builder setLowLimit(int low) {
            this.mLowLimit = low;
            return this;
        }

        public Builder setHighLimit(int high) {
            this.mHighLimit = high;
            return this;
        }

        public Builder setYAxisLabelSymbol(String symbol) {
            this.mYAxisLabelSymbol = symbol;

            return this;
        }

        public Builder setYValueFormatter(ValueFormatter formater) {
            this.mYValueFormatter = formater;

            return this;
        }

        public Builder setSleepCurveFormatter(ValueFormatter formater) {
            this.mSleepCurveFormatter = formater;

            return this;
        }

        public Builder setXAxisLabelSymbol(String symbol) {
            this.mXAxisLabelSymbol = symbol;
            return this;
        }


        public Builder setPointCnt(int cnt) {
            this.mPointCnt = cnt;
            return this;
        }

        public Builder setDefaultValue(int value) {
            this.mDefaultValue = value;
            return this;
        }

        public Builder setXAxisLabelStr(String[] strs) {
            this.mXAxisLabelStr = strs;
            return this;
        }

        public Builder setYData(float[] data) {
            this.mYData = data;
            return this;
        }
    }

    private static final String TAG = SleepCurveChartTemplate.class.getSimpleName();
    /**
     * Font asset loaded in createChart and used for the value labels drawn at the points.
     */
    private static String FONTNAME = "fonts/DINCond-Medium.otf";
    private Builder mBuilder;
    private Typeface mTypeface;

    public SleepCurveChartTemplate(Context context) {
        super(context);
    }

    public SleepCurveChartTemplate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SleepCurveChartTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the reference, so later changes to the builder take effect the next time
     * createChart runs.
     */
    public void init(Builder builder) {
        this.mBuilder = builder;
    }

    public void createChart() {
        if (mBuilder == null) return;
        mTypeface = FontManager.getFont(getContext(), FONTNAME);
        Context context = getContext();
        Resources res = context.getResources();
        setDescription("");
        setHighlightEnabled(true);
        setTouchEnabled(true);
        setDragEnabled(true);
        setScaleEnabled(true);
        setHighlightIndicatorEnabled(false);

        setSensityRadius(80);
        setBackgroundColor(res.getColor(R.color.black_00_transparent));
        setDrawGridBackground(false);
        YAxis leftAxis = getAxisLeft();
        LimitLine limitHigh;
        LimitLine limitLow;
        // Old limit lines are cleared first so repeated calls don't stack duplicates. This happens
        // even when the limits turn out to be unset.
        leftAxis.removeAllLimitLines();
        // Both limit lines use the transparent color, so they add no visible stroke while still
        // sitting at the high and low values on the axis.
        if (mBuilder.mLowLimit != -1 && mBuilder.mHighLimit != -1) {
            limitHigh = new LimitLine(mBuilder.mHighLimit, "");
            limitHigh.setLineWidth(4f);
            limitHigh.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
            limitHigh.setTextSize(10f);
            limitHigh.setLineColor(res.getColor(R.color.black_00_transparent));
            limitLow = new LimitLine(mBuilder.mLowLimit, "");
            limitLow.setLineWidth(4f);
            limitLow.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
            limitLow.setTextSize(10f);
            limitLow.setLineColor(res.getColor(R.color.black_00_transparent));
            leftAxis.addLimitLine(limitHigh);
            leftAxis.addLimitLine(limitLow);
        } else {
            // With either limit unset, setup stops here: axes, data and animation stay as they
            // were, and this call sets no data.
            return;
        }

        if (mBuilder.mYValueFormatter != null)
            leftAxis.setValueFormatter(mBuilder.mYValueFormatter);
        // The axis runs one unit past each limit, so points on a limit stay off the chart edge;
        // for example, low 16 and high 30 give a range of 15 to 31.
        leftAxis.setAxisMaxValue(mBuilder.mHighLimit + 1);
        leftAxis.setAxisMinValue(mBuilder.mLowLimit - 1);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTextColor(res.getColor(com.elrorel.smarthome.R.color.sleep_curve_label_color));
        leftAxis.setValueFormatter(mBuilder.mYValueFormatter);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(res.getColor(com.elrorel.smarthome.R.color.sleep_curve_line_color));
        leftAxis.setLabelCount(mBuilder.mPointCnt);
        leftAxis.setEnabled(false);
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawAxisLine(true);
        xAxis.setGridColor(res.getColor(com.elrorel.smarthome.R.color.sleep_curve_line_color));
        xAxis.setAxisLineColor(res.getColor(com.elrorel.smarthome.R.color.sleep_curve_line_color));
        xAxis.setDrawGridLines(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setTextColor(res.getColor(com.elrorel.smarthome.R.color.sleep_curve_label_color));
        xAxis.setTextSize(11f);
        xAxis.setSpaceBetweenLabels(1);
        getAxisRight().setEnabled(false);

        // Always asks for 5 points. Only the first five labels are used, and missing data is
        // filled with five default points.
        setLineChartData(5, res);
        // Points are revealed left to right over 2500 ms.
        this.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        Legend l = getLegend();
        l.setEnabled(false);
        setPinchZoom(false);
        setDoubleTapToZoomEnabled(false);
    }

    /**
     * Needs init to have been called with a builder. createChart loads mTypeface before calling
     * this, so a direct call before any createChart leaves mTypeface null for the value labels.
     */
    public void setLineChartData(int count, Resources res) {
        List<String> xVals = new ArrayList<String>();
        // Labels are used only if the array holds at least count entries, and then only the first
        // count are taken with the symbol appended. For example, seven labels with symbol "h" and
        // count 5 give five labels ending in "h". A shorter array gives no labels at all.
        if (mBuilder.mXAxisLabelStr != null && mBuilder.mXAxisLabelStr.length >= count) {
            for (int i = 0; i < count; i++) {
                xVals.add(mBuilder.mXAxisLabelStr[i] + (TextUtils.isEmpty(mBuilder.mXAxisLabelSymbol) ? "" : mBuilder.mXAxisLabelSymbol));
            }
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        // When the data is long enough, every value is kept rather than only the first count, and
        // each Entry's x index is its array position. Shorter or missing data is replaced by count
        // copies of the default value.
        if (mBuilder.mYData != null && mBuilder.mYData.length >= count) {
            for (int i = 0; i < mBuilder.mYData.length; i++) {
                yVals.add(new Entry(mBuilder.mYData[i], i));
            }
        } else {
            int mDefaultValue = mBuilder.mDefaultValue;
            for (int i = 0; i < count; i++) {
                yVals.add(new Entry(mDefaultValue, i));
            }
        }


        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "DataSet 1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(res.getColor(R.color.white));
        set1.setLineWidth(5f);
        set1.setCircleSize(5f);
        set1.setFillAlpha(100);
        set1.setFillColor(res.getColor(com.elrorel.smarthome.R.color.sleep_curve_blue));
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(true);
        // Cubic mode draws the line as a smooth curve through the points rather than as straight
        // segments.
        set1.setDrawCubic(true);
        set1.setValueTextColor(res.getColor(com.elrorel.smarthome.R.color.color_6));
        set1.setValueTextSize(14f);
        set1.setValueTypeface(mTypeface);
        // Without a curve formatter, the data set keeps the chart's default value formatting.
        if (mBuilder.mSleepCurveFormatter != null)
            set1.setValueFormatter(mBuilder.mSleepCurveFormatter);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        // Labels and entries are paired by index, and an empty label list is passed as is when the
        // label array was too short.
        LineData data = new LineData(xVals, dataSets);
        setData(data);
    }


}
