/*
 * Builds the same toggle list for a second device layout, labelled from the more_hang_array_two
 * string array. It adds an eco row at position 1, which moves every later row down by one: the
 * timer is at 6 and sleep mode at 10. getView reads an AuxInfo snapshot that RefreshAuxInfo
 * replaces, so rows change only when they are bound again. The timer row reads period tasks from
 * AuxApplication.mControlDevice each time it is bound.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreTypeHangTwoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * Row labels, whose length is the row count. The order of the string array must match the case
	 * numbers in getView.
	 */
	private String[] moreArray;
	/**
	 * Scratch buffer for the timer row, cleared and refilled on every bind of that row.
	 */
	private List<BLDataPassthroughPeriodTaskInfo> list;
	/**
	 * Snapshot read by all rows except the timer row.
	 */
	private AuxInfo mAuxInfo;
	private Context context;

	public MoreTypeHangTwoAdapter(Context context, AuxInfo mAuxInfo) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.mAuxInfo = mAuxInfo;
		moreArray = context.getResources().getStringArray(
				R.array.more_hang_array_two);
		list = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
	}

	/**
	 * Swaps the snapshot without redrawing, so a row shows the new state only after getView runs
	 * again.
	 */
	public void RefreshAuxInfo(AuxInfo mAuxInfo) {
		this.mAuxInfo = mAuxInfo;
	}

	@Override
	public int getCount() {
		return moreArray.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the boxed position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A view is inflated once, with its holder stored as the tag, and recycled views read the
		// holder back. Each case below sets color and icon together.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.alert_more_item_layout,
					null);
			viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The label is applied before the switch, so rows 4 and 5 can replace it with the flap or
		// fix wording.
		viewHolder.itemView.setText(moreArray[position]);
		// For the flag rows 0 to 3, zero shows gray with the plain icon, and any other value shows
		// blue with the pressed icon.
		switch (position) {
			case 0:
				if (mAuxInfo.hasHealth == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
				}
				break;
			case 1:
				// This eco row is the one row the other layout lacks. It is the reason every case
				// after it is one higher.
				if (mAuxInfo.hasEco == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0);
				}
				break;
			case 2:
				if (mAuxInfo.hasElectHeat == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
				}
				break;
			case 3:
				if (mAuxInfo.hasSleep == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
				}

				break;
			case 4:
				// The pan rows are reversed. A value of 0 gives the flap label in blue, and
				// anything else gives the fix label in gray.
				if (mAuxInfo.panMode == 0) {
					viewHolder.itemView.setText(context.getString(R.string.pan_up_down_flap));
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				} else {
					viewHolder.itemView.setText(context.getString(R.string.pan_up_down_fix));
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}

				break;
			case 5:
				if (mAuxInfo.panType == 0) {
					viewHolder.itemView.setText(context.getString(R.string.pan_left_right_flap));
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				} else {
					viewHolder.itemView.setText(context.getString(R.string.pan_left_right_fix));
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}
				break;
			// Timer row: it turns blue when at least one period task is enabled, and white when
			// all are disabled or none exist.
			case 6:
				if(AuxApplication.mControlDevice != null) {
				try {
					// The list is cleared before addAll, so a null task list leaves it empty. In
					// that case the NullPointerException from ArrayList.addAll is caught and the
					// empty check below shows white.
					list.clear();
					list.addAll(AuxApplication.mControlDevice.getPeriodTaskList());
				} catch (NullPointerException e) {
				}
				if (list.isEmpty()) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white, 0, 0);
				}
				// The loop breaks at the first enabled task. White is set only when the last index
				// is reached with none enabled. Example: with three tasks [off, off, on], the loop
				// turns blue at i = 2, and with [off, off, off] it turns white at i = 2.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isEnable) {
						viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
						viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_blue, 0, 0);
						break;
					} else {
						if (i == list.size() - 1) {
							viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_white));
							viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal_white, 0, 0);

						}
					}
				}
				}
				break;
			// Rows 7 and 8 share the voice field. A value of 1 lights only row 7, a value of 2
			// lights only row 8, and other values leave both gray.
			case 7:
				if (mAuxInfo.voice == 1) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid, 0, 0);
				}
				break;
			case 8:
				if (mAuxInfo.voice == 2) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid, 0, 0);
				}
				break;
			// The display-board and sleep-mode rows are blue only on exactly 1.
			case 9:
				if (mAuxInfo.showDisplyBoard == 1) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
				}
				break;
			case 10:
				if (mAuxInfo.sleepMode == 1) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
				}
				break;
			// Positions past 10 keep only the label set above.
			default:
				break;

		}
		return convertView;
	}

	/**
	 * Caches the row's TextView to avoid repeated lookups.
	 */
	class ViewHolder {
		TextView itemView;

	}
}
