/*
 * Shows the stored devices in a list and, while the screen is in the foreground, reloads it from
 * the database every 8000 ms on a Timer thread. The same timer pass asks each gateway of type
 * 20132 in AuxApplication.allDeviceList for its online sub devices and stores each as its own row
 * whose MAC is "parentMac:subId". Tapping a row runs QueryAuxDeviceInfoTask, which pauses the
 * timer, queries version (main devices only), AC info, aux info and period tasks, then on success
 * publishes AuxApplication.mControlDevice, seeds default sleep lines for a MAC that has none, and
 * opens HomeControlMenuActivity. Long-press offers delete or soft reset, and a second back press
 * within one second tears down the shared network unit and ends the process.
 */
package com.norvidor.auxair.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.V2VersionInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.adapter.DeviceAdapter;
import com.norvidor.auxair.common.AutoUnit;
import com.norvidor.auxair.common.CheckSerDataUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.Constants;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.data.SubAcDev;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.view.BLAlert;
import com.norvidor.auxair.view.BLListAlert;
import com.norvidor.auxair.view.MyAutoHomeDialog;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.SubDevName;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * State here is touched from the UI thread, the refresh Timer thread, the AsyncTask workers and
 * plain Threads, so each method below notes which thread it runs on where it matters.
 */
public class DeviceActivity extends TitleActivity {

	/**
	 * Read by the adapter on the UI thread and cleared and refilled by refreshDeviceList on the
	 * UI thread.
	 */
	private volatile List<ManageDevice> mDeviceList=new ArrayList<ManageDevice>();
	/**
	 * Bound to the same mDeviceList object in onCreate, so every change to that list must be
	 * followed by notifyDataSetChanged on the UI thread.
	 */
	private DeviceAdapter mDeviceAdapter;
	/**
	 * Created anew on each first back press; its task cancels it after 1000 ms.
	 */
	private Timer mExitTimer;
	/**
	 * True only during the one-second window after a first back press; cleared from the exit
	 * timer's thread.
	 */
	private boolean mCanExit;
	/**
	 * Null while refresh is stopped; startRefresh builds a new Timer on demand because a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	private Timer mRefreshDeviceTimer;

	/**
	 * Holds the auto-home on/off flag and the distance entered in the dialog.
	 */
	private AutoUnit mAutoUnit;

	private Button btnSetAutoHome;

	private ListView mDeviceListView;
	/**
	 * Builds and parses device frames; QueryAuxDeviceInfoTask calls init on this one instance per
	 * hardware platform, and the refresh thread reuses it for gateway queries.
	 */
	private BLAuxParse mBlAuxParse;
	/**
	 * Wraps AuxApplication.mBlNetworkUnit as it stands when onCreate runs.
	 */
	private DataPassthroughtUnit mDataPassthroughtUnit;
	private BLNetworkDataParse mBlNetworkDataParse;

	/**
	 * Keeps the per-MAC first-launch flag and the classic style chosen for it.
	 */
	private SettingUnit mSettingUnit;
 
