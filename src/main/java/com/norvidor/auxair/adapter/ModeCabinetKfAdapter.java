/*
 * Three cells with modes 1, 2 and 6 and no heating. mode_cabinet_kf_array must name them in that
 * order, because labels match by position.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;

import com.elrorel.smarthome.R;
import com.norvidor.blauxparse.AuxInfo;

/**
 * 柜机单冷型：制冷、除湿、送风
 */
public class ModeCabinetKfAdapter extends ModeGridAdapter {

	public ModeCabinetKfAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
		super(context, mAuxInfo, interface_type, R.array.mode_cabinet_kf_array, new int[] { 1, 2, 6 });
	}
}
