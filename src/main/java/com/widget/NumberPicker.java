package com.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Number wheel that can also step by halves. The range is set in whole numbers; with half steps on,
 * 16 to 32 gives the 33 positions 16.0, 16.5 … 32.0. Until a range is set it is the air
 * conditioner's 16 to 32 degrees.
 */
public class NumberPicker extends android.widget.NumberPicker {
    private int mMin = 16;
    private int mMax = 32;
    private boolean mSupportHalf = false;

    public NumberPicker(Context context) {
        super(context);
        applyRange();
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRange();
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRange();
    }

    @Override
    public void setMinValue(int minValue) {
        mMin = minValue;
        applyRange();
    }

    @Override
    public void setMaxValue(int maxValue) {
        mMax = maxValue;
        applyRange();
    }

    public void setSupportHalf(boolean supportHalf) {
        mSupportHalf = supportHalf;
        applyRange();
    }

    /**
     * Picks the position nearest to value, rounded to a half (or a whole without half steps) and
     * held inside the range.
     */
    public void setHalfValue(double value) {
        double clamped = Math.max(mMin, Math.min(mMax, value));
        int steps = mSupportHalf ? 2 : 1;
        setValue((int) Math.round((clamped - mMin) * steps));
    }

    public double getHalfValue() {
        return mSupportHalf ? mMin + getValue() / 2.0 : mMin + getValue();
    }

    /**
     * The wheel itself always counts positions from 0; the labels show the values.
     */
    private void applyRange() {
        if (mMax < mMin) {
            return;
        }
        int steps = mSupportHalf ? 2 : 1;
        int count = (mMax - mMin) * steps + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = mSupportHalf ? String.valueOf(mMin + i / 2.0) : String.valueOf(mMin + i);
        }
        setDisplayedValues(null);
        super.setMinValue(0);
        super.setMaxValue(count - 1);
        setDisplayedValues(labels);
    }
}
