package com.model.band;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrorel.smarthome.R;

import java.util.List;

/**
 * Lists the bands bound to an air conditioner. Each item is a band address; the row shows its
 * name, as BandManager.getBandName makes it, in the row layout of BandListAdapter.
 */
public class BindBandListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mBands;

    public BindBandListAdapter(Context context, List<String> bands) {
        mInflater = LayoutInflater.from(context);
        mBands = bands;
    }

    @Override
    public int getCount() {
        return mBands.size();
    }

    @Override
    public Object getItem(int position) {
        return mBands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BandListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_aircon_band, viewGroup, false);
            viewHolder = new BandListAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BandListAdapter.ViewHolder) convertView.getTag();
        }
        viewHolder.tvBandMac.setText(BandManager.getBandName(mBands.get(position)));
        return convertView;
    }
}
