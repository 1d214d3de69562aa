/*
 * Lets the user cancel a device timer or set it to switch the device on or off, with the hour and
 * minute picked on two cyclic wheels. onCreate reads an AuxInfo from the intent and wires the
 * listeners. It then sets up the wheels, hides whichever of the on/off choices does not fit the
 * current power state, positions the wheels and highlights the stored mode. The selected mode
 * lives in mTimerEnable, which the wheel listeners, the label and the save action all read. Saving
 * encodes the AuxInfo with BLAuxParse and sends it to AuxApplication.mControlDevice; only a zero
 * result code stores it on the device and closes the screen.
 */
package com.norvidor.auxair.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.DataPassthroughNetUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.NumericWheelAdapter;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.auxair.view.OnWheelChangedListener;
import com.norvidor.auxair.view.WheelView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

public class SetTimerActivity extends TitleActivity {
	
	private TextView mTimerCancelView;
	private TextView mTimerOnView;
	private TextView mTimerOffView;
	private TextView mTimerView;
	private WheelView mTimerHourView;
	private WheelView mTimerMinView;
	private AuxInfo mAuxInfo;
	private LinearLayout mSelectTimerLayout;
	/**
	 * -1 matches none of the mode codes 0, 1 or 2, so the first initTimerView call in onCreate
	 * always gets past its equality check and paints every view.
	 */
	private int mTimerEnable = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.set_timer_layout);
		setBackVisible();
		setTitle(R.string.timer_set);
		
		// mAuxInfo is dereferenced below without a null check, so callers must put an AuxInfo
		// under this key.
		mAuxInfo = (AuxInfo) getIntent().getSerializableExtra("INTENT_ADD_TIME_NEW");
		
		findView();
		setListener();
		
		// The current item index is used directly as the hour or minute value by the labels and by
		// controlEair, so both ranges start at 0.
		mTimerHourView.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		mTimerMinView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mTimerHourView.setCyclic(true);
		mTimerMinView.setCyclic(true);
		mTimerHourView.setLabel(getString(R.string.hour));
		mTimerMinView.setLabel(getString(R.string.min));
		mTimerHourView.setVisibleItems(5);
		mTimerMinView.setVisibleItems(5);
		
		// initTimerView builds the label from the wheel positions, so the wheels must be
		// positioned by initWeelView before it runs.
		initView();
		initWeelView();
		initTimerView(mAuxInfo.timeEnable);
		
	}
	
	private void findView() {
		mSelectTimerLayout = (LinearLayout) findViewById(R.id.select_layout);
		mTimerCancelView = (TextView) findViewById(R.id.timer_cancel);
		mTimerOnView = (TextView) findViewById(R.id.timer_on);
		mTimerOffView = (TextView) findViewById(R.id.timer_off);
		mTimerView = (TextView) findViewById(R.id.timer);
		mTimerHourView = (WheelView) findViewById(R.id.wheel_hour);
		mTimerMinView = (WheelView) findViewById(R.id.wheel_min);
		
	}
	
	private void setListener() {
		// Each button passes its mode code; tapping the mode that is already selected changes
		// nothing, because initTimerView returns early.
		mTimerCancelView.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				initTimerView(0);
			}
		});
		mTimerOnView.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				initTimerView(2);
			}
		});
		mTimerOffView.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				initTimerView(1);
			}
		});
		
		mTimerHourView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Any mode other than 2, cancel included, gets the "off" wording.
				if(mTimerEnable == 2){
					mTimerView.setText(getString(R.string.format_timer_on, newValue, mTimerMinView.getCurrentItem()));
				}else{
					mTimerView.setText(getString(R.string.format_timer_off, newValue, mTimerMinView.getCurrentItem()));
				}
			}
		});
		mTimerMinView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(mTimerEnable == 2){
					mTimerView.setText(getString(R.string.format_timer_on, mTimerHourView.getCurrentItem(), newValue));
				}else{
					mTimerView.setText(getString(R.string.format_timer_off, mTimerHourView.getCurrentItem(), newValue));
				}
			}
		});
		setRightButtonClickListener(R.string.save, new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				controlEair();
				
			}
		});
	}
	
	private void initWeelView() {
		// The wheels show the stored timer time minus the stored current time. For example,
		// timerHour 9 with nowTimeHour 7 puts the hour wheel on item 2.
		mTimerHourView.setCurrentItem(mAuxInfo.timerHour - mAuxInfo.nowTimeHour);
		mTimerMinView.setCurrentItem(mAuxInfo.timerMin - mAuxInfo.nowTimeMin);
	}
	
	private void controlEair() {
		// The now fields are zeroed so the timer fields hold the wheel values unchanged;
		// initWeelView then reads them back as timer minus 0.
		mAuxInfo.nowTimeMin = 0;
		mAuxInfo.nowTimeHour = 0;
		mAuxInfo.timerHour = mTimerHourView.getCurrentItem();
		mAuxInfo.timerMin = mTimerMinView.getCurrentItem();
		mAuxInfo.timeEnable = mTimerEnable;
		// A timer-on sets open to 0 and a timer-off sets open to 1, which matches initView's rule
		// that only the opposite action is offered. Cancel (0) leaves open as it was.
		if (mTimerEnable == 2) {
			mAuxInfo.open = 0;
		} else if (mTimerEnable == 1) {
			mAuxInfo.open = 1;
		}
		BLAuxParse mAuxParse = new BLAuxParse();
		byte[] data = mAuxParse.controlAux(mAuxInfo);
		DataPassthroughNetUnit mClientUnit = new DataPassthroughNetUnit(new DataPassthroughtUnit(
				AuxApplication.mBlNetworkUnit));
		// The progress dialog is created in onPreExecute and dismissed first in onPostExecute. A
		// null result shows a network error, and a non-zero code shows its parsed message. In both
		// cases the screen stays open.
		mClientUnit.sendData(AuxApplication.mControlDevice, data, new AsyncTaskCallBack() {
			MyProgressDialog myProgressDialog;
			
			@Override
			public void onPreExecute() {
				myProgressDialog = MyProgressDialog.createDialog(SetTimerActivity.this);
				myProgressDialog.setMessage(R.string.saving);
				myProgressDialog.show();
			}
			
			@Override
			public void onPostExecute(ManageDevice currentdev, SendDataResultInfo result) {
				myProgressDialog.dismiss();
				if (result != null) {
					if (result.resultCode == 0) {
						if(mAuxInfo!=null){
							// The AuxInfo is written to the shared control device only after a
							// successful send.
							AuxApplication.mControlDevice.setAuxInfo(mAuxInfo);
						}
						back();
					} else {
						CommonUnit.toastShow(SetTimerActivity.this,
								ErrCodeParseUnit.parser(SetTimerActivity.this, result.getResultCode()));
					}
				} else {
					CommonUnit.toastShow(SetTimerActivity.this, R.string.err_network);
				}
			}
		});
	}
	
	private void initView() {
		// An open value other than 0 or 1 leaves both the on and off choices as laid out.
		if (mAuxInfo.open == 1) {
			mTimerOnView.setVisibility(View.GONE);
			mTimerOffView.setVisibility(View.VISIBLE);
		} else if (mAuxInfo.open == 0) {
			mTimerOnView.setVisibility(View.VISIBLE);
			mTimerOffView.setVisibility(View.GONE);
		}
	}
	private void initTimerView(int timeEanble) {
		// timeEanble 0: cancel timer, 1: timer off, 2: timer on
		if ( timeEanble != mTimerEnable) {
			mTimerEnable = timeEanble;
			// Cancel hides the wheel layout, and choosing on or off shows it again. Of the three
			// choices, only the selected one gets blue text and the check drawable.
			if (mTimerEnable == 0) {
				mSelectTimerLayout.setVisibility(View.GONE);
				mTimerCancelView.setTextColor(getResources().getColor(R.color.color_blue));
				mTimerCancelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_check, 0);
			} else {
				mSelectTimerLayout.setVisibility(View.VISIBLE);
				mTimerCancelView.setTextColor(getResources().getColor(R.color.color_gray));
				mTimerCancelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_point, 0);
			}
			
			if (mTimerEnable == 2) {
				mTimerOnView.setTextColor(getResources().getColor(R.color.color_blue));
				mTimerOnView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_check, 0);
			} else {
				mTimerOnView.setTextColor(getResources().getColor(R.color.color_gray));
				mTimerOnView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_point, 0);
			}
			
			if (mTimerEnable == 1) {
				mTimerOffView.setTextColor(getResources().getColor(R.color.color_blue));
				mTimerOffView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_check, 0);
			} else {
				mTimerOffView.setTextColor(getResources().getColor(R.color.color_gray));
				mTimerOffView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_point, 0);
			}
			
			if (mTimerEnable == 2) {
				mTimerView.setText(getString(R.string.format_timer_on, mTimerHourView.getCurrentItem(),
						mTimerMinView.getCurrentItem()));
			} else {
				mTimerView.setText(getString(R.string.format_timer_off, mTimerHourView.getCurrentItem(),
						mTimerMinView.getCurrentItem()));
			}
		}
	}
}
