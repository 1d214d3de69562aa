package com.norvidor.auxair.view;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter {
	/** 项数 */
	int getItemsCount();

	/** 第index项的文字 */
	String getItem(int index);
}
