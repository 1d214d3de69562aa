/*
 * Describes one horizontal reference line on a y axis: its value, label, width and colour, with
 * text size and colour from ComponentBase. LineChart converts the value with the axis's
 * transformer and draws the line and label.
 */
package com.widget.charting.components;

import android.graphics.Color;

import com.widget.charting.utils.Utils;

/**
 * A horizontal line at a fixed value of a y axis, with an optional label beside it.
 */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition {
        POS_RIGHT
    }

    private final float mLimit;
    /**
     * Null or empty makes LineChart draw the line without text.
     */
    private final String mLabel;
    /**
     * Held in pixels; both the default and setLineWidth convert from dp.
     */
    private float mLineWidth = Utils.convertDpToPixel(2f);
    private int mLineColor = Color.rgb(237, 91, 91);
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.POS_RIGHT;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Width in dp.
     */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLabelPosition(LimitLabelPosition pos) {
        mLabelPosition = pos;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }
}
