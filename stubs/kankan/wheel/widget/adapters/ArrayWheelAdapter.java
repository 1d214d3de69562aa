package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for android-wheel's array adapter: the wheel's items are the array's, shown as text.
 */
public class ArrayWheelAdapter<T> {
	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mItems = items;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	public CharSequence getItemText(int index) {
		return index >= 0 && index < mItems.length ? String.valueOf(mItems[index]) : null;
	}
}
