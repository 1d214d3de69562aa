/*
 * Shows a bottom-anchored dialog of ten tiles that toggle AuxInfo features, open a timer screen or
 * close the dialog, and keeps its parts in static fields. showAlert builds the dialog and adapter,
 * and refresh, isDlgShow and setDialogGone later act on that stored dialog and adapter. The
 * adapter reads the static mAuxInfo, so refresh can swap in a new object and redraw without
 * rebuilding anything. Each accepted tap flips one field, reports the object through
 * OnAlertSelectId and redraws the grid. A shared Timer cycles the close button's image every
 * second.
 */
package com.norvidor.auxair.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.SetTimerActivity;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.blauxparse.AuxInfo;

import java.util.Timer;
import java.util.TimerTask;

public class BLMoreTypeHangThreeAlert {
	
	/**
	 * Read by both the click listener and the adapter; refresh replaces it.
	 */
	private static AuxInfo mAuxInfo;
	private static ModeAdapter modeAdapter;
	private static GridView gridView;
	private static Dialog dlg =  null;
	/**
	 * Created only once and then reused by every later showAlert call.
	 */
	private static Timer mMoreAnimationTimer;
	/**
	 * Frame index of the close-button animation, always 0, 1 or 2 after each tick.
	 */
	private static int count;
	
	/**
	 * Must follow showAlert, because modeAdapter is only set there; the adapter reads mAuxInfo
	 * directly, so replacing it and notifying redraws every tile from the new object.
	 */
	public static Dialog refresh(Context context,AuxInfo auxInfo){
		mAuxInfo = auxInfo;
		modeAdapter.notifyDataSetChanged();
		return dlg;
	}
	
	/**
	 * False before any showAlert call and after the dialog is dismissed.
	 */
	public static boolean isDlgShow(){
		if (dlg != null && dlg.isShowing()) {
			return true;
		}
        return false;
	}
	/**
	 * Dismisses the dialog only if it is showing; the dlg reference is kept, so isDlgShow reports
	 * false afterwards.
	 */
	public static void setDialogGone(){
		if (dlg != null) {
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
		}
	}

    public static Dialog showAlert( final Context context, AuxInfo auxInfo, final OnAlertSelectId itemSelect){

        mAuxInfo = auxInfo;
        // Replaces any earlier dialog in the static field, so the other static methods act only on
        // the newest one.
        dlg = new Dialog(context,R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.bl_more_type_hang_three_layout, null);
        layout.setMinimumWidth(10000);
        
        gridView = (GridView) layout.findViewById(R.id.more_grilview);
        final ImageButton btnMore = (ImageButton) layout.findViewById(R.id.dialog_btn_more);
        // No object is passed in, unlike the adapter with one argument in BLMoreTypeHangAlert;
        // tiles are always drawn from the static mAuxInfo.
        modeAdapter = new ModeAdapter(context);
        gridView.setAdapter(modeAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            	
            	switch (position) {
				case 0: {
					mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ?  0: 1;
					break;
				}
				case 1:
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
					// Sleep toggles only while mode is 1, 4 or 2; any other mode shows a toast and
					// returns before the callback.
					if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4 || mAuxInfo.mode == 2) {
						mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
					}else{
						CommonUnit.toastShow(context, R.string.cool_hot_are_use);
						return;
					}
					break;
				case 4:
					mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
					break;
				case 5:
					mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
					break;
				case 6:
					Intent intent = new Intent();
					intent.setClass(context, SetTimerActivity.class);
					// putExtra accepts this object directly, so the target activity receives the
					// AuxInfo under the key INTENT_ADD_TIME_NEW.
					intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
					context.startActivity(intent);
					// After the dialog closes, the break still runs the callback and the redraw
					// below with an unchanged object.
					dlg.dismiss();
					break;
				case 7:
					// Tiles 7 and 8 share the voice field: 1 becomes 0, and any other value,
					// including 2, becomes 1.
					mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
					break;
				case 8:
					// 2 becomes 0 and any other value becomes 2; for example, voice 1 becomes 2,
					// which also turns tile 7 gray.
					mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
					break;
				case 9:
					mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
					break;
				}
            	// Reached after every case that did not return early, including positions with no
            	// case.
            	itemSelect.onClick(mAuxInfo);
            	modeAdapter.notifyDataSetChanged();
            	
            }
        });
        // The task captures the btnMore and context of the call that first creates the timer;
        // later calls reuse the running timer and never re-bind it.
        if (mMoreAnimationTimer == null) {
            mMoreAnimationTimer = new Timer();
            // Starts at once and ticks every 1000 ms on a timer thread, so the image change is
            // posted to the UI thread; context must therefore be an Activity.
            mMoreAnimationTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Cycles the frames to_hidden_1, to_hidden_2 and to_hidden_3 and then
							// starts again, one frame per tick.
							if (count == 0) {
								btnMore.setImageResource(R.drawable.to_hidden_1);
								count = 1;
							}else if (count == 1) {
								btnMore.setImageResource(R.drawable.to_hidden_2);
								count = 2;
							}else if (count == 2) {
								btnMore.setImageResource(R.drawable.to_hidden_3);
								count = 0;
							}
						}
					});
				}
			}, 0, 1000);
		}
        
        // The close button only dismisses the dialog; it leaves the AuxInfo alone and does not
        // call the callback.
        btnMore.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View view) {
				dlg.dismiss();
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
     * 适配器
     *
     */
    static class ModeAdapter extends BaseAdapter {

        private Context context;
        private String[] moreArray;
        private LayoutInflater mInflater;
        
        public ModeAdapter(Context context2) {
            this.context = context2;
            mInflater = LayoutInflater.from(context);
            // Labels come from R.array.more_hang_array_two, whose order must match the position
            // cases in both switches.
            moreArray = context.getResources().getStringArray(R.array.more_hang_array_two);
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

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.itemView.setText(moreArray[position]);
            
            switch (position) {
			case 0:
				// Blue text with the pressed icon marks an active feature, and gray with the plain
				// icon marks an inactive one; every branch sets both because rows are recycled.
				if (mAuxInfo.hasHealth == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0);
				}
			
				break;
			case 1:
				if (mAuxInfo.hasEco == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0);
				}
				
				break;
			case 2:
				if (mAuxInfo.hasElectHeat == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0);
				}
				
				break;
			case 3:
				if (mAuxInfo.hasSleep == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0);
				}
				
				break;
			case 4:
				if (mAuxInfo.panMode == 7) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}
				
				break;
			case 5:
				if (mAuxInfo.panType == 0) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0);
				}
				
				break;
			// The timer tile has no state, so it is always drawn gray with the same icon.
			case 6:
				viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
				viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal, 0, 0);
				break;
			case 7:
				// Active only when voice is exactly 1, so at most one of tiles 7 and 8 is blue.
				if (mAuxInfo.voice == 1) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid, 0, 0);
				}
				break;
			case 8:
				// Active only when voice is exactly 2; voice 0 leaves tiles 7 and 8 gray.
				if (mAuxInfo.voice == 2) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid, 0, 0);
				}
				break;
			case 9:
				if (mAuxInfo.showDisplyBoard == 1) {
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
				}else{
					viewHolder.itemView.setTextColor(context.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
				}
				break;
			}

            return convertView;
        }

        /**
         * Caches the row's TextView so recycled rows skip the lookup.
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
         * Receives the edited static AuxInfo after each accepted tap, including the timer tile
         * after the dialog has been dismissed.
         */
        void onClick(AuxInfo auxInfo);

    }
}
