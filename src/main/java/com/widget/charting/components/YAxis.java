package com.widget.charting.components;

import com.widget.charting.utils.ValueFormatter;

/**
 * A y axis. Its range comes from the data (with 10 % room above and below) unless a minimum or
 * maximum is set; mEntries holds the rounded label values computed for that range.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * The label values of the axis, from bottom to top, computed on each data change.
     */
    public float[] mEntries = new float[0];

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;

    private final AxisDependency mAxisDependency;
    private ValueFormatter mValueFormatter;
    private float mCustomAxisMax = Float.NaN;
    private float mCustomAxisMin = Float.NaN;
    private boolean mStartAtZero = true;
    private boolean mDrawTopYLabelEntry = true;
    private int mLabelCount = 6;

    public YAxis(AxisDependency axis) {
        mAxisDependency = axis;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    /**
     * With this on (the default) and no minimum set, the axis starts at 0 whatever the data.
     */
    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    /**
     * Sets the axis range for data from dataMin to dataMax and computes its label values.
     */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - (mStartAtZero ? 0 : dataMin));
        if (range == 0) {
            range = 1f;
        }
        mAxisMaximum = !Float.isNaN(mCustomAxisMax) ? mCustomAxisMax : dataMax + range / 10f;
        if (!Float.isNaN(mCustomAxisMin)) {
            mAxisMinimum = mCustomAxisMin;
        } else {
            mAxisMinimum = mStartAtZero ? 0f : dataMin - range / 10f;
        }
        computeAxisValues();
    }

    /**
     * Label values on a round step of about (range / label count): 15 to 33 with 5 labels gives a
     * step of 4 and the labels 16, 20, 24, 28, 32.
     */
    private void computeAxisValues() {
        double range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (mLabelCount <= 0 || range <= 0) {
            mEntries = new float[0];
            return;
        }
        double interval = roundToNextSignificant(range / mLabelCount);
        double magnitude = Math.pow(10, (int) Math.log10(interval));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        double first = Math.ceil(mAxisMinimum / interval) * interval;
        double last = Math.floor(mAxisMaximum / interval) * interval;
        int n = 0;
        for (double f = first; f <= last + interval / 1000; f += interval) {
            n++;
        }
        mEntries = new float[n];
        double f = first;
        for (int i = 0; i < n; i++, f += interval) {
            mEntries[i] = (float) f;
        }
    }

    private static double roundToNextSignificant(double number) {
        int pw = 1 - (int) Math.ceil(Math.log10(number));
        double magnitude = Math.pow(10, pw);
        return Math.round(number * magnitude) / magnitude;
    }
}
