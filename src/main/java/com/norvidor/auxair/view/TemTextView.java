/*
 * Shows a temperature as three images in a horizontal layout: tens digit, units digit, and a .5 or
 * .0 suffix. interface_type picks one of three image sets, and setTem rebuilds the children on
 * each call.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrorel.smarthome.R;

public class TemTextView extends LinearLayout{
	private ImageView mDecadeView;
	private ImageView mIntegerView;
	private ImageView m05ImageView;
	
	/**
	 * Indexed by digit value, so entry n is the image for digit n in each of the three sets.
	 */
	private int[] digImage;
	private int[] boydigImage;
	private int[] girldigImage;
	
	public TemTextView(Context context) {
		super(context);
		init(context);
	}

	public TemTextView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.digImage = new int[] {R.drawable.d0, R.drawable.d1, R.drawable.d2, R.drawable.d3, R.drawable.d4,
				R.drawable.d5, R.drawable.d6, R.drawable.d7, R.drawable.d8, R.drawable.d9 };
		this.boydigImage = new int[] {R.drawable.boy_d0, R.drawable.boy_d1, R.drawable.boy_d2, R.drawable.boy_d3, R.drawable.boy_d4,
				R.drawable.boy_d5, R.drawable.boy_d6, R.drawable.boy_d7, R.drawable.boy_d8, R.drawable.boy_d9 };
		this.girldigImage = new int[] {R.drawable.girl_d0, R.drawable.girl_d1, R.drawable.girl_d2, R.drawable.girl_d3, R.drawable.girl_d4,
				R.drawable.girl_d5, R.drawable.girl_d6, R.drawable.girl_d7, R.drawable.girl_d8, R.drawable.girl_d9 };
		// The same three image views are reused on every setTem call.
		mDecadeView = new ImageView(context);
		mIntegerView = new ImageView(context);
		m05ImageView = new ImageView(context);
	}
	
	
	/**
	 * For example value 26 with set05 1 shows 2, 6 and the .5 suffix; any interface_type other
	 * than 1 to 3 leaves the view empty.
	 */
	public void setTem(int value,int set05, int interface_type) {
		try {
		
		// The reused views must be detached first, because addView fails for a view that already
		// has a parent.
		this.removeAllViews();
		switch (interface_type) {
		case 1:
			// A value of 100 or more throws here and a negative one throws on the units digit;
			// both happen before any addView, so the catch leaves the view empty.
			mDecadeView.setImageResource(digImage[value / 10]);
			mIntegerView.setImageResource(digImage[value % 10]);
			addView(mDecadeView);
			addView(mIntegerView);
			if(set05 == 1) {
				m05ImageView.setImageResource(R.drawable.tem0_5);
				addView(m05ImageView);
			}else {
				m05ImageView.setImageResource(R.drawable.tem0_0);
				addView(m05ImageView);
			}
			break;
			
		case 2:
			mDecadeView.setImageResource(boydigImage[value / 10]);
			mIntegerView.setImageResource(boydigImage[value % 10]);
			addView(mDecadeView);
			addView(mIntegerView);
			if(set05 == 1) {
				m05ImageView.setImageResource(R.drawable.boy_tem0_5);
				addView(m05ImageView);
			}else {
				m05ImageView.setImageResource(R.drawable.boy_tem0_0);
				addView(m05ImageView);
			}
			break;
		case 3:
			mDecadeView.setImageResource(girldigImage[value / 10]);
			mIntegerView.setImageResource(girldigImage[value % 10]);
			addView(mDecadeView);
			addView(mIntegerView);
			if(set05 == 1) {
				m05ImageView.setImageResource(R.drawable.girl_tem0_5);
				addView(m05ImageView);
			}else {
				m05ImageView.setImageResource(R.drawable.girl_tem0_0);
				addView(m05ImageView);
			}
			break;
		default:
			break;
		}
		} catch (Exception e) {
		}
		
	}
	
}
