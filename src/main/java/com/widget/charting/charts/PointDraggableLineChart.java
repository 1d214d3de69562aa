/*
 * Implements a line chart whose data points can be dragged up and down with one finger, moving
 * nearby points with them. On ACTION_DOWN, dispatchTouchEvent asks checkIfStartDrag whether the
 * touch lands within mSensityRadius pixels of a point and between the two limits. If it does, the
 * drag listener is installed; otherwise the base chart's own listener stays in charge. While
 * dragging, each move maps the finger to a left-axis value and clamps it to the limits, and
 * calculateYOffset then writes it into the first data set's entries. The last touch position, the
 * limits and the cached entry list are shared fields between these steps.
 */
package com.widget.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.charting.components.LimitLine;
import com.widget.charting.components.YAxis;
import com.widget.charting.data.Entry;
import com.widget.charting.data.LineData;
import com.widget.charting.data.LineDataSet;
import com.widget.charting.utils.Highlight;

import java.util.List;

public class PointDraggableLineChart extends LineChart {

    // 区分图表的点拖动模式和一般模式(拖动模式时手指点击到了某个数据点)
    protected boolean mPointerDragMode = false;

    /**
     * The base chart's touch listener, read after super.init() runs, so ACTION_DOWN can switch
     * back to ordinary chart gestures.
     */
    protected OnTouchListener mChartListener;

    protected OnTouchListener mPointDragListener;

    protected IPointerDragListener mOuterDragListener;

    protected boolean mDraggable = true;

    /**
     * Allowed distance in pixels between the touch and a data point's drawn position for the point
     * to be picked.
     */
    protected int mSensityRadius = 30;

    /**
     * Position in mYEntrys of the point being dragged; -1 means none.
     */
    protected int mDraggableIndex = -1;

    protected Highlight mDragHighlight = null;

    /**
     * -1 marks the limits as not yet read; checkIfStartDrag calls initLimit while either one is
     * -1.
     */
    protected float mUpperLimit = -1;

    protected float mLowerLimit = -1;

    /**
     * Entries of the first data set, fetched only while null, so later calls keep using the first
     * list fetched.
     */
    List<Entry> mYEntrys = null;

    /**
     * 衰减因子，衰减率为 1/ 因子
     */
    private float mShrinkRatio = 3f;
    /**
     * How many neighbours on each side of the dragged point are moved with it.
     */
    private int mAffectNum = 3;

    /**
     * Last touch position in pixels; (0, 0) is taken as no previous position, so direction checks
     * are skipped.
     */
    private float mLastX = 0;

    private float mLastY = 0;

    protected interface IPointerDragListener {
        /**
         * Called after each move that changed the dragged entry, with that entry and the event.
         */
        void onDrag(Entry e, MotionEvent motionEvent);

        void onDragOut(boolean outUpper);
    }

    public PointDraggableLineChart(Context context) {
        super(context);
    }

    public PointDraggableLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointDraggableLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        mChartListener = mListener;

        mPointDragListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean consumed = false;

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // A second finger going down is ignored and not consumed.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    default:
                        float x = event.getX();
                        float y = event.getY();

                        if (getContentRect().contains(x, y)) {
                            // 是否是上滑
                            boolean direction_up = false;
                            boolean direction_down = false;

                            boolean normalDrag = true;
                            float[] pointer = new float[]{x, y};

                            // Converts the pixel position in place, so pointer[1] becomes the
                            // left-axis value under the finger.
                            getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pointer);

