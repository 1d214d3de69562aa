/*
 * Shows a bottom-anchored dialog whose grid of cells toggles air-conditioner functions held in one
 * shared AuxInfo, and colors each cell by the state it controls. showAlert builds the dialog, the
 * adapter, the click handler and a repeating button animation. Each accepted click changes the
 * static AuxInfo, passes it to the caller's OnAlertSelectId and redraws the grid, which reads the
 * same object. refresh swaps in new state and redraws, so it needs showAlert to have run first.
 * All state is static, so only the most recently shown dialog is tracked.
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

public class BLMoreTypeCabinetThreeAlert {


	/**
	 * Most recently created dialog; isDlgShow, setDialogGone and the click handlers act on it.
	 */
	private static Dialog dlg = null;
	private static GridView gridView;
	private static ModeAdapter modeAdapter;
	/**
	 * Shared state: the click listener changes it in place and ModeAdapter.getView reads it for
	 * every cell.
	 */
	private static AuxInfo mAuxInfo;
	private static Timer mMoreAnimationTimer;
	/**
	 * Which of the three collapse-button images the animation shows next: 0, 1 or 2.
	 */
	private static int count;
	
	/**
	 * Must follow showAlert, because modeAdapter is only created there; it redraws the grid from
	 * the new state and returns the existing dialog.
	 */
	public static Dialog refresh(Context context, AuxInfo mode) {
		mAuxInfo = mode;
		modeAdapter.notifyDataSetChanged();
		return dlg;
	}
	
	/**
	 * False before any dialog has been created.
	 */
	public static boolean isDlgShow() {
		return dlg != null && dlg.isShowing();
	}

	public static void setDialogGone() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	
	
	
	
	/**
	 * Builds and shows a new dialog each call, replacing dlg, gridView and modeAdapter; context
	 * must be an Activity because the animation timer casts it.
	 */
	public static Dialog showAlert(final Context context, AuxInfo mode, final OnAlertSelectId alertDo) {
		mAuxInfo = mode;
		dlg = new Dialog(context, R.style.MMTheme_DataSheet);

		LinearLayout layout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.bl_more_type_hang_three_layout, null);

		// A minimum width larger than any screen makes the layout request the full width the
		// window allows.
		layout.setMinimumWidth(10000);

		gridView = (GridView) layout.findViewById(R.id.more_grilview);
		final ImageButton btnMore=(ImageButton) layout.findViewById(R.id.dialog_btn_more);
		modeAdapter = new ModeAdapter(context);
		gridView.setAdapter(modeAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the entries of more_cabinet_array_two and must stay in step
				// with the switch in ModeAdapter.getView.
				switch (position) {
				case 0:
					mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 : 1;
					break;
				case 1:
					// Eco is only allowed in mode 1; otherwise a toast is shown and the return
					// skips both the callback and the redraw.
					if (mAuxInfo.mode == 1) {
						mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0 : 1;
					} else {
						CommonUnit.toastShow(context, R.string.eco_cool_use);
						return;
					}
					break;
				case 2:
					if (mAuxInfo.mode == 4) {
						mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0
								: 1;
					} else {
						CommonUnit.toastShow(context, R.string.heat_hot_use);
						return;
					}
					break;
				case 3:
					// Sleep is accepted in modes 1, 2 and 4 only.
					if (mAuxInfo.mode == 1
							|| mAuxInfo.mode == 4
							|| mAuxInfo.mode == 2) {
						mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
					} else {
						CommonUnit.toastShow(context, R.string.cool_hot_are_use);
						return;
					}
					break;
				case 4:
					// Position 4 only switches panMode on to 6; pressing it again returns without
					// a callback, and leaving 6 happens through position 5.
					if (mAuxInfo.panMode != 6) {
						mAuxInfo.panMode = 6;
					}
					else {
						return;
					}
					break;
				case 5:
					// Steps the position 1→2→3→4→5→1; any other value, including 6, restarts at 1,
					// so from panMode 6 two presses give 1 then 2.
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
					// Positions 6 to 8 share panType, so choosing one replaces the others: from 5,
					// position 6 gives 1, and pressing it again gives 2.
					mAuxInfo.panType = mAuxInfo.panType == 1 ? 2 : 1;
					break;
				case 7:
					// 5 and 6 alternate; any other value becomes 5.
					mAuxInfo.panType = mAuxInfo.panType == 5 ? 6 : 5;
					break;
				case 8:
					// 0 becomes 7 and any other value becomes 0, e.g. panType 1 becomes 0.
					mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
					break;
				case 9:
					// Hands the current state to the timer screen under the key
					// INTENT_ADD_TIME_NEW; after dismissing, the callback and redraw below still
					// run.
					Intent inetnt = new Intent();
					inetnt.setClass(context, SetTimerActivity.class);
					inetnt.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
					context.startActivity(inetnt);
					dlg.dismiss();
					break;
				case 10:
					// Positions 10 and 11 share voice: with voice 2, position 10 sets 1, and
					// pressing position 11 while voice is 2 clears it to 0.
					mAuxInfo.voice = (mAuxInfo.voice == 1) ? 0 : 1;
					break;
				case 11:
					mAuxInfo.voice = (mAuxInfo.voice == 2) ? 0 : 2;
					break;
				case 12:
					mAuxInfo.showDisplyBoard = (mAuxInfo.showDisplyBoard == 1) ? 0
							: 1;
					break;
				case 13:
					mAuxInfo.isFollow = (mAuxInfo.isFollow == 1) ? 0 : 1;
					break;
				case 14:
					mAuxInfo.electronicLock = (mAuxInfo.electronicLock == 1) ? 0
							: 1;
					break;
				default:
					break;
				}					
				// Reached for every accepted click; the callback gets the same instance the
				// adapter reads, so later changes by the caller also show on the next redraw.
				alertDo.onClick(mAuxInfo);
				modeAdapter.notifyDataSetChanged();

			}
		});
		// Cycles the collapse button image once per second
		if(mMoreAnimationTimer == null)
		{
			mMoreAnimationTimer = new Timer();
			// TimerTask runs on the Timer's own thread, so the image change is posted to the
			// Activity's UI thread; first run is immediate, then every 1000 ms.
			mMoreAnimationTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Cycles to_hidden_1, to_hidden_2, to_hidden_3 and back, one step per
							// tick.
							if(count == 0)
							{
								btnMore.setImageResource(R.drawable.to_hidden_1);
								count = 1;
							}
							else if(count == 1)
							{
								btnMore.setImageResource(R.drawable.to_hidden_2);
								count = 2;
							}
							else if(count == 2)
							{
								btnMore.setImageResource(R.drawable.to_hidden_3);
								count = 0;
							}				
							
						}
					});
					
				}
			}, 0, 1000);
		}
		
		// The collapse button only dismisses; nothing is sent to the callback.
		btnMore.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				dlg.dismiss();				
				
			}
		});
		
		
		// The window is anchored to the bottom edge and its attributes applied before the content
		// is set and the dialog shown.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// A touch outside the dialog dismisses it.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);

		dlg.show();

		return dlg;
	}

	/**
	 * Item count comes from the string array; each cell is gray with a plain icon when off and
	 * blue with a pressed icon when on.
	 */
	static class ModeAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		private String[] moreArray;

		public ModeAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			moreArray = context.getResources().getStringArray(
					R.array.more_cabinet_array_two);
		}

		@Override
		public int getCount() {
			return moreArray.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; no per-item object exists.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View contentView,
				ViewGroup parent) {
			// Recycled cells keep their old color and icon, so every branch below sets both to
			// avoid showing a previous position's state.
			ViewHolder viewHolder;
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = mInflater.inflate(R.layout.alert_more_item_layout,
						null);
				viewHolder.itemView = (TextView) contentView
						.findViewById(R.id.item);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}

			// Label from the array first; position 5 overrides it.
			viewHolder.itemView.setText(moreArray[position]);

			switch (position) {
			case 0:
				if (mAuxInfo.hasHealth == 0) {
					viewHolder.itemView.setTextColor(context
							.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid, 0, 0); 
				} else {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.healthy_valid_pressed, 0, 0); 
				}
				
				break;
			case 1:
				if (mAuxInfo.hasEco == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid, 0, 0); 
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eco_valid_pressed, 0, 0); 
				}
				break;
			case 2:
				if (mAuxInfo.hasElectHeat == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid, 0, 0); 
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.electric_heating_valid_pressed, 0, 0); 
				}
				break;
			case 3:
				if (mAuxInfo.hasSleep == 0) {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid, 0, 0); 
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sleep_valid_pressed, 0, 0); 
				}
				break;
			case 4:
				// Position 4 is highlighted only while panMode is 6.
				if(mAuxInfo.panMode == 6)
				{
					viewHolder.itemView.setTextColor(context
							.getResources().getColor(R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0); 
				}
				else
				{
					viewHolder.itemView.setTextColor(context
							.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0); 
				}
				
				break;
			case 5:
				// While panMode is 6 the position cell shows the pan_control text in gray;
				// otherwise it shows the label for positions 1 to 5 in blue, and any other value,
				// e.g. 0, keeps the array label yet is still blue.
				if(mAuxInfo.panMode == 6)
				{
					viewHolder.itemView.setText(context.getString(R.string.pan_control));
					viewHolder.itemView.setTextColor(context
							.getResources().getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0); 
				}
				else
				{
					switch (mAuxInfo.panMode) {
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
					default:
						break;
					}
					viewHolder.itemView
					.setTextColor(context.getResources().getColor(
							R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				}
				
				break;
			case 6:
				// Each of positions 6, 7 and 8 is blue for one panType value (1, 5, 0), so at most
				// one of them is lit; for 2, 6 or 7 all three are gray.
				if (mAuxInfo.panType == 1) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0); 
				}
				break;
			case 7:
				if (mAuxInfo.panType == 5) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);  
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0); 
				}
				break;
			case 8:
				if (mAuxInfo.panType == 0) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid_pressed, 0, 0);
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wind_swinging_valid, 0, 0); 
				}
				break;
			case 9:
				// The timer cell opens another screen rather than toggling, so it is always drawn
				// gray.
				viewHolder.itemView
						.setTextColor(context.getResources().getColor(
								R.color.color_gray));
				viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_timer_nomal, 0, 0); 
				break;
			case 10:
				// Voice 1 lights position 10 and voice 2 lights position 11; voice 0 leaves both
				// gray.
				if (mAuxInfo.voice == 1) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_valid, 0, 0);  
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.high_invalid, 0, 0); 
				}
				break;
			case 11:
				if (mAuxInfo.voice == 2) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_valid, 0, 0);  
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.voice_invalid, 0, 0); 
				}
				break;
			case 12:
				if (mAuxInfo.showDisplyBoard == 1) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);  
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0); 
				}
				break;
			case 13:
				if (mAuxInfo.isFollow == 1) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.person_sense_valid, 0, 0); 
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.person_sense_invalid, 0, 0); 
				}
				break;
			case 14:
				if (mAuxInfo.electronicLock == 1) {
					viewHolder.itemView
							.setTextColor(context.getResources().getColor(
									R.color.color_blue));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.child_valid, 0, 0); 
				} else {
					viewHolder.itemView.setTextColor(context.getResources()
							.getColor(R.color.color_gray));
					viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.child_invalid, 0, 0);
				}
				break;
			default:
				break;
			}

			return contentView;
		}

		/**
		 * Caches the cell's TextView in the view tag so recycled cells skip findViewById.
		 */
		class ViewHolder {
			TextView itemView;
		}
	}

	/**
	 * Called after each accepted change with the shared, already updated AuxInfo.
	 */
	public interface OnAlertSelectId {
		void onClick(AuxInfo info);
	}
}
