/*
 * Draws the value axis beside WastageGraph: a vertical line at the right edge and ROWS labels from
 * the top value down to 0. It uses WastageGraph.ROWS and getTopValue on the same data, so its
 * labels line up with that graph's grid when both views share a height. Nothing is drawn until
 * setIsDraw(true), and the setters do not redraw on their own.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 能耗图左侧的纵轴：刻度与WastageGraph相同，随数据最大值变化
 */
public class WastageFlagGraph extends View {
	private float[] mDataArray;
	private boolean isDraw;
	private final Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WastageFlagGraph(Context context) {
		this(context, null);
	}

	public WastageFlagGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintText.setTextSize(10 * context.getResources().getDisplayMetrics().density);
		paintText.setTextAlign(Paint.Align.RIGHT);
	}

	public void setTextColor(int color) {
		paintText.setColor(color);
	}

	public void setLineColor(int color) {
		paintLine.setColor(color);
	}

	public void setIsDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}

	public void setDataArray(float[] dataArray) {
		mDataArray = dataArray;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isDraw) {
			return;
		}
		int perHeight = getHeight() / WastageGraph.ROWS;
		int rows = WastageGraph.ROWS - 1;
		// With ROWS 5, a data maximum of 10 gives top 12 and step 3, so the labels read 12, 9, 6,
		// 3, 0.
		int step = WastageGraph.getTopValue(mDataArray) / rows;
		int x = getWidth() - 1;
		canvas.drawLine(x, 0, x, perHeight * rows, paintLine);
		for (int i = 0; i <= rows; i++) {
			// Labels are right-aligned just left of the line, and each is centred on grid line i,
			// the same y at which WastageGraph draws that line.
			canvas.drawText(String.valueOf(step * (rows - i)), x - 4, perHeight * i + paintText.getTextSize() / 2, paintText);
		}
	}
}
