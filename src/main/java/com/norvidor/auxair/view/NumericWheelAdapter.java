/*
 * Wheel labels for the integers minValue to maxValue inclusive, one per item.
 */
package com.norvidor.auxair.view;

/**
 * 数字滚轮：minValue到maxValue，每项加1，format为空时直接显示数字
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null, which WheelView skips as a blank row.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// For example, minValue 1, index 4 and format "%02d" give "05".
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
