/*
 * Holds one chart line's entries with its drawing settings, which start from field defaults and
 * change through setters. Sizes go through Utils.convertDpToPixel both at construction and in each
 * size setter, so every size getter returns pixels. The entry list is the caller's own object, and
 * getEntryForXIndex searches it as it stands.
 */
package com.widget.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.widget.charting.components.YAxis;
import com.widget.charting.utils.ColorTemplate;
import com.widget.charting.utils.Utils;
import com.widget.charting.utils.ValueFormatter;

import java.util.List;

/**
 * One line of a chart: its entries and how the line, its circles, fill and values are drawn.
 * Sizes are given in dp.
 */
public class LineDataSet {
    /**
     * Stored as passed, not copied, so entries added to the caller's list later are also searched.
     */
    private final List<Entry> mYVals;
    private final String mLabel;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private int mColor = ColorTemplate.getHoloBlue();
    private int mCircleColor = ColorTemplate.getHoloBlue();
    /**
     * Field defaults are converted when the set is built, using the density at that moment.
     */
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private float mCircleSize = Utils.convertDpToPixel(4f);
    private int mFillAlpha = 85;
    private int mFillColor = ColorTemplate.getHoloBlue();
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawCircleHole = true;
    private boolean mDrawCubic = false;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = Utils.convertDpToPixel(17f);
    private Typeface mValueTypeface;
    private ValueFormatter mValueFormatter;

    /**
     * A null list makes getEntryForXIndex throw, since its loop reads the list without a check.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    /**
     * The entry at x index xIndex, or null.
     */
    public Entry getEntryForXIndex(int xIndex) {
        // Linear scan in list order: with two entries at the same x index, the first one is
        // returned.
        for (Entry e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        // Also reached for an empty list.
        return null;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setLineWidth(float width) {
        // Takes dp and keeps pixels: width 2 at density 3 is stored as 6, so passing getLineWidth
        // back in would scale it again.
        mLineWidth = Utils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleSize(float size) {
        // Same dp-to-pixel rule as setLineWidth.
        mCircleSize = Utils.convertDpToPixel(size);
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    /**
     * Draws the line as smooth curves through the points instead of straight segments.
     */
    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float size) {
        // Same dp-to-pixel rule as setLineWidth.
        mValueTextSize = Utils.convertDpToPixel(size);
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTypeface(Typeface tf) {
        mValueTypeface = tf;
    }

    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    /**
     * The set's formatter, or one giving the value with one decimal.
     */
    public ValueFormatter getValueFormatter() {
        // With no formatter set, a new one is made on each call rather than stored, and
        // mValueFormatter stays null.
        if (mValueFormatter == null) {
            return new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Locale.US keeps the decimal point a dot whatever the phone's locale: 12
                    // becomes 12.0 and 3.14159 becomes 3.1.
                    return String.format(java.util.Locale.US, "%.1f", value);
                }
            };
        }
        return mValueFormatter;
    }
}
