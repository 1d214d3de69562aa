/*
 * Draws the axis and grid of a temperature chart over 24 columns. Its height is split into 18
 * equal rows, with labels 30 down to 16 every second row. init converts the dp sizes to pixels
 * with the screen density and prepares the paints, and onDraw lays out labels, ticks and grid
 * lines from the current width and height. The temperature array is held and replaced through its
 * setters.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class TempFlagGraph extends View {
	private int[] mYValue = { 24, 25, 26, 27, 27, 27, 27, 27, 26, 26, 26, 26, 24, 25, 26, 27, 27, 27, 27, 27, 26,
			26, 26, 26 };
	private TextPaint paintText;

	private Point[] mPoints = new Point[24];

	private Paint paintLine;
	private Paint paintBg;

	/**
	 * Static and set in init, so dip2px gives correct pixels only after some instance has been
	 * created.
	 */
	private static float mDensity;

	private int mIndex = -1;

	private int pointRadius = 3;
	private int mTextSize = 10;
	private int mHLineWidth = 10;
	private int mTextPadding = 3;

	private int mTextColor = 0xFFFFFFFF;
	private int mLeftWidth;
	private int mPerHeight;

	public TempFlagGraph(Context context) {
		super(context);
		init(context);
	}

	public TempFlagGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setTempsArray(int[] temps){
		this.mYValue = temps;
	}
	private Path path;

	private void init(Context context) {

		mDensity = context.getResources().getDisplayMetrics().density;

		mTextSize = dip2px(context, mTextSize);
		mHLineWidth = dip2px(context, mHLineWidth);
		mTextPadding = dip2px(context, mTextPadding);
		pointRadius = dip2px(context, pointRadius);

		// The left margin holds a label, its padding and a full tick, all in pixels after
		// conversion.
		mLeftWidth = mTextSize + mTextPadding + mHLineWidth;
		paintText = new TextPaint();
		paintText.setAntiAlias(true);
		paintText.setStrokeWidth(1);
		paintText.setColor(mTextColor);
		paintText.setTextSize(mTextSize);

		paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(1);
		paintLine.setColor(mTextColor);

		paintBg = new Paint();
		paintBg.setAntiAlias(true);
		paintBg.setStyle(Paint.Style.FILL);

		paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setStyle(Paint.Style.FILL);
		paintPoint.setStrokeWidth(1);
		paintPoint.setColor(mTextColor);
	}

	private Paint paintPoint;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		int width = getWidth();
		int height = getHeight();

		// For example a height of 360 px gives 20 px rows, so label 30 sits near y 40 and label 16
		// near y 320.
		mPerHeight = height / 18;

		int textMaxWidth = (int) Layout.getDesiredWidth("00", paintText);

		// A quarter of the font height moves each label baseline down so the text lines up with
		// its grid row.
		int fontHeight = getFontHeight(mTextSize) / 4;

		// Y-axis labels 30, 28, ... 16
		for (int i = 0; i < 8; i++) {
			// Labels step down by 2 from 30 and land on even rows 2, 4, ... 16, the same rows that
			// get full ticks.
			canvas.drawText(String.valueOf(30 - i * 2), 0, mPerHeight * (i + 1) * 2 + fontHeight, paintText);
		}

		canvas.drawLine(mLeftWidth, 0, mLeftWidth, height, paintLine);

		// The plot width is split into 25 columns; grid lines run from column 1 to column 24.
		int perWidth = (width - mLeftWidth) / 25;

		// odd rows get a short tick, even rows a full tick plus a horizontal grid line
		for (int i = 1; i <= 16; i++) {

			if (i % 2 == 1) {

				// Odd rows get a tick half as long as the full tick.
				canvas.drawLine(mLeftWidth, mPerHeight * i, mLeftWidth - mHLineWidth / 2, mPerHeight * i, paintLine);
			} else {
				canvas.drawLine(mLeftWidth, mPerHeight * i, mLeftWidth - mHLineWidth, mPerHeight * i, paintLine);
				canvas.drawLine(mLeftWidth + perWidth, mPerHeight * i, mLeftWidth + perWidth * 24, mPerHeight * i,
						paintLine);
			}
		}

		canvas.restore();

	}

	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Height runs from the font's top to its descent, rounded up, plus 2 px.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * The context argument is not used; conversion relies on the static density, with 0.5 added so
	 * the cast rounds to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * mDensity + 0.5f);
	}

	public void setYValues(int[] values) {
		this.mYValue = values;
	}

	public int[] getYValues() {
		return this.mYValue;
	}
}
