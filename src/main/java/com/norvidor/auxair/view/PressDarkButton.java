/*
 * Button that darkens its background while pressed by multiplying it with grey, and restores it on
 * release.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按下时背景变暗的按钮
 */
public class PressDarkButton extends Button {

	public PressDarkButton(Context context) {
		super(context);
	}

	public PressDarkButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		// super runs first, so the normal pressed-state handling still happens.
		super.setPressed(pressed);
		Drawable background = getBackground();
		if (background != null) {
			if (pressed) {
				background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			} else {
				background.clearColorFilter();
			}
			// Redraws so the tint change shows at once. Without a background, nothing is tinted.
			invalidate();
		}
	}
}
