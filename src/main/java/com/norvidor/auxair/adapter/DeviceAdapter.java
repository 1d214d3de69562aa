/*
 * Binds a list of ManageDevice entries to rows showing the name, a colon-separated MAC with a
 * sub-device suffix when present, and an icon. Each icon is read from a PNG named after the MAC
 * and sub-device number. When that file is missing, the built-in icon is shown and saved under
 * that name. Tapping an icon stores the device in AuxApplication.mControlDevice and opens
 * EditDeviceInfoActivity.
 */
package com.norvidor.auxair.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.EditDeviceInfoActivity;
import com.norvidor.auxair.common.BitMapHelpUnit;
import com.norvidor.auxair.common.FileUtils;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter{
    private Context             mContext;
    private LayoutInflater      mInflater;
    private List<ManageDevice>  mDeviceList = new ArrayList<ManageDevice>();
    private BitmapUtils mBitmapUtils;
    
    public DeviceAdapter(Context c,List<ManageDevice> objects){
    	this.mBitmapUtils = BitMapHelpUnit.getBitmapUtils(c);
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
        // The caller's list replaces the empty default by reference. A null list would make
        // getCount throw.
        mDeviceList = objects;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public ManageDevice getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and their child views cached in a ViewHolder tag, then reused for
        // later positions.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.device_list_item_layout, null);
            viewHolder.deviceIcon = (ImageView)convertView.findViewById(R.id.device_icon);
            viewHolder.deviceName = (TextView)convertView.findViewById(R.id.device_name);
            viewHolder.qrInfo = (TextView)convertView.findViewById(R.id.qr_message);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.deviceName.setText(getItem(position).getDeviceName());
        
		if (getItem(position).getSubDevice() == 0){
			viewHolder.qrInfo.setText(toMacFormat(getItem(position).getDeviceMac()));
		}else{
			// For sub-devices, the MAC is cut at the first ':' and written back onto the list
			// item. For example, "AABBCCDDEEFF:3" with sub-device 3 becomes "AABBCCDDEEFF" and
			// shows "AA:BB:CC:DD:EE:FF:3". Later binds see the trimmed value, so the cut has no
			// further effect.
			getItem(position).setDeviceMac(getItem(position).getDeviceMac().split(":")[0] );
			viewHolder.qrInfo.setText(toMacFormat(getItem(position).getDeviceMac())+":"+getItem(position).getSubDevice());
		}	
	    String iconPath = Settings.DEVICE_ICON_PATH + File.separator+getItem(position).getDeviceMac()+getItem(position).getSubDevice()+".png";
	    
	    // Sub-device 0 with MAC "AABBCCDDEEFF" maps to "AABBCCDDEEFF0.png" in the icon folder.
	    File fileIcon = new File(Settings.DEVICE_ICON_PATH + File.separator+getItem(position).getDeviceMac()+getItem(position).getSubDevice()+".png");
	    if (fileIcon.exists()) {
	    	  // If loading the file fails, the built-in device icon is shown instead.
	    	  mBitmapUtils.display(viewHolder.deviceIcon, Settings.DEVICE_ICON_PATH + File.separator+getItem(position).getDeviceMac()+getItem(position).getSubDevice()+".png", new BitmapLoadCallBack<View>() {
					
					@Override
					public void onLoadCompleted(View container, String uri, Bitmap bitmap,
							BitmapDisplayConfig config, BitmapLoadFrom from) {
						ImageView imageView = (ImageView) container;
						imageView.setImageBitmap(bitmap);
					}
				
					@Override
					public void onLoadFailed(View container, String uri, Drawable drawable) {
						ImageView imageView = (ImageView) container;
						imageView.setImageResource(R.drawable.device_icon);
					}
				});		    	
	    } else {
	    	// On this bind the built-in icon is shown directly and the default icon is written to
	    	// disk; it is displayed from that file on a later bind.
	    	viewHolder.deviceIcon.setImageResource(R.drawable.device_icon);
	    	FileUtils.saveBitmapToFile(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.device_icon), Settings.DEVICE_ICON_PATH + File.separator+getItem(position).getDeviceMac()+getItem(position).getSubDevice()+".png");
	    }
      
      viewHolder.deviceIcon.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// getItem(position) is read when the click happens, using the captured final
				// position.
				AuxApplication.mControlDevice = getItem(position);
				
				Intent intent = new Intent();
				intent.setClass(mContext, EditDeviceInfoActivity.class);
				mContext.startActivity(intent);
			}
      });
      
        return convertView;
    }

    class ViewHolder{
        ImageView deviceIcon;
        TextView deviceName;
        TextView qrInfo;
    }
    
    /**
     * Pairs characters with ':' between pairs. For example, "AABBCC" gives "AA:BB:CC" and "ABC"
     * gives "AB", because an odd trailing character is dropped. An empty string yields "", and
     * null throws.
     */
    public String toMacFormat(String str) {
    	String re = "";
    	for (int i = 0; i < str.length()/2; i++) {
			
			if (i == str.length()/2 - 1) {
				re += str.substring(i*2, i*2+2);
			} else {
				re += str.substring(i*2, i*2+2)+":";
			}
		}
    	
    	return re;
    }
}
