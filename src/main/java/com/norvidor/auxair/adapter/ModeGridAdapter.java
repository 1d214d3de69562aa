/*
 * Each cell takes its label from the string array and its icon from the mode at the same position,
 * in a selected or plain variant. The cell whose mode equals the current AuxInfo mode is
 * highlighted. The AuxInfo and interface type are read only in getView, so changes show after
 * notifyDataSetChanged.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.blauxparse.AuxInfo;

/**
 * 模式格子：第position格是模式modes[position]（1制冷 4制热 2除湿 6送风 0自动），
 * 当前模式的格子为蓝色。各机型的子类给出格子的顺序，与控制界面点击处理的顺序一致
 */
public abstract class ModeGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private AuxInfo mAuxInfo;
	private String[] modeArray;
	private int[] modes;
	/** 1 经典界面，2、3 儿童界面：未选中的文字在儿童界面为白色 */
	private int interface_type;

	protected ModeGridAdapter(Context context, AuxInfo mAuxInfo, int interface_type, int arrayId, int[] modes) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mAuxInfo = mAuxInfo;
		this.interface_type = interface_type;
		this.modes = modes;
		// The array must be at least as long as modes, or getView fails with an index error.
		modeArray = context.getResources().getStringArray(arrayId);
	}

	/**
	 * 只替换引用，调用者需再调用notifyDataSetChanged
	 */
	public void RefreshAuxInfo(AuxInfo mAuxInfo) {
		this.mAuxInfo = mAuxInfo;
	}

	public void setInterface_type(int interface_type) {
		this.interface_type = interface_type;
	}

	@Override
	public int getCount() {
		return modes.length;
	}

	/**
	 * 该格子对应的模式
	 */
	@Override
	public Object getItem(int position) {
		return modes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent. Recycled views are reused as they are, so every property
			// is set again below.
			convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
		}
		TextView itemView = (TextView) convertView.findViewById(R.id.item);
		itemView.setText(modeArray[position]);
		// For example, when mAuxInfo.mode is 4 in the cabinet heat-pump grid, only cell 1
		// (heating) turns blue.
		boolean selected = mAuxInfo.mode == modes[position];
		// Unselected text is gray only for type 1; every other type, not just 2 or 3, gets white.
		int offColor = interface_type == 1 ? R.color.color_gray : R.color.color_white;
		itemView.setTextColor(context.getResources().getColor(selected ? R.color.color_blue : offColor));
		int icon;
		switch (modes[position]) {
		case 1:
			icon = selected ? R.drawable.cool_valid2 : R.drawable.cool_valid;
			break;
		case 4:
			icon = selected ? R.drawable.heat_valid2 : R.drawable.heat_valid;
			break;
		case 2:
			icon = selected ? R.drawable.dehumidification_valid2 : R.drawable.dehumidification_valid;
			break;
		case 6:
			icon = selected ? R.drawable.ventilation_valid2 : R.drawable.ventilation_valid;
			break;
		// Any mode other than 1, 4, 2 or 6, including 0, gets the auto icon.
		default:
			icon = selected ? R.drawable.auto_valid2 : R.drawable.auto_valid;
			break;
		}
		itemView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		return convertView;
	}
}
