/*
 * Shows a bottom-anchored mode picker dialog with five mode views and reports each tap to a
 * caller-supplied listener as an integer mode. showAlert stores the starting mode in mMode, binds
 * the views, and calls initView so the current mode is highlighted before the dialog appears. Each
 * tap overwrites mMode, re-runs initView to move the highlight, and then invokes the listener. The
 * dialog stays open until the user touches outside it or the caller dismisses the returned Dialog.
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
import com.norvidor.blauxparse.AcInfo;

public class BLModeAlert {

	private Context mContext;
	private TextView modeCool;
	private TextView modeHot;
	private TextView modeArefaction;
	private TextView modeBlast;
	private TextView modeAuto;
	/**
	 * The currently selected mode; initView reads it to decide which view is blue, so it must be
	 * set before every initView call.
	 */
	private int mMode;
	/**
	 * Callback that receives the code of the tapped view: 1 for cool, 4 for hot, 2 for arefaction,
	 * 6 for blast and 0 for auto.
	 */
	public interface OnAlertSelectId {
		void onClick(int mode);	
	}
	
	public BLModeAlert(Context context) {
		mContext = context;
	}
	
	/**
	 * Must run before any tap, since it is what assigns the five view fields used by the listeners
	 * and initView. The passed mode is not checked, and a value outside 0, 1, 2, 4 and 6 leaves
	 * every view gray.
	 */
	public Dialog showAlert(AcInfo acInfo, int mode, final OnAlertSelectId alertDo) {
		mMode = mode;
		final Dialog dlg = new Dialog(mContext, R.style.MMTheme_DataSheet);
		LinearLayout layout = (LinearLayout)((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_mode_layout, null);
		
		// A minimum width far beyond any screen makes the layout stretch to the full width the
		// dialog window allows.
		layout.setMinimumWidth(10000);	

		modeCool = (TextView) layout.findViewById(R.id.mode_cool);
		modeHot = (TextView) layout.findViewById(R.id.mode_hot);
		modeArefaction = (TextView) layout.findViewById(R.id.mode_arefaction);
		modeBlast = (TextView) layout.findViewById(R.id.mode_blast);
		
		modeAuto = (TextView) layout.findViewById(R.id.mode_auto);
	

		// Runs only after all five views are found, because initView touches each of them and
		// would fail on a null field.
		initView();

		// Heating is only offered when the unit model supports it
		if (acInfo.acModel == 0) {
			modeHot.setVisibility(View.GONE);	
		} else {
			modeHot.setVisibility(View.VISIBLE);
		}
		
		modeCool.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMode = 1;
				initView();
				// The listener gets the new mode after the highlight has moved. The dialog is not
				// dismissed here, so several taps in a row each report a mode.
				alertDo.onClick(mMode);
			}
		});
		
		modeHot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMode = 4;
				initView();
				alertDo.onClick(mMode);
			}
		});

		modeArefaction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMode = 2;
				initView();
				alertDo.onClick(mMode);
			}
		});

		modeBlast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMode = 6;
				initView();
				alertDo.onClick(mMode);
			}
		});

		modeAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMode = 0;
				initView();
				alertDo.onClick(mMode);
			}
		});
		
		// Bottom gravity anchors the dialog to the lower screen edge; the attributes are applied
		// before setContentView and show.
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
	 * Each view gets either blue text with its "2" drawable or gray text with its plain drawable.
	 * One view is highlighted when mMode is 0, 1, 2, 4 or 6, and none otherwise. Example: mMode 6
	 * turns only the blast view blue.
	 */
	private void initView() {
		if (mMode == 0) {
			modeAuto.setTextColor(mContext.getResources().getColor(R.color.color_blue));
			modeAuto.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid2, 0, 0);
		}else {
			modeAuto.setTextColor(mContext.getResources().getColor(R.color.color_black_gray));
			modeAuto.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.auto_valid, 0, 0);
		}
		if (mMode == 6) {
			modeBlast.setTextColor(mContext.getResources().getColor(R.color.color_blue));
			modeBlast.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid2, 0, 0);
		}else {
			modeBlast.setTextColor(mContext.getResources().getColor(R.color.color_black_gray));
			modeBlast.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ventilation_valid, 0, 0);
		}
		if (mMode == 1) {
			modeCool.setTextColor(mContext.getResources().getColor(R.color.color_blue));
			modeCool.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid2, 0, 0);
		}else{
			modeCool.setTextColor(mContext.getResources().getColor(R.color.color_black_gray));
			modeCool.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cool_valid, 0, 0);
		}
		if (mMode == 4) {
			modeHot.setTextColor(mContext.getResources().getColor(R.color.color_blue));
			modeHot.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid2, 0, 0);
		}else{
			modeHot.setTextColor(mContext.getResources().getColor(R.color.color_black_gray));
			modeHot.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.heat_valid, 0, 0);
		}
		if (mMode == 2) {
			modeArefaction.setTextColor(mContext.getResources().getColor(R.color.color_blue));
			modeArefaction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid2, 0, 0);
		}else{
			modeArefaction.setTextColor(mContext.getResources().getColor(R.color.color_black_gray));
			modeArefaction.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dehumidification_valid, 0, 0);
		}
		

	}
}
