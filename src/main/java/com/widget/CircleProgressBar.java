/*
 * Draws a percentage as a ring: a faint base circle, a progress arc running clockwise from twelve
 * o'clock, and the number with a percent sign in the middle. The constructor takes colors, stroke
 * width and text size from XML attributes or from the constants. setProgress clamps the value and
 * redraws, and onDraw places everything from the width stored by onSizeChanged.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elrorel.smarthome.R;
import com.common.FontManager;

import miot.service.common.utils.DisplayUtils;

public class CircleProgressBar extends View {
	private static final int MAX_PROGRESS = 100;
	private static final int MIN_PROGRESS = 0;
	// 圆圈颜色
	private static final int BASE_COLOR = 0x3F2AA6F4;
	// 进度条颜色
	private static final int PROGRESS_COLOR = 0xFF2AA6F4;
	/**
	 * The stroke width and text size defaults go to Paint as pixels, the same unit getDimension
	 * returns.
	 */
	private static final float CIRCLE_WIDTH = 2f;
	// 文字大小
	private static final float TEXT_SIZE = 33f;

	private Paint mPaint;
	private Paint mTextPaint;
	private int mProgress;
	private float mCircleWidth;
	private int mBaseColor;
	private int mProgressColor;

	// 当前View宽度
	private int mWidth;
	private float mTextSize;

    /**
     * Cap for wrap_content and the size used when unconstrained, obtained from 84 through
     * DisplayUtils.dip2px.
     */
    private int mMinWidth;

    private Typeface mTypeface;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        mTypeface = FontManager.getFont(context, "fonts/DINCond-Medium.otf"); // 自定义字体
		// 读取属性列表
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar,
				defStyle, 0);
		int n = typedArray.getIndexCount();
		int attr;
		mBaseColor = BASE_COLOR;
		mProgressColor = PROGRESS_COLOR;
		mCircleWidth = CIRCLE_WIDTH;
		mTextSize = TEXT_SIZE;
		for (int i = 0; i < n; i++) {
			attr = typedArray.getIndex(i);
			// The cases 0–3 follow the attribute order in R.styleable.CircleProgressBar. Only
			// attributes set in XML are visited, so an unset one keeps its field at the constant.
			switch (attr) {
			case 0: // base color
				mBaseColor = typedArray.getColor(attr, BASE_COLOR);
				break;
			case 1: // progress color
				mProgressColor = typedArray.getColor(attr, PROGRESS_COLOR);
				break;
			case 2: // circle width
				mCircleWidth = typedArray.getDimension(attr, CIRCLE_WIDTH);
				break;
			case 3: // text size
				mTextSize = typedArray.getDimension(attr, TEXT_SIZE);
				break;
			default:
				break;
			}
		}
		// Recycled once every attribute has been read; the TypedArray must not be used after this.
		typedArray.recycle();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mCircleWidth);
		mPaint.setColor(mBaseColor);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(mProgressColor);
		mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(mTypeface);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

        mMinWidth = DisplayUtils.dip2px(context, 84f);
	}

	/* 设置进度 */
	public void setProgress(int progress) {
		// Clamps to 0..100: 150 becomes 100 and -5 becomes 0.
		if (progress > MAX_PROGRESS) {
			mProgress = 100;
		} else if (progress < MIN_PROGRESS) {
			mProgress = 0;
		} else {
			mProgress = progress;
		}
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	/**
	 * 宽高不超过 mMinWidth，除非指定了确切尺寸
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (modeWidth) {
            case MeasureSpec.AT_MOST: // wrap_content
                // AT_MOST takes the smaller of the cap and the offered size; UNSPECIFIED uses the
                // cap even when the parent could give more.
                widthSize = Math.min(mMinWidth, sizeWidth);
                break;
            case MeasureSpec.EXACTLY: // match_parent
                widthSize = sizeWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                widthSize = mMinWidth;
                break;
        }

        int heightSize = 0;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height is worked out on its own, so the view can end up not square; onDraw sizes the
        // ring from the width only, so a height smaller than the width cuts the ring off.
        switch (modeHeight) {
            case MeasureSpec.AT_MOST: // wrap_content
                heightSize = Math.min(mMinWidth, sizeHeight);
                break;
            case MeasureSpec.EXACTLY: // match_parent
                heightSize = sizeHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                heightSize = mMinWidth;
                break;
        }

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer division happens before the float conversion: width 252 gives center 126 and,
		// with a 2 px stroke, radius 125, so the stroke's outer edge touches the view edge.
		float center = mWidth / 2;
		float radius = center - mCircleWidth / 2;
		RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);

		mPaint.setColor(mBaseColor);
		canvas.drawCircle(center, center, radius, mPaint);
		mPaint.setColor(mProgressColor);
		// The sweep uses integer math: progress 37 gives 37*360/100 = 133 degrees, truncated from
		// 133.2, and -90 starts the arc at the top.
		canvas.drawArc(oval, -90, mProgress * 360 / 100, false, mPaint);
		// The baseline sits half the text size below center, which roughly centers the digits
		// vertically.
		canvas.drawText(String.valueOf(mProgress) + "%", center, center + mTextSize / 2, mTextPaint);
	}
	
}