                            if(mLastX > 0 || mLastY > 0){
                               // Screen y grows downward, so a smaller y than last time means the
                               // finger moves up.
                               direction_up = y < mLastY;
                               direction_down = y > mLastY;

                               if( (pointer[1] >= mUpperLimit || pointer[1] <= mLowerLimit) ){

                                   // If the finger is past a limit and was already past it in the
                                   // direction of travel, the move is dropped; e.g. upper 80,
                                   // previous value 75 and new value 86 moving up gives pointer[1]
                                   // = 80.
                                   if( (direction_up && lastYValue() >= mUpperLimit) || (direction_down && lastYValue() <= mLowerLimit) ){
                                       normalDrag = false;
                                   }else{
                                       // Otherwise the value is snapped to a limit: the upper one
                                       // when moving up past it, else whichever limit is nearer.
                                       pointer[1] = direction_up && pointer[1] >= mUpperLimit ? mUpperLimit :
                                               ( Math.abs(pointer[1] - mUpperLimit ) <  Math.abs( pointer[1] - mLowerLimit ) ? mUpperLimit : mLowerLimit) ;
                                   }
                               }
                            }

                            if (normalDrag) {

                                if (mYEntrys == null) {
                                    mYEntrys = getYEntry();
                                }

                                if (mYEntrys != null) {

                                    // mDraggableIndex is -1 unless checkIfStartDrag picked a
                                    // point, so without a picked point nothing moves.
                                    if (mDraggableIndex >= 0 && mDraggableIndex < mYEntrys.size()) {
                                        Entry e = mYEntrys.get(mDraggableIndex);
                                        calculateYOffset(mDraggableIndex, pointer[1]);
                                        if (mOuterDragListener != null) {
                                            mOuterDragListener.onDrag(e, event);
                                        }

                                        // Only a move that changed an entry is consumed; all other
                                        // events return false.
                                        consumed = true;
                                    }

                                }
                            }
                        }
                        break;
                }

                return consumed;
            }
        };

    }

    /**
     * Sets the dragged entry to yDragValue and shifts up to mAffectNum neighbours on each side by
     * the same change divided by mShrinkRatio to the power of their distance. Neighbours are
     * clamped to the limits; the dragged value itself is not clamped here.
     */
    private void calculateYOffset(int index, float yDragValue) {
        float offset = 1;

        Entry dragEntry = mYEntrys.get(index);

        // Taken before setVal, so it is the change of the dragged point, not zero.
        float totalOffset = yDragValue - dragEntry.getVal();
        dragEntry.setVal(yDragValue);

        int i = index - 1;
        while (i >= 0 && i >= ( index - mAffectNum)) {
            Entry entry = mYEntrys.get(i);

            // With ratio 3, dragging from 10 to 19 gives a change of 9, so neighbours move by 3, 1
            // and about 0.33 at distances 1, 2 and 3.
            float newVal = (float) (entry.getVal() + totalOffset / ( Math.pow(mShrinkRatio, offset++)));

            if (newVal >= mUpperLimit) {
                newVal = mUpperLimit;
            } else if (newVal <= mLowerLimit) {
                newVal = mLowerLimit;
            }
            entry.setVal(newVal);
            --i;
        }

        offset = 1;
        i = index + 1;
        // Same spreading to the right, stopping at the end of the list.
        while (i < mYEntrys.size() && i <= mAffectNum + index) {
            Entry entry = mYEntrys.get(i);
            float newVal = (float) (entry.getVal() + totalOffset / (Math.pow(mShrinkRatio, offset++)));

            if (newVal >= mUpperLimit) {
                newVal = mUpperLimit;
            } else if (newVal <= mLowerLimit) {
                newVal = mLowerLimit;
            }

            entry.setVal(newVal);
            ++i;
        }

        // Redraws the chart with the changed values.
        invalidate();
    }

    public void setPointerDragListener(IPointerDragListener l) {
        mOuterDragListener = l;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    private List<Entry> getYEntry() {
        List<Entry> yEntrys = null;
        LineData d = getData();
        if (d != null) {
            List<LineDataSet> yVals = d.getDataSets();
            if (yVals != null && !yVals.isEmpty()) {
                LineDataSet lds = yVals.get(0); // 目前只取第一条曲线
                if (lds != null) {
                    yEntrys = lds.getYVals();
                }
            }
        }

        return yEntrys;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;

        float x = ev.getX();
        float y = ev.getY();

        switch(ev.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN: {
                // Stored before checkIfStartDrag, so there the last position equals the touch
                // itself and the move is seen as not upward.
                mLastX = x;
                mLastY = y;
                boolean dragStart = checkIfStartDrag(x, y);
                if (dragStart) {
                    // The chosen listener handles the rest of this gesture when
                    // super.dispatchTouchEvent runs below.
                    setOnTouchListener(mPointDragListener);
                } else {
                    setOnTouchListener(mChartListener);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if(ifOutofRange(x, y)){
                    // ACTION_UP and ACTION_CANCEL set this back to true, before the next
                    // ACTION_DOWN reads it.
                    mDraggable = false;
                }else{
                    mDraggable = true;
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // Secondary pointer events return here without reaching super.dispatchTouchEvent,
                // so the chart never sees them.
                ret = true;
                return ret;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Lets the next gesture set a new highlight.
                mDragHighlight = null;
                mDraggable = true;
            }
            break;
        }

        ret = super.dispatchTouchEvent(ev);

        // Recorded after dispatch, so the listener and the checks above see the previous event's
        // position; ACTION_DOWN starts from its own position.
        mLastX = ev.getX();
        mLastY = ev.getY();

        return ret;
    }

    private boolean contains(PointF pf, int x, int y, int sensitive) {
        // Euclidean pixel distance on truncated coordinates, inclusive; e.g. a point at (100, 200)
        // and a touch at (118, 224) are 30 apart, which the default radius of 30 accepts.
        boolean ret = sensitive >= Math.sqrt(Math.abs(((int) pf.x - x) * ((int) pf.x - x))
                + Math.abs(((int) pf.y - y) * ((int) pf.y - y)));
        return ret;
    }

    /**
     * 手指点击数据点时，允许偏差的像素半径
     */
    public void setSensityRadius(int sensity) {
        mSensityRadius = sensity;
    }

    private boolean validateDrag(float x, float y){

        boolean outOfUpper = false;

        float[] pointer = new float[] {x,y};
        getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pointer);

        if((mLastX > 0 || mLastY > 0)){
            boolean direction_up = y <  mLastY;

            if( (direction_up && pointer[1] >= mUpperLimit ) || (!direction_up && pointer[1] <= mLowerLimit)) {
                mDraggableIndex = -1;
                mPointerDragMode = false;
                outOfUpper = y >= mUpperLimit;

                if(mOuterDragListener != null){
                    mOuterDragListener.onDragOut(outOfUpper);
                }

                setOnTouchListener(mChartListener);

                return false;
            }else if(!mPointerDragMode){
                setOnTouchListener(mPointDragListener);
            }
        }

        return true;

    }

    /**
     * Chart value on the left axis of the last recorded touch position.
     */
    private float lastYValue() {
        float[] last = new float[] {mLastX, mLastY};
        getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(last);
        return last[1];
    }

    private boolean ifOutofRange(float x, float y){
        float[] pointer = new float[] {x,y};
        getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pointer);

        return pointer[1] >= mUpperLimit && mLastY >= mUpperLimit || pointer[1] <= mLowerLimit && mLastY <= mLowerLimit;

    }

    /**
     * Decides on ACTION_DOWN whether the touch starts a point drag, setting mDraggableIndex,
     * mPointerDragMode and the highlight when it does.
     */
    private boolean checkIfStartDrag(float x, float y) {
        boolean canDrag = false;

        if (!mDraggable) {
            mDraggableIndex = -1;
            mPointerDragMode = false;
        } else {
            if(mUpperLimit == -1 || mLowerLimit == -1){
                initLimit();
            }

            float[] pointer = new float[] {x,y};
            getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pointer);

            // On ACTION_DOWN lastYValue() equals the touch value, so any touch at or beyond either
            // limit is rejected here; with both limits 0 every touch is, and no drag can start.
            if( (pointer[1] >= mUpperLimit && lastYValue() >= mUpperLimit) || ((pointer[1] <= mLowerLimit && lastYValue() <= mLowerLimit))){
                return canDrag;
            }

            if(mLastX > 0 || mLastY > 0){
                boolean direction_up = y <  mLastY;

                if( (direction_up && pointer[1] >= mUpperLimit ) || (!direction_up && pointer[1] <= mLowerLimit)) {
                    mDraggableIndex = -1;
                    mPointerDragMode = false;
                    boolean outOfUpper = y >= mUpperLimit;

                    if(mOuterDragListener != null){
                        mOuterDragListener.onDragOut(outOfUpper);
                    }

                    return canDrag;
                }
            }

            if (mYEntrys == null) {
                mYEntrys = getYEntry();
            }

            mDraggableIndex = -1;
            mPointerDragMode = false;

            // The nearest entry is only accepted if its drawn position is within mSensityRadius of
            // the touch.
            Entry e = getEntryByTouchPoint(x, y);
            if (e != null) {
                PointF pf = getPosition(e, YAxis.AxisDependency.LEFT);
                if (contains(pf, (int) x, (int) y, mSensityRadius)) {
                    // The entry's x index is used directly as its position in mYEntrys.
                    mDraggableIndex = e.getXIndex();
                    mPointerDragMode = true;

                    // The highlight is set once per gesture and cleared on ACTION_UP or ACTION_CANCEL.
                    if (mDragHighlight == null) {
                        mDragHighlight = getHighlightByTouchPoint(x, y);

                        if (mDragHighlight != null) {
                            highlightTouch(mDragHighlight);
                        }
                    }
                    canDrag = true;
                }
            }

        }
        return canDrag;
    }

    /**
     * Reads the limits from the left axis's first two limit lines, the smaller as lower and the
     * larger as upper; e.g. lines at 80 and 20 give lower 20 and upper 80.
     */
    private void initLimit(){
        mUpperLimit = 0;
        mLowerLimit = 0;
        YAxis lyax = getAxisLeft();
        List<LimitLine> limitLines = lyax.getLimitLines();
        // With fewer than two limit lines both limits stay 0.
        if (limitLines != null && limitLines.size() >= 2) {
            float firstLimit = limitLines.get(0).getLimit();
            float secondLimit = limitLines.get(1).getLimit();

            mLowerLimit = firstLimit < secondLimit ? firstLimit : secondLimit;

            float upperLimit = firstLimit > secondLimit ? firstLimit : secondLimit;

            mUpperLimit = upperLimit;
        }
    }

    /**
     * 返回指定数据集的所有 y 值
     */
    public float[] dumpYAxis(int index) {
        // Returns null when there is no data, the index is out of range or the set has no entries;
        // otherwise a copy of the values in entry order.
        float[] data = null;
        LineData d = getData();
        if (d != null) {
            List<LineDataSet> dataSets = d.getDataSets();
            if (dataSets != null && index >= 0 && index < dataSets.size()) {
                LineDataSet lds = dataSets.get(index);

                if (lds != null) {
                    List<Entry> yVals = lds.getYVals();
                    if (yVals != null) {
                        data = new float[yVals.size()];

                        for (int i = 0; i < yVals.size(); ++i) {
                            Entry e = yVals.get(i);
                            data[i] = e.getVal();

                        }
                    }
                }
            }
        }
        return data;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        float xPos = (float) e.getXIndex();
        // Scaled by the animator's y phase so the marker follows the point during an animation.
        float yPos = e.getVal() * mAnimator.getPhaseY();

        float[] vals = new float[] {
                xPos, yPos
        };

        // Uses the data set's own axis transformer, unlike the drag code, which always uses the
        // left axis.
        getTransformer(mData.getDataSetByIndex(dataSetIndex).getAxisDependency()).pointValuesToPixel(vals);

        return vals;

    }
}
