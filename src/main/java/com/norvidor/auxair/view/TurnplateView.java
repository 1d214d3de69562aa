/*
 * Draws a turntable of up to three round buttons (mode, temperature, wind) on a circle around the
 * view centre, over a background image rotated to follow the first button. Whenever frist is set,
 * onDraw rebuilds the bitmaps and button positions, then places each button on a circle whose
 * radius is 73% of the half-width. A press hit-tests the buttons and reports the one hit; while a
 * single button is shown, dragging rotates it and reports its angle. One second after release a
 * posted Runnable switches back to the three-button layout, unless another press cancels it first.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elrorel.smarthome.R;

public class TurnplateView extends View implements View.OnTouchListener {
    /**
     * Button ids, also used as indices into icons and as Point.flag; MENU_UNUSE equals the -1
     * reported when a press hits no button.
     */
    public static final int MENU_UNUSE = -1;
	public static final int MENU_MODE = 0;
    public static final int MENU_TEMP = 1;
    public static final int MENU_WIND = 2;

    private Point[] points;
    private Bitmap[] icons = new Bitmap[10];
    /**
     * Number of buttons laid out; 1 switches initPoints to a single button at a fixed angle and
     * enables dragging.
     */
    private int PONIT_NUM = 3;
    private Bitmap bgBitmap;
    private int visibleMenu = Integer.MAX_VALUE;// 显示哪个按钮 0：显示模式 1:显示温度 2:显示风量
                                                // 其他：都显示
    private int mPointX = 0;
    private int mPointY = 0;
    private int mRadius = 0;
    /**
     * Angle of the previous move sample, -180..180; 0 means no earlier sample since the last
     * press.
     */
    private int tempDegree = 0;
    private int chooseBtn = 999;
    private OnTurnplateListener onTurnplateListener;
    /**
     * When true, the next onDraw reloads bitmaps and rebuilds points, which also resets every
     * angle to its starting value.
     */
    boolean frist = true;
    private OnPointAngleChangeListener onPointAngleChangeListener;
    private int mDegreeDelta;

    public TurnplateView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TurnplateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置显示几个按钮
     */
    public void setPointNum(int num) {
        this.PONIT_NUM = num;
    }

    /**
     * 设置显示哪个按钮
     */
    public void setVisibleMenu(int menu) {
        this.visibleMenu = menu;
        // Setting frist makes the next draw rebuild for the new menu; postInvalidate allows the
        // call from any thread.
        this.frist = true;
        postInvalidate();
    }

    private void initData() {
        loadIcons();
        initPoints();
    }

    public void toBitMap(Drawable ref) {
        // Sized to the full view from the centre offsets, so it needs a non-zero width and height,
        // as set in onDraw just before initData.
        bgBitmap = Bitmap.createBitmap(mPointX * 2, mPointY * 2, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bgBitmap);
        ref.setBounds(0, 0, mPointX * 2, mPointY * 2);
        ref.draw(cas);
    }

    public void loadBitmaps(int i, Drawable ref) {
        // Icons are a quarter of the view area, half each centre offset: a 400x400 view gives
        // 100x100 icons.
        Bitmap bitMap = Bitmap.createBitmap(mPointX / 2, mPointY / 2, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitMap);
        ref.setBounds(0, 0, mPointX / 2, mPointY / 2);
        ref.draw(cas);
        this.icons[i] = bitMap;
    }

    public void loadIcons() {
        Resources res = getResources();
        // A single visible menu loads only its own slot; any other value, including the 3 set
        // after release, loads all three, and slots not reloaded keep their earlier bitmaps.
        if (visibleMenu == MENU_WIND) {
            loadBitmaps(2, res.getDrawable(R.drawable.btn_wind_bg));
        } else if (visibleMenu == MENU_MODE ) {
            loadBitmaps(0, res.getDrawable(R.drawable.btn_mode_bg));
        } else if (visibleMenu == MENU_TEMP ) {
            loadBitmaps(1, res.getDrawable(R.drawable.btn_temp_bg));
        } else {
            loadBitmaps(MENU_MODE , res.getDrawable(R.drawable.btn_mode_bg));
            loadBitmaps(MENU_TEMP , res.getDrawable(R.drawable.btn_temp_bg));
            loadBitmaps(MENU_WIND , res.getDrawable(R.drawable.btn_wind_bg));
        }
        toBitMap(res.getDrawable(R.drawable.light_bg));
    }
    
    private void initPoints() {
        points = new Point[PONIT_NUM];

        int degree = 45;
        // With three buttons the step is 120, so buttons 0, 1 and 2 start at 45, 165 and 285
        // degrees; the single-button angles below reuse those positions.
        mDegreeDelta = 360 / PONIT_NUM;

        for (int i = 0; i < PONIT_NUM; i++) {
            Point point = new Point();

            if (PONIT_NUM == 1) {
                // The single-button layout reads icons[visibleMenu], so visibleMenu must be 0, 1
                // or 2 here.
                point.bitmap = icons[visibleMenu];
                point.flag = visibleMenu;
                if (visibleMenu == MENU_TEMP ) {
                    point.angle = 165;
                } else if (visibleMenu == MENU_WIND) {
                    point.angle = 285;
                } else if (visibleMenu == MENU_MODE ) {
                    point.angle = degree;
                }
            } else {
                point.bitmap = icons[i];
                point.flag = i;
                point.angle = degree;
                degree += mDegreeDelta;
            }

            points[i] = point;
        }
    }

    private void resetPointAngle(float x, float y) {

        // The drag difference is added to each point and wrapped once into 0..360; crossing the
        // left side from 170 to -170 gives -340, so a point at 200 becomes -140 and then 220, the
        // same as turning 20 degrees.
        int degreeTmp = computeMigrationAngle(x, y);
        for (int i = 0; i < PONIT_NUM; i++) {
            points[i].angle += degreeTmp;

            if (points[i].angle > 360) {
                points[i].angle -= 360;
            } else if (points[i].angle < 0) {
                points[i].angle += 360;
            }

            // With one button its new angle becomes chooseAngle, which is reported together with
            // the visible menu.
            if (PONIT_NUM == 1) {
                chooseAngle = points[i].angle;
                if (onPointAngleChangeListener != null) {
                    onPointAngleChangeListener.onPointAngleChange(chooseAngle, visibleMenu);
                }
            }
        }

    }

    private void computeCoordinates() {
        for (int i = 0; i < PONIT_NUM; i++) {
            Point point = points[i];
            // Angles are clockwise from the right in screen coordinates; x_c and y_c mark the
            // midpoint between the centre and the button.
            point.x = mPointX + (float) (mRadius * Math.cos(point.angle * Math.PI / 180));
            point.y = mPointY + (float) (mRadius * Math.sin(point.angle * Math.PI / 180));
            point.x_c = mPointX + (point.x - mPointX) / 2f;
            point.y_c = mPointY + (point.y - mPointY) / 2f;
        }
    }

    /**
     * Returns the change since the previous call and stores the current angle, which is -180..180;
     * a stored 0 counts as no previous sample, so the first move after a press returns 0 and the
     * dial does not jump.
     */
    private int computeMigrationAngle(float x, float y) {
        float mRadius = (float) Math.sqrt((x - mPointX) * (x - mPointX) + (y - mPointY) * (y - mPointY));
        int angle = (int) (Math.acos((x - mPointX) / mRadius) * 180 / Math.PI);
        angle = (y < mPointY) ? -angle : angle;

        int degree = 0;
        if (tempDegree != 0) {
            degree = angle - tempDegree;
        }
        tempDegree = angle;
        return degree;

    }

    private void computeCurrentDistance(float x, float y) {
        int distance = 100;// 有效触摸半径
        // Stays -1 if no button lies within 100 pixels; otherwise the first point in array order
        // that is close enough wins.
        chooseBtn = -1;
        for (Point p : points) {
            float d = (float) Math.sqrt((x - p.x) * (x - p.x) + (y - p.y) * (y - p.y));
            if (d < distance) {
                chooseBtn = p.flag;
                break;
            }
        }
    }

    private void switchScreen(MotionEvent event) {
        computeCurrentDistance(event.getX(), event.getY());
        if (onTurnplateListener != null) {
            onTurnplateListener.onPointTouch(chooseBtn);
        }
    }

    public interface OnTurnplateListener {
        public void onPointTouch(int screen);
    }

    public void setOnTurnplateListener(OnTurnplateListener l) {
        this.onTurnplateListener = l;
    }

    public interface OnPointAngleChangeListener {
        public void onPointAngleChange(int chooseAngle, int visibleMenu);
    }

    public void setOnPointAngleChangeListener(OnPointAngleChangeListener l) {
        this.onPointAngleChangeListener = l;
    }

    long mStartTime ;
    private int chooseAngle;
    private OnActionUpListener onActionUpListener;
	private Handler mHand;
	private Runnable runnable;

    public interface OnActionUpListener {
        public void onActionUp();
    }

    public void setOnActionUpListener(OnActionUpListener l) {
        this.onActionUpListener = l;
    }

    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	
        	 mStartTime = System.currentTimeMillis();
        	 // Cancels a pending return to the three-button layout; runnable and mHand are
        	 // assigned together on release, so mHand is set whenever runnable is.
        	 if (null != runnable) {
					mHand.removeCallbacks(runnable);
			 }
            switchScreen(ev);
            // A zeroed tempDegree makes the first move of this gesture a zero rotation, and frist
            // rebuilds points at their starting angles.
            tempDegree = 0;
            frist = true;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            Log.i("ACTION_UP", "ACTION_UP");
            if (onActionUpListener != null) {
                onActionUpListener.onActionUp();
            }
            // Each release posts a fresh Runnable; one second later it restores three buttons with
            // visibleMenu 3 (show all), forces a rebuild and reports the last chooseAngle.
            mHand = new Handler();
	     	runnable = new Runnable() {

			@Override
			public void run() {
				PONIT_NUM = 3;
		        visibleMenu = 3;
		        frist = true;
		        postInvalidate();
		        if (onPointAngleChangeListener != null) {
                    onPointAngleChangeListener.onPointAngleChange(chooseAngle, visibleMenu);
                }
			}
     	  };
     	  mHand.postDelayed(runnable, 1000);
            
            break;
        case MotionEvent.ACTION_CANCEL:
            Log.i("ACTION_CANCEL", "ACTION_CANCEL");
            break;
        case MotionEvent.ACTION_MOVE:

            // Dragging rotates only when a single button is shown.
            if (PONIT_NUM == 1) {
                resetPointAngle(ev.getX(), ev.getY());
                invalidate();
            }
            break;
        }
        // Consumes every event so the whole gesture arrives here.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        mPointX = getWidth() / 2;
        mPointY = getHeight() / 2;
        if (frist) {
            initData();
            frist = false;
        }
        mRadius = mPointX * 73 / 100;// 半径

        computeCoordinates();

        Matrix matrix = new Matrix();
        // The background turns with the first button around its own centre, then moves so its
        // centre sits on the view centre.
        matrix.setRotate(points[0].angle, bgBitmap.getWidth() / 2, bgBitmap.getHeight() / 2);

        matrix.postTranslate(mPointX - bgBitmap.getWidth() / 2, mPointY - bgBitmap.getHeight() / 2);
        canvas.drawBitmap(bgBitmap, matrix, null);

        for (int i = 0; i < PONIT_NUM; i++) {
            drawInCenter(canvas, points[i].bitmap, points[i].x, points[i].y, points[i].flag );
        }
    }
    
    /**
     * Draws bmp centred on (x, y); direction is not read.
     */
    void drawInCenter(Canvas canvas, Bitmap bmp, float x, float y, int direction) {
        canvas.drawBitmap(bmp, x - bmp.getWidth() / 2, y - bmp.getHeight() / 2, null);
    }
    

    /**
     * One button: its bitmap, its position on the circle, the midpoint toward the centre, its
     * angle in degrees and its menu id.
     */
    class Point {
        Bitmap bitmap;
        float x;
        float y;
        float x_c;
        float y_c;
        int angle;
        int flag;
    }

	/**
	 * Returns false for any event passed here; the turntable logic runs in dispatchTouchEvent
	 * instead.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
