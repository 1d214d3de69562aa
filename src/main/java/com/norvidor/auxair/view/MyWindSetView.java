/*
 * Draws a wind-speed bar from two bitmaps: a grey background strip and a left-hand crop of a
 * highlighted strip. The owner sets windMax to choose a 4-step or 5-step scale and windSpeed to
 * choose how much of the highlight shows. Only setWindSpeed requests a redraw, so a new maximum
 * appears at the next draw.
 */
package com.norvidor.auxair.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.BitmapUtil;

/**
 * 风力设置界面
 */
public class MyWindSetView extends View{
	
	private float downX;
	private int windSpeed;		//风力
	/**
	 * Only 4 and 5 draw anything; any other value leaves the view blank.
	 */
	private int windMax;		//最大风力：4档或者5档
	private Context context = null;
	public MyWindSetView(Context context) {
		super(context);
		this.context = context;
	}

	public MyWindSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyWindSetView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	
	/**
	 * 设置风速
	 */
	public void setWindSpeed(int windSpeed) {
		this.windSpeed = windSpeed;
		postInvalidate();
	}
	
	/**
	 * 设置最大风速
	 */
	public void setWindMax(int windMax) {
		// No redraw is requested here; the new maximum shows at the next draw, for example after
		// setWindSpeed.
		this.windMax = windMax;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		// The source bitmap is decoded and cropped again on every draw.
		Bitmap validSource = BitmapFactory.decodeResource(getResources(), R.drawable.air_volume_valid_8_8);
		// Each crop keeps the leftmost part of the highlight: 50, 100, 150, 190 and 250 px wide,
		// all 50 px tall, for speeds 0 to 4.
		Bitmap windOne = Bitmap.createBitmap(validSource, 0, 0, 50, 50);
		Bitmap windTwo = Bitmap.createBitmap(validSource, 0, 0, 100, 50);
		Bitmap windThree = Bitmap.createBitmap(validSource, 0, 0, 150, 50);
		Bitmap windFour = Bitmap.createBitmap(validSource, 0, 0, 190, 50);
		Bitmap windFive = Bitmap.createBitmap(validSource, 0, 0, 250, 50); 
		
		Bitmap mBackground = null;
		
		if(windMax ==4) {
			//设置背景
			mBackground = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.air_volume_invalid_8));
			// The 4-step background is cut to 190 px so it matches the widest 4-step crop; for
			// example windSpeed 2 then covers its first 150 px.
			canvas.drawBitmap(mBackground, new Rect(0, 0, 190, 50), new RectF(0, 0, 190, 50), null);
			
			switch (windSpeed) {
			case 0:
				canvas.drawBitmap(windOne, 0, 0, null);
				break;

			case 1:
				canvas.drawBitmap(windTwo, 0, 0, null);
				break;
			case 2:
				canvas.drawBitmap(windThree, 0, 0, null);
				break;
			case 3:
				canvas.drawBitmap(windFour, 0, 0, null);
				break;
			// A speed outside the scale shows only the background.
			default:
				break;
			}
		}else if(windMax == 5) {
			mBackground = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.air_volume_invalid_8));
			canvas.drawBitmap(mBackground, new Rect(0, 0, 250, 50), new RectF(0, 0, 250, 50), null);
			
			switch (windSpeed) {
			case 0:
				canvas.drawBitmap(windOne, 0, 0, null);
				break;

			case 1:
				canvas.drawBitmap(windTwo, 0, 0, null);
				break;
			case 2:
				canvas.drawBitmap(windThree, 0, 0, null);
				break;
			case 3:
				canvas.drawBitmap(windFour, 0, 0, null);
				break;
			case 4:
				canvas.drawBitmap(windFive, 0, 0, null);
				break;
			default:
				break;
			}
		}

	}
}
