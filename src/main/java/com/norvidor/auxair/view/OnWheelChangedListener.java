/*
 * Callback a WheelView fires after its current item changes, with the old and new indexes.
 */
package com.norvidor.auxair.view;

/**
 * 滚轮当前项改变时回调
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
