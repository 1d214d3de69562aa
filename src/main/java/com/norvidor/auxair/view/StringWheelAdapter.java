/*
 * Wheel labels taken from a slice of items: index i shows items[minValue + i], from minValue to
 * maxValue inclusive.
 */
package com.norvidor.auxair.view;

/**
 * 文字滚轮：显示items中从minValue到maxValue的项
 */
public class StringWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String[] items;

	public StringWheelAdapter(int minValue, int maxValue, String[] items) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// With minValue 2, index 0 shows items[2]. maxValue must be a valid index of items.
		return items[minValue + index];
	}
}
