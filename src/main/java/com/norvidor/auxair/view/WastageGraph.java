/*
 * Bar chart with one bar per value over a grid of ROWS lines; the last row holds the labels under
 * the bars. Each bar's height is its value divided by getTopValue, so the tallest bar reaches at
 * most the top line and the scale matches WastageFlagGraph. setDataArray does not redraw, so a
 * call that invalidates must follow it.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * 能耗柱状图：每个值一根柱，底部标注时（日视图）、日（月视图）或月（年视图）；
 * 纵向刻度与左侧的WastageFlagGraph相同
 */
public class WastageGraph extends View {
	/** 网格行数：最底一行写横坐标 */
	static final int ROWS = 5;
	private float[] mDataArray;
	private int mType;
	private boolean isDrawable;
	private final Paint paintBar = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WastageGraph(Context context) {
		this(context, null);
	}

	public WastageGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paintBar.setColor(0xff3fa9f5);
		paintLine.setColor(Color.LTGRAY);
		paintText.setColor(Color.GRAY);
		paintText.setTextSize(10 * density);
		paintText.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * type 0 日, 1 月, 2 年
	 */
	public void setDateType(int type, Calendar calendar) {
		mType = type;
		invalidate();
	}

	public void setDataArray(float[] dataArray) {
		mDataArray = dataArray;
	}

	/** true：画柱；false：只画网格 */
	public void setDrawable(boolean drawable) {
		isDrawable = drawable;
		invalidate();
	}

	/**
	 * 纵轴最大刻度：数据最大值向上取整到ROWS-1的倍数，至少为ROWS-1
	 */
	static int getTopValue(float[] dataArray) {
		float max = 0;
		if (dataArray != null) {
			for (float value : dataArray) {
				max = Math.max(max, value);
			}
		}
		// A maximum of 9.2 gives ceil(9.2 / 4) = 3 and top 12. Null or all-zero data gives step 1
		// and top 4, which also keeps the bar division below from dividing by zero.
		int step = (int) Math.ceil(max / (ROWS - 1));
		return Math.max(step, 1) * (ROWS - 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int perHeight = getHeight() / ROWS;
		// Bars stand on the fifth grid line, and the row below it holds the labels.
		int bottom = perHeight * (ROWS - 1);
		for (int i = 0; i < ROWS; i++) {
			canvas.drawLine(0, perHeight * i, getWidth(), perHeight * i, paintLine);
		}
		// With null or empty data, only the grid is drawn.
		if (mDataArray == null || mDataArray.length == 0) {
			return;
		}
		// Each value gets an equal column, and its bar fills the middle half of that column.
		float perWidth = getWidth() / (float) mDataArray.length;
		int top = getTopValue(mDataArray);
		for (int i = 0; i < mDataArray.length; i++) {
			float x = perWidth * i + perWidth / 2;
			// Type 0 (day) labels hours from 0; the other types count from 1.
			int label = mType == 0 ? i : i + 1;
			canvas.drawText(String.valueOf(label), x, bottom + perHeight / 2, paintText);
			if (isDrawable) {
				// A value of 6 with top 12 puts the bar's top halfway up, at bottom - bottom *
				// 0.5.
				float barTop = bottom - bottom * mDataArray[i] / top;
				canvas.drawRect(x - perWidth / 4, barTop, x + perWidth / 4, bottom, paintBar);
			}
		}
	}
}
