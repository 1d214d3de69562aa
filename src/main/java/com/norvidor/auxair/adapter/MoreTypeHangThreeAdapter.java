/*
 * Wall-unit more-functions grid with ECO as the second cell. The order is chosen on every getItems
 * call, so a change in the control device switches the grid at the next refresh.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;

import com.Application.AuxApplication;
import com.norvidor.blauxparse.AuxInfo;

/**
 * 挂机的更多功能：有ECO（第1格）；acChild为1的机型与柜机相同，没有ECO
 */
public class MoreTypeHangThreeAdapter extends MoreGridAdapter {
	private static final int[] ITEMS = { HEALTH, ECO, ELECT_HEAT, SLEEP, PAN_UP_DOWN, PAN_LEFT_RIGHT, TIMER,
			STRONG, MUTE, DISPLAY, SLEEP_LINE };

	public MoreTypeHangThreeAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
		super(context, mAuxInfo, interface_type);
	}

	@Override
	protected int[] getItems() {
		// When acChild is 1 it returns the cabinet order, which drops ECO and moves every later
		// cell up one place. With no control device the full order is used.
		if (AuxApplication.mControlDevice != null && AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
			return MoreTypeCabinetThreeAdapter.ITEMS;
		}
		return ITEMS;
	}
}
