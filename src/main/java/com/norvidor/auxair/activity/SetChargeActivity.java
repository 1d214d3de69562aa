/*
 * Lets the user pick a charge percentage on a circular control and send it to the current device,
 * and polls the device state every three seconds while the screen is visible. onResume starts the
 * Timer and onPause stops it. Each tick sends a fixed query through DataPassthroughtUnit, parses
 * the reply into AuxInfo and updates the circle and label on the UI thread. Dragging the circle
 * pauses polling for eight seconds so a poll cannot overwrite the user's choice. Saving sends a
 * control command through OldNetUnit and restarts polling once the reply arrives.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.net.OldNetUnit;
import com.norvidor.auxair.view.Circle;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.PressDarkButton;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;

import java.util.Timer;
import java.util.TimerTask;

public class SetChargeActivity extends TitleActivity implements View.OnClickListener{

	private Circle mCircle = null;
	private Timer mRefreshEairTimer;
	/**
	 * True only between onResume and onPause. startRefresh checks it, so a save reply arriving
	 * after pause does not restart polling.
	 */
	private boolean mResumed = false;
	/**
	 * Message 0 restarts polling; it is posted eight seconds after a drag and removed on pause and
	 * on save.
	 */
	private Handler timerHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				startRefresh();
				break;
			}
		}
	};
	private TextView mPercent = null;
	private OldNetUnit mOldNetUnit = null;
	private ManageDevice mControlDevice = null;
	private PressDarkButton mSaveBtn = null;
	
	private DataPassthroughtUnit mDataPassthroughtUnit = null;
	private BLAuxParse mBLAuxParse = null;
	private MyProgressDialog mDialog = null;
	/**
	 * Working device state that a save edits and sends; each successful poll replaces it with the
	 * parsed reply.
	 */
	private AuxInfo mAuxInfo = null;
	private Context mContext = null;
	
	private BLAuxParse mBlAuxParse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.charge_layout);
		setBackVisible();
		setTitle(R.string.charge_title);
		findView();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		startRefresh();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		timerHandler.removeMessages(0,null);
		stopRefresh();
	}
	
	private void findView() {
		mCircle = (Circle) findViewById(R.id.circle);
		mPercent = (TextView) findViewById(R.id.percent);
		mSaveBtn = (PressDarkButton) findViewById(R.id.wastage_save_percent);
	}

	private void init() {
		mOldNetUnit = new OldNetUnit();
		
		mControlDevice= AuxApplication.mControlDevice;
		
		mDialog = MyProgressDialog.createDialog(this);
		mDialog.setMessage(R.string.saving);
		mDialog.setCancelable(false);
		mBLAuxParse = new BLAuxParse();
		
		mAuxInfo = mControlDevice.getAuxInfo().clone();
		
		mContext = SetChargeActivity.this;
		
		mBlAuxParse = new BLAuxParse();
		mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
		mSaveBtn.setOnClickListener(this);
		
		// A stored percent of 0 leaves the circle at its layout default here, while the poll shows
		// 0 as 100.
		int percent = mAuxInfo.charge_percent;
		if (percent != 0) {
			mCircle.setCurrent(percent);
			mPercent.setText(String.valueOf(percent));
		}
		
		// Each drag step updates the label, stops the Timer and pushes the restart back to eight
		// seconds after the latest step.
		mCircle.setProgressListener(new Circle.onProgressListener() {
			
			@Override
			public void progess(int percent) {
				mPercent.setText(String.valueOf(percent));
				stopRefresh();
				// pause polling while the user drags, resume 8s later
				timerHandler.removeMessages(0,null);
		        timerHandler.sendEmptyMessageDelayed(0, 8000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wastage_save_percent:
			timerHandler.removeMessages(0,null);
			// open == 0 refuses the save with a toast and sends nothing.
			if (mAuxInfo.open == 0) {
				CommonUnit.toastShow(mContext, R.string.charge_off);
				return;
			}
			mAuxInfo.charge = 1;
			// The percent is read back from the label, which the drag listener and the poll keep
			// as a plain integer string.
			int percent = Integer.parseInt(mPercent.getText().toString());
			mAuxInfo.charge_percent = percent;
			
			
			byte[] datas = mBLAuxParse.controlAux(mAuxInfo);
			mOldNetUnit.sendData(mControlDevice, datas, new AsyncTaskCallBack(){
				@Override
				public void onPreExecute() {
					if (!mDialog.isShowing()) {
						mDialog.show();
					}
					mOldNetUnit.setType(0);
				}
				
				@Override
				public void onPostExecute(ManageDevice controlDevice, SendDataResultInfo resultData) {
					mOldNetUnit.setType(-1);
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					
					if(resultData!=null){
						// Result -5 shows a not-supported message and 0 stores the edited state on
						// the device. Any other code is turned into text by ErrCodeParseUnit, and
						// a null result means a network error.
						if (resultData.getResultCode() == -5) {
							CommonUnit.toastShow(mContext, R.string.charge_no_support);
						}else{
							if (resultData.getResultCode() == 0) {
								mControlDevice.setAuxInfo(mAuxInfo);
								CommonUnit.toastShow(mContext, R.string.charge_success);
							}
							else{
								CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext,resultData.getResultCode()));
							}
						}
					}else{
						CommonUnit.toastShow(mContext, R.string.err_network);
					}
					// Polling restarts whatever the outcome, but only if the screen is still
					// resumed.
					startRefresh();
				}
			});
			
			break;

		default:
			break;
		}
		
	}
	/**
	 * Runs on the Timer thread. It sends the fixed query bytes for the device's MAC and type, and
	 * on result code 0 with a parsable reply stores the new AuxInfo on the device at once.
	 * mAuxInfo itself is swapped on the UI thread, where the label update reads it.
	 */
	private void refreshAir(){
		String mOrder = "BB0006800000020011012B7E";
		byte[] mBuffer = EairSendDataUnit.getdataData(mOrder);
		SendDataResultInfo mCmdData = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(),mBuffer);
		if(mCmdData!=null&&mCmdData.resultCode==0){
			final AuxInfo auxInfo = mBlAuxParse.parseAuxInfo(mCmdData.data);
			if(auxInfo!=null){
				mControlDevice.setAuxInfo(auxInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAuxInfo = auxInfo;
					}
				});
			}
		}
	}
	
	/**
	 * Creates at most one Timer and only while resumed; the first tick comes after 300 ms, then
	 * every 3000 ms. The null check on the timer skips UI updates queued before stopRefresh ran.
	 */
	private void startRefresh() {
		if (mResumed && mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();
			mRefreshEairTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					refreshAir();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(mAuxInfo!=null && mRefreshEairTimer!=null){
								int percent = mAuxInfo.charge_percent;
								if (percent != 0) {
									mCircle.setCurrent(percent);
									mPercent.setText(String.valueOf(percent));
								}else{
									// A reported percent of 0 is shown as 100.
									mCircle.setCurrent(100);
									mPercent.setText(String.valueOf(100));
								}
							}
						}
					});
				}
			}, 300, 3000);
		}
	}
	/**
	 * cancel ends the schedule, and clearing the field lets startRefresh create a new Timer later.
	 */
	private void stopRefresh() {
		if (mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer.purge();
			mRefreshEairTimer = null;
		}
	}
	

}
