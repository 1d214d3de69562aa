/*
 * List item click listener that ignores taps arriving within mDelay ms (1000 by default) of the
 * last accepted one and passes the rest to doOnItemClick.
 */
package com.norvidor.auxair.view;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * 防止重复点击列表项：上次点击后mDelay毫秒内的点击被忽略。doOnItemClick中可用setDelay改变到下一次点击前的间隔
 */
public abstract class onItemSingleClickListener implements AdapterView.OnItemClickListener {
	private int mDelay = 1000;
	private long mLastClickTime;

	public void setDelay(int delay) {
		mDelay = delay;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long now = SystemClock.elapsedRealtime();
		if (mLastClickTime != 0 && now - mLastClickTime < mDelay) {
			return;
		}
		// The time is saved before doOnItemClick runs, so calling setDelay(3000) there blocks taps
		// for the next three seconds from this one.
		mLastClickTime = now;
		doOnItemClick(parent, view, position, id);
	}

	public abstract void doOnItemClick(AdapterView<?> parent, View view, int position, long id);
}
