package com.widget.charting.data;

import com.widget.charting.components.YAxis;

import java.util.List;

/**
 * The x labels of a chart and its lines.
 */
public class LineData {
    private final List<String> mXVals;
    private final List<LineDataSet> mDataSets;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /**
     * Number of x positions: the labels, or more if an entry lies beyond them.
     */
    public int getXValCount() {
        int count = mXVals.size();
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.getYVals()) {
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        return count;
    }

    /**
     * Smallest (min true) or largest value of the sets on the given axis; 0 when there is none.
     */
    public float getYBound(YAxis.AxisDependency axis, boolean min) {
        float bound = Float.NaN;
        for (LineDataSet set : mDataSets) {
            if (set.getAxisDependency() != axis) {
                continue;
            }
            for (Entry e : set.getYVals()) {
                if (Float.isNaN(bound) || (min ? e.getVal() < bound : e.getVal() > bound)) {
                    bound = e.getVal();
                }
            }
        }
        return Float.isNaN(bound) ? 0f : bound;
    }
}
