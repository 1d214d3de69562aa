/*
 * Fills a list view with one row per air conditioner, turning each device's state into a name, a
 * status line, text colors and an icon. getView inflates a row only when there is none to reuse,
 * keeps its views in a ViewHolder stored as the row's tag, and refills that holder on every call.
 * The device list is shared by reference with the caller and can be replaced through
 * updateDevices.
 */
package com.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.aircon.AirConditionBaseService;

import java.util.ArrayList;
import java.util.List;

public class AuxDeviceAdapter extends BaseAdapter {
	private static final String TAG = AuxDeviceAdapter.class.getSimpleName();
	/**
	 * These are ARGB color ints; the leading FF makes each one fully opaque, and setTextColor uses
	 * them as they are.
	 */
	private static final int COLD_BLUE = 0xFF55BADC;
	private static final int HOT_YELLOW = 0xFFD2C351;
	private static final int NORMAL_WHITE = 0xFFCCCCCC;

	private List<AbstractAircon> mAircons;

	private Context mContext;
	private LayoutInflater mInflater;

	static class ViewHolder {
		@InjectView(R.id.iv_aux_device) ImageView ivAuxDevice;
		@InjectView(R.id.tv_aux_device) TextView tvAuxDevice;
		@InjectView(R.id.tv_device_status) TextView tvDeviceStatus;
		@InjectView(R.id.view_loaded) RelativeLayout viewLoaded;
		@InjectView(R.id.iv_aux_device_loading) ImageView ivAuxDeviceLoading;
		@InjectView(R.id.tv_aux_device_loading) TextView tvDeviceStatusLoading;
		@InjectView(R.id.view_loading) RelativeLayout viewLoading;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	public AuxDeviceAdapter(Context context) {
		this(context, new ArrayList<AbstractAircon>());
	}

	public AuxDeviceAdapter(Context context, List<AbstractAircon> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mAircons = list;
	}

	@Override
	public int getCount() {
		return mAircons.size();
	}

	@Override
	public Object getItem(int position) {
		return mAircons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractAircon aircon = mAircons.get(position);
		
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle. Otherwise the tag set here when the
		// row was first inflated holds its holder, so each row's views are looked up only once.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_aircon_device, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		String deviceName = null;
		String deviceStatus = null;
		int deviceStatusColor = NORMAL_WHITE;
		int deviceColor = NORMAL_WHITE;
		int ivResId = R.drawable.aircon_device_online;

		deviceName = aircon.getName();
		String shutdown = mContext.getString(R.string.aircon_shutdown);
		// Virtual is tested first, so a virtual device shows the virtual status even when it is
		// also offline or off. Only this branch changes the status color from white.
		if (aircon.isVirtual()) {
			deviceStatus = mContext.getString(R.string.aux_virtual_status);
			deviceStatusColor = COLD_BLUE;
			deviceColor = COLD_BLUE;
		} else if (!aircon.isOnline()) {
			ivResId = R.drawable.aircon_device_offline;
			deviceStatus = mContext.getString(R.string.aircon_offline);
		} else {
			if (aircon.getPowerStatus() != AirConditionBaseService.PowerStatus.V_off) {
				String mode = mContext.getString(aircon.getCurrentModeResId());
				String speed = mContext.getString(aircon.getCurrentSpeedResId());
				// The temperature number is joined to the symbol string, so a temp of 26 gives 26
				// followed by that symbol. The result fills the third argument of the
				// aircon_status format.
				String aircon_temp_symbol = String.valueOf(aircon.getTemp() + mContext.getString(R.string.aircon_temp_symbol));
				deviceStatus = mContext.getString(R.string.aircon_status, mode, speed, aircon_temp_symbol);
				
				// only the device name is tinted by mode; the status text stays white
				if (aircon.getMode() == AirConditionBaseService.Mode.V_cold) {
					deviceColor = COLD_BLUE;
				} else if (aircon.getMode() == AirConditionBaseService.Mode.V_hot) {
					deviceColor = HOT_YELLOW;
				} else {
					deviceColor = NORMAL_WHITE;
				}
			} else {
				deviceStatus = shutdown;
			}
		}

		holder.tvAuxDevice.setText(deviceName);
		holder.tvAuxDevice.setTextColor(deviceColor);
		
		holder.tvDeviceStatus.setText(deviceStatus);
		holder.tvDeviceStatus.setTextColor(deviceStatusColor);

		// The loaded and loading parts of the row get the same text, color and icon. This method
		// does not change whether viewLoaded or viewLoading is visible.
		holder.tvDeviceStatusLoading.setText(deviceStatus);
		holder.tvDeviceStatusLoading.setTextColor(deviceStatusColor);
		holder.ivAuxDeviceLoading.setImageResource(ivResId);
		holder.ivAuxDevice.setImageResource(ivResId);
		return convertView;
	}

	/**
	 * A null list is ignored and the old one is kept. No notifyDataSetChanged is called here, so
	 * rows refresh only when that is called.
	 */
	public void updateDevices(List<AbstractAircon> airconList) {
		if (airconList != null)
			mAircons = airconList; 
	}
}
