/*
 * Draws a chart of one temperature per column on a white grid, and lets the user drag a point up
 * or down to change its value. `setTempsArray` must run before the first draw, because `onDraw`
 * reads that array, allocates nothing for it and fills `mPoints` with the screen positions that
 * the touch hit test then uses. Temperatures map to 18 equal rows, so values 16..32 span the
 * chart. The line and a gradient fill under it are drawn in chunks of 15 points. A drag writes the
 * new value into the caller's array in place and passes it to the listener.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elrorel.smarthome.R;

/**
 * 可以拖动点的曲线图
 * 
 */
public class DragLineGraph extends View{
	/**
	 * Static, so `dip2px` uses the density set by the most recent `init` of any instance, not its
	 * own Context.
	 */
	private static float mDensity;
	
	/**
	 * Set on each ACTION_DOWN and kept after the finger lifts, so the last touched point stays
	 * cyan and keeps taking `wind` until the next touch.
	 */
	private int mIndex = -1;// 当前拖动点的索引
	private int mLeftWidth;// 左面的宽度
	private int mPerHeight;// 每高度
	private int pointRadius = 5;// 点的半径
	private int mTextSize = 15;// 文本大小15
	private int mWindTextSize = 11;// 风速的文本大小11
	private int mHLineWidth = 10;// 横向线条宽度10
	private int mTextPadding = 3;// 文本padding为3
	/**
	 * This is the caller's array held by reference; dragging changes its entries in place.
	 */
	private int[] pointsTemp;// 温度数组
	private int[] pointsWind;// 风速数组

	private int mWindOffsetX = 20;// 风速的x偏移量
	private int mWindOffsetY = 20;// 风速的y偏移量
	private Point[] mPoints;// 点对象数组
	private Paint paintBg, paintLine, paintPoint;// 画笔
	private TextPaint paintText;

