/*
 * Holds the drawing settings shared by the x and y axes: colours and switches for grid and axis
 * lines, plus the axis's limit lines and whether they go under the data. LineChart reads these
 * getters while drawing each layer.
 */
package com.widget.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * What both axes have: axis line, grid lines and the limit lines drawn against them.
 */
public abstract class AxisBase extends ComponentBase {
    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    /**
     * When false, LineChart draws this axis's limit lines over the data.
     */
    protected boolean mDrawLimitLinesBehindData = false;
    /**
     * Lines keep the order they were added in and are drawn in that order; a line added twice is
     * drawn twice.
     */
    protected List<LimitLine> mLimitLines = new ArrayList<LimitLine>();

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    /**
     * Returns the list itself, so changes to it act on the axis directly.
     */
    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }
}
