/*
 * Cabinet-unit grid: the wall unit's eleven cells without ECO. ITEMS is package-visible because
 * MoreTypeHangThreeAdapter reuses this exact order for acChild units.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;

import com.norvidor.blauxparse.AuxInfo;

/**
 * 柜机的更多功能：没有ECO
 */
public class MoreTypeCabinetThreeAdapter extends MoreGridAdapter {
	static final int[] ITEMS = { HEALTH, ELECT_HEAT, SLEEP, PAN_UP_DOWN, PAN_LEFT_RIGHT, TIMER, STRONG, MUTE,
			DISPLAY, SLEEP_LINE };

	public MoreTypeCabinetThreeAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
		super(context, mAuxInfo, interface_type);
	}

	@Override
	protected int[] getItems() {
		return ITEMS;
	}
}
