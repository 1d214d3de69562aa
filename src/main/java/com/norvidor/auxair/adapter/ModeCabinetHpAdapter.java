/*
 * Four cells with modes 1, 4, 2 and 6. mode_cabinet_hp_array must name them in that same order,
 * because labels match by position.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;

import com.elrorel.smarthome.R;
import com.norvidor.blauxparse.AuxInfo;

/**
 * 柜机冷暖型：制冷、制热、除湿、送风
 */
public class ModeCabinetHpAdapter extends ModeGridAdapter {

	public ModeCabinetHpAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
		super(context, mAuxInfo, interface_type, R.array.mode_cabinet_hp_array, new int[] { 1, 4, 2, 6 });
	}
}
