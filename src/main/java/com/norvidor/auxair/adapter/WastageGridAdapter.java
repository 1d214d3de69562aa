/*
 * Shows the energy screen's date strings as a grid, one text cell per list entry, with the
 * selected position in blue and the rest in gray. The list is held by reference, so changes to it
 * appear after notifyDataSetChanged.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorel.smarthome.R;

import java.util.List;

/**
 * 能耗界面的日期格子：选中的日期为蓝色
 */
public class WastageGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<String> mData;
	/**
	 * Starts at 0, so the first date is blue until setSelected is called; a position outside the
	 * list leaves every cell gray.
	 */
	private int mSelected;

	public WastageGridAdapter(Context context, List<String> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
	}

	/**
	 * 只记下选中位置，调用者需再调用notifyDataSetChanged
	 */
	public void setSelected(int position) {
		mSelected = position;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.wastage_grid_item, null);
		}
		TextView dateView = (TextView) convertView.findViewById(R.id.wastage_grid_date);
		dateView.setText(mData.get(position));
		dateView.setTextColor(mContext.getResources().getColor(
				position == mSelected ? R.color.color_blue : R.color.color_gray));
		return convertView;
	}
}
