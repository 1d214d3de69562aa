/*
 * Temperature labels for a wheel: index i maps to value minValue + i, shown as whole degrees above
 * 16, or as half degrees above 16 when halves are on (the default).
 */
package com.norvidor.auxair.view;

/**
 * 温度滚轮：项值v从16度起，带半度时每项0.5度（v=1为16.5），不带半度时每项1度
 */
public class NumericTempWheelAdapter implements WheelAdapter {
	private static final int MIN_TEMP = 16;
	private int minValue;
	private int maxValue;
	private String format;
	private boolean withHalf = true;

	public NumericTempWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setWithHalf(boolean withHalf) {
		this.withHalf = withHalf;
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so range 0 to 32 gives 33 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		if (!withHalf) {
			// Without halves, value 3 shows as 16 + 3 = 19.
			return String.format(format, MIN_TEMP + value);
		}
		// With halves, value 3 gives 16 + 3/2 = 17 formatted, plus ".5" because 3 is odd, so 17.5;
		// value 4 gives 18.
		return String.format(format, MIN_TEMP + value / 2) + (value % 2 == 1 ? ".5" : "");
	}
}
