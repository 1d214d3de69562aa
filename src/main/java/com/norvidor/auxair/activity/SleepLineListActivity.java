/*
 * Lists the sleep lines stored for the current device and sends the chosen one to it. onCreate
 * binds the device and views, and onResume reloads the list from SleepLineDao by the device MAC.
 * The list and adapter let the user mark one entry as used and switch entries on or off. The save
 * button writes every entry back and runs OpenSleepModeTask or CloseSleepModeTask, which send the
 * points and then the sleep-mode flag through DataPassthroughtUnit, set or cancel the half-hour
 * SleepBroadCast alarm, and close the screen. QuerySleepLineInfoTask runs from a timer that
 * onPause stops and rebuilds the device's stored line from what the device reports; all tasks
 * share mAuxInfo, the device state they edit and send.
 */
package com.norvidor.auxair.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.service.SleepBroadCast;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.SleepInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

	public class SleepLineListActivity extends TitleActivity {

		/**
		 * Device state, including sleepMode and wise_eye, that the tasks change and send with
		 * controlAux; volatile because QuerySleepLineInfoTask replaces it from a background thread
		 * while the UI thread reads it.
		 */
		private volatile AuxInfo mAuxInfo;
		private DataPassthroughtUnit mDataPassthroughtUnit;
		private ManageDevice mControlDevice;
		private ListView sleepLineListView;
		private LinearLayout addSleepLineLayout;
		private SleepLineAdapter sleepLineAdapter;
		private List<SleepLine> sleepLineList;
		private BLAuxParse mBlAuxParse;
		private Timer mRefreshTimer;
		private SleepLineDao sleepLineDao;
		private SleepLinePointDao sleepLinePointDao;
		/**
		 * Name given to the line rebuilt by QuerySleepLineInfoTask: the intent's INTENT_DATA, else
		 * the sleep_line string, later the name of the line it replaces.
		 */
		private String OldName;
		/**
		 * Mode passed to every point query and to both editors; it is the intent extra mode, or 4
		 * when that is absent.
		 */
		private int mode;
		private int[] used;


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sleep_line_list_layout);
			setTitle(R.string.sleep_line_list);
			setBackVisible();
			// The device is read from an application-wide field, and every later step needs it.
			mControlDevice = AuxApplication.mControlDevice;
			OldName = getIntent().getStringExtra("INTENT_DATA");
			mode = getIntent().getIntExtra("mode", 4);

			
			if (OldName==null) {
				OldName=getResources().getString(R.string.sleep_line);
			}
			
			// Without a device no views or listeners are bound and onResume returns early; the
			// toast and the jump to DeviceActivity happen only when the application's activity
			// list is non-empty.
			if (mControlDevice == null) {
				if (AuxApplication.getInstance().mActivityList.size() != 0) {
					CommonUnit.toastShow(this, R.string._select_another_deivce);
					CommonUnit.toActivity(this, DeviceActivity.class);
				}
			} else {
				mAuxInfo = mControlDevice.getAuxInfo();
				mBlAuxParse = new BLAuxParse();
				mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
				findView();
				setListener();
				// Save persists every entry, then opens or closes sleep mode with the used line's
				// points, or with entry 0's points when no line is used.
				setRightButtonClickListener(R.string.save, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean haschoosen=false;
						// A single entry is treated as used even when the user never marked it.
						if (sleepLineList.size()==1) {
							sleepLineList.get(0).setUsed(true);
						}
						for(SleepLine temp:sleepLineList){
							try {
								sleepLineDao.createOrUpdate(temp);
								if (temp.isUsed()) {
									// When the used line is not the first entry, its name and
									// on/off flag are copied onto entry 0 and saved, so entry 0
									// shows the line last sent; its points stay its own.
									if (sleepLineList.indexOf(temp)!=0) {
										SleepLine firsleepline=sleepLineList.get(0);
										firsleepline.setName(temp.getName());
										firsleepline.setSelected(temp.isSelected());
										sleepLineDao.createOrUpdate(firsleepline);
									}
									haschoosen=true;
									sleepLinePointDao=new SleepLinePointDao(getHelper());
									ArrayList<SleepLinePoint> list=new ArrayList<SleepLinePoint>();
									list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(temp.getId(), mode));
									// A line with no points for this mode falls back to the points
									// of the line with id 2 in the same mode.
									if (list.size()==0) {
										list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(2L, mode));
									}
									// The line's switch state picks the task: on sends the points
									// and sets sleep mode, off sends them and clears it.
									if (temp.isSelected()) {
										new OpenSleepModeTask(temp, list).execute(mControlDevice);

									} else if (!temp.isSelected()) {
										new CloseSleepModeTask(temp, list).execute(mControlDevice);
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						// With no used line, a switched-on entry after the first makes the user
						// pick one; otherwise entry 0 is sent as it stands, with the same fallback
						// to the points of id 2.
						if (!haschoosen) {
							for (int i = 1; i < sleepLineList.size(); i++) {
								if (sleepLineList.get(i).isSelected()) {
									haschoosen=true;
								}
							}
							if (haschoosen) {
								Toast.makeText(getApplication(), R.string.choose_at_leatst_one_sleepline, Toast.LENGTH_SHORT).show();
							}else {
								try {
									sleepLinePointDao=new SleepLinePointDao(getHelper());
									ArrayList<SleepLinePoint> list=new ArrayList<SleepLinePoint>();
									list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(sleepLineList.get(0).getId(), mode));
									if (list.size()==0) {
										list.addAll(sleepLinePointDao.getSleepLinePointListBySleepLineIdAndMode(2L, mode));
									}

									if (sleepLineList.get(0).isSelected()) {
										new OpenSleepModeTask(sleepLineList.get(0), list).execute(mControlDevice);

									} else if (!sleepLineList.get(0).isSelected()) {
										new CloseSleepModeTask(sleepLineList.get(0), list).execute(mControlDevice);
									}
								} catch (SQLException e) {

									e.printStackTrace();
								}

							}
						}
					}
				});
				// Created after the save listener is registered; the listener reads the list only
				// when clicked.
				sleepLineList = new ArrayList<SleepLine>();
				sleepLineAdapter = new SleepLineAdapter();
				sleepLineListView.setAdapter(sleepLineAdapter);
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			if (mControlDevice == null) {
				return;
			}
			// Reloads on every return, so lines added or edited in the editors appear when this
			// screen comes back.
			querySleepLine();
			// The add-line entry is shown only while there are no lines.
			if (sleepLineList.isEmpty()) {
				addSleepLineLayout.setVisibility(View.VISIBLE);
			} else {
				addSleepLineLayout.setVisibility(View.GONE);
			}
			sleepLineAdapter.notifyDataSetChanged();
		}

		private void findView() {
			sleepLineListView = (ListView) findViewById(R.id.sleep_line_list_view);
			addSleepLineLayout = (LinearLayout) findViewById(R.id.add_sleep_line_layout);
		}

		private void setListener() {
			addSleepLineLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(SleepLineListActivity.this, SleepLineSetInfoActivity.class);
					intent.putExtra("addOrEdit", "add");
					startActivity(intent);
				}
			});

			sleepLineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A click toggles the used mark, and marking one line clears all others first.
					// Example with three lines where entry 2 is used: clicking entry 1 unmarks 2
					// and marks 1, and clicking 1 again unmarks it.
					SleepLine sleepLine=sleepLineList.get(position);
					if (sleepLine.isUsed()) {
						sleepLine.setUsed(false);
					}else{
						for(SleepLine temsleep:sleepLineList){
							temsleep.setUsed(false);
						}
						sleepLine.setUsed(true);
					}
					sleepLineAdapter.notifyDataSetChanged();
					// Entry 0 is re-marked after any click on it, so clicking it cannot unmark it,
					// though clicking another entry can; getView never draws its mark.
					if (position == 0) {
						sleepLine.setUsed(true);
					}

				}
			});

			// 长按进入编辑界面
			sleepLineListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					SleepLine sleepLine;
					// Entry 0 opens SleepLineSetInfoActivity and every other entry opens
					// EditSleepLineActivity; both get the line and the mode.
					if (position == 0) {
						sleepLine = sleepLineList.get(position);
						Intent intent = new Intent();
						intent.setClass(SleepLineListActivity.this, SleepLineSetInfoActivity.class);
						intent.putExtra("addOrEdit", "edit");
						intent.putExtra("sleepLine", sleepLine);
						intent.putExtra("mode", mode);
						startActivityForResult(intent, 1);
					} else {
						sleepLine = sleepLineList.get(position);
						Intent intent = new Intent();
						intent.setClass(SleepLineListActivity.this, EditSleepLineActivity.class);
						intent.putExtra("addOrEdit", "edit");
						intent.putExtra("sleepLine", sleepLine);
						intent.putExtra("mode", mode);
						startActivityForResult(intent, 1);
					}
					// Returning true consumes the long press, so the item click does not also
					// toggle the used mark.
					return true;
				}
			});
		}

		private void querySleepLine() {
			try {
				// A new dao is made on each reload, and the save handler and tasks use the one
				// from the last reload.
				sleepLineDao = new SleepLineDao(getHelper());
				// The list is cleared before the query, so it stays empty if the query throws.
				sleepLineList.clear();
				sleepLineList.addAll(sleepLineDao.getSleepLineListByMac(mControlDevice.getDeviceMac()));
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// ---------------- Tasks --------------------

		private void startRefresh() {
			// Only one timer runs at a time: the first refresh comes 5 s after start and then one
			// every 10 s, each starting QuerySleepLineInfoTask from the timer's thread.
			if (mRefreshTimer == null) {
				mRefreshTimer = new Timer();
				mRefreshTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						refreshSleepInfo();
					}
				}, 5000, 10000);
			}
		}

		private void stopRefresh() {
			if (mRefreshTimer != null) {
				mRefreshTimer.cancel();
				mRefreshTimer = null;
			}
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Stops the polling so no refresh runs while the screen is not in front.
			stopRefresh();
		}

		private void refreshSleepInfo() {
			new QuerySleepLineInfoTask().execute(mControlDevice);
		}

		class QuerySleepLineInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
			ManageDevice manageDevice;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected SendDataResultInfo doInBackground(ManageDevice... params) {
				manageDevice = params[0];
				// Fixed hex command, converted by EairSendDataUnit, whose reply is parsed as the
				// device's sleep point list.
				byte[] querySleepInfoData = EairSendDataUnit.getdataData("BB000680000002004101FB7D");

				SendDataResultInfo sleepInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querySleepInfoData);
				if (sleepInfoResultInfo != null && sleepInfoResultInfo.resultCode == 0) {
					// The parsed list is stored on the device object; a null list leaves the
					// stored lines alone, and an empty one deletes the device's line.
					manageDevice.setSleepInfoList(mBlAuxParse.parseSleepInfoList(sleepInfoResultInfo.data));
					if (manageDevice.getSleepInfoList() != null) {
						if (!manageDevice.getSleepInfoList().isEmpty()) {
							try {
								// The device's line is replaced, not updated: its points are
								// deleted first, then the row, and its name is kept for the new
								// line.
								SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
								if (sleepLine != null) {
									OldName=sleepLine.getName();
									sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
									sleepLineDao.deleteById(sleepLine.getId());
								}
								sleepLine = new SleepLine();
								List<SleepLine> lines=new ArrayList<SleepLine>();
								lines.addAll(sleepLineDao.queryForAll());
								// New id is 1 when the table is empty, else the id of the last row
								// returned plus one; for example, rows 1, 2, 5 give 6.
								if (lines.isEmpty()) {
									sleepLine.setId(1L);
								}else{
									sleepLine.setId(lines.get(lines.size()-1).getId()+1L);
								}
								// The switch state starts from the cached sleepMode and is
								// corrected below once fresh device state is read.
								if (mAuxInfo.sleepMode == 1) {
									sleepLine.setSelected(true);
								} else {
									sleepLine.setSelected(false);
								}
								sleepLine.setName(OldName);
								sleepLine.setMac(manageDevice.getDeviceMac());


								sleepLineDao.createOrUpdate(sleepLine);
								for (int i = 0; i < manageDevice.getSleepInfoList().size(); i++) {
									SleepLinePoint sleepLinePoint = new SleepLinePoint();
									sleepLinePoint.setTemp(manageDevice.getSleepInfoList().get(i).getTem());
									sleepLinePoint.setSleepLineId(sleepLine.getId());
									// Points are numbered from 1 in the device's order, so the
									// third reported point gets order 3.
									sleepLinePoint.setOrder(i + 1);
									sleepLinePoint
											.setWindSpeed(manageDevice.getSleepInfoList().get(i).getWind());
									sleepLinePointDao.createOrUpdate(sleepLinePoint);
								}
								// Second fixed command, whose reply is parsed as the full device
								// state.
								byte[] queryAuxinfo=EairSendDataUnit.getdataData("BB0006800000020011012B7E");
								SendDataResultInfo resultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(),queryAuxinfo);
								if (resultInfo != null && resultInfo.resultCode == 0) {
									AuxInfo parsedAuxInfo = mBlAuxParse.parseAuxInfo(resultInfo.data);
									if (parsedAuxInfo != null) {
										// Replaces the shared state on this screen and on the
										// device object, so later tasks send what the device
										// reported.
										mAuxInfo = parsedAuxInfo;
										mControlDevice.setAuxInfo(mAuxInfo);
										if (mAuxInfo.sleepMode == 1) {
											sleepLine.setSelected(true);
										} else {
											sleepLine.setSelected(false);
										}
										sleepLineDao.createOrUpdate(sleepLine);
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						} else {
							deleteSleepLine(manageDevice);
						}
					}
				}
				// Returns only the first reply; onPostExecute ignores it and just reloads.
				return sleepInfoResultInfo;
			}

			@Override
			protected void onPostExecute(SendDataResultInfo result) {
				super.onPostExecute(result);
				// Runs on the UI thread and repeats onResume's reload so the rebuilt line shows.
				querySleepLine();
				if (sleepLineList.isEmpty()) {
					addSleepLineLayout.setVisibility(View.VISIBLE);
				} else {
					addSleepLineLayout.setVisibility(View.GONE);
				}
				sleepLineAdapter.notifyDataSetChanged();
			}
		}

		private void deleteSleepLine(ManageDevice manageDevice) {
			try {
				SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
				if (sleepLine != null) {
					// Points are deleted before their line, so none stay keyed to a removed id.
					sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
					sleepLineDao.deleteById(sleepLine.getId());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends the line's points and, only if that succeeds, turns sleep mode off with a second
		 * controlAux send; its result is the second reply, or the first when the first failed.
		 */
		class CloseSleepModeTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
			private ManageDevice manageDevice;
			private MyProgressDialog myProgressDialog;
			private ArrayList<SleepLinePoint> list = new ArrayList<SleepLinePoint>();
			private SleepLine line;

			public CloseSleepModeTask(SleepLine line, ArrayList<SleepLinePoint> list) {
				this.line = line;
				this.list = list;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog stays up during the sends and is dismissed in onPostExecute whatever
				// the outcome.
				myProgressDialog = MyProgressDialog.createDialog(SleepLineListActivity.this);
				myProgressDialog.setMessage(R.string.tip_data_communicating);
			}

			@Override
			protected SendDataResultInfo doInBackground(ManageDevice... params) {
				manageDevice = params[0];
				SendDataResultInfo sleepResultInfo;
				if (manageDevice == null) {
					sleepResultInfo = null;
				} else {
					ArrayList<SleepInfo> sleepInfoList = new ArrayList<SleepInfo>();
					for (SleepLinePoint point : list) {
						SleepInfo sleepInfo = new SleepInfo();
						sleepInfo.setTem(point.getTemp());
						sleepInfo.setWind(point.getWindSpeed());
						sleepInfoList.add(sleepInfo);
					}
					// Points become SleepInfo entries in list order and are encoded as one
					// message.
					byte[] data1 = mBlAuxParse.setSleepInfoList(sleepInfoList);
					sleepResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data1);

					if (sleepResultInfo != null && sleepResultInfo.resultCode == 0) {
						// wise_eye is switched off whenever it was on, and it is not restored if
						// the send fails.
						mAuxInfo.sleepMode = 0;
						if (mAuxInfo.wise_eye == 1) {
							mAuxInfo.wise_eye = 0;
						}
						byte[] data = mBlAuxParse.controlAux(mAuxInfo);
						sleepResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data);
					}
				}

				return sleepResultInfo;
			}

			@Override
			protected void onPostExecute(SendDataResultInfo result) {
				super.onPostExecute(result);
				if (result != null) {
					// sleepAlarm builds an intent with the same action and class, and extras take
					// no part in alarm matching, so the cancel removes this device's alarm
					// whatever line id it held.
					if (result.resultCode == 0) {						
						((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(sleepAlarm(manageDevice, line));
						finish();
					} else {
						// On any failure sleepMode is set to 1, even when the first send failed
						// and it was never cleared.
						mAuxInfo.sleepMode = 1;
						CommonUnit.toastShow(SleepLineListActivity.this, ErrCodeParseUnit.parser(SleepLineListActivity.this, result.getResultCode()));
					}
				} else {
					mAuxInfo.sleepMode = 1;
					CommonUnit.toastShow(SleepLineListActivity.this, R.string.err_network);
				}
				myProgressDialog.dismiss();
			}
		}

		/**
		 * Makes the same two sends as CloseSleepModeTask but sets sleep mode on, and on success it
		 * starts the alarm instead of cancelling it.
		 */
		class OpenSleepModeTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
			private ManageDevice manageDevice;
			private MyProgressDialog myProgressDialog;
			private ArrayList<SleepLinePoint> list = new ArrayList<SleepLinePoint>();
			private SleepLine line;

			public OpenSleepModeTask(SleepLine line, ArrayList<SleepLinePoint> list) {
				this.line = line;
				this.list = list;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				myProgressDialog = MyProgressDialog.createDialog(SleepLineListActivity.this);
				myProgressDialog.setMessage(R.string.logining);
			}

			@Override
			protected SendDataResultInfo doInBackground(ManageDevice... params) {
				manageDevice = params[0];
				SendDataResultInfo sleepResultInfo;
				if (manageDevice == null) {
					sleepResultInfo = null;
				}else {
					ArrayList<SleepInfo> sleepInfoList = new ArrayList<SleepInfo>();
					for (SleepLinePoint point : list) {
					SleepInfo sleepInfo = new SleepInfo();
					sleepInfo.setTem(point.getTemp());
					sleepInfo.setWind(point.getWindSpeed());
					sleepInfoList.add(sleepInfo);
					}
					byte[] data = mBlAuxParse.setSleepInfoList(sleepInfoList);
					sleepResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data);

					if (sleepResultInfo != null && sleepResultInfo.resultCode == 0) {
						mAuxInfo.sleepMode = 1;
						if (mAuxInfo.wise_eye == 1) {
							mAuxInfo.wise_eye = 0;
						}
						data = mBlAuxParse.controlAux(mAuxInfo);
						sleepResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data);
					}
				}

				return sleepResultInfo;
			}
			@Override
			protected void onPostExecute(SendDataResultInfo result) {
				super.onPostExecute(result);
				if (result != null) {
					if (result.resultCode == 0) {
						// From now on SleepBroadCast applies the line's point of each half hour.
						line.setOpenSleepModeTime(SystemClock.elapsedRealtime());
						// The open time is saved with the line first; a save error is only logged,
						// and the alarm still starts 30 min later (30*60*1000 = 1,800,000 ms of
						// elapsed realtime) and repeats every 30 min, waking the device.
						try {
							sleepLineDao.createOrUpdate(line);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
								SystemClock.elapsedRealtime() + 30 * 60 * 1000, 30 * 60 * 1000, sleepAlarm(manageDevice, line));
						finish();
					} else {
						// On failure sleepMode goes back to 0, so the shared state reads off
						// again.
						mAuxInfo.sleepMode = 0;
						CommonUnit.toastShow(SleepLineListActivity.this, ErrCodeParseUnit.parser(SleepLineListActivity.this, result.getResultCode()));
					}
				} else {
					mAuxInfo.sleepMode = 0;
					CommonUnit.toastShow(SleepLineListActivity.this, R.string.err_network);
				}
				myProgressDialog.dismiss();
			}
		}

		/**
		 * The alarm of SleepBroadCast for this device, as SleepBroadCast cancels it: its MAC is the action.
		 * It carries the line sent, whose points it applies.
		 */
		private PendingIntent sleepAlarm(ManageDevice device, SleepLine line) {
			Intent intent = new Intent(this, SleepBroadCast.class);
			intent.setAction(device.getDeviceMac());
			intent.putExtra("sleepLineId", line.getId());
			// Request code 0 plus the MAC action gives one alarm per device; FLAG_UPDATE_CURRENT
			// replaces the line id held by an existing one, and FLAG_IMMUTABLE stops the receiver
			// from altering the intent.
			return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}

		// ------------- Sleep Line Adapter ------------

		class SleepLineAdapter extends BaseAdapter {
			@Override
			public int getCount() {
				return sleepLineList.size();
			}

			@Override
			public SleepLine getItem(int position) {
				return sleepLineList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Item ids are list positions, not line ids.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				// Rows are recycled, so each call rebinds the name, the switch, the indicator and
				// the click listener to the line at this position.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(SleepLineListActivity.this).inflate(R.layout.sleep_line_list_item_layout, null);
					viewHolder.sleepLineIcon = (ImageView) convertView.findViewById(R.id.sleep_line_icon);
					viewHolder.sleepLineName = (TextView) convertView.findViewById(R.id.sleep_line_name);
					viewHolder.btnCheckSleepLine = (Button) convertView.findViewById(R.id.btn_check_sleep_line);
					viewHolder.sleep_line_whether_used = (ImageView) convertView.findViewById(R.id.sleep_line_whether_used);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				final SleepLine sleepLine = sleepLineList.get(position);
				viewHolder.sleepLineName.setText(sleepLine.getName());

				// INVISIBLE hides entry 0's used indicator but keeps its space in the row.
				if (position == 0) {
					viewHolder.sleep_line_whether_used.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.sleep_line_whether_used.setVisibility(View.VISIBLE);
				}
				if (sleepLine.isSelected()) {
					viewHolder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_on);
				} else
					viewHolder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_off);
				if (sleepLine.isUsed()) {
					viewHolder.sleep_line_whether_used.setBackgroundResource(R.drawable.sleepline_checked);
				} else
					viewHolder.sleep_line_whether_used.setBackgroundResource(R.drawable.sleepline_uncheck);
				final ViewHolder holder = viewHolder;
				// Switching a line on also makes it the only used line, so save sends it;
				// switching it off leaves the used mark unchanged.
				viewHolder.btnCheckSleepLine.setOnClickListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {
						SleepLine sleepLine1=sleepLine;
						if (sleepLine.isSelected()) {
							holder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_off);
							sleepLine1.setSelected(false);
							sleepLineAdapter.notifyDataSetChanged();
						} else {
							holder.btnCheckSleepLine.setBackgroundResource(R.drawable.switch_on);
							sleepLine1.setSelected(true);
							for(SleepLine temsleep:sleepLineList){
								temsleep.setUsed(false);
							}
							sleepLine1.setUsed(true);
							sleepLineAdapter.notifyDataSetChanged();
						}
					}
				});
				return convertView;
			}
		}

		/**
		 * Views of one row, looked up once when the row is inflated and kept in its tag.
		 */
		class ViewHolder {
			ImageView sleepLineIcon;
			TextView sleepLineName;
			Button btnCheckSleepLine;
			ImageView sleep_line_whether_used;
		}
}
