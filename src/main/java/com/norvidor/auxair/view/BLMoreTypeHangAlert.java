/*
 * Shows a bottom-anchored dialog with a grid of toggle tiles for an AuxInfo and reports each
 * change through OnAlertSelectId. showAlert stores the AuxInfo in a static field, builds the grid
 * with a ModeAdapter that keeps the same object, and wires a click listener that flips one field
 * per tile position. After a successful flip the listener passes the changed object to the
 * callback and then redraws the grid, so each tile's colour and icon follow the new value. A tap
 * rejected by a mode check shows a toast and changes nothing.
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

public class BLMoreTypeHangAlert {
	
	/**
	 * Static so the anonymous click listener can reach it; each showAlert call overwrites it, so a
	 * listener from an earlier, still-open dialog edits the most recently passed object.
	 */
	private static AuxInfo mAuxInfo;

    public static Dialog showAlert( final Context context, AuxInfo auxInfo, final OnAlertSelectId itemSelect){

        // The listener edits this same reference and the adapter reads auxInfo, so both see the
        // flip without any copying.
        mAuxInfo = auxInfo;
        final Dialog dlg = new Dialog(context,R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bl_more_type_hang_layout, null);
        // A minimum far wider than any screen makes the inflated layout take all the width the
        // dialog window allows.
        layout.setMinimumWidth(10000);
         
        final GridView gridView = (GridView) layout.findViewById(R.id.more_grilview);
        final ModeAdapter modeAdapter = new ModeAdapter(context, auxInfo);
        gridView.setAdapter(modeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            	
            	// Positions follow the order of R.array.more_hang_array, so reordering that array
            	// changes which field a tile flips.
            	switch (position) {
				case 0: {
					// Any value other than 1 becomes 1 and 1 becomes 0, so a stray value such as 2
					// turns into 1 on the first tap.
					mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ?  0: 1;
					break;
				}
				case 1:
					// The flip is allowed only while mode is 1; otherwise the early return skips
					// both the callback and the redraw.
					if (mAuxInfo.mode == 1) {
						mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0 : 1;
					}else{
						CommonUnit.toastShow(context, R.string.eco_cool_use);
						return;
					}
					break;
				case 2:
					if (mAuxInfo.mode == 4) {
						mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
					}else{
						CommonUnit.toastShow(context, R.string.heat_hot_use);
						return;
					}
					break;
				case 3:
					mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
					break;
				case 4:
					// panMode moves between 7 and 0, and any value other than 7 becomes 7; for
					// example, 3 becomes 7, then 0.
					mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
					break;
				case 5:
					// panType moves between 0 and 7, and any value other than 0 becomes 0; for
					// example, 7 becomes 0, then 7.
					mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
					break;
				}
            	// Positions outside 0 to 5 change nothing but still reach this call and the
            	// redraw.
            	itemSelect.onClick(mAuxInfo);
            	modeAdapter.notifyDataSetChanged();
            	
            }
        });

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        // Pushes the edited attributes to the window so the bottom gravity and offsets apply
        // before the content is set.
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);  
        dlg.show();
        return dlg;
    }

    static class ModeAdapter extends BaseAdapter {

        private Context context;
        private String[] moreArray;
        private LayoutInflater mInflater;
		private AuxInfo auxInfo;
        
        /**
         * Keeps the caller's AuxInfo reference, which is the same object the click listener edits,
         * and loads the tile labels once.
         */
        public ModeAdapter(Context context2, AuxInfo auxInfo2) {
            this.context = context2;
            this.auxInfo = auxInfo2;
            mInflater = LayoutInflater.from(context);
            moreArray = context.getResources().getStringArray(R.array.more_hang_array);
        }

        @Override
        public int getCount() {
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the click listener works from positions, not from item
            // objects.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Recycled rows reuse their ViewHolder, so every branch below must set both colour and
            // icon, or a reused row keeps its old look.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.itemView.setText(moreArray[position]);
            
            // Each tile shows blue text and the pressed icon when its feature is active and gray
            // text with the plain icon otherwise.
            switch (position) {
			case 0:
				if (auxInfo.hasHealth == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
				}
			
				break;
			case 1:
				if (auxInfo.hasEco == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0);
				}
				
				break;
			case 2:
				if (auxInfo.hasElectHeat == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
				}
				
				break;
			case 3:
				if (auxInfo.hasSleep == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
				}
				
				break;
			case 4:
				// Tile 4 is gray when panMode is 7 and blue for any other value.
				if (auxInfo.panMode == 7) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}
				
				break;
			case 5:
				// Tile 5 is blue when panType is 0 and gray for any other value, so a tap that
				// sets 7 turns it gray.
				if (auxInfo.panType == 0) {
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

        /**
         * Holds the row's TextView so recycled rows skip the findViewById lookup.
         */
        class ViewHolder {
            TextView itemView;
        }
    }
    /**
     * Alert回调
     *
     */
    public interface OnAlertSelectId {
    	
        /**
         * Receives the edited AuxInfo after each accepted toggle and is not called when a mode
         * check rejects the tap.
         */
        void onClick(AuxInfo auxInfo);

    }
}
