/*
 * Shows a centred dialog for picking an on or off time with cyclic hour and minute wheels, plus a
 * toggle that marks the time as not set. Each showAlert call inflates a new layout, stores its
 * views in the fields, fills the initial state through initView, and returns the shown dialog.
 * Confirm reports the wheel positions and the not-set flag through OnAlertSelectId, then closes
 * the dialog; cancel and outside touches close it with no callback.
 */
package com.norvidor.auxair.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;

public class SetWeekTimeAlert {
	private Context mContext;
	private TextView mAlertTitleView;
	private WheelView mHourWheel;
	private WheelView mMinWheel;
	private TextView mNotSetTimeView;
	private TextView mCancelView;
	private TextView mConfirmView;
	/**
	 * True while the time is marked as not set; the grey background shows true and white shows
	 * false.
	 */
	private boolean isNotSetTime;
	private boolean isOnTime;
	
    public SetWeekTimeAlert(Context context) {
    	mContext = context;
	}
    
    /**
     * The fields are reassigned on each call, so they refer to the views of the latest dialog.
     */
    public Dialog showAlert(boolean isOnTime,int hour, int min, final OnAlertSelectId alertDo) {
    	this.isOnTime = isOnTime;
    	final Dialog dlg = new Dialog(mContext,
				R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.set_week_time_alert_layout, null);
		
		mAlertTitleView = (TextView) layout.findViewById(R.id.alert_week_time_title);
		mHourWheel = (WheelView) layout.findViewById(R.id.wheel_hour);
		mMinWheel = (WheelView) layout.findViewById(R.id.wheel_min);
		mNotSetTimeView = (TextView) layout.findViewById(R.id.not_set_time_view);
		mCancelView = (TextView) layout.findViewById(R.id.btn_cancel);
		mConfirmView = (TextView) layout.findViewById(R.id.btn_confirm);
		
		// Hours run 0 to 23 and minutes 0 to 59, shown with two digits, so 7 shows as 07.
		mHourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mMinWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		
		mHourWheel.setCyclic(true);
		mMinWheel.setCyclic(true);
		mHourWheel.setVisibleItems(3);
		mMinWheel.setVisibleItems(3);
		// Must run after the views are looked up, because it writes to the title, the wheels and
		// the toggle.
		initView(hour,min);
		mNotSetTimeView.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Each tap flips the not-set flag and repaints the toggle grey when set and white
				// when cleared.
				if(isNotSetTime) {
					isNotSetTime = false;
					mNotSetTimeView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
				}else {
					isNotSetTime = true;
					mNotSetTimeView.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
				}
			}
		});
		
		mCancelView.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				dlg.dismiss();
			}
		});
		
		mConfirmView.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Passes the wheel positions even when not-set is chosen; the third argument tells
				// the receiver whether to use them.
				alertDo.onClick(mHourWheel.getCurrentItem(), mMinWheel.getCurrentItem(), isNotSetTime);
				dlg.dismiss();
			}
		});
		
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		// An outside touch dismisses the dialog without calling alertDo.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
    }
    
	private void initView(int hour, int min) {
		if(isOnTime) {
			mAlertTitleView.setText(mContext.getResources().getString(R.string.on_time));
		}else {
			mAlertTitleView.setText(mContext.getResources().getString(R.string.off_time));
		}
		// Both values must be negative to start as not set, for example -1 and -1; otherwise the
		// wheels jump to the given hour and minute.
		if(hour < 0 && min < 0) {
			isNotSetTime = true;
			mNotSetTimeView.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
		}else {
			mHourWheel.setCurrentItem(hour);
			mMinWheel.setCurrentItem(min);
			isNotSetTime = false;
			mNotSetTimeView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
		}
	}
	
	public interface OnAlertSelectId {
        void onClick(int hour, int min, boolean isNotSetTime);
    }
}
