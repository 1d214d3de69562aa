/*
 * Wall-unit heat-pump mode grid: it hands ModeGridAdapter a label array and five mode codes, and
 * the parent does all the rendering.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;

import com.elrorel.smarthome.R;
import com.norvidor.blauxparse.AuxInfo;

/**
 * 挂机冷暖型：制冷、制热、除湿、送风、自动
 */
public class ModeHangHpAdapter extends ModeGridAdapter {

	public ModeHangHpAdapter(Context context, AuxInfo mAuxInfo, int interface_type) {
		super(context, mAuxInfo, interface_type, R.array.mode_hang_hp_array, new int[] { 1, 4, 2, 6, 0 });
	}
}
