/*
 * Draws a filled circle holding the current progress number over the track, on top of the platform
 * seek bar's own drawing. The init step shared by all three constructors sizes the circle from
 * screen density and raises the top padding to make room. The listener setter adapts this class's
 * own interface to the platform one, and the show-progress methods pass straight through to the
 * platform progress.
 */
package com.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar that shows its value in a bubble above the thumb. The shown progress is the bar's
 * progress; listeners get this class instead of the platform seek bar.
 */
public class PopSeekBar extends SeekBar {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(PopSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(PopSeekBar seekBar);

        void onStopTrackingTouch(PopSeekBar seekBar);
    }

    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBubbleRadius;

    public PopSeekBar(Context context) {
        super(context);
        init();
    }

    public PopSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after the super constructor, so top padding already set from XML attributes is kept and
     * the bubble's height is added to it.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mBubbleRadius = 16 * density;
        mBubblePaint.setColor(0xff55badc);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Room above the track for the bubble.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (2 * mBubbleRadius),
                getPaddingRight(), getPaddingBottom());
    }

    /**
     * Overloads rather than overrides the platform setter, since the parameter type differs;
     * calling the platform setter afterwards replaces this adapter. A null listener clears it.
     */
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(PopSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(PopSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(PopSeekBar.this);
            }
        });
    }

    public void setShowProgress(int progress) {
        setProgress(progress);
    }

    public int getShowProgress() {
        return getProgress();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: width 500 with 20 px padding on each side gives 460 px; progress 25 of max 100
        // puts x at 20 + 115 = 135. A max of 0 pins x at the left padding instead of dividing by
        // zero.
        float x = getPaddingLeft() + (getMax() > 0 ? available * getProgress() / (float) getMax() : 0);
        canvas.drawCircle(x, mBubbleRadius, mBubbleRadius, mBubblePaint);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to center the digits on y = radius.
        canvas.drawText(String.valueOf(getProgress()), x,
                mBubbleRadius - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }
}
