/*
 * Lists the periodic tasks (on/off, mode, temperature, wind speed, enabled flag) of the currently
 * controlled device for one selected weekday, and lets the user switch days, add, open, enable or
 * disable, and delete tasks. initData picks the device and the label arrays; each onResume reloads
 * the task list from the device object and starts a status poll every 10 seconds, which onPause
 * stops. queryTimeTask fills mWeekTimeList_show, which backs the task list, and tapping a day in
 * the grid changes weekDay and filters again. Deletes and enable toggles go through
 * AcPeriodTaskUnit, whose callback returns an updated device that replaces mControlDevice; adding
 * and opening a task go to AddTimerAcitivity.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.parse.AcPeriodTaskUnit;
import com.norvidor.auxair.view.BLAlert;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.DescWrapUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SetWeekTimeActivity extends TitleActivity {
	
	private GridView mWeekGridView;
	private ListView mTimeTaskListView;
	private LinearLayout mAddTimeTaskLayout;
	
	private Context mContext;
	private ManageDevice mControlDevice;
	private WeekTimeTaskAdapter mWeekTimeTaskAdapter;
	private WeekAdapter mWeekAdapter;
	private LayoutInflater mInflater;
	private Timer mRefreshEairTimer;
	private BLAuxParse                     mBlAuxParse;
	private DataPassthroughtUnit           mDataPassthroughtUnit;
	/**
	 * Written on the Timer thread by refreshAir and read on the UI thread when a task is toggled,
	 * so it is volatile.
	 */
	private volatile AuxInfo               mAuxInfo;
	
	private String[] mModeArray;
	
	private String[] mWindArray;
	private String[] mWeekArray;
	private AcPeriodTaskUnit mAcPeriodTaskUnit;
	
	/**
	 * Selected day: values 1 to 6 match grid cells 0 to 5, and 0 matches the last cell, 6; both
	 * adapters and the click handler rely on this mapping.
	 */
	private int weekDay;
	
	/**
	 * Every task as read from the device, with its week bits still in the device's days; its size
	 * drives the 16-task cap.
	 */
	private List<BLDataPassthroughPeriodTaskInfo> mWeekTimeList = new ArrayList<BLDataPassthroughPeriodTaskInfo>();
	
	/**
	 * Tasks shifted into the phone's days and kept only if they fall on weekDay; list positions
	 * index into this list, not mWeekTimeList.
	 */
	private List<BLDataPassthroughPeriodTaskInfo> mWeekTimeList_show = new ArrayList<BLDataPassthroughPeriodTaskInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_week_time_layout);
		// mContext has to be set before initData, which uses it for the toast, the activity switch
		// and AcPeriodTaskUnit.
		mContext = this;
		setBackVisible();
		setTitle(R.string.set_week_time);
		
		initData();
		
		findView();
		
		setListener();
		
		// The inflater is set before the adapter is attached, because the list adapter's getView
		// uses it.
		mInflater = LayoutInflater.from(mContext);
		
		mWeekTimeTaskAdapter = new WeekTimeTaskAdapter();
		
		mTimeTaskListView.setAdapter(mWeekTimeTaskAdapter);
		
		mWeekAdapter = new WeekAdapter();
		mWeekGridView.setAdapter(mWeekAdapter);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume makes tasks added or edited in AddTimerAcitivity show up when
		// the user comes back.
		queryTimeTask();
		startRefresh();
	}
	
	protected void onPause() {
		super.onPause();
		stopRefresh();
	}
	
	private void queryTimeTask(){
		mWeekTimeList.clear();
		
		// If mControlDevice is null, or getPeriodTaskList returns null, addAll throws; the catch
		// then leaves the list empty instead of closing the screen.
		try{
			mWeekTimeList.addAll(mControlDevice.getPeriodTaskList());
		}catch (NullPointerException e){
			
		}
		mWeekTimeList_show.clear();
		// Each task is listed with its week bits shifted by AuxApplication.mDiffDay into the
		// phone's days, the form AddTimerAcitivity and editTimer take (editTimer shifts back).
		for (BLDataPassthroughPeriodTaskInfo mInfo : mWeekTimeList) {
			BLDataPassthroughPeriodTaskInfo mTempInfo = CommonUnit.getNewWeeksFromDeviceToPhone(mInfo, AuxApplication.mDiffDay);
			// getWeekDay decides whether the shifted week bits include weekDay; tasks for other
			// days stay only in mWeekTimeList.
			if (CommonUnit.getWeekDay(mTempInfo.weekDay, weekDay)) {
				mWeekTimeList_show.add(mTempInfo);
			}
		}
		
		// runOnUiThread runs the notify at once on the UI thread, or posts it there from any other
		// thread, so the list is redrawn on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				mWeekTimeTaskAdapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initData() {
		
		weekDay = CommonUnit.getWeekByDate();
		mWeekArray = getResources().getStringArray(R.array.week_array);
		
		mControlDevice = AuxApplication.mControlDevice;
		
		// A missing device or missing device info sends the user back to device selection, but
		// only while other activities are open.
		if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
			if (AuxApplication.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
			}
			// When no usable device is found, the parse and task helpers and the mode and wind
			// labels are left unset, and the screen closes.
			finish();
			return;
		}
		mBlAuxParse = new BLAuxParse();
		mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
		mAcPeriodTaskUnit = new AcPeriodTaskUnit(mContext);
		// The label array depends on acType and acModel; the indexes used in getView's mode switch
		// must fit the array chosen here.
		if (mControlDevice.getAcInfo().acType == 1) {
			if (mControlDevice.getAcInfo().acModel == 0) {
				mModeArray = getResources().getStringArray(R.array.mode_hang_kf_array);
			} else {
				mModeArray = getResources().getStringArray(R.array.mode_hang_hp_array);
			}
		} else {
			if (mControlDevice.getAcInfo().acModel == 0) {
				mModeArray = getResources().getStringArray(R.array.mode_cabinet_kf_array);
			} else {
				mModeArray = getResources().getStringArray(R.array.mode_cabinet_hp_array);
			}
		}
		mWindArray = getResources().getStringArray(R.array.nomal_wind_array2);
	}

	private void findView() {
		mWeekGridView = (GridView) findViewById(R.id.week_grilview);
		mTimeTaskListView = (ListView) findViewById(R.id.week_time_task_list);
		mAddTimeTaskLayout = (LinearLayout) findViewById(R.id.add_time_task_layout);
	}
	
	private void setListener() {
		mAddTimeTaskLayout.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				
				// The limit counts all tasks on the device, not only those shown for the selected
				// day.
				if (mWeekTimeList.size() == 16) {
					CommonUnit.toastShow(mContext, R.string.max_16);
				}else{
					Intent mIntent = new Intent(mContext,AddTimerAcitivity.class);
					// The new task starts from the selected day, passed under "INTENT_FILTER".
					mIntent.putExtra("INTENT_FILTER", weekDay);
					startActivity(mIntent);
				}
				
			}
		});
		
		mTimeTaskListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> pParent, View pView,
					int pPosition, long pId) {
				// The position refers to the filtered list, so the task taken is the shifted copy
				// that is shown.
				final BLDataPassthroughPeriodTaskInfo weekTimeInfo = mWeekTimeList_show.get(pPosition);
				BLAlert.showAlert(SetWeekTimeActivity.this, getString(R.string.delete_week_time_task_hint), new BLAlert.OnAlertSelectId() {

					@Override
					public void onClick(int pWhich) {
						// Only choice 0 of the alert deletes; any other choice closes it without
						// action.
						if(pWhich == 0){
							mAcPeriodTaskUnit.deleteTimer(weekTimeInfo, mControlDevice, new AcPeriodTaskUnit.ResultCallBack() {

								public void onResult(ManageDevice mDevice) {
									// The callback's device replaces the held one before the list
									// is queried again, so the reload reads the task list after
									// the delete.
									mControlDevice = mDevice;
									queryTimeTask();
									mTimeTaskListView.smoothScrollToPosition(mWeekTimeList_show.size() - 1);//滑动到指定位置
								}
							});
						}
					}
				});
				return true;
			}
		});
		
		mTimeTaskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> pParent, View pView,
					int pPosition, long pId) {
				BLDataPassthroughPeriodTaskInfo weekTimeInfo = mWeekTimeList_show.get(pPosition);
				Intent mIntent = new Intent(mContext,AddTimerAcitivity.class);
				// The shifted copy is passed, so the editor receives the task in the phone's days.
				mIntent.putExtra("INTENT_DATA", weekTimeInfo);
				startActivity(mIntent);
			}
		});
		
		mWeekGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> pParent, View pView,
					int pPosition, long pId) {
				
				// Turns the grid cell into weekDay; for example, tapping cell 2 sets weekDay to 3,
				// which WeekAdapter highlights because 3 - 1 = 2.
				if (pPosition == 6) {
					weekDay = 0;
				}else{
					weekDay = pPosition + 1;
				}
				
				mWeekAdapter.notifyDataSetChanged();
				
				queryTimeTask();
				
			}
		});
	}
	
	/**
	 * 开启定时查询空调状态
	 */
	private void startRefresh() {
		// The null check stops a second timer from being created; stopRefresh clears the field so
		// the next resume can create a new one, since a cancelled Timer cannot be scheduled again.
		if (mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();
			// A delay of 0 runs the first query at once, then every 10 000 ms, on the Timer's own
			// thread rather than the UI thread.
			mRefreshEairTimer.schedule(new TimerTask() {

				public void run() {
					refreshAir();
				}
			}, 0, 10 * 1000);
		}
	}

	/**
	 * 停止定时
	 */
	private void stopRefresh() {
		if (mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer = null;
		}
	}
	
	/**
	 * 定时查询状态方法
	 */
	private void refreshAir() {
		byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
		// sendData blocks until the device replies; this is fine here because it runs on the Timer
		// thread.
		SendDataResultInfo auxInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(), queryAuxinfo);
		// Only result code 0 with a parsed status updates mAuxInfo; failed or unparsed replies
		// keep the last status.
		if (auxInfo != null && auxInfo.resultCode == 0) {
			AuxInfo parsedAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
			if (parsedAuxInfo != null) {
				mAuxInfo = parsedAuxInfo;
				// The screen closes as soon as the device reports its open field as 0.
				if (mAuxInfo.open == 0) {
					finish();
				}
			}
		}
	}
	
	/**
	 * Builds one row per task in mWeekTimeList_show, turning the numeric mode and wind codes into
	 * labels from the arrays loaded in initData.
	 */
	class WeekTimeTaskAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			
			return mWeekTimeList_show.size();
		}

		@Override
		public AuxPeriodTaskInfo getItem(int pPosition) {
			
			return DescWrapUnit.get(mWeekTimeList_show.get(pPosition));
					
			
		}

		@Override
		public long getItemId(int pPosition) {
			
			return pPosition;
		}

		@Override
		public View getView(final int pPosition, View pConvertView,
				ViewGroup pParent) {
			ViewHolder viewHolder = null;
			
			// A recycled row reuses the views cached in its tag, so findViewById runs only when a
			// row is first inflated.
			if (pConvertView == null) {
				viewHolder = new ViewHolder();
				pConvertView = mInflater.inflate(R.layout.week_time_list_item_layout, null);
				viewHolder.onTimeView = (TextView) pConvertView.findViewById(R.id.on_time_view);
				viewHolder.toggle = (TextView) pConvertView.findViewById(R.id.tv_toggle);
				viewHolder.modeView = (TextView) pConvertView.findViewById(R.id.mode_view);
				viewHolder.tempView = (TextView) pConvertView.findViewById(R.id.temp_view);
				viewHolder.windView = (TextView) pConvertView.findViewById(R.id.wind_view);
				viewHolder.btnCheck = (Button) pConvertView.findViewById(R.id.btn_check_time_task);
				
				pConvertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) pConvertView.getTag();
			}
			final AuxPeriodTaskInfo weekTimeInfo = DescWrapUnit.get(mWeekTimeList_show.get(pPosition));
			
			// An hour of -1 means no time is set, and the row shows dashes.
			if (weekTimeInfo.hour != -1) {
				// The stored hour and minute are turned into a millisecond value by CommonUnit,
				// shifted by AuxApplication.mTimeDiff, and split back into hour and minute for
				// display.
				long onTime = CommonUnit.changeDataToMill(weekTimeInfo.hour, weekTimeInfo.min) - AuxApplication.mTimeDiff;
				int onHour = CommonUnit.getHourByMill(onTime);
				int onMin = CommonUnit.getMinByMill(onTime);
				viewHolder.onTimeView.setText(CommonUnit.toTime(onHour, onMin));
			}else {
				viewHolder.onTimeView.setText("--:--");
			}
			
			
			/** 模式转换*/
			if (mControlDevice.getAcInfo().acType == 1 ) {
				if( mControlDevice.getAcInfo().acModel == 0){
					// For example, with acType 1 and acModel 0, mode 6 shows mModeArray[2] and
					// mode 0 shows mModeArray[3]; mode codes with no case set no label.
					switch (weekTimeInfo.mode) {
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 0:
						viewHolder.modeView.setText(mModeArray[3]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[2]);
						break;

					default:
						break;
					}
					
				}else{
					
					switch (weekTimeInfo.mode) {
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[2]);
						break;
					case 4:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[3]);
						break;
					case 0:
						viewHolder.modeView.setText(mModeArray[4]);
						break;

					default:
						break;
					}
				}
				
			}else{
				if (mControlDevice.getAcInfo().acModel == 0) {
					switch (weekTimeInfo.mode) {
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[2]);
						break;
					default:
						break;
					}
					
				}else{
					
					switch (weekTimeInfo.mode) {
					case 1:
						viewHolder.modeView.setText(mModeArray[0]);
						break;
					case 2:
						viewHolder.modeView.setText(mModeArray[2]);
						break;
					case 4:
						viewHolder.modeView.setText(mModeArray[1]);
						break;
					case 6:
						viewHolder.modeView.setText(mModeArray[3]);
						break;

					default:
						break;
					}
				}
				
			}
			
			/** 风速转换*/
			
			if( mControlDevice.getAcInfo().acType == 1 ){
				// With acType 1, wind code 1 shows mWindArray[5] if voice is set and mWindArray[3]
				// otherwise, so nomal_wind_array2 needs at least six entries.
				switch (weekTimeInfo.windSpeed) {
				case 1:
					if (weekTimeInfo.voice) {
						viewHolder.windView.setText(mWindArray[5]);
					}else{
						viewHolder.windView.setText(mWindArray[3]);
					}
					break;
				case 2:
					if (weekTimeInfo.voice) {
						viewHolder.windView.setText(mWindArray[0]);
					}else{
						viewHolder.windView.setText(mWindArray[2]);
					}
					break;
				case 3:
					viewHolder.windView.setText(mWindArray[1]);
					break;
				case 5:
					viewHolder.windView.setText(mWindArray[4]);
					break;

				default:
					break;
				}
			}else{
				// Other acType values use a different code-to-label table, which also covers code
				// 7 and ignores voice for code 2.
				switch (weekTimeInfo.windSpeed) {
				case 1:
					if (weekTimeInfo.voice) {
						viewHolder.windView.setText(mWindArray[5]);
					}else{
						viewHolder.windView.setText(mWindArray[2]);
					}
					break;
				case 2:
					viewHolder.windView.setText(mWindArray[0]);
					break;
				case 3:
					viewHolder.windView.setText(mWindArray[1]);
					break;
				case 5:
					viewHolder.windView.setText(mWindArray[3]);
					break;
				case 7:
					viewHolder.windView.setText(mWindArray[4]);
					break;

				default:
					break;
				}
			}
			
			
			viewHolder.tempView.setText(getString(R.string.format_tem, weekTimeInfo.temp));
			
			// The switch image shows the stored enabled state when the row is drawn.
			if (weekTimeInfo.isEnable) {
				viewHolder.btnCheck.setBackgroundResource(R.drawable.week_time_switch_on);
			}else{
				viewHolder.btnCheck.setBackgroundResource(R.drawable.week_time_switch_off);
			}
			
			if (weekTimeInfo.onOrOff == 1) {
				CommonUnit.setTextViewLeftDrawable(mContext, viewHolder.toggle, getResources().getDrawable(R.drawable.power_on));
				viewHolder.toggle.setText(R.string.timer_open_ac);
				viewHolder.toggle.setTextColor(getResources().getColor(R.color.color_blue));
			}else{
				CommonUnit.setTextViewLeftDrawable(mContext, viewHolder.toggle, getResources().getDrawable(R.drawable.power_off));
				viewHolder.toggle.setText(R.string.timer_close_ac);
				viewHolder.toggle.setTextColor(Color.GRAY);
			} 
			
			// The holder is copied to a final local so the click callback can update this row's
			// button.
			final ViewHolder holder = viewHolder;
			
			// The listener is set again on every getView call, because a recycled row must act on
			// the task it now shows.
			viewHolder.btnCheck.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void doOnClick(View v) {
					// The flag is flipped before editTimer is called, so the request carries the
					// new state together with the latest polled status in mAuxInfo.
					if (weekTimeInfo.isEnable) {
						weekTimeInfo.isEnable = false;
					}else {
						weekTimeInfo.isEnable = true;
					}
					mAcPeriodTaskUnit.editTimer(mAuxInfo, weekTimeInfo,mControlDevice, new AcPeriodTaskUnit.ResultCallBack() {
						
						public void onResult(ManageDevice mDevice) {
							// The switch image changes only in the callback, after editTimer
							// returns the updated device.
							mControlDevice = mDevice;
							if (weekTimeInfo.isEnable) {
								holder.btnCheck.setBackgroundResource(R.drawable.week_time_switch_on);
							}else{
								holder.btnCheck.setBackgroundResource(R.drawable.week_time_switch_off);
							}
						}
					});
				}
			});
			
			

			return pConvertView;
		}
		
		/**
		 * Caches the row's views in the row's tag.
		 */
		class ViewHolder {

			TextView onTimeView;

			TextView modeView;

			TextView tempView;

			TextView windView;

			TextView toggle;

			Button btnCheck;
			
		}

	}
	
	/**
	 * Draws the weekday labels from week_array and highlights the cell that matches weekDay.
	 */
	class WeekAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return mWeekArray.length;
		}

		@Override
		public Object getItem(int pPosition) {
			
			return pPosition;
		}

		@Override
		public long getItemId(int pPosition) {
			
			return pPosition;
		}

		@Override
		public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
			
			ViewHolder viewHolder;
			
			if (pConvertView == null) {
				viewHolder = new ViewHolder();
				pConvertView = LayoutInflater.from(SetWeekTimeActivity.this).inflate(R.layout.week_item_layout, null);
				viewHolder.itemView = (TextView) pConvertView.findViewById(R.id.item);
				pConvertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) pConvertView.getTag();
			}
			
			viewHolder.itemView.setText(mWeekArray[pPosition]);
			
			// Uses the same mapping as the grid click: weekDay 1 to 6 lights cell weekDay - 1, and
			// weekDay 0 lights cell 6.
			if (pPosition == (weekDay - 1) || (weekDay == 0 && pPosition == 6)) {
				viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.color_blue));
				viewHolder.itemView.setTextColor(Color.WHITE);
			}else {
				viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
				viewHolder.itemView.setTextColor(getResources().getColor(R.color.color_gray));
			}
			
			return pConvertView;
		}
		
		
		class ViewHolder {
			TextView itemView;
		}
		
	}

}
