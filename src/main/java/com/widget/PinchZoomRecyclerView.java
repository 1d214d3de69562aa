/*
 * Lets a RecyclerView be pinch-zoomed and panned sideways while it still scrolls normally. When
 * zoom is enabled, onTouchEvent records where a gesture starts and feeds multi-finger events to a
 * ScaleGestureDetector, whose ScaleListener updates mScaleFactor. It also stores the focal point
 * and the horizontal offset, and onDraw applies all three to the canvas before the list draws its
 * children. Every event is still passed on to the RecyclerView itself.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PinchZoomRecyclerView extends RecyclerView {

    private ScaleGestureDetector mScaleDetector;
    /**
     * Cleared while scaling, and when a one-finger gesture ends away from its start or at a zoom
     * above 1. It is set again when zoom snaps back to 1.
     */
    private boolean canClick = true;
    private float mScaleFactor = 1.0f;
    private float x = 0.0f;
    private float y = 0.0f;
    private float startx = 0.0f;
    private float starty = 0.0f;
    private float xtranslation = 0.0f;
    private boolean mEnablePinchZoom = false;

    public PinchZoomRecyclerView(Context context) {
        super(context);
        init();
    }

    public PinchZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinchZoomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    public void setPinchZoomEnabled(boolean enabled) {
        mEnablePinchZoom = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // With zoom off, which is the default, events skip all zoom tracking and only the
        // RecyclerView handles them.
        if (!mEnablePinchZoom) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startx = ev.getX();
            starty = ev.getY();
        }

        // getX and getY read the first pointer, so the scale pivot follows that finger and the pan
        // offset is its distance from where the gesture began.
        if (ev.getPointerCount() > 1) {
            y = ev.getY();
            x = ev.getX();
            mScaleDetector.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                xtranslation = ev.getX() - startx;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            canClick = ev.getX() - startx == 0 && ev.getY() - starty == 0 && mScaleFactor == 1;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scaling comes before translating, so the offset is applied in scaled units: at factor 2,
        // an xtranslation of 50 shifts the content 100 px on screen.
        canvas.scale(mScaleFactor, mScaleFactor, x, y);
        canvas.translate(xtranslation, 0.0f);
        super.onDraw(canvas);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            canClick = false;
            // Zoom accumulates because each detector step multiplies the current factor. The
            // result is clamped and then snapped up to 1 if it is at or below 1, so the usable
            // range is 1 to 5. For example, 1.1 × 0.8 = 0.88 becomes 1, and 4.5 × 1.2 = 5.4 is
            // capped at 5.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            if (mScaleFactor <= 1) {
                mScaleFactor = 1;
                canClick = true;
            }
            invalidate();
            // Returning true marks the step as consumed, so the detector measures the next step
            // relative to this one.
            return true;
        }
    }
}
