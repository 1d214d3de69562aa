package com.widget.charting.utils;

import android.graphics.RectF;

/**
 * Maps chart values (x index, y value) to pixels in the content rectangle and back, for one y axis.
 */
public class Transformer {
    private final RectF mContent = new RectF();
    private float mXMin;
    private float mDeltaX = 1f;
    private float mYMin;
    private float mDeltaY = 1f;

    public void prepare(RectF content, float xMin, float deltaX, float yMin, float deltaY) {
        mContent.set(content);
        mXMin = xMin;
        mDeltaX = deltaX == 0 ? 1f : deltaX;
        mYMin = yMin;
        mDeltaY = deltaY == 0 ? 1f : deltaY;
    }

    /**
     * Converts the (x, y) value pairs in pts to pixels, in place.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mContent.left + (pts[i] - mXMin) / mDeltaX * mContent.width();
            pts[i + 1] = mContent.bottom - (pts[i + 1] - mYMin) / mDeltaY * mContent.height();
        }
    }

    /**
     * Converts the (x, y) pixel pairs in pixels to values, in place.
     */
    public void pixelsToValue(float[] pixels) {
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXMin + (pixels[i] - mContent.left) / mContent.width() * mDeltaX;
            pixels[i + 1] = mYMin + (mContent.bottom - pixels[i + 1]) / mContent.height() * mDeltaY;
        }
    }
}
