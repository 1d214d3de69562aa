/*
 * Feeds a list view with air conditioners of two kinds held in one linked list: BlToAuxAdapter
 * entries and every other AbstractAircon. Each update method removes only its own kind and
 * reinserts the new list, other entries at the front and BlToAuxAdapter entries at the back, so
 * the two kinds never interleave. getView chooses the row filler by the entry's runtime type. Both
 * fillers use the same row layout and ViewHolder, so a recycled row can be reused for either kind.
 */
package com.obsaDex;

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

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AuxBlDeviceAdapter extends BaseAdapter {
    private static final String TAG = AuxBlDeviceAdapter.class.getSimpleName();
    /**
     * Non-BlToAuxAdapter entries come first and BlToAuxAdapter entries last, as the update methods
     * keep it.
     */
    private LinkedList<AbstractAircon> mAircons = new LinkedList<>();

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Opaque ARGB colours (alpha byte ff) for the name and status text.
     */
    private static final int NORMAL_WHITE = 0xffcccccc;
    private static final int COLD_BLUE = 0xff55badc;
    private static final int HOT_YELLOW = 0xffd2c351;

    public AuxBlDeviceAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return this.mAircons.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mAircons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is updated.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractAircon aircon = this.mAircons.get(position);
        // The type check alone decides the row look; the BlToAuxAdapter row ignores online and
        // power state.
        if (aircon instanceof BlToAuxAdapter) {
            return inflateBlDevice(aircon, convertView, parent);
        } else {
            return inflateMiDevice(aircon, convertView, parent);

        }
    }

    private View inflateBlDevice(AbstractAircon aircon, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row stores its holder as the view tag; a recycled row returns it from the tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.listview_aircon_device, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int ivResId;
        String deviceName;
        String deviceStatus;
        ivResId = R.drawable.aircon_device_online;
        deviceName = aircon.getName();
        // The status is always the shutdown string and both texts are always white, whatever the
        // device reports.
        deviceStatus = mContext.getString(R.string.aircon_shutdown);
        viewHolder.tvAuxDevice.setText(deviceName);
        viewHolder.tvAuxDevice.setTextColor(NORMAL_WHITE);
        viewHolder.tvDeviceStatus.setText(deviceStatus);
        viewHolder.tvDeviceStatus.setTextColor(NORMAL_WHITE);
        viewHolder.ivAuxDevice.setImageResource(ivResId);
        // Every call shows the loaded group and hides the loading group.
        viewHolder.viewLoaded.setVisibility(View.VISIBLE);
        viewHolder.viewLoading.setVisibility(View.GONE);
        return convertView;

    }

    private View inflateMiDevice(AbstractAircon aircon, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_aircon_device, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int ivResId;
        String deviceName;
        String deviceStatus;
        int deviceColor;
        int deviceStatusColor;
        ivResId = R.drawable.aircon_device_online;
        deviceName = aircon.getName();


        deviceStatus = mContext.getString(R.string.aircon_shutdown);
        deviceColor = NORMAL_WHITE;
        deviceStatusColor = NORMAL_WHITE;
        // Branch order matters: a virtual device shows the virtual status even when offline or
        // off, and offline takes precedence over the power state.
        if (aircon.isVirtual()) {
            deviceStatus = mContext.getString(R.string.aux_virtual_status);        //virtual sharing
            deviceColor = COLD_BLUE;
            deviceStatusColor = COLD_BLUE;
        } else if (!aircon.isOnline()) {
            ivResId = R.drawable.aircon_device_offline;
            deviceStatus = mContext.getString(R.string.aircon_offline);
        } else if (aircon.getPowerStatus() == AirConditionBaseService.PowerStatus.V_off) {
            deviceStatus = mContext.getString(R.string.aircon_shutdown);
        }
        else {
            String mode = mContext.getString(aircon.getCurrentModeResId());
            String speed = mContext.getString(aircon.getCurrentSpeedResId());
            // The concatenation happens inside valueOf, so the symbol string follows the
            // temperature directly.
            String temp = String.valueOf((aircon.getTemp()) + mContext.getString(R.string.aircon_temp_symbol));
            deviceStatus = mContext.getString(R.string.aircon_status, mode, speed, temp);

            // Only the name colour follows the mode: cold makes it blue, hot yellow, and any other
            // mode leaves it white; the status text stays white in this branch.
            if (aircon.getMode() == AirConditionBaseService.Mode.V_cold) {
                deviceColor = COLD_BLUE;
            } else if (aircon.getMode() == AirConditionBaseService.Mode.V_hot) {
                deviceColor = HOT_YELLOW;
            }
        }


        viewHolder.tvAuxDevice.setText(deviceName);
        viewHolder.tvAuxDevice.setTextColor(deviceColor);
        viewHolder.tvDeviceStatus.setText(deviceStatus);
        viewHolder.tvDeviceStatus.setTextColor(deviceStatusColor);
        // The loaded and loading groups get the same text and icon; this method sets no
        // visibility, so the row keeps the visibility it already has.
        viewHolder.tvDeviceStatusLoading.setText(deviceStatus);
        viewHolder.tvDeviceStatusLoading.setTextColor(deviceStatusColor);
        viewHolder.ivAuxDeviceLoading.setImageResource(ivResId);
        viewHolder.ivAuxDevice.setImageResource(ivResId);
        return convertView;
    }

    /**
     * Replaces all BlToAuxAdapter entries with the given list, appended at the end in the given
     * order. Neither update method calls notifyDataSetChanged, so callers must notify the adapter
     * to refresh the list.
     */
    public void updateBlDevices(List<AbstractAircon> adapterList) {
        clearBlDevices();
        for (AbstractAircon abstractAircon : adapterList) {
            this.mAircons.addLast(abstractAircon);
        }
    }

    private void clearBlDevices() {
        // Iterator.remove lets entries be dropped during the walk without a
        // ConcurrentModificationException.
        for (Iterator<AbstractAircon> iterator = mAircons.iterator(); iterator.hasNext(); ) {
            AbstractAircon aircon = iterator.next();
            if (aircon instanceof BlToAuxAdapter) {
                iterator.remove();
            }
        }

    }

    /**
     * Removes every non-BlToAuxAdapter entry, then adds each given item at the front, which
     * reverses the given order: [A, B, C] ends up as C, B, A ahead of the BlToAuxAdapter entries.
     */
    public void updateMiDevices(List<AbstractAircon> adapterList) {
        clearMiDevices();
        for (AbstractAircon abstractAircon : adapterList) {
            this.mAircons.addFirst(abstractAircon);
        }
    }


    private void clearMiDevices() {
        for (Iterator<AbstractAircon> iterator = mAircons.iterator(); iterator.hasNext(); ) {
            AbstractAircon aircon = iterator.next();
            if (!(aircon instanceof BlToAuxAdapter)) {
                iterator.remove();
            }
        }
    }


    /**
     * Row holder whose fields ButterKnife fills from the row view in the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_aux_device)
        ImageView ivAuxDevice;
        @InjectView(R.id.tv_aux_device)
        TextView tvAuxDevice;
        @InjectView(R.id.tv_device_status)
        TextView tvDeviceStatus;
        @InjectView(R.id.view_loaded)
        RelativeLayout viewLoaded;

        @InjectView(R.id.iv_aux_device_loading)
        ImageView ivAuxDeviceLoading;

        @InjectView(R.id.tv_aux_device_loading)
        TextView tvDeviceStatusLoading;
        @InjectView(R.id.view_loading)
        RelativeLayout viewLoading;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
