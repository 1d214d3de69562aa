/*
 * Click listener that drops clicks arriving within mDelay ms (1000 by default) of the last
 * accepted one. Subclasses put the action in doOnClick.
 */
package com.norvidor.auxair.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔小于mDelay毫秒时，后一次点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
	private static final int DEFAULT_DELAY = 1000;
	private final int mDelay;
	private long mLastClickTime;

	public OnSingleClickListener() {
		this(DEFAULT_DELAY);
	}

	public OnSingleClickListener(int delay) {
		mDelay = delay;
	}

	@Override
	public final void onClick(View v) {
		// elapsedRealtime ignores wall-clock changes, so changing the clock cannot block or
		// release clicks.
		long now = SystemClock.elapsedRealtime();
		// A value of 0 means no click has been accepted yet, so the first click always passes.
		if (mLastClickTime != 0 && now - mLastClickTime < mDelay) {
			return;
		}
		mLastClickTime = now;
		doOnClick(v);
	}

	public abstract void doOnClick(View v);
}
