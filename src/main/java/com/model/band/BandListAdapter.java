/*
 * Feeds a list view with bands kept sorted from strongest to weakest signal, one row per device.
 * Each row shows the name from BandManager.getBandName, and only the row whose address matches the
 * device given to setDevice shows the selection image.
 */
package com.model.band;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BandListAdapter extends BaseAdapter {
    private static final String TAG = BandListAdapter.class.getSimpleName();

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Band> mBands;

    /**
     * The selected device; while null, no row shows the selection image.
     */
    private BluetoothDevice mDevice = null;

    public BandListAdapter(final Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mBands = new ArrayList<>();
    }

    public void setDevice(final BluetoothDevice device) {
        mDevice = device;
        notifyDataSetChanged();
    }

    public BluetoothDevice getDevice() {
        return mDevice;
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
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Band band = mBands.get(position);
        final BluetoothDevice device = band.mDevice;
        final ViewHolder viewHolder;

        // Rows are recycled: a new row stores its ViewHolder as the tag and a reused row takes it
        // back, so every row must come from this same layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_aircon_band, viewGroup, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvBandMac.setText(BandManager.getBandName(device));

        // Compared by address rather than by equals, so a BluetoothDevice object obtained
        // elsewhere still matches.
        if (mDevice != null && mDevice.getAddress().equals(device.getAddress())) {
            viewHolder.ivBandSelected.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.ivBandSelected.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so before the new band appears. A
     * band whose device is already listed is dropped, and the list keeps the first mRssi and
     * position for that device.
     */
    public void addBand(final Band band) {
        if (!mBands.contains(band)) {
            mBands.add(band);
            Collections.sort(mBands);
        }
    }

    static class ViewHolder {
        @InjectView(R.id.tv_band_mac) TextView tvBandMac;
        @InjectView(R.id.iv_band_selected) ImageView ivBandSelected;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
