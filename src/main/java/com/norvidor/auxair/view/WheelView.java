/*
 * Wheel picker that draws visibleItems rows from a WheelAdapter, with currentItem in the middle
 * row and the label appended to it. Dragging moves the current item by whole rows through
 * setCurrentItem, the only place the index changes and the only place listeners are told. In
 * cyclic mode, indexes wrap modulo the item count. Otherwise, rows past either end stay blank when
 * the adapter returns null for them.
 */
package com.norvidor.auxair.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：当前项居中显示（后跟label），上下各显示若干项；上下拖动按整项滚动，循环时首尾相接
 */
public class WheelView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean isCyclic;
	private String label;
	private int valueTextColor = Color.BLACK;
	private int itemTextColor = Color.GRAY;
	private float lastTouchY;

	public WheelView(Context context) {
		super(context);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	/** 当前项的文字颜色 */
	public void setValueTextColor(Context context, int color) {
		valueTextColor = color;
		invalidate();
	}

	/** 其它项的文字颜色 */
	public void setItemTextColor(Context context, int color) {
		itemTextColor = color;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围时：循环滚轮绕回，否则忽略
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items there is nothing to select, so the call does nothing.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// The double modulo keeps negatives in range: with count 10, index -1 gives 9 and
			// index 12 gives 2.
			index = ((index % count) + count) % count;
		}
		// Setting the same index fires no listener and no redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run before the redraw, with currentItem already updated.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private float getItemHeight() {
		// The max guards against dividing by zero when visibleItems is 0.
		return getHeight() / (float) Math.max(visibleItems, 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float itemHeight = getItemHeight();
		// The count > 0 check also keeps the wrap below from taking a modulo by zero.
		for (int row = 0; row < visibleItems && count > 0; row++) {
			// With visibleItems 5 and currentItem 7, the rows show items 5 to 9, and row 2 is the
			// current one.
			int index = currentItem + row - visibleItems / 2;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			boolean isCurrent = row == visibleItems / 2;
			if (isCurrent && label != null) {
				text = text + label;
			}
			mPaint.setColor(isCurrent ? valueTextColor : itemTextColor);
			// sized by the item's height, and smaller where the text would be wider than the wheel
			mPaint.setTextSize(itemHeight * 0.6f);
			float textWidth = mPaint.measureText(text);
			if (textWidth > getWidth() * 0.9f) {
				// Scales the text so it fills 90% of the width: text 200 px wide in a 100 px view
				// gets 0.45 of the first size.
				mPaint.setTextSize(itemHeight * 0.6f * getWidth() * 0.9f / textWidth);
			}
			// The baseline sits at 45% of the row plus half the text size, which places the text
			// roughly mid-row.
			canvas.drawText(text, getWidth() / 2f, itemHeight * row + itemHeight * 0.45f + mPaint.getTextSize() / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (itemHeight > 0) {
				// Moving the finger up gives positive steps and later items. Truncation means an
				// item is passed only after a full item height, so with itemHeight 40 a 90 px drag
				// gives 2 steps.
				int steps = (int) ((lastTouchY - event.getY()) / itemHeight);
				if (steps != 0) {
					// Only the distance used is subtracted, so the leftover 10 px of that drag
					// carries over to the next move.
					lastTouchY -= steps * itemHeight;
					setCurrentItem(currentItem + steps);
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view after
		// ACTION_DOWN.
		return true;
	}
}
