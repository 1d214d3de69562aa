/*
 * Keeps one flag, mMenuShowing, and place() derives both the menu's visibility and the content's
 * shift from it, so each change of menu, content, mode, offset, state or size reapplies the
 * layout.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu: a menu view behind the content view. Showing the menu slides the
 * content aside until only the behind offset of it still shows; showing the content slides it
 * back. A drag from the content's edge (margin touch mode) or anywhere on it (full screen) opens
 * the menu, a tap on the moved content closes it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	private static final int MARGIN_DP = 48;
	private View mMenu;
	private View mContent;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private boolean mMenuShowing;
	private float mDownX = -1;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		addView(menu, 0);
		menu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content);
		place();
	}

	public void setMode(int mode) {
		mMode = mode;
		place();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		place();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void showMenu() {
		mMenuShowing = true;
		place();
	}

	public void showContent() {
		mMenuShowing = false;
		place();
	}

	private void place() {
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		}
		if (mContent != null) {
			int shift = mMenuShowing ? Math.max(getWidth() - mBehindOffset, 0) : 0;
			// The content jumps to its place at once, while the library's showMenu and showContent
			// animate the slide.
			mContent.setTranslationX(mMode == LEFT ? shift : -shift);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		place();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			boolean onContent = mContent != null && (mMode == LEFT ? x >= mContent.getTranslationX()
					: x <= getWidth() + mContent.getTranslationX());
			float edge = mMode == LEFT ? x : getWidth() - x;
			mDownX = mMenuShowing ? (onContent ? x : -1) : (mTouchModeAbove == TOUCHMODE_FULLSCREEN
					|| (mTouchModeAbove == TOUCHMODE_MARGIN && edge < MARGIN_DP * getResources().getDisplayMetrics().density) ? x : -1);
			return false;
		}
		return mDownX >= 0 && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDownX < 0) {
			return super.onTouchEvent(ev);
		}
		float moved = (ev.getX() - mDownX) * (mMode == LEFT ? 1 : -1);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (mMenuShowing && moved <= 0) {
				showContent();
			} else if (!mMenuShowing && moved > getWidth() / 4f) {
				showMenu();
			}
			mDownX = -1;
		}
		return true;
	}
}
