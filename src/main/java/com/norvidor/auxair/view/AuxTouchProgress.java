/*
 * A SeekBar that adds nothing but the two constructors; the second is the one layout inflation
 * uses.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 可拖动的温度进度条
 */
public class AuxTouchProgress extends SeekBar {

	public AuxTouchProgress(Context context) {
		super(context);
	}

	public AuxTouchProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
