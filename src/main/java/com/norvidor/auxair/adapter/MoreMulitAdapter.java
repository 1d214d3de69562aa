/*
 * Multi-split more-functions grid: a fixed four-cell order (sleep, up-down swing, left-right
 * swing, timer) that the parent renders.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;

import com.norvidor.blauxparse.AuxInfo;

/**
 * 多联机的更多功能：睡眠、上下风向、左右风向、定时
 */
public class MoreMulitAdapter extends MoreGridAdapter {
	private static final int[] ITEMS = { SLEEP, PAN_UP_DOWN, PAN_LEFT_RIGHT, TIMER };

	public MoreMulitAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
		super(context, mAuxInfo, interface_type);
	}

	@Override
	protected int[] getItems() {
		return ITEMS;
	}
}
