/*
 * Draws a line chart into a View and turns taps into highlights. setData stores the data and calls
 * notifyDataSetChanged, which sizes both y axes from the data and then, like onSizeChanged, calls
 * prepareTransformers to fit the content rectangle and one value-to-pixel transformer per y axis.
 * onDraw paints in layers: background, x grid, limit lines set behind the data, each data set's
 * line, circles and values, the remaining limit lines, x labels, the highlight crosshair and the
 * description. The drawing paints and mIndicesToHighlight are state shared between these steps,
 * and the touch listener changes the highlight only through highlightTouch.
 */
package com.widget.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.widget.charting.animation.ChartAnimator;
import com.widget.charting.animation.Easing;
import com.widget.charting.components.Legend;
import com.widget.charting.components.LimitLine;
import com.widget.charting.components.XAxis;
import com.widget.charting.components.YAxis;
import com.widget.charting.data.Entry;
import com.widget.charting.data.LineData;
import com.widget.charting.data.LineDataSet;
import com.widget.charting.utils.Highlight;
import com.widget.charting.utils.Transformer;
import com.widget.charting.utils.Utils;
import com.widget.charting.utils.ValueFormatter;

import java.util.List;

/**
 * Line chart: x labels under the content, lines (straight or cubic) with a circle and the
 * formatted value at each point, limit lines of the y axes and a highlighted value. All touches go
 * to the chart's touch listener (mListener); setOnTouchListener replaces it. The default listener
 * highlights the value under a tap, or clears the highlight on a second tap of the same value.
 */
public class LineChart extends View {
    /**
     * Fraction of the span between a point's neighbours that sets how far each Bézier control
     * point lies from it; 0 would give straight segments.
     */
    private static final float CUBIC_INTENSITY = 0.2f;

    /**
     * Null until setData; drawing, touch handling, axis calculation and hit testing all check for
     * it and then draw a message or do nothing.
     */
    protected LineData mData = null;
    /**
     * Receives every touch that onTouchEvent lets through; a custom listener replaces it, so
     * tap-to-highlight is lost then.
     */
    protected OnTouchListener mListener;
    protected ChartAnimator mAnimator;

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;

    protected String mDescription = "Description";
    protected boolean mHighlightEnabled = true;
    protected boolean mHighlightIndicatorEnabled = true;
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground = true;
    /**
     * Null means nothing is highlighted; highlightTouch stores at most one entry, which is why the
     * default listener compares only index 0.
     */
    protected Highlight[] mIndicesToHighlight = null;

