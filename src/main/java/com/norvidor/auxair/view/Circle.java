/*
 * Draws a circular dial and lets the user drag around it to set a value from 30 to 100. Each draw
 * paints four layers in order: a grey base circle, a blue gradient pie sector whose sweep shows
 * the current value, a white inner disc that hides the sector's middle so only a ring shows, and a
 * rotated selector bitmap that marks the sector's end. Touch moves turn the finger's angle into
 * `sweepAngle` and `progress`, report `progress` to the listener and redraw. `setCurrent` maps a
 * value back to a sweep. The selector bitmap is built on the first draw, when the view's width is
 * known.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;

public class Circle extends View {
	private onProgressListener progressCallBack;
	private int centerX = 0;// 大圆的中心X坐标
	private int centerY = 0;// 大圆的中心Y坐标。
	/**
	 * Angles are canvas degrees, counted clockwise from the positive x axis because screen y
	 * points down. The arc starts at 140 (lower left) and can end at 140 + 260 = 400, which is 40
	 * (lower right), so the open gap sits at the bottom.
	 */
	private final int START_ANGLE = 140;// angle
	private final int STOP_ANGLE = 45;
	private final int MAX_ANGLE = 260;
	private int sectorLen = 0;
	/**
	 * Kept in 30..100 by the touch handler: progress = (int)(sweepAngle / 3.7) + 30, so a sweep of
	 * 260 gives 70 + 30 = 100.
	 */
	private int progress = 30;

	private Shader mGradient = null;
	/**
	 * 顶部小圆的半径与大圆半径的比例，如果大圆半径是120内小圆的半径则是108，所以比例为0.9
	 */
	private float topCircleRadiu = 0.9f;
	/**
	 * 大圆上面是选择部分会占用的角度，最大能到260度
	 */
	private float sweepAngle = 260.0F;
	/**
	 * 手指按下位置与圆心的距离
	 */
	private double downLenth = 0;
	/**
	 * 底部圆的画笔
	 */
	private Paint bottomPaint = null;

	private Paint sectorPaint = null;
	private Paint progressPaint = null;
	private Paint topPaint = null;
	private Paint textPaint = null;
	/**
	 * 自定义进图点
	 */
	private Bitmap selector = null;
	private float selectorX = 0.0f;
	private float selectorY = 0.0f;
	/**
	 * 自定义进图点偏移
	 */
	private float offX = 0.0f;
	private float offY = 0.0f;
	/**
	 * 屏幕密度
	 */

	private static float mDensity;
	private Context mContext=null;

	public Circle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public Circle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public Circle(Context context) {
		super(context);
		init(context);
	}

	public void setProgressListener(onProgressListener progressCallBack) {
		this.progressCallBack = progressCallBack;
	}

	/**
	 * 初始化对象
	 */
	private void init(Context context) {
		mContext = context;
		// Static, so every instance shares the density last read by any `init`; `px2dip` divides
		// by it.
		mDensity = getResources().getDisplayMetrics().density;
		bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bottomPaint.setColor(Color.parseColor("#EDEDED"));

		sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		sectorPaint.setColor(Color.BLUE);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(Color.WHITE);

		topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		topPaint.setColor(Color.WHITE);

		setBackgroundResource(R.drawable.select_bg);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Builds the selector bitmap scaled to the view width and rotated 69 degrees. For example,
	 * width 400 px at density 2 gives 1.2 * 400 / 400 = 1.2. The draw offsets are a third of the
	 * scaled bitmap's size, using integer division before the float conversion.
	 */
	public void setScale(float width) {
		Matrix matrix = new Matrix();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		float scale = 1.2f;
		scale *= (width / (200.0f* density));
		matrix.postScale(scale, scale);
		matrix.postRotate(69.0f);
		selector = BitmapFactory.decodeResource(getResources(), R.drawable.target_bg);
		selector = Bitmap.createBitmap(selector, 0, 0, selector.getWidth(),
				selector.getHeight(), matrix, true);
		offX = (selector.getWidth()) / 3 * 1;
		offY = (selector.getHeight()) / 3 * 1;
	}

	/**
	 * 画本控件
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The bitmap is built only once, on the first draw, because the width is 0 before layout;
		// a later size change does not rebuild it.
		if (selector == null) {
			setScale(getWidth());
		}
		// Recomputed on every draw, and `getDownAngle` reads these fields, so touch angles use the
		// centre from the last draw.
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

		drawBottomCircle(canvas);
		drawSelectedSector(canvas);
		drawTopCircle(canvas);
		drawTarget(canvas);
		canvas.restore();
	}

	/**
	 * 画底部的整个大圆
	 * 
	 * @param canvas
	 */
	private void drawBottomCircle(Canvas canvas) {
		// Integer arithmetic: width 300 gives 300 / 10 * 4 = 120, the same radius as the sector's
		// oval on a square view.
		canvas.drawCircle(centerX, centerY, getWidth() / 10 * 4, bottomPaint);
	}

	/**
	 * 画扇形
	 * 
	 * @param canvas
	 */
	private void drawSelectedSector(Canvas canvas) {
		sectorPaint.setStyle(Paint.Style.FILL);
		// The gradient runs horizontally from solid blue at x = 0 to transparent at the right
		// edge, so the sector fades from left to right.
		mGradient = new LinearGradient(0, 0, getWidth(), 0, new int[] {
				Color.parseColor("#029bf3"), 0 }, null, Shader.TileMode.REPEAT);
		sectorPaint.setShader(mGradient);
		RectF oval = new RectF();
		oval.top = getHeight() / 10;
		oval.bottom = getHeight() / 10 * 9;
		oval.left = getWidth() / 10;
		oval.right = getWidth() / 10 * 9;
		// With useCenter set to true, the arc is filled as a wedge from the centre, and
		// `drawTopCircle` later covers its inner part.
		canvas.drawArc(oval, START_ANGLE, sweepAngle, true, sectorPaint);
	}

	/**
	 * 画顶部的部分小圆
	 * 
	 * @param canvas
	 */
	private void drawTopCircle(Canvas canvas) {
		// This must be drawn after the sector so that only a ring of the sector stays visible;
		// width 300 gives 300 / 15 * 5 = 100.
		canvas.drawCircle(centerX, centerY, getWidth() / 15 * 5, topPaint);
	}

	public void drawTarget(Canvas canvas) {
		canvas.save();
		// The canvas rotates by a value between -260 and 0. At a full sweep, the bitmap stays at
		// 40 degrees, the arc's end; at a sweep of 0, it turns to 40 - 260 = -220, which is 140
		// degrees, the arc's start. This keeps the marker on the sector's edge.
		float degrees = sweepAngle - MAX_ANGLE;
		canvas.rotate(degrees, centerX, centerY);// 逆时针方向旋转画纸
		// The point is placed at 40 degrees on the inner disc's radius, then shifted by a third of
		// the bitmap's size so that the bitmap sits across that point.
		double radius = Math.toRadians(STOP_ANGLE - 5);
		selectorX = (float) (getWidth() / 15 * 5 * Math.cos(radius)) + centerX
				- offX;
		selectorY = (float) (getWidth() / 15 * 5 * Math.sin(radius)) + centerY
				- offY;
		canvas.drawBitmap(selector, selectorX, selectorY, topPaint);
		canvas.restore();
	}

	public static int px2dip(float dpValue) {
		return (int) (dpValue / mDensity + 0.5f);
	}

	public void setTopBottomRadius(float radius) {
		topCircleRadiu = radius;
	}

	/**
	 * 获取手指按屏幕上的坐标距离 该坐标可以描述在圆上
	 */

	private double getDownAngle(MotionEvent event) {
		// The result is 0..360 clockwise from the right. A touch straight right gives acos(1) = 0.
		// A touch straight below gives 90, which is kept. A touch straight above gives 90, which
		// becomes 360 - 90 = 270.
		float downX = event.getX();
		float downY = event.getY();
		float realtiveX = downX - centerX;// 得到点击位置距离大圆的位置
		float realtiveY = downY - centerY;
		downLenth = Math.sqrt(realtiveX * realtiveX + realtiveY * realtiveY);// 点击位置距离圆心的距离
		double angle = Math.acos(realtiveX / downLenth) * 180 / Math.PI;
		if (downY > centerY) {

		} else {
			angle = 360 - angle;
		}
		return angle;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Returning false on ACTION_DOWN rejects the whole gesture when the device's `open`
			// flag is 0, so no move events arrive and the dial does not change.
			if(AuxApplication.mControlDevice.getAuxInfo().open == 0){
				CommonUnit.toastShow(mContext, R.string.charge_off);
				return false;
			}
		}
			break;
		case MotionEvent.ACTION_CANCEL: {

		}

			break;
		case MotionEvent.ACTION_MOVE: {

			int downAngle = (int) getDownAngle(event);

			// Moves within width/10 of the centre are ignored. This also keeps a zero distance,
			// whose angle is NaN and casts to 0, out of the branches below.
			if (downLenth > (getWidth() / 10)) {
				// Angles 45..90 (just past the arc end) snap to full, and angles 90..140 (the
				// bottom gap) snap to empty.
				if (downAngle >= STOP_ANGLE && downAngle <= 90) {
					sweepAngle = MAX_ANGLE;
					progress = 100;
					if (progressCallBack != null) {
						progressCallBack.progess(progress);
					}
				} else if (downAngle > 90 && downAngle < START_ANGLE) {
					sweepAngle = 0;
					progress = 30;
					if (progressCallBack != null) {
						progressCallBack.progess(progress);
					}
				} else if (downAngle >= 0 && downAngle <= STOP_ANGLE) {
					// Angles 0..45 continue the sweep past the 360 mark: an angle of 30 gives 250,
					// and progress 250 / 3.7 = 67 after truncation, plus 30, gives 97.
					sweepAngle = downAngle + 220;
					if (sweepAngle > MAX_ANGLE) {
						sweepAngle = MAX_ANGLE;
					}
					if (progressCallBack != null) {
						// `progress` is recomputed only when a listener is set, and so is the
						// callback in the branch below.
						progress = (int) (sweepAngle / 3.7) + 30;
						progressCallBack.progess(progress);
					}

				} else {
					// Angles 140..360 measure from the arc start: an angle of 200 gives a sweep of
					// 60, and progress 16 + 30 = 46.
					sweepAngle = downAngle - 140;
					if (sweepAngle < 0) {
						sweepAngle = 0;
					}
					if (progressCallBack != null) {
						progress = (int) (sweepAngle / 3.7) + 30;
						progressCallBack.progess(progress);
					}
				}
				invalidate();
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
		}
			break;
		}
		return true;

	}

	/**
	 * 设置当前进度
	 * @param percent
	 */
	public void setCurrent(int percent) {
		// This is the inverse of the touch mapping: 65 gives (65 - 30) * 3.7 = 129.5 degrees. It
		// does not call the listener.
		sweepAngle = (float) ((percent - 30) * 3.7);
		invalidate();
	}

	public interface onProgressListener {
		void progess(int progress);
	}

}