	private LinearLayout mAddDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list_layout);
		setTitle(R.string.device_list);
		setDeviceListBackVisible();
		mBlAuxParse=new BLAuxParse();
		mSettingUnit=new SettingUnit(DeviceActivity.this);
		mAutoUnit = new AutoUnit(DeviceActivity.this);
		mDataPassthroughtUnit=new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
		mBlNetworkDataParse=new BLNetworkDataParse();

		// The DAO is built here, before onResume starts the timer, because refreshDeviceList reads
		// it on the timer thread.
		try {
			manageDeviceDao = new ManageDeviceDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// findView must run first, since setListener and initView both use the views it assigns.
		findView();
		setListener();
		initView();

		// The adapter keeps this exact list object, which is why refreshDeviceList clears and
		// refills it in place instead of replacing it.
		mDeviceAdapter = new DeviceAdapter(DeviceActivity.this, mDeviceList);
		mDeviceListView.setAdapter(mDeviceAdapter);
	}

	private void findView() {
		btnSetAutoHome = (Button) findViewById(R.id.btn_set_auto_home);
		mDeviceListView =(ListView) findViewById(R.id.device_list_view);
		mAddDevice=(LinearLayout) findViewById(R.id.add_device_layout);
	}

	/**
	 * Picks the right-hand switch icon from the stored auto-home flag; the left icon is the same
	 * in both states.
	 */
	private void initView() {
		if (mAutoUnit.getOpenAutoHome()) {
			btnSetAutoHome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.auto_home_valid,0,R.drawable.switch_on,0);
		} else {
			btnSetAutoHome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.auto_home_valid,0,R.drawable.switch_off,0);
		}
	}

	/**
	 * Wires the add-device row, the title back button, the auto-home switch, and the tap and
	 * long-press handlers of the list.
	 */
	private void setListener() {
		mAddDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(DeviceActivity.this, ConfigDeviceActivity.class);
				startActivity(intent);

			}
		});

		// Same double-press exit as onBackPressed, but it also stops the refresh timer before
		// tearing the network unit down.
		setDeviceListBackBtnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				if (mCanExit) {
					stopRefresh();

					if (AuxApplication.mBlNetworkUnit != null) {
						// The shared network unit is destroyed and its static reference nulled
						// before System.exit ends the process.
						AuxApplication.mBlNetworkUnit.networkDestory();
					}
					
					AuxApplication.mBlNetworkUnit = null;

					System.exit(0);
				}else{
					// A first press arms the flag and a fresh timer clears it 1000 ms later, so
					// only a second press inside that window exits.
					mCanExit=true;
					Toast.makeText(DeviceActivity.this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
					mExitTimer = new Timer();
					mExitTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							// Cancelling from inside its own task lets the timer's thread end once
							// the flag is cleared.
							mExitTimer.cancel();
							mCanExit=false;

						}
					}, 1000);
				}

			}
		});

		// Turning auto-home off is immediate; turning it on needs a valid distance from
		// MyAutoHomeDialog before the flag is stored.
		btnSetAutoHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAutoUnit.getOpenAutoHome()) {
					btnSetAutoHome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.auto_home_valid,0,R.drawable.switch_off,0);
					mAutoUnit.openAutoHome(false);
				} else {
					final MyAutoHomeDialog myAutoHomeDialog=MyAutoHomeDialog.createDialog(DeviceActivity.this);
					myAutoHomeDialog.setYesBtnListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							myAutoHomeDialog.getKM(new MyAutoHomeDialog.OnTouchListener() {

								@Override
								public void onTouchListener(String km) {
									// Accepts digits with an optional fraction: "1.5" and "2"
									// pass, while "-1", ".5" and "" fail and return silently,
									// leaving the dialog open.
									if (km.matches("^[0-9]+(\\.[0-9]+)?$")) {
										// Distances below 0.5 show a toast and keep the dialog
										// open; for example "0.3" is rejected, while "0.5" is
										// saved, switches the icon on and closes the dialog.
										if (Float.parseFloat(km)>=0.5) {
											mAutoUnit.putAutoHomeDistance(Float.parseFloat(km));
											btnSetAutoHome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.auto_home_valid,0,R.drawable.switch_on,0);
											mAutoUnit.openAutoHome(true);
											myAutoHomeDialog.dismiss();
										} else {
											Toast.makeText(DeviceActivity.this, R.string.least_kilometre, Toast.LENGTH_SHORT).show();
											return ;
										}
									} else {
										return ;
									}
									//定位失败提示
									for (ManageDevice manageDevice: mDeviceList) {
										if (manageDevice.getDeviceType() == 20132) {
											continue;
										}
										// A zero latitude or longitude, or a null city code,
										// counts as no location; one long toast per such device
										// shows its MAC through the location_fail string.
										if (manageDevice.getLatitude()==0 || manageDevice.getLongitude()==0 || manageDevice.getCityCode()==null) {
											Toast.makeText(DeviceActivity.this, String.format(getString(R.string.location_fail,manageDevice.getDeviceMac())),Toast.LENGTH_LONG).show();
										}
									}

								}
							});

						}
					});
					// Cancel closes the dialog without touching the stored flag or icon, so
					// auto-home stays off.
					myAutoHomeDialog.setCancelBtnListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myAutoHomeDialog.dismiss();

						}
					});
					myAutoHomeDialog.show();
				}
			}
		});

		// The position indexes mDeviceList directly, which matches the rows shown because the
		// adapter reads that same list.
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ManageDevice deviceInfo = mDeviceList.get(position);
				new QueryAuxDeviceInfoTask().execute(deviceInfo);

			}
		});
		
		// Returning true consumes the long press, so the tap handler does not also open the
		// device.
		mDeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				popShow(mDeviceList.get(position));

				return true;
			}
		});

	}
	
	/**
	 * Item 0 of delete_device_array deletes after a second confirmation and item 1 asks to soft
	 * reset; any other index does nothing.
	 */
	private void popShow(final ManageDevice device) {
		BLListAlert.showAlert(DeviceActivity.this, "", getResources().getStringArray(R.array.delete_device_array) ,new BLListAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					BLAlert.showAlert(DeviceActivity.this, getString(R.string.delete_device_hint), new BLAlert.OnAlertSelectId() {
						public void onClick(int whichButton) {
							// Button 0 is the confirming choice in BLAlert, as in softReset.
							if (whichButton == 0) {
								// The database row is deleted on its own thread while the
								// in-memory lists are updated right away on the UI thread.
								new DeleteDeviceThread(device).start();
								// allDeviceList holds its own copies, so the device is found there
								// by its MAC and sub device number.
								for (int i = AuxApplication.allDeviceList.size() - 1; i >= 0; i--) {
									ManageDevice listed = AuxApplication.allDeviceList.get(i);
									if (listed.getDeviceMac().equals(device.getDeviceMac()) && listed.getSubDevice() == device.getSubDevice()) {
										AuxApplication.allDeviceList.remove(i);
									}
								}
								// Removed by equality from the list the adapter shows; the next
								// refresh reloads it from the database anyway.
								mDeviceList.remove(device);
								// Only main devices (sub device 0) are removed from the network
								// unit; sub devices are reached through their parent's MAC.
								if (device.getSubDevice() == 0) {
									AuxApplication.mBlNetworkUnit.removeDevice(device.getDeviceMac());
								}
								mDeviceAdapter.notifyDataSetChanged();

								// When the last row goes, the auto-home switch is hidden and
								// turned off; refreshDeviceList shows it again only once the list
								// is non-empty.
								if (mDeviceList.size()==0) {
									btnSetAutoHome.setVisibility(View.GONE);
									mAutoUnit.openAutoHome(false);
								}
							}
						}
					});
					break;
				case 1:
					softReset(device);
					break;

				default:
					break;
				}
			}
		}).show();
	}
	
	/**
	 * Sends the reset only after the user confirms with button 0.
	 */
	private void softReset(final ManageDevice device) {
		BLAlert.showAlert(DeviceActivity.this, getString(R.string.soft_reset_hint), new BLAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				if (whichButton == 0) {
					new SoftResetTask().execute(device);
				}
			}
		});
	}
	
	/**
	 * Deletes one device row by its MAC string on a worker thread; for a sub device whose MAC has
	 * no ":" yet, the key is rebuilt as "mac:subDevice", so MAC "M" with sub device 2 deletes
	 * "M:2", while a MAC already holding ":" is used as is.
	 */
	class DeleteDeviceThread extends Thread {
		ManageDevice manageDevice;

		DeleteDeviceThread(ManageDevice manageDevice) {
			this.manageDevice=manageDevice;
		}
		public void run() {
			super.run();

			try {
				ManageDeviceDao manageDeviceDao = new ManageDeviceDao(getHelper());
				String mac = manageDevice.getDeviceMac();
				if (manageDevice.getSubDevice() > 0 && !mac.contains(":")) {
					mac += ":" + manageDevice.getSubDevice();
				}
				manageDeviceDao.deleteById(mac);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends command 119 through oldSendData with 1, 3 and 2 in the slots QueryAuxDeviceInfoTask
	 * names dataLen, overTime and retry; no onPostExecute is defined, so the result is not shown.
	 */
	class SoftResetTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			return AuxApplication.mBlNetworkUnit.oldSendData(params[0].getDeviceMac(), null, (short) 119, 1, 3, 2);
		}
		
	}

	/**
	 * The first refresh runs at once on the timer thread and then every 8000 ms until stopRefresh
	 * cancels the timer.
	 */
	private void startRefresh(){
		if (mRefreshDeviceTimer == null) {
			mRefreshDeviceTimer=new Timer();
		}
		mRefreshDeviceTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				refreshDeviceList();

			}
		}, 0,8000);
	}

	/**
	 * purge drops the cancelled tasks and nulling the field lets the next startRefresh create a
	 * working Timer.
	 */
	private void stopRefresh(){
		if (mRefreshDeviceTimer != null) {
			mRefreshDeviceTimer.cancel();
			mRefreshDeviceTimer.purge();
			mRefreshDeviceTimer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so the database and gateway polling run only while this screen is
		// in front.
		startRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopRefresh();
	}

	/**
	 * Shared by onCreate on the UI thread, the timer thread and querrySubDevName, which creates it
	 * lazily if it is still null.
	 */
	private ManageDeviceDao manageDeviceDao;
	/**
	 * This runs on the timer thread. The list is replaced on the UI thread after the query, so if
	 * the DAO throws, the list stays empty until the next cycle.
	 */
	private synchronized void refreshDeviceList() {
		// The database read fills a local list on the timer thread, so the UI thread only copies
		// finished results.
		final List<ManageDevice> list = new ArrayList<ManageDevice>();
		try {
			list.addAll(manageDeviceDao.getDeviceList());
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// The copy into mDeviceList is posted to the UI thread because the adapter reads that list
		// there.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mDeviceList.clear();
				mDeviceList.addAll(list);
				// Only shows the auto-home switch; hiding it is left to the delete path in
				// popShow.
				if (mDeviceList.size()>0) {
					btnSetAutoHome.setVisibility(View.VISIBLE);
				}
				mDeviceAdapter.notifyDataSetChanged();
			}
		});


		// Polls gateways only: entries whose MAC has no ":" are main devices, and of these only
		// type 20132 is queried for online sub devices.
		for (ManageDevice deviceinfo : AuxApplication.allDeviceList) {
			if (!deviceinfo.getDeviceMac().contains(":")) {
				if (deviceinfo.getDeviceType() == 20132) {
					byte[] querryOnLineDev=mBlAuxParse.querryOnlineDev();
					SendDataResultInfo onLineDev=mDataPassthroughtUnit.sendData(deviceinfo.getDeviceMac(), deviceinfo.getDeviceType(), querryOnLineDev);
					// A null result or a non-zero resultCode skips this gateway for this cycle;
					// isCheckSumRight returning 0 is the accepted case.
					if (onLineDev!=null && onLineDev.resultCode==0) {
						int checkSum=mBlAuxParse.isCheckSumRight(onLineDev.data);
						if (checkSum==0) {
							byte[] onLineList=mBlAuxParse.parseQuerryOnlineDev(onLineDev.data);
							if (onLineList != null) {
								// Each sub device id takes six bytes, so a 14-byte list gives 2
								// full groups queried one by one, and the 2 leftover bytes are
								// sent by the block below.
								int subDevListCount = onLineList.length/6;
								// query sub device names six bytes at a time
								for (int i=0; i<subDevListCount; ++i) {
									byte[] subDevelist=new byte[6];
									System.arraycopy(onLineList, i*6, subDevelist, 0, 6);
									querrySubDevName(subDevelist,deviceinfo,mDataPassthroughtUnit);
									try {
										// A 200 ms pause follows each full group before the next
										// query to the same gateway; the leftover query has no
										// pause after it.
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									
								}
								// query the remaining bytes that don't fill a group of six
								int left = onLineList.length%6;
								if (left > 0) {
									byte[] subDevelist=new byte[left];
									System.arraycopy(onLineList, subDevListCount*6, subDevelist, 0, left);
									querrySubDevName(subDevelist,deviceinfo,mDataPassthroughtUnit);
								}
 							}
						}
					}
				}
			}
		}
		
	}

	/**
	 * Same double-press logic as the title back button; here the refresh timer is left for onPause
	 * to stop.
	 */
	@Override
	public void onBackPressed() {
		if (mCanExit) {

			if (AuxApplication.mBlNetworkUnit != null) {
				AuxApplication.mBlNetworkUnit.networkDestory();
			}
			AuxApplication.mBlNetworkUnit = null;

			System.exit(0);
		}else{
			mCanExit=true;
			Toast.makeText(DeviceActivity.this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
			mExitTimer = new Timer();
			mExitTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mExitTimer.cancel();
					mCanExit=false;

				}
			}, 1000);
		}
	}


	/**
	 * Joins character pairs with colons: "a1b2c3" gives "a1:b2:c3", an odd trailing character is
	 * dropped ("abc" gives "ab"), and an empty string gives "".
	 */
	public String toMacFormat(String str){
		String re="";

		for (int i = 0; i < str.length()/2; i++) {
			if (i==str.length()/2-1) {
				re+=str.substring(i*2, i*2+2);
			}else{
				re+=str.substring(i*2, i*2+2)+":";
			}
			
		}
		
		return re;
		
	}
	
	/**
	 * Asks the parent gateway for the names of the given sub device ids, parses the reply with the
	 * id byte count, and writes one row per name through createOrUpdate, so repeated polls update
	 * rows keyed by "parentMac:subId" instead of adding more.
	 */
	private void querrySubDevName(byte[] subDevList,ManageDevice deviceInfo,DataPassthroughtUnit dataPassthroughtUnit) {
		byte[] querrySubDevName=mBlAuxParse.querrySubDevName(subDevList);
		SendDataResultInfo subNameResult=dataPassthroughtUnit.sendData(deviceInfo.getDeviceMac(), deviceInfo.getDeviceType(), querrySubDevName);
		ArrayList<SubDevName> sublist = new ArrayList<SubDevName>();
		if (subNameResult!=null && subNameResult.resultCode==0) {
			ArrayList<SubDevName> list = mBlAuxParse.parseSubName(subNameResult.data, subDevList.length);
			if (list != null) {

				sublist.addAll(list);

				try {
					for (SubDevName subname : sublist) {

						SubAcDev mSubAcDev = new SubAcDev(deviceInfo.getDeviceMac(),subname.getSubDevId());
						// A clone is edited, so the parent's own entry in allDeviceList keeps its
						// MAC and name.
						ManageDevice tempdevice=deviceInfo.clone();
						tempdevice.setDeviceMac(deviceInfo.getDeviceMac()+":"+subname.getSubDevId());
						if (manageDeviceDao == null) {
							manageDeviceDao = new ManageDeviceDao(OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class));
						}

						// The sub device number comes from SubAcDev built from the parent MAC and
						// the reported id, while the coordinates are copied from the parent.
						tempdevice.setSubDevice(mSubAcDev.getIndex());
						tempdevice.setDeviceName(subname.getSubDevName());
						tempdevice.setLatitude(deviceInfo.getLatitude());
						tempdevice.setLongitude(deviceInfo.getLongitude());
						manageDeviceDao.createOrUpdate(tempdevice);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * doInBackground returns null for any network, parse or exception failure (shown as a network
	 * error), a result with a non-zero code to show that code, or the aux info result on success.
	 */
	class QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo>{
		MyProgressDialog myProgressDialog;
		ManageDevice manageDevice;
		V2VersionInfo mV2VersionInfo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog=MyProgressDialog.createDialog(DeviceActivity.this);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
			// Stopping the timer keeps the gateway polling from running alongside these requests;
			// onPostExecute restarts it whatever the outcome.
			stopRefresh();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			try {
				SendDataResultInfo sendDataResultInfo = null;
				manageDevice=params[0];
				
				// Only main devices get the version query; a sub device goes straight to the AC
				// info query with mBlAuxParse as last initialised.
				if (manageDevice.getSubDevice() == 0) {
					int retry = 2;
					int overTime = 3;
					int dataLen = 3;
					SendDataResultInfo getDeviceInfo = null;
					// Type 20010 gets the v2 version request through sendData, and every other
					// type gets oldSendData command 116; both use 3 data bytes, timeout 3 and 2
					// retries.
					if (manageDevice.getDeviceType() == 20010)
					{
						getDeviceInfo = AuxApplication.mBlNetworkUnit.sendData(manageDevice.getDeviceMac(), mBlNetworkDataParse.v2GetDeviceVersionInfo(), dataLen, overTime, retry);
					}
					else
					{
						getDeviceInfo = AuxApplication.mBlNetworkUnit.oldSendData(manageDevice.getDeviceMac(), null, (short) 116, dataLen, overTime, retry);
					}
					
					if (getDeviceInfo == null) {
						return null;
					}
					if (getDeviceInfo.resultCode == 0) {
						if (manageDevice.getDeviceType() == 20010)
						{
							mV2VersionInfo = mBlNetworkDataParse.v2DeviceVersionParse(getDeviceInfo.data);
						}
						else
						{
							mV2VersionInfo = mBlNetworkDataParse.v1DeviceVersionParse(getDeviceInfo.data);
						}
						
						if (mV2VersionInfo != null) {
							if(mV2VersionInfo.localVersion > 0) {

								manageDevice.setLocalVersion(mV2VersionInfo.localVersion);
								// A localVersion below 10000 selects HW_8782 and init(3);
								// otherwise HW_7681 and init(2). For example 9500 gives init(3)
								// and 10200 gives init(2), while 0 or less ends the task with
								// null.
								manageDevice.setHwPlatform(mV2VersionInfo.localVersion < 10000 ? Constants.HW_PLATFORM.HW_8782 : Constants.HW_PLATFORM.HW_7681);
								mBlAuxParse.init(manageDevice.getHwPlatform() == Constants.HW_PLATFORM.HW_8782 ? 3 : 2);
							} else {
								return null;
							}

						}
						else
						{
							return null;
						}
					} else {
						// A non-zero code is handed back unchanged so onPostExecute can show it.
						sendDataResultInfo = getDeviceInfo;
						return sendDataResultInfo;
					}
				
				}

				byte[] queryAcinfo;
				// Sub devices get a frame built by the parser for their index; main devices get a
				// fixed hex frame converted by getdataData.
				if (manageDevice.getSubDevice() > 0) {
					queryAcinfo = mBlAuxParse.querrySubDevData(manageDevice.getSubDevice());
				} else {
					queryAcinfo = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
				}
				SendDataResultInfo queryAcinforesult=mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), queryAcinfo);
				if (queryAcinforesult!=null && queryAcinforesult.resultCode==0) {
					AcInfo acinfo;
					try {
						// Sub device replies go through parseAcComInfo and main device replies
						// through parseAcInfo; a null result or a NullPointerException from either
						// fails the task.
						if (manageDevice.getSubDevice() > 0) {
							acinfo=mBlAuxParse.parseAcComInfo(queryAcinforesult.data);
						} else {
							acinfo=mBlAuxParse.parseAcInfo(queryAcinforesult.data);	
						}
						if (acinfo == null) {
							return null;
						}
						manageDevice.setAcInfo(acinfo);
					} catch (NullPointerException e) {
						return null;
					}
					
					byte[] queryAuxinfo;
					if (manageDevice.getSubDevice() > 0) {
						queryAuxinfo = mBlAuxParse.querrySubDevState(manageDevice.getSubDevice());
					} else {
						queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
					}
					SendDataResultInfo queryAuxinforesult=mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), queryAuxinfo);
					if (queryAuxinforesult!=null && queryAuxinforesult.resultCode==0) {
						AuxInfo auxinfo;
						try {
							auxinfo=mBlAuxParse.parseAuxInfo(queryAuxinforesult.data);
							if (auxinfo == null) {
								return null;
							}
							manageDevice.setAuxInfo(auxinfo);
						} catch (NullPointerException e) {
							return null;
						}
						
						byte[] querryPeriodTask;
						if (manageDevice.getSubDevice() > 0) {
							querryPeriodTask = mBlAuxParse.querryPeriodTaskListBySub(manageDevice.getSubDevice());
						} else {
							querryPeriodTask = mBlAuxParse.querryPeriodTaskList();	
						}
						// This query passes an extra true flag to sendData, and its failure does
						// not fail the task: the period task list is only left unset.
						SendDataResultInfo queryperiodTaskListresult=mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(),querryPeriodTask,true);
						if (queryperiodTaskListresult!=null && queryperiodTaskListresult.resultCode==0) {
							try {
								manageDevice.setPeriodTaskList(mBlAuxParse.parsePeriodTaskList(queryperiodTaskListresult.data));
							} catch (NullPointerException e) {
								e.getStackTrace();
							}

						}
						
						// A zero mTimeDiff starts a background fetch of the server time
						// difference, which the task does not wait for.
						if (AuxApplication.mTimeDiff == 0) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									CheckSerDataUnit checkSerDataUnit = new CheckSerDataUnit();
									checkSerDataUnit.getSerDateDiff();
								}
							}).start();
						} 
						
						// Both branches return the aux result; in the else branch it is null or
						// carries a non-zero code.
						sendDataResultInfo = queryAuxinforesult;
					}else {
						sendDataResultInfo = queryAuxinforesult;
					}
				} else {
					sendDataResultInfo = queryAcinforesult;
				}

				return sendDataResultInfo;
			} catch (Exception e) {
				// Any other exception becomes null, which onPostExecute shows as a network error.
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			startRefresh();
			if (result != null) {
				if (result.resultCode == 0) {
					// The control device is published before HomeControlMenuActivity starts, since
					// the code below and that screen read it from AuxApplication.
					AuxApplication.mControlDevice=manageDevice;
					
					// Type 20132 devices skip sleep-line seeding; for the rest it runs on a worker
					// thread while the next screen opens.
					if (manageDevice.getDeviceType() != 20132) {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								SleepLineDao sleepLineDao = null;
								try {
									sleepLineDao = new SleepLineDao(getHelper());
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
								SleepLinePointDao sleepLinePointDao = null;
								try {
									sleepLinePointDao = new SleepLinePointDao(getHelper());
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
								SleepLine sleepLine = new SleepLine();
								List<SleepLine> lines = new ArrayList<SleepLine>();
								List<SleepLine> linesbymac = new ArrayList<SleepLine>();
								// All sleep lines across MACs feed the next id, which is the last
								// listed id plus one: a last id of 7 gives 8, and an empty table
								// starts from 1.
								try {
									lines.addAll(sleepLineDao.queryForAll());
								} catch (SQLException e) {
									e.printStackTrace();
								}
								
								try {
									linesbymac.addAll(sleepLineDao.getSleepLineListByMac(manageDevice.getDeviceMac()));
								} catch (SQLException e) {
									e.printStackTrace();
								}
								
								// Defaults are written only when this MAC has no sleep line yet,
								// so later taps on the same device add nothing.
								if (linesbymac.isEmpty()) {
									int[] code_first_default_sleeptemp = getResources().getIntArray(R.array.colde_less_than_5s_child_temp);
									int[] code_second_default_sleeptemp = getResources().getIntArray(R.array.colde_less_than_8s_child_temp);
									int[] code_third_default_sleeptemp = getResources().getIntArray(R.array.colde_more_than_9s_child_temp);
									
									int[] heat_first_default_sleeptemp = getResources().getIntArray(R.array.heat_less_than_5s_child_temp);
									int[] heat_second_default_sleeptemp = getResources().getIntArray(R.array.heat_less_than_8s_child_temp);
									int[] heat_third_default_sleeptemp = getResources().getIntArray(R.array.heat_more_than_9s_child_temp);
									
									// acChild == 1 seeds four named lines from
									// default_child_sleepLine; any other value seeds one default
									// line.
									if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
										String[] sleeplinename = getResources().getStringArray(R.array.default_child_sleepLine);
										// One SleepLine object is reused for all four lines, and
										// only its id and name change between saves.
										for (int i = 0; i < 4; i++) {
											if (lines.isEmpty()) {
												sleepLine.setId(i + 1);
											} else {
												sleepLine.setId(lines.get(lines.size() - 1).getId() + 1);
											}
											sleepLine.setSelected(false);
											sleepLine.setUsed(false);
											sleepLine.setName(sleeplinename[i]);
											sleepLine.setType(AuxApplication.mControlDevice.getAcInfo().acType);
											sleepLine.setMac(manageDevice.getDeviceMac());
											try {
												sleepLineDao.createOrUpdate(sleepLine);
												lines.clear();
												// The table is read again after each save so the
												// next line's id follows the one just written.
												lines.addAll(sleepLineDao.queryForAll());
											} catch (SQLException e) {
												e.printStackTrace();
											}
											switch (i) {
											case 0:
												for (int j = 0; j < 48; j++) {
													
													SleepLinePoint sleepLinePoint = new SleepLinePoint();
													sleepLinePoint.setTemp(code_third_default_sleeptemp[j]);
													sleepLinePoint.setSleepLineId(sleepLine.getId());
													sleepLinePoint.setOrder(j + 1);
													sleepLinePoint.setMode(1);
													sleepLinePoint.setWindSpeed(1);
													
													SleepLinePoint sleepLinePointheat = new SleepLinePoint();
													sleepLinePointheat.setTemp(heat_third_default_sleeptemp[j]);
													sleepLinePointheat.setSleepLineId(sleepLine.getId());
													sleepLinePointheat.setOrder(j + 1);
													sleepLinePointheat.setMode(4);
													sleepLinePointheat.setWindSpeed(1);
													try {
														sleepLinePointDao.createOrUpdate(sleepLinePoint);
														sleepLinePointDao.createOrUpdate(sleepLinePointheat);
													} catch (SQLException e) {
														e.printStackTrace();
													}
												}
												break;
											case 1:
												for (int j = 0; j < 60; j++) {

													SleepLinePoint sleepLinePoint = new SleepLinePoint();
													sleepLinePoint.setTemp(code_first_default_sleeptemp[j]);
													sleepLinePoint.setSleepLineId(sleepLine.getId());
													sleepLinePoint.setOrder(j + 1);
													sleepLinePoint.setMode(1);
													sleepLinePoint.setWindSpeed(1);
													
													SleepLinePoint sleepLinePointheat = new SleepLinePoint();
													sleepLinePointheat.setTemp(heat_first_default_sleeptemp[j]);
													sleepLinePointheat.setSleepLineId(sleepLine.getId());
													sleepLinePointheat.setOrder(j + 1);
													sleepLinePointheat.setMode(4);
													sleepLinePointheat.setWindSpeed(1);
													
													try {
														sleepLinePointDao.createOrUpdate(sleepLinePoint);
														sleepLinePointDao.createOrUpdate(sleepLinePointheat);
													} catch (SQLException e) {
														e.printStackTrace();
													}
												}
												break;
											case 2:
												for (int j = 0; j < 54; j++) {

													SleepLinePoint sleepLinePoint = new SleepLinePoint();
													sleepLinePoint
															.setTemp(code_second_default_sleeptemp[j]);
													sleepLinePoint
															.setSleepLineId(sleepLine.getId());
													sleepLinePoint.setOrder(j + 1);
													sleepLinePoint.setMode(1);
													sleepLinePoint.setWindSpeed(1);
													
													SleepLinePoint sleepLinePointheat = new SleepLinePoint();
													sleepLinePointheat.setTemp(heat_second_default_sleeptemp[j]);
													sleepLinePointheat.setSleepLineId(sleepLine.getId());
													sleepLinePointheat.setOrder(j + 1);
													sleepLinePointheat.setMode(4);
													sleepLinePointheat.setWindSpeed(1);
													
													try {
														sleepLinePointDao.createOrUpdate(sleepLinePoint);
														sleepLinePointDao.createOrUpdate(sleepLinePointheat);
													} catch (SQLException e) {
														e.printStackTrace();
													}
												}
												break;
											case 3:
												for (int j = 0; j < 48; j++) {
													
													SleepLinePoint sleepLinePoint = new SleepLinePoint();
													sleepLinePoint
															.setTemp(code_third_default_sleeptemp[j]);
													sleepLinePoint
															.setSleepLineId(sleepLine.getId());
													sleepLinePoint.setOrder(j + 1);
													sleepLinePoint.setMode(1);
													sleepLinePoint.setWindSpeed(1);
													
													SleepLinePoint sleepLinePointheat = new SleepLinePoint();
													sleepLinePointheat.setTemp(heat_third_default_sleeptemp[j]);
													sleepLinePointheat.setSleepLineId(sleepLine.getId());
													sleepLinePointheat.setOrder(j + 1);
													sleepLinePointheat.setMode(4);
													sleepLinePointheat.setWindSpeed(1);
													
													try {
														sleepLinePointDao.createOrUpdate(sleepLinePointheat);
														sleepLinePointDao.createOrUpdate(sleepLinePoint);
													} catch (SQLException e) {
														e.printStackTrace();
													}
												}
												break;

											default:
												break;
											}
										}
									} else {
										// The single default line takes its id the same way as the
										// child lines and gets 48 cool and 48 heat points from the
										// third arrays.
										if (lines.isEmpty()) {
											sleepLine.setId(1);
										} else {
											sleepLine.setId(lines.get(lines.size() - 1).getId() + 1);
										}
										sleepLine.setSelected(false);
										sleepLine.setName(getResources().getString(R.string.default_sleep_line));
										sleepLine.setType(AuxApplication.mControlDevice.getAcInfo().acType);
										sleepLine.setMac(manageDevice.getDeviceMac());
										try {
											sleepLineDao.createOrUpdate(sleepLine);
										} catch (SQLException e) {
											e.printStackTrace();
										}

										for (int j = 0; j < 48; j++) {
											
											SleepLinePoint sleepLinePoint = new SleepLinePoint();
											sleepLinePoint
													.setTemp(code_third_default_sleeptemp[j]);
											sleepLinePoint
													.setSleepLineId(sleepLine.getId());
											sleepLinePoint.setOrder(j + 1);
											sleepLinePoint.setMode(1);
											sleepLinePoint.setWindSpeed(1);
											
											SleepLinePoint sleepLinePointheat = new SleepLinePoint();
											sleepLinePointheat
													.setTemp(heat_third_default_sleeptemp[j]);
											sleepLinePointheat
													.setSleepLineId(sleepLine.getId());
											sleepLinePointheat.setOrder(j + 1);
											sleepLinePointheat.setMode(4);
											sleepLinePointheat.setWindSpeed(1);
											try {
												sleepLinePointDao.createOrUpdate(sleepLinePoint);
												sleepLinePointDao.createOrUpdate(sleepLinePointheat);
											} catch (SQLException e) {
												e.printStackTrace();
											}

											
										}
									}
								}
								
							}
						}).start();
					}
					// On the first open of a MAC the classic style is set to 3 for child units and
					// 1 otherwise, then the flag is cleared so the choice is made once.
					if (mSettingUnit.getFirstInAppByMac(manageDevice.getDeviceMac())) {
						if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
							mSettingUnit.setClassicStyle(3, manageDevice.getDeviceMac());
						} else {
							mSettingUnit.setClassicStyle(1, manageDevice.getDeviceMac());
						}
						mSettingUnit.setFirstInAppByMac(manageDevice.getDeviceMac(), false);
					}
					
					Intent intent=new Intent();
					intent.setClass(DeviceActivity.this, HomeControlMenuActivity.class);
					startActivity(intent);
				}else{
					// The toast shows the raw result code followed by the text ErrCodeParseUnit
					// gives for it.
					CommonUnit.toastShow(DeviceActivity.this, "错误码--->"+result.getResultCode()+"\n"+ErrCodeParseUnit.parser(DeviceActivity.this, result.getResultCode()));
				}
			}else{
				// A null result covers every failure that doInBackground turned into null, not
				// only network errors.
				CommonUnit.toastShow(DeviceActivity.this, R.string.err_network);
			}
		}

	}

	/**
	 * Reads the leading hexadecimal digit of acInfo.error as CommonUnit.to16 returns it; an error
	 * of zero or below is not examined.
	 */
	private void setErrorMsg(AcInfo acInfo){
		if (acInfo.error > 0) {
			String error_high = CommonUnit.to16(acInfo.error).substring(0, 1);
			if (error_high.equals("a") || error_high.equals("b") || error_high.equals("d") || error_high.equals("e") || error_high.equals("f") || error_high.equals("3")) {
			}else if (error_high.equals("4")) {
			}
		}
	}
	/**
	 * Created in a field initializer on the UI thread, so it shows each message's obj, which must
	 * be a String, as a toast on that thread.
	 */
	private Handler showHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			CommonUnit.toastShow(DeviceActivity.this, (String)msg.obj);
		}
		
	};

}