    /**
     * Area inside padding and margins where data is drawn; a single instance that
     * prepareTransformers resets in place and that drawing and hit testing read.
     */
    private final RectF mContentRect = new RectF();
    private Paint mRenderPaint;
    private Paint mCirclePaintInner;
    private Paint mValuePaint;
    private Paint mAxisLabelPaint;
    private Paint mGridPaint;
    private Paint mInfoPaint;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor; subclasses extend it to set up their own parts.
     */
    public void init() {
        // Makes sure onDraw is called for this View.
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame requests a redraw; postInvalidate may be called from any
                // thread.
                postInvalidate();
            }
        });
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLegend = new Legend();
        mLeftAxisTransformer = new Transformer();
        mRightAxisTransformer = new Transformer();

        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setColor(Color.WHITE);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));

        // A press and release that stay within the touch slop count as a tap; it highlights the
        // nearest value, or clears the highlight when that value is already highlighted.
        mListener = new OnTouchListener() {
            private float mDownX;
            private float mDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    // The press position is kept so the release can tell a tap from a drag.
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        if (mHighlightEnabled && Math.abs(event.getX() - mDownX) <= slop
                                && Math.abs(event.getY() - mDownY) <= slop) {
                            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                            // Tapping the value that is already highlighted passes null, which
                            // toggles the highlight off.
                            if (h != null && mIndicesToHighlight != null
                                    && mIndicesToHighlight[0].getXIndex() == h.getXIndex()
                                    && mIndicesToHighlight[0].getDataSetIndex() == h.getDataSetIndex()) {
                                h = null;
                            }
                            highlightTouch(h);
                        }
                        break;
                }
                // Returning true, also for ACTION_DOWN, is needed; otherwise Android stops
                // delivering the rest of the gesture, including ACTION_UP.
                return true;
            }
        };
    }

    /**
     * Stores the listener for onTouchEvent instead of registering it with View, so it replaces the
     * default highlight listener, and null switches touch handling off.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View's own handling runs first, but the result depends only on the chart listener.
        super.onTouchEvent(event);
        // Returning false without listener, data or enabled touch leaves the event unconsumed.
        if (mListener == null || mData == null || !mTouchEnabled) {
            return false;
        }
        return mListener.onTouch(this, event);
    }

    /**
     * Old highlights point into the previous data sets, so they are dropped before the axes and
     * mapping are rebuilt.
     */
    public void setData(LineData data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    /**
     * Recomputes the axis ranges and pixel mapping after the data changed.
     */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        // Each axis is sized from only the data sets that depend on it; an axis with no sets gets
        // 0 and 0 from getYBound.
        mAxisLeft.calculate(mData.getYBound(YAxis.AxisDependency.LEFT, true),
                mData.getYBound(YAxis.AxisDependency.LEFT, false));
        mAxisRight.calculate(mData.getYBound(YAxis.AxisDependency.RIGHT, true),
                mData.getYBound(YAxis.AxisDependency.RIGHT, false));
        // Must follow calculate, because the transformers take the new axis minimum and maximum.
        prepareTransformers();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The content rectangle depends on the view size, so the mapping is refitted on every
        // resize.
        prepareTransformers();
    }

    /**
     * A 16 dp margin surrounds the content, and the bottom also gets one line of x label text when
     * the x axis is on. Both transformers get the same rectangle and the x range 0 to count - 1 (0
     * to 11 for 12 x values); only their y ranges differ.
     */
    private void prepareTransformers() {
        float side = Utils.convertDpToPixel(16f);
        float bottom = side;
        if (mXAxis.isEnabled()) {
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
            bottom += mAxisLabelPaint.getFontSpacing();
        }
        mContentRect.set(getPaddingLeft() + side, getPaddingTop() + side,
                getWidth() - getPaddingRight() - side, getHeight() - getPaddingBottom() - bottom);
        // Without data an x span of 1 keeps the range non-zero.
        float deltaX = mData == null ? 1 : mData.getXValCount() - 1;
        mLeftAxisTransformer.prepare(mContentRect, 0, deltaX, mAxisLeft.mAxisMinimum,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepare(mContentRect, 0, deltaX, mAxisRight.mAxisMinimum,
                mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum);
    }

    /**
     * Returns the field itself, not a copy.
     */
    public RectF getContentRect() {
        return mContentRect;
    }

    /**
     * Any value other than LEFT, null included, selects the right axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Text drawn at the lower right corner; empty for none.
     */
    public void setDescription(String desc) {
        // onDraw skips null as well as empty.
        mDescription = desc;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /**
     * Whether a highlighted value is marked with lines through it.
     */
    public void setHighlightIndicatorEnabled(boolean enabled) {
        mHighlightIndicatorEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /**
     * Whether the content area is filled light grey behind the data.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Draws the lines from left to right over the given time.
     */
    public void animateX(int durationMillis, Easing.EasingOption option) {
        // The progress reaches drawing through visiblePoints, which cuts each line at the animated
        // phase; every frame triggers a redraw through the listener set in init.
        mAnimator.animateX(durationMillis, option);
    }

    /**
     * The value nearest to a touch: the x index under it and, of the data sets with a value
     * there, the one whose point is closest in height. Null off the chart or without data.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        // Only the converted x value is used, for the index; the height comparison below stays in
        // pixels.
        float[] pts = new float[]{x, y};
        // The left transformer serves for x because both are prepared with the same x range and
        // rectangle.
        mLeftAxisTransformer.pixelsToValue(pts);
        int count = mData.getXValCount();
        // Index i covers x values from i - 0.5 to i + 0.5: with 5 x values, touches mapping
        // outside -0.5 to 4.5 return null, 2.4 rounds to index 2 and 2.6 to 3.
        if (count == 0 || pts[0] < -0.5f || pts[0] > count - 0.5f) {
            return null;
        }
        int xIndex = Math.round(pts[0]);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Entry e = sets.get(i).getEntryForXIndex(xIndex);
            if (e == null) {
                continue;
            }
            // Each set's point is placed by its own axis, so sets on the left and right axis are
            // compared by pixel height.
            float distance = Math.abs(getPosition(e, sets.get(i).getAxisDependency()).y - y);
            // The strict comparison keeps the earlier data set when two points are equally close.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        return h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
    }

    /**
     * Pixel position of an entry on the given axis.
     */
    public PointF getPosition(Entry e, YAxis.AxisDependency axis) {
        // Uses the full value, without the y animation phase.
        float[] vals = new float[]{e.getXIndex(), e.getVal()};
        getTransformer(axis).pointValuesToPixel(vals);
        return new PointF(vals[0], vals[1]);
    }

    /**
     * Highlights the given value, or clears the highlight for null.
     */
    public void highlightTouch(Highlight high) {
        // Replaces any earlier highlight; the redraw shows or removes the crosshair.
        mIndicesToHighlight = high == null ? null : new Highlight[]{high};
        invalidate();
    }

    /**
     * Pixel position where a highlighted entry is marked.
     */
    protected float[] getMarkerPosition(Entry e, int dataSetIndex) {
        // Scales by the y phase like visiblePoints, so the crosshair follows the animated line.
        float[] vals = new float[]{e.getXIndex(), e.getVal() * mAnimator.getPhaseY()};
        getTransformer(mData.getDataSetByIndex(dataSetIndex).getAxisDependency()).pointValuesToPixel(vals);
        return vals;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        if (mDrawGridBackground) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContentRect, mRenderPaint);
        }
        // One step for both grid lines and labels keeps them on the same indices.
        int modulus = xLabelModulus();
        drawXGridLines(canvas, modulus);
        // The checks before and after the data sets are complementary, so each axis's limit lines
        // are drawn exactly once, either under or over the lines.
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisRight);
        }
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisRight);
        }
        drawXAxis(canvas, modulus);
        drawHighlighted(canvas);
        // Right-aligned at the bottom-right inside the padding; raising the baseline by the
        // descent keeps descenders in view. mAxisLabelPaint is shared by all text steps, so each
        // sets its alignment and colour first.
        if (mDescription != null && mDescription.length() > 0) {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            mAxisLabelPaint.setColor(Color.BLACK);
            canvas.drawText(mDescription, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()
                    - mAxisLabelPaint.descent(), mAxisLabelPaint);
        }
    }

    /**
     * Pixel points of the entries drawn under the current x animation phase.
     */
    private float[] visiblePoints(LineDataSet set) {
        List<Entry> entries = set.getYVals();
        // With 11 entries and x phase 0.5 this gives ceil(10 × 0.5) + 1 = 6 points; phase 0 still
        // leaves the first point, and the min keeps rounding from exceeding the list.
        int count = entries.isEmpty() ? 0
                : Math.min(entries.size(), (int) Math.ceil((entries.size() - 1) * mAnimator.getPhaseX()) + 1);
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            pts[2 * i] = entries.get(i).getXIndex();
            // Scaling by the y phase moves points from value 0 towards their value during a y
            // animation.
            pts[2 * i + 1] = entries.get(i).getVal() * mAnimator.getPhaseY();
        }
        // Converts all x/y pairs in place, using the set's own axis.
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        float[] pts = visiblePoints(set);
        int n = pts.length / 2;
        // An empty set draws nothing, since the path needs a first point.
        if (n == 0) {
            return;
        }
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < n; i++) {
            if (set.isDrawCubicEnabled()) {
                // Clamped indices make the first and last segment use the segment itself as
                // tangent.
                int prevPrev = Math.max(i - 2, 0);
                int next = Math.min(i + 1, n - 1);
                // The first control point is the previous point plus 0.2 of the span from point i
                // - 2 to i, the second is point i minus 0.2 of the span from point i - 1 to i + 1;
                // for points at x 0, 100 and 200 the first segment gets controls at x 20 and 60.
                float prevDx = (pts[2 * i] - pts[2 * prevPrev]) * CUBIC_INTENSITY;
                float prevDy = (pts[2 * i + 1] - pts[2 * prevPrev + 1]) * CUBIC_INTENSITY;
                float curDx = (pts[2 * next] - pts[2 * (i - 1)]) * CUBIC_INTENSITY;
                float curDy = (pts[2 * next + 1] - pts[2 * (i - 1) + 1]) * CUBIC_INTENSITY;
                path.cubicTo(pts[2 * (i - 1)] + prevDx, pts[2 * (i - 1) + 1] + prevDy,
                        pts[2 * i] - curDx, pts[2 * i + 1] - curDy, pts[2 * i], pts[2 * i + 1]);
            } else {
                path.lineTo(pts[2 * i], pts[2 * i + 1]);
            }
        }
        // mRenderPaint serves the stroke and then the filled circles, so style and colour are set
        // for each use.
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor());
        canvas.drawPath(path, mRenderPaint);

        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(set.getCircleColor());
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        mValuePaint.setTypeface(set.getValueTypeface());
        ValueFormatter formatter = set.getValueFormatter();
        // Value text sits 1.75 circle radii above the point: a 4 px circle puts the baseline 7 px
        // higher.
        float valueOffset = set.getCircleSize() * 1.75f;
        List<Entry> entries = set.getYVals();
        for (int i = 0; i < n; i++) {
            float x = pts[2 * i];
            float y = pts[2 * i + 1];
            canvas.drawCircle(x, y, set.getCircleSize(), mRenderPaint);
            // The inner paint is white, so the hole is drawn only when it would differ from the
            // circle colour.
            if (set.isDrawCircleHoleEnabled() && set.getCircleColor() != mCirclePaintInner.getColor()) {
                canvas.drawCircle(x, y, set.getCircleSize() / 2f, mCirclePaintInner);
            }
            // Entries are read in list order, matching the points built by visiblePoints.
            canvas.drawText(formatter.getFormattedValue(entries.get(i).getVal()), x, y - valueOffset,
                    mValuePaint);
        }
    }

    /**
     * Each limit line spans the content width at its value's height on that axis; its label is
     * right-aligned at the right edge, raised above the line by the line width.
     */
    private void drawLimitLines(Canvas canvas, YAxis axis) {
        mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
        for (LimitLine l : axis.getLimitLines()) {
            // Only the converted y value is used.
            float[] pts = new float[]{0, l.getLimit()};
            getTransformer(axis.getAxisDependency()).pointValuesToPixel(pts);
            mGridPaint.setColor(l.getLineColor());
            mGridPaint.setStrokeWidth(l.getLineWidth());
            canvas.drawLine(mContentRect.left, pts[1], mContentRect.right, pts[1], mGridPaint);
            if (l.getLabel() != null && l.getLabel().length() > 0) {
                mAxisLabelPaint.setTextSize(l.getTextSize());
                mAxisLabelPaint.setColor(l.getTextColor());
                canvas.drawText(l.getLabel(), mContentRect.right, pts[1] - l.getLineWidth(), mAxisLabelPaint);
            }
        }
    }

    /**
     * Every how many x indices a label is drawn, so that labels keep the set space between them.
     */
    private int xLabelModulus() {
        List<String> labels = mData.getXVals();
        int count = mData.getXValCount();
        // Fewer than two positions leave no spacing to divide, so every label is drawn.
        if (labels.isEmpty() || count < 2) {
            return 1;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        float widest = 0;
        for (String label : labels) {
            widest = Math.max(widest, mAxisLabelPaint.measureText(label == null ? "" : label));
        }
        // With a widest label of 60 px, 4 spaces of 10 px, 300 px of content and 11 positions,
        // each index gets 30 px and ceil(100 / 30) = 4, so every fourth label is drawn.
        float needed = widest + mXAxis.getSpaceBetweenLabels() * mAxisLabelPaint.measureText("h");
        float perIndex = mContentRect.width() / (count - 1);
        // Before layout the width can be 0, which also yields a step of 1.
        return perIndex <= 0 ? 1 : Math.max(1, (int) Math.ceil(needed / perIndex));
    }

    private void drawXGridLines(Canvas canvas, int modulus) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(1f);
        // One vertical line at each modulus-th label index, starting at 0.
        for (int i = 0; i < mData.getXVals().size(); i += modulus) {
            float[] pts = new float[]{i, 0};
            mLeftAxisTransformer.pointValuesToPixel(pts);
            canvas.drawLine(pts[0], mContentRect.top, pts[0], mContentRect.bottom, mGridPaint);
        }
    }

    private void drawXAxis(Canvas canvas, int modulus) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            mGridPaint.setStrokeWidth(1f);
            canvas.drawLine(mContentRect.left, mContentRect.bottom, mContentRect.right,
                    mContentRect.bottom, mGridPaint);
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        // One font spacing below the content, within the room prepareTransformers reserved.
        float y = mContentRect.bottom + mAxisLabelPaint.getFontSpacing();
        List<String> labels = mData.getXVals();
        for (int i = 0; i < labels.size(); i += modulus) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float[] pts = new float[]{i, 0};
            mLeftAxisTransformer.pointValuesToPixel(pts);
            float half = mAxisLabelPaint.measureText(label) / 2f;
            float x = pts[0];
            // The first label moves right until its left edge is at 0, the last one left until its
            // right edge meets the view width; the last is adjusted only when the step lands on
            // it.
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                if (i == 0) {
                    x = Math.max(x, half);
                } else if (i == labels.size() - 1) {
                    x = Math.min(x, getWidth() - half);
                }
            }
            // Set for each label because other text steps leave the shared paint right-aligned.
            mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, x, y, mAxisLabelPaint);
        }
    }

    private void drawHighlighted(Canvas canvas) {
        if (!mHighlightEnabled || !mHighlightIndicatorEnabled || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            // Highlights can outlive a data change made without setData; missing sets or entries
            // are skipped.
            Entry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
            if (e == null) {
                continue;
            }
            float[] pos = getMarkerPosition(e, h.getDataSetIndex());
            mGridPaint.setColor(set.getHighLightColor());
            mGridPaint.setStrokeWidth(1f);
            // Draws a crosshair: one vertical and one horizontal line through the marker, across
            // the content.
            canvas.drawLine(pos[0], mContentRect.top, pos[0], mContentRect.bottom, mGridPaint);
            canvas.drawLine(mContentRect.left, pos[1], mContentRect.right, pos[1], mGridPaint);
        }
    }
}
