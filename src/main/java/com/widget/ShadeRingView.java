/*
 * Draws a thin ring whose stroke fades vertically between two colors, starting with the cold pair.
 * The gradient spans the view's height, so it is rebuilt whenever the height changes and whenever
 * setColor swaps the colors. onDraw only attaches the current gradient to the paint and strokes
 * the circle.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import miot.service.common.utils.DisplayUtils;

public class ShadeRingView extends View {
    private static final String TAG = ShadeRingView.class.getSimpleName();

    private static final int RADIUS = 111;
    private static final int CIRCLE_WIDTH = 2;
    /**
     * 默认关闭
     */
    public static final int OFF_START_COLOR = 0xff999999;
    /**
     * START colors sit at the top edge (y 0) and END colors at the bottom (y equal to the height);
     * the cold and hot pairs split the same way.
     */
    public static final int OFF_END_COLOR = 0xff333333;

    /**
     * 默认制冷
     */
    public static final int COLD_START_COLOR = 0xff55badc;
    public static final int COLD_END_COLOR = 0xff1e7fd2;

    /**
     * 默认制热
     */
    public static final int HOT_START_COLOR = 0xffd2c351;
    public static final int HOT_END_COLOR = 0xffd07912;


    private Paint mPaint;
    private int mHeight = 0;
    private int mRadius = 0;
    private LinearGradient mLinearGradient;
    private int mStartColor, mEndColor;

    public ShadeRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        int cw = DisplayUtils.dip2px(context, CIRCLE_WIDTH);
        mPaint.setStrokeWidth(cw);


        mPaint.setStyle(Paint.Style.STROKE);
        // The radius is a fixed 111 dp and is not taken from the view size, so the view needs
        // roughly 224 dp (twice the radius plus the 2 dp stroke) to show the whole ring.
        mRadius = DisplayUtils.dip2px(context, RADIUS);

        mStartColor = COLD_START_COLOR;
        mEndColor = COLD_END_COLOR;
        // The height is still 0 here, so this gradient has no span; onSizeChanged replaces it once
        // the view is laid out.
        mLinearGradient = new LinearGradient(0, 0, 0, mHeight,
                mStartColor,
                mEndColor, Shader.TileMode.CLAMP);
    }

    public ShadeRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setColor(int startColor, int endColor) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
        this.mLinearGradient = new LinearGradient(0, 0, 0, mHeight,
                this.mStartColor,
                this.mEndColor, Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mHeight = h;
        setColor(mStartColor, mEndColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setShader(mLinearGradient);
        // The center uses the height for both axes, with integer division: for h = 301 the center
        // is at (150, 150).
        canvas.drawCircle(mHeight / 2, mHeight / 2, mRadius, mPaint);
    }


}
