package com.model;

import android.content.Context;

import com.model.AirconDeviceModel.AbstractAircon;

import java.util.List;

/**
 * Lists the air conditioners found by their Wi-Fi access point and not yet connected; the rows are
 * those of AuxDeviceAdapter.
 */
public class WifiDeviceAdapter extends AuxDeviceAdapter {

	public WifiDeviceAdapter(Context context, List<AbstractAircon> list) {
		super(context, list);
	}
}
