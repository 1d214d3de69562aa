/*
 * Shows a bottom-anchored grid dialog of extra feature toggles and edits an AuxInfo in place as
 * cells are tapped. showAlert keeps the AuxInfo in a static field and builds ModeAdapter over the
 * same object. On each tap it flips or advances one field, passes the changed object to the
 * listener, and asks the grid to redraw. ModeAdapter reads those fields in getView to style each
 * cell, so the click handler and the redraw agree only because both hold one shared AuxInfo
 * reference. Rejected taps return early, which skips both the callback and the redraw.
 */
package com.norvidor.auxair.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.blauxparse.AuxInfo;

public class BLMoreTypeCabinetAlert {

	/**
	 * Static, so each showAlert call replaces it; the click handler reads and writes this field,
	 * not the auxInfo argument.
	 */
	private static AuxInfo mAuxInfo;
	public interface OnAlertSelectId {
		/**
		 * Receives the same AuxInfo instance the caller passed in, already changed by the tap; no
		 * copy is made.
		 */
		void onClick(AuxInfo auxInfo);	
	}

	public static Dialog showAlert(final Context mContext, AuxInfo auxInfo, final OnAlertSelectId alertDo) {
		mAuxInfo = auxInfo;
		final Dialog dlg = new Dialog(mContext, R.style.MMTheme_DataSheet);
		LinearLayout layout = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bl_more_type_hang_layout, null);
		layout.setMinimumWidth(10000);	

		GridView gridView = (GridView) layout.findViewById(R.id.more_grilview);
		// The adapter holds the auxInfo argument, which at this point is the same object as
		// mAuxInfo, so its redraw shows the handler's changes.
		final ModeAdapter modeAdapter = new ModeAdapter(mContext, auxInfo);
		gridView.setAdapter(modeAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// Toggle rule: any value other than 1 becomes 1, and 1 becomes 0. An
					// unexpected value such as 3 is therefore treated as off and switched on.
					mAuxInfo.hasHealth = mAuxInfo.hasHealth!=1?1:0;
					break;
				case 1:
					// Eco can only be toggled when mode is 1. Otherwise a toast is shown and the
					// handler returns without notifying the listener or refreshing the grid.
					if(mAuxInfo.mode == 1){
						mAuxInfo.hasEco = mAuxInfo.hasEco!=1?1:0;
					}else{
						CommonUnit.toastShow(mContext, R.string.eco_cool_use);
						return;
					}

					break;
				//电辅热
				case 2:
					// Same guard as eco, but it requires mode 4.
					if(mAuxInfo.mode == 4){
						mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat!=1?1:0;
					}else {
						CommonUnit.toastShow(mContext, R.string.heat_hot_use);
						return;
					}
					break;									
				case 3:
					mAuxInfo.hasSleep = mAuxInfo.hasSleep!=1?1:0;
					break;
				//面板摆动
				case 4:
					// This cell can only turn swinging on. A tap when panMode is already 6 returns
					// early with no callback, so panMode leaves 6 only through position 5.
					if(mAuxInfo.panMode != 6){
						mAuxInfo.panMode = 6;
					}else{
						return;
					}
					break;
				// Step through the fixed panel positions 1..5
				case 5:
					// Any value outside 1 to 4, including 5 and 6, restarts at 1. For example,
					// panMode 6 becomes 1, which also turns position 4 gray on the next redraw.
					switch (mAuxInfo.panMode) {
					case 1:
						mAuxInfo.panMode = 2;
						break;
					case 2:
						mAuxInfo.panMode = 3;
						break;

					case 3:
						mAuxInfo.panMode = 4;
						break;
					case 4:
						mAuxInfo.panMode = 5;
						break;
					default:
						mAuxInfo.panMode = 1;
						break;
					}
					break;
				case 6:
					// Positions 6, 7 and 8 each toggle panType between a pair of values: 1 and 2,
					// 5 and 6, or 0 and 7. A tap replaces whatever value another cell set. With
					// panType 5, tapping position 6 gives 1, so position 7 turns gray and position
					// 6 turns blue.
					mAuxInfo.panType = mAuxInfo.panType==1?2:1;					

					break;
				case 7:
					mAuxInfo.panType = mAuxInfo.panType==5?6:5;	
					break;
				case 8:
					mAuxInfo.panType = mAuxInfo.panType == 0?7:0;	
					break;
				default:
					break;
				}
				// Reached for every position that did not return early, including positions past
				// 8, which change nothing but still report and redraw.
				alertDo.onClick(mAuxInfo);
				modeAdapter.notifyDataSetChanged();
			}
		});

		
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0; 
		lp.y = -1000; 
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		
		return dlg;
	}
	
	
	/**
	 * Grid adapter whose cell count is the length of the more_cabinet_array string array; getItem
	 * and getItemId both return the position.
	 */
	static class ModeAdapter extends BaseAdapter{
		private Context context; 
		private LayoutInflater mInflater;
		private AuxInfo auxInfo;
		private String[] moreArray;
		
		public ModeAdapter(Context context,AuxInfo auxInfo)
		{
			this.context = context;
			this.auxInfo = auxInfo;
			this.mInflater = LayoutInflater.from(context);
			moreArray = context.getResources().getStringArray(R.array.more_cabinet_array);
		}
		@Override
		public int getCount() {
			return moreArray.length;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses recycled cells through the ViewHolder tag. For positions 0 to 8, every branch
			// sets both the colour and the drawable, so a recycled cell does not keep styling from
			// its previous position.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.alert_more_item_layout,
						null);
				viewHolder.itemView = (TextView) convertView
						.findViewById(R.id.item);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The array label is set first; only case 5 may replace it, and every other case keeps
			// it.
			viewHolder.itemView.setText(moreArray[position]);
			switch (position) {
			case 0:
				if(auxInfo.hasHealth == 0){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
				}
				break;
			case 1:
				if(auxInfo.hasEco == 0){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0);
				}
				break;
			case 2:
				if(auxInfo.hasElectHeat == 0){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
				}
				break;
			case 3:
				if(auxInfo.hasSleep == 0){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
				}
				break;
			case 4:
				if(auxInfo.panMode == 6){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}
				break;
			case 5:
				// While swinging is on (panMode 6), position 5 shows a generic label in gray.
				// Otherwise it names the current fixed position in blue. A panMode outside 1 to 6,
				// such as 0, keeps the array label but is still drawn blue.
				if(auxInfo.panMode == 6){
					viewHolder.itemView.setText(context.getString(R.string.pan_control));
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}else{
					switch (auxInfo.panMode) {
					case 1:
						viewHolder.itemView.setText(context.getString(R.string.pan_postion_1));
						break;
					case 2:
						viewHolder.itemView.setText(context.getString(R.string.pan_postion_2));
						break;
					case 3:
						viewHolder.itemView.setText(context.getString(R.string.pan_postion_3));
						break;
					case 4:
						viewHolder.itemView.setText(context.getString(R.string.pan_postion_4));
						break;
					case 5:
						viewHolder.itemView.setText(context.getString(R.string.pan_postion_5));
						break;
					}
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}
				break;
			case 6:
				// For positions 6 to 8, blue marks the panType value that the click handler sets
				// when turning that cell on. Because the three cells share one field, at most one
				// of them is blue at a time.
				if(auxInfo.panType == 1){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}
				break;
			case 7:
				if(auxInfo.panType == 5){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}
				break;
			case 8:
				if(auxInfo.panType == 0){
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}
				break;
			}

			return convertView;
		}
		
		class ViewHolder {
			TextView itemView;
	
		}


		
	}
}
