/*
 * Keeps only the current index and redraws around it, so nothing scrolls between items.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Stand-in for android-wheel's WheelView: shows the current item in the middle with the visible
 * items around it, and a vertical drag turns the wheel by whole items (around, when cyclic).
 */
public class WheelView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArrayWheelAdapter<?> mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private float mDownY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		setCurrentItem(mCurrentItem);
	}

	public void setWheelBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count > 0) {
			// When not cyclic, an out-of-range index is clamped to the nearer end, whereas the
			// library's wheel ignores it and keeps its current item.
			mCurrentItem = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		invalidate();
	}

	private float itemHeight() {
		return getHeight() / (float) mVisibleItems;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		float h = itemHeight();
		mPaint.setTextSize(h * 0.6f);
		for (int row = 0; row < mVisibleItems && count > 0; row++) {
			int index = mCurrentItem + row - mVisibleItems / 2;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			}
			CharSequence text = mAdapter.getItemText(index);
			if (text != null) {
				mPaint.setColor(row == mVisibleItems / 2 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text.toString(), getWidth() / 2f, h * row + h * 0.75f, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && itemHeight() > 0) {
			setCurrentItem(mCurrentItem + Math.round((mDownY - event.getY()) / itemHeight()));
		}
		return true;
	}
}