	private Path path;// 路径
	private onSavedPointsListener listener;
	private String[] windStringArray;
	private int wind;
	public DragLineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);// 初始化
	}

	public DragLineGraph(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 设置温度数组
	 */
	public void setTempsArray(int tempArr[]) {
		this.pointsTemp = tempArr;
		// `mPoints` is sized to match, but its entries are created only in `onDraw`.
		mPoints = new Point[tempArr.length];
	}

	public void setPointsWindArray(int[] winds) {
		// Must be at least as long as the temperature array; `onDraw` overwrites the selected
		// point's entry with `wind`.
		pointsWind = winds;
	}
	
	public void setWind(int wind) {
		this.wind = wind;
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {
		windStringArray = context.getResources().getStringArray(
				R.array.nomal_wind_array);// 得到各风速文本资源
		mDensity = context.getResources().getDisplayMetrics().density;// 设置各参数，由dip转为现在的px
		mTextSize = dip2px(context, mTextSize);
		mWindTextSize = dip2px(context, mWindTextSize);
		mHLineWidth = dip2px(context, mHLineWidth);
		mTextPadding = dip2px(context, mTextPadding);
		pointRadius = dip2px(context, pointRadius);
		mWindOffsetX = dip2px(context, mWindOffsetX);
		mWindOffsetY = dip2px(context, mWindOffsetY);
		// The left margin holds one label, its padding and a tick; at density 2 it is 30 + 6 + 20
		// = 56 px.
		mLeftWidth = mTextSize + mTextPadding + mHLineWidth;
		// 设置字体画笔
		paintText = new TextPaint();
		paintText.setAntiAlias(true);
		paintText.setStrokeWidth(1);
		paintText.setColor(0xffffffff);
		paintText.setTextSize(mTextSize);
		// 设置线条画笔
		paintLine = new Paint();
		paintLine.setAntiAlias(true);
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setStrokeWidth(1);
		paintLine.setColor(0xffffffff);
		// 设置背景画笔
		paintBg = new Paint();
		paintBg.setAntiAlias(true);
		paintBg.setStyle(Paint.Style.FILL);
		// 设置点画笔
		paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setStyle(Paint.Style.FILL);
		paintPoint.setStrokeWidth(1);
		paintPoint.setColor(0xffffffff);
		paintPoint.setTextSize(mWindTextSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// 得到view的宽高
		int mWidth = getWidth();
		int mHeight = getHeight();

		// Rows 0..16 hold the plot and the last row holds the column numbers, whose baseline is
		// `mHeight`.
		mPerHeight = mHeight / 18;// 每份高度
		int textWidth = (int) Layout.getDesiredWidth("00", paintText);// 得到文本的宽
		int fontHeight = getFontHeight(mTextSize) / 4;// 得到字体的高的1/4
		// With n points, the width is split into n + 1 steps, so the last column stops one step
		// before the right edge. For example, (500 - 56) / 25 = 17 px for 24 points.
		int time = (mWidth - mLeftWidth) / (pointsTemp.length + 1);// 计算出x坐标轴的中间的每小份的宽度
		// 画水平白线，只画偶数行
		for (int n = 0; n < 16; n++) {
			// Only rows 0, 2, ..., 14 get a line; row 16, the level of temperature 16, has none.
			if (n % 2 != 1) {
				canvas.drawLine(mLeftWidth,
						mPerHeight * n,
						mLeftWidth + (pointsTemp.length - 1) * time,
						mPerHeight * n, paintLine);
			}
		}
		// 画垂直白线
		for (int i = 0; i < pointsTemp.length; i++) {
			canvas.drawLine(mLeftWidth + time * i, 0, mLeftWidth + time * i,
					mHeight - mPerHeight, paintLine);
		}
		
		// 温度点坐标宽度计算
		int initpoint = 16 * mPerHeight;// 这个是温度的参考坐标线，也就是高度为18份的16
		for (int n = 0; n < pointsTemp.length; n++) {
			mPoints[n] = new Point();
			mPoints[n].x = mLeftWidth + time * n;// 此x非点宽度
			// y = mPerHeight * (32 - t): a temperature of 32 sits at row 0, a temperature of 16
			// sits at row 16, and 24 sits at row 8.
			mPoints[n].y = initpoint - mPerHeight * (pointsTemp[n] - 16);// 得到本对象y坐标
		}

		// 画横坐标序号
		for (int i = 0; i < pointsTemp.length; i++) {
			canvas.drawText(String.valueOf(i + 1), (mLeftWidth + time * i)
					- textWidth / 2, mHeight, paintText);
		}

		// 画点
		for (int n = 0; n < pointsTemp.length; n++) {

			if (mIndex == n) {
				paintPoint.setColor(Color.CYAN);
				// The selected point takes the current `wind` value on each draw, so `setWind`
				// followed by a redraw changes the selected point's speed.
				pointsWind[n] = wind;
			} else {
				paintPoint.setColor(Color.WHITE);
			}
			// Only speeds 0..4 get a label from the string array; any other value draws just the
			// dot.
			switch (pointsWind[n]) {
			case 0:
				canvas.drawText(windStringArray[0], mPoints[n].x
						- mWindOffsetX, mPoints[n].y
						+ mWindOffsetY, paintPoint);
				break;
			case 1:
				canvas.drawText(windStringArray[1], mPoints[n].x
						- mWindOffsetX, mPoints[n].y
						+ mWindOffsetY, paintPoint);
				break;
			case 2:
				canvas.drawText(windStringArray[2], mPoints[n].x
						- mWindOffsetX, mPoints[n].y
						+ mWindOffsetY, paintPoint);
				break;
			case 3:
				canvas.drawText(windStringArray[3], mPoints[n].x
						- mWindOffsetX, mPoints[n].y
						+ mWindOffsetY, paintPoint);
				break;
			case 4:
				canvas.drawText(windStringArray[4], mPoints[n].x
						- mWindOffsetX, mPoints[n].y
						+ mWindOffsetY, paintPoint);
				break;
			default:
				break;
			}

			canvas.drawCircle(mPoints[n].x, mPoints[n].y, pointRadius,
					paintPoint);// 画点
		}

		// 画点连线
		path = new Path();
		Path poPath = new Path();
		LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, mHeight,
				new int[] { 0x77ffffff, 0x00ffffff }, null,
				Shader.TileMode.REPEAT);// 设置线性渐变区域
		paintBg.setShader(mLinearGradient);// 给画笔设置此渐变画刷

		// For example, 24 points give 1 full chunk (0..14) and a remainder of 9 (15..23).
		int segmentCount = pointsTemp.length / 15;// 每段15个点
		for (int g = 0; g < segmentCount; g++)
		{
			poPath.reset();
			path.reset();
			Point[] subPoints = new Point[15];// 15个值的数组
			System.arraycopy(mPoints, g * 15, subPoints, 0, 15);// 取出本段的15个坐标

			// 设置位置
			if (g == 0)// 如果是从0开始
			{
				path.moveTo(mPoints[0].x, mPoints[0].y);
				poPath.moveTo(mPoints[0].x, mPoints[0].y);
			} else {
				// Each later chunk starts at the previous chunk's last point so that the line has
				// no gap.
				path.moveTo(mPoints[g * 15 - 1].x, mPoints[g * 15 - 1].y);// 从上一段的最后一个点开始
				poPath.moveTo(mPoints[g * 15 - 1].x, mPoints[g * 15 - 1].y);
			}
			// 设置线条描绘路径
			int i = 0;
			for (i = 0; i < subPoints.length; i++) {
				path.lineTo(subPoints[i].x, subPoints[i].y);
				poPath.lineTo(subPoints[i].x, subPoints[i].y);
			}
			// 设置填充区域
			if (g == 0) {
				// The fill is closed down to the baseline at row 17 under the chunk's last point,
				// then back under its first point; the fill style closes the shape on its own.
				poPath.lineTo(mLeftWidth + (g * 15 + i - 1) * time, mHeight
						- mPerHeight);// 将结束点和起始点与底部连线围成填充区域
				poPath.lineTo(mLeftWidth, mHeight - mPerHeight);
			} else {
				poPath.lineTo(mLeftWidth + (g * 15 + i - 1) * time, mHeight
						- mPerHeight);
				// (g - 1) * 15 + 14 equals g * 15 - 1, so the fill returns under the point that
				// this chunk started from.
				poPath.lineTo(mLeftWidth + ((g - 1) * 15 + i - 1) * time,
						mHeight - mPerHeight);
			}
			canvas.drawPath(path, paintLine);
			canvas.drawPath(poPath, paintBg);
		}

		// This runs even when the remainder is 0; the path is then only the previous chunk's last
		// point dropped to the baseline.
		int remainder = pointsTemp.length % 15;
		poPath.reset();
		path.reset();
		Point[] subPoints = new Point[remainder];
		System.arraycopy(mPoints, segmentCount * 15, subPoints, 0, remainder);

		// 设置位置
		if (segmentCount == 0)
		{
			path.moveTo(mPoints[0].x, mPoints[0].y);
			poPath.moveTo(mPoints[0].x, mPoints[0].y);
		} else {
			path.moveTo(mPoints[segmentCount * 15 - 1].x, mPoints[segmentCount * 15 - 1].y);
			poPath.moveTo(mPoints[segmentCount * 15 - 1].x, mPoints[segmentCount * 15 - 1].y);
		}
		// 设置线条描绘路径
		int i = 0;
		for (i = 0; i < subPoints.length; i++) {
			path.lineTo(subPoints[i].x, subPoints[i].y);
			poPath.lineTo(subPoints[i].x, subPoints[i].y);
		}
		// 设置填充区域
		poPath.lineTo(mPoints[mPoints.length - 1].x,
				mHeight - mPerHeight);
		if (segmentCount == 0) {

			poPath.lineTo(mPoints[0].x, mHeight - mPerHeight);
		} else {
			poPath.lineTo(mPoints[segmentCount * 15 - 1].x, mHeight - mPerHeight);
		}
		poPath.close();
		canvas.drawPath(path, paintLine);
		canvas.drawPath(poPath, paintBg);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 判断触屏笔
		Point p = new Point();
		p.x = (int) event.getX();// 得到touch的x点
		p.y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int index = getPointIndex(p);// 得到点的索引号
			mIndex = index;// 给本对象当前点的对象指针赋值
		}
		// 滑动时重绘
		if (event.getAction() == MotionEvent.ACTION_MOVE && mIndex != -1)// 如果为move并且有touch到点
		{
			// The finger's y is rounded to a row: y = 5 * mPerHeight gives index 6 and a
			// temperature of 33 - 6 = 27, which redraws at row 5. The clamp to 1..17 keeps
			// temperatures in 16..32.
			int index = (p.y + mPerHeight) / (mPerHeight);// 得到本次点所在的高度份数
			if (index < 1)// 如果小于1，则取1
			{
				index = 1;
			} else if (index > 17) {// 大于17，则取17

				index = 17;

			}

			// draw finger moving
			pointsTemp[mIndex] = 33 - index;
			// The point's new position is computed on the next draw, because `mPoints` is only
			// filled in `onDraw`.
			invalidate();
			if (listener != null) {
				// The listener receives the same array it can hold, already updated, along with
				// the changed index.
				listener.onSavePoints(pointsTemp, mIndex);
			}

		}
		return true;
	}

	public interface onSavedPointsListener {
		void onSavePoints(int[] points, int index);
	}

	public void setSavedPointsListener(onSavedPointsListener listener) {
		this.listener = listener;
	}

	private int getPointIndex(Point p) {
		for (int i = 0; i < pointsTemp.length; i++) {
			// The hit radius is 8 times the dot radius; the lowest index within it wins, and -1
			// means no point was hit.
			if (Math.pow(mPoints[i].x - p.x, 2)
					+ Math.pow(mPoints[i].y - p.y, 2) < Math.pow(
					pointRadius * 8, 2)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 取得文本的实际高度
	 * 
	 * @param fontSize
	 * @return int高度
	 */
	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The height runs from the font's top to its descent, rounded up, plus 2 px.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	// 单位转换
	public static int dip2px(Context context, float dpValue) {
		// Rounds to the nearest pixel: 15 dp at density 2 gives (int)(30.5) = 30.
		return (int) (dpValue * mDensity + 0.5f);// 四舍五入
	}
}
