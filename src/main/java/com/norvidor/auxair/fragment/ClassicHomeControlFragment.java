/*
 * Shows one air conditioner's state and sends changes to it. setContentView chooses the mode-grid
 * and feature-grid adapters from the device's acType and acModel. Each user action (a button, a
 * grid cell, the wind slider, the temperature dial or a voice command) clones the confirmed state
 * mAuxInfo into mconAuxInfo, edits the clone and passes it to controlEair. controlEair encodes and
 * sends the clone; on success it becomes mAuxInfo and initView redraws. While the fragment is
 * resumed, a 5-second Timer polls the unit off the UI thread, replaces mAuxInfo and posts initView
 * back, and every send pauses that poll. Two AsyncTasks fetch weather and the sleep curve.
 */
package com.norvidor.auxair.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.DeviceActivity;
import com.norvidor.auxair.activity.SetWeekTimeActivity;
import com.norvidor.auxair.activity.SleepLineListActivity;
import com.norvidor.auxair.adapter.ModeCabinetHpAdapter;
import com.norvidor.auxair.adapter.ModeCabinetKfAdapter;
import com.norvidor.auxair.adapter.ModeHangHpAdapter;
import com.norvidor.auxair.adapter.ModeHangKfAdapter;
import com.norvidor.auxair.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.auxair.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.auxair.common.CheckSerDataUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.common.GPSUnit;
import com.norvidor.auxair.common.JsonParser;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.data.http.JSONAccessor;
import com.norvidor.auxair.db.data.CityInfo;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.net.DataPassthroughNetUnit;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.net.UpdateUnit;
import com.norvidor.auxair.net.data.WeatherInfo;
import com.norvidor.auxair.parse.AcPeriodTaskUnit;
import com.norvidor.auxair.view.BLMoreTypeCabinetThreeAlert;
import com.norvidor.auxair.view.BLMoreTypeHangThreeAlert;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.MySoundControlDialog;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.auxair.view.TemTextView;
import com.norvidor.auxair.view.TempTouchView;
import com.norvidor.auxair.view.onItemSingleClickListener;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.sql.SQLException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ClassicHomeControlFragment extends BaseFragment {
	/**
	 * Static, so each call to findView overwrites these two buttons for every instance of the
	 * fragment. The arrow animation timers and the lock enabling code reach them through these
	 * fields.
	 */
	public static ImageButton					mMoreUpButton, mMoreDownButton;

	private ManageDevice						mControlDevice;

	private Button								mOpenButton, mCleanButton, mMildewButton, mScreenButton;

	private TextView							mAcTemView;
	private TextView							maAcAirView;

	private Timer								mMoreUpAnimationTimer, mMoreDownAnimationTimer;
	private Timer								mRefreshEairTimer;
	/**
	 * Frame index shared by the up-arrow and down-arrow animation timers. It cycles 0→1→2→0, so
	 * each tick shows the next of three images and a full cycle takes three seconds.
	 */
	private int									count;

	private BLAuxParse							mBlAuxParse;

	private DataPassthroughNetUnit				mOldModuleAuthUnit;
	private DataPassthroughtUnit				mDataPassthroughtUnit;
	private TempTouchView						mTempTouchView;

	private Context								mContext;
	private ScrollView							mScrollView;
	private RelativeLayout						mOpenLayout, mCloseLayout;
	private Button								mCloseButton;
	private GridView							mModeGridView, mMoreGridView;
	private LinearLayout						mMoreLayout;

	private TemTextView							mAcSetTemView;
	private Button								mLockBtn, mAirErrorBtn;

	private TextView							mShowWindView;
	private TextView							mWindSpeedView;
	private ImageButton							mSoundBtn;
	private ImageButton							mCloseSoundBtn;
	private SeekBar								mWindSeekBar;

	private MoreTypeCabinetThreeAdapter			moreTypeCabinetAdapter;
	private MoreTypeHangThreeAdapter			moreTypeHangAdapter;

	private ModeCabinetKfAdapter				modeCabinetKfAdapter;
	
	private ModeCabinetHpAdapter				modeCabinetHpAdapter;
	private ModeHangKfAdapter					modeHangKfAdapter;
	
	private ModeHangHpAdapter					modeHangHpAdapter;

	private MySoundControlDialog				mySoundControlDialog;

	private SpeechRecognizer					mIat;										// 语音识别对象
	private String[]							mAirErrorArray;
	/**
	 * Set true when controlEair starts a send and false again when the send's result arrives.
	 */
	private boolean								isControl	= false;						// 是否控制空调
	/**
	 * Stops the first onProgressChanged callback from building a command. That callback sets it
	 * false, and so does onStopTrackingTouch, so every later slider movement builds mconAuxInfo.
	 */
	private boolean								firstCome	= true;
	private volatile AuxInfo					mAuxInfo;									// 当前起作用的空调信息
	private volatile AuxInfo					mconAuxInfo;								// 控制时空调的配置信息

	/**
	 * mHand and runnable debounce sends from the slider and the dial. Each gesture removes the
	 * pending runnable before posting it again, so only the last gesture inside the 100 or 200 ms
	 * window reaches the device.
	 */
	private Handler								mHand;
	private Runnable							runnable;
	private GPSUnit								mGPSUnit;
	private UpdateUnit							mUpdateUnit;
	private AcPeriodTaskUnit					mAcPeriodTaskUnit;
	private BLNetworkDataParse					mBlNetworkDataParse;
	private SleepLineDao						sleepLineDao;
	private SleepLinePointDao					sleepLinePointDao;
	private View								mOpenAnimView;
	private Animation							mBigInAnim;
	private Animation							mAlphaInAnim;
	private Animation							mAlphaOutAnim;

	/**
	 * Wind labels indexed 0 to 3. initView and the slider use index 0 for the top speed (5 or 7)
	 * and indexes 1 to 3 for speeds 3, then 2 or 1, then 1 or 5, depending on the unit type.
	 */
	private String[]							mWind1StringArray;
	private String[]							mWind2StringArray;

	/**
	 * Returns null, and builds no controls, when no device with an AcInfo is selected. In that
	 * case, if any activity is registered, it also toasts and opens DeviceActivity. Otherwise the
	 * order matters: findView must run before setListener and before the adapter setup, because
	 * both dereference the view fields, and initView runs last because it refreshes the adapters
	 * created here.
	 */
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.air_control_three_layout, container, false);
		mContext = getActivity();
		mControlDevice = AuxApplication.mControlDevice;

		try {
			// A failure here is only printed, so sleepLineDao may stay null. deleteSleepLine and
			// QuerySleepLineInfoTask create the DAO again before using it.
			sleepLineDao = new SleepLineDao(getHelper());
		}catch (SQLException e) {
			e.printStackTrace();
		}

		if (mControlDevice != null && mControlDevice.getAcInfo() != null) {
			mAuxInfo = mControlDevice.getAuxInfo();
			// The working copy starts equal to the confirmed state. Handlers edit the copy, and
			// mAuxInfo changes only after the device accepts a send or a poll returns.
			mconAuxInfo = mAuxInfo.clone();
			
			mUpdateUnit = new UpdateUnit(mControlDevice, mContext);
			mAirErrorArray = getResources().getStringArray(R.array.air_error_array);
			mBlAuxParse = new BLAuxParse();
			mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
			mOldModuleAuthUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);

			mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
			mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
			mIat = SpeechRecognizer.createRecognizer(mContext, null);

			mHand = new Handler();
			runnable = new Runnable() {

				// Reads mconAuxInfo when it runs, not when it was posted, so it sends whatever the
				// last drag or dial release stored.
				@Override
				public void run() {
					controlEair(mconAuxInfo, true);
				}
			};
			
			loadAnim();
			findView(mView);
			setListener();
			mAcPeriodTaskUnit = new AcPeriodTaskUnit(getActivity());
			mBlNetworkDataParse = new BLNetworkDataParse();
			mTempTouchView.setMode(mAuxInfo.mode);

			// acType 1 uses the hang adapters, every other acType uses the cabinet adapters.
			// Within each, acModel 0 gets the smaller mode grid: 4 columns instead of 5 for hang
			// units, 3 instead of 4 for cabinet units.
			if (mControlDevice.getAcInfo().acType == 1) {//卧室机  悬挂式
				// The slider runs from 0 to 120 for both unit types. onProgressChanged cuts this
				// range into three or four speed bands.
				mWindSeekBar.setMax(120);
				moreTypeHangAdapter = new MoreTypeHangThreeAdapter(mContext, mAuxInfo, 1);
				mMoreGridView.setAdapter(moreTypeHangAdapter);

				if (mControlDevice.getAcInfo().acModel == 0) {
					mModeGridView.setNumColumns(4);
					
					modeHangKfAdapter = new ModeHangKfAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeHangKfAdapter);
					
				} else {
					mModeGridView.setNumColumns(5);
					modeHangHpAdapter = new ModeHangHpAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeHangHpAdapter);
				}

			} else {//商务机   柜机
				mWindSeekBar.setMax(120);
				moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(mContext, mAuxInfo, 1);
				mMoreGridView.setAdapter(moreTypeCabinetAdapter);

				if (mControlDevice.getAcInfo().acModel == 0) {
					mModeGridView.setNumColumns(3);
					modeCabinetKfAdapter = new ModeCabinetKfAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeCabinetKfAdapter);
				
				} else {
					mModeGridView.setNumColumns(4);
					modeCabinetHpAdapter = new ModeCabinetHpAdapter(mContext, mAuxInfo, 1);
					mModeGridView.setAdapter(modeCabinetHpAdapter);
				}

				// The lock button is made visible only for non-hang units, and only there does the
				// dial take its lock state from electronicLock at creation.
				mLockBtn.setVisibility(View.VISIBLE);
				if (mAuxInfo.electronicLock == 1) {
					mTempTouchView.setLock(true);
				} else {
					mTempTouchView.setLock(false);
				}
			}

			initView();
		} else {
			if (AuxApplication.getInstance().mActivityList.size() == 0) {
				// 如果一台设备属性都没有，并且activity  list 的大小为0时，不Toast提示
				mView = null;
			} else {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
				mView = null;
			}
		}

		return mView;
	}

	/**
	 * Resolves every view field from the inflated layout. Nothing here checks for null, so a
	 * missing id shows up later as an exception in setListener or initView.
	 */
	private void findView(View mView) {
		mScrollView = (ScrollView) mView.findViewById(R.id.scrollview);
		mOpenLayout = (RelativeLayout) mView.findViewById(R.id.open_layout);
		mCloseLayout = (RelativeLayout) mView.findViewById(R.id.close_layout);

		mSoundBtn = (ImageButton) mView.findViewById(R.id.btn_sound_control);
		mCloseSoundBtn = (ImageButton) mView.findViewById(R.id.btn_close_sound_control);

		mLockBtn = (Button) mView.findViewById(R.id.btn_lock);
		mAirErrorBtn = (Button) mView.findViewById(R.id.btn_error_air);
		mTempTouchView = (TempTouchView) mView.findViewById(R.id.temp_touch_view);

		mOpenButton = (Button) mView.findViewById(R.id.btn_open);
		mCloseButton = (Button) mView.findViewById(R.id.btn_close);
		mScreenButton = (Button) mView.findViewById(R.id.btn_screen);
		mMoreUpButton = (ImageButton) mView.findViewById(R.id.btn_more_up_function);
		mMoreDownButton = (ImageButton) mView.findViewById(R.id.btn_more_down_function);
		mCleanButton = (Button) mView.findViewById(R.id.btn_clean);
		mMildewButton = (Button) mView.findViewById(R.id.btn_mildew);

		mWindSeekBar = (SeekBar) mView.findViewById(R.id.seek_bar_wind);
		mWindSpeedView = (TextView) mView.findViewById(R.id.wind_speed_bg);
		mShowWindView = (TextView) mView.findViewById(R.id.show_wind_view);
		mAcTemView = (TextView) mView.findViewById(R.id.view_ac_tem);
		maAcAirView = (TextView) mView.findViewById(R.id.view_ac_air);
		mAcSetTemView = (TemTextView) mView.findViewById(R.id.ac_tem);
		
		mOpenAnimView = mView.findViewById(R.id.open_view);
		mModeGridView = (GridView) mView.findViewById(R.id.mode_grilview);
		mMoreGridView = (GridView) mView.findViewById(R.id.more_grilview);
		mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_layout);
		
	}

	/**
	 * Loads three animations. Only mBigInAnim has a listener that acts: it shows mOpenAnimView
	 * while the animation runs and hides it again at the end. The open button starts that
	 * animation. The two alpha listeners do nothing.
	 */
	private void loadAnim() {
		mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
		mAlphaInAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in_anim);
		mAlphaOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out_anim);

		mBigInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mOpenAnimView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mOpenAnimView.setVisibility(View.INVISIBLE);
			}
		});

		mAlphaInAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		mAlphaOutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	/**
	 * Wires every control. Each handler that sends a command first clones mAuxInfo into
	 * mconAuxInfo, so it always starts from the last confirmed or polled state rather than from an
	 * earlier unsent edit.
	 */
	private void setListener() {
		// Creates a new dialog on each click and stores it in mySoundControlDialog. mRecoListener
		// later uses that field to reset the button image, stop the animation and dismiss the
		// dialog.
		mSoundBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mySoundControlDialog = MySoundControlDialog.createDialog(mContext);
				mySoundControlDialog.setBtnSoundControlListener(new OnSingleClickListener() {
					@Override
					public void doOnClick(View v) {
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
						soundControl();
					}
				});
				mySoundControlDialog.show();
			}
		});

		// Same flow as the sound button, but the dialog comes from createOpenAirDialog and the
		// inner listener is built with 5 * 1000.
		mCloseSoundBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mySoundControlDialog = MySoundControlDialog.createOpenAirDialog(mContext);
				mySoundControlDialog.setBtnSoundControlListener(new OnSingleClickListener(5 * 1000) {
					@Override
					public void doOnClick(View v) {
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
						soundControl();
					}
				});
				mySoundControlDialog.show();
			}
		});

		mLockBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The lock state is read from mAuxInfo and flipped only in the clone. The controls
				// are enabled or disabled at once, before the device answers. For acType 0,
				// initView later re-applies the lock from the confirmed state.
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.electronicLock == 1) {
					mconAuxInfo.electronicLock = 0;
					setAllViewEnable();
				} else {
					mconAuxInfo.electronicLock = 1;
					setAllViewUnable();
				}
				controlEair(mconAuxInfo, true);
			}
		});

		mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Error codes 1 to 24 index the message array directly, and any larger code shows
				// the last entry; for example error 30 shows mAirErrorArray[length - 1]. Error 0
				// shows nothing.
				if (mControlDevice.getAcInfo().error != 0) {
					String error;
					if (mControlDevice.getAcInfo().error <= 24) {
						error = mAirErrorArray[mControlDevice.getAcInfo().error];
					} else {
						error = mAirErrorArray[mAirErrorArray.length - 1];
					}
					Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
				}
			}
		});

		mModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// A cabinet unit (acType 0) with electronicLock 1 only gets the lock toast. Tapping
			// the mode that is already active sends nothing, because getModeByPos maps the
			// position back to the current mode code. Otherwise the tapped position sets the
			// clone's mode: with acModel 1 the order is cool 1, heat 4, dry 2, fan 6, auto 0;
			// without it there is no heat entry, so every later position is one less.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (mAuxInfo != null) {
					mconAuxInfo = mAuxInfo.clone();
					if (mControlDevice.getAcInfo().acType == 0 && mAuxInfo.electronicLock == 1) {
						Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
					} else {
						if (mAuxInfo.mode != getModeByPos(pos)) {
							
							if (mControlDevice.getAcInfo().acModel == 1) {
								switch (pos) {
								case 0:// 冷风
									mconAuxInfo.mode = 1;
									break;
								case 1:// 制热
									mconAuxInfo.mode = 4;
									break;
								case 2:// 除湿
									mconAuxInfo.mode = 2;
									break;
								case 3:// 送风
									mconAuxInfo.mode = 6;
									// On hang units, fan mode replaces speeds 5 and 7 with 3. The
									// hang slider and initView in fan mode only handle speeds 1 to
									// 3.
									if (mControlDevice.getAcInfo().acType == 1) {
										if (mconAuxInfo.windSpeed == 5) {
											mconAuxInfo.windSpeed = 3;
										} else if (mconAuxInfo.windSpeed == 7) {
											mconAuxInfo.windSpeed = 3;
										}
									}
									break;
								case 4:// 自动 
									mconAuxInfo.mode = 0;
									mconAuxInfo.tem = 24;
									mconAuxInfo.setTem05 = 0;
									break;
								default:		
									break;
								}
							} else {
								switch (pos) {
								case 0:// 冷风
									mconAuxInfo.mode = 1;
									break;
								case 1:// 除湿
									mconAuxInfo.mode = 2;
									break;
								case 2:// 送风
									mconAuxInfo.mode = 6;
									if (mControlDevice.getAcInfo().acType == 1) {
										if (mconAuxInfo.windSpeed == 5) {
											mconAuxInfo.windSpeed = 3;
										} else if (mconAuxInfo.windSpeed == 7) {
											mconAuxInfo.windSpeed = 3;
										}
									}
									break;
								case 3:// 自动
									mconAuxInfo.mode = 0;
									mconAuxInfo.tem = 24;
									mconAuxInfo.setTem05 = 0;
									break;							
								default:
									break;
								}
							}
							// Switching mode clears sleep, electric heat, voice and ECO and
							// updates the dial's mode before the command is sent.
							changeModeSettings();
							controlEair(mconAuxInfo, true);
						}
					}
				}
			}
		});

		mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {
			// Positions depend on the branch. A hang unit with acChild other than 1 has 11 cells
			// (0 to 10) with ECO at position 1. Cabinet units and acChild 1 units have no ECO
			// cell, so every later position is one less (0 to 9). If acType is neither 0 nor 1 and
			// acChild is not 1, neither branch edits the clone, and the unchanged clone is still
			// sent at the end.
			@Override
			public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				setDelay(100);

				mconAuxInfo = mAuxInfo.clone();

				if (mControlDevice.getAcInfo().acType == 1//卧式
						&& AuxApplication.mControlDevice.getAcInfo().acChild != 1) {

					switch (position) {
					case 0://\u517b\u62a4
						// Toggles flip between 0 and 1. panMode and panType flip between 0 and 7.
						mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1) ? 0 : 1;
						break;
					case 1://ECO
						if (mconAuxInfo.mode == 1) {
							mconAuxInfo.hasEco = (mconAuxInfo.hasEco == 1) ? 0 : 1;
						} else {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.eco_cool_use);
							return;
						}
						break;
					case 2:// 电辅热
						if (mconAuxInfo.mode == 4) {
							mconAuxInfo.hasElectHeat = (mconAuxInfo.hasElectHeat == 1) ? 0 : 1;
						} else {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.heat_hot_use);
							return;
						}
						break;

					case 3:// 睡眠
						if (mconAuxInfo.mode == 6) {
							setDelay(2000);
							CommonUnit.toastShow(mContext, R.string.blast_un_use);
							return;
						} else {
							mconAuxInfo.hasSleep = (mconAuxInfo.hasSleep == 1) ? 0 : 1;
						}
						break;
					case 4:// 上下风向
						mconAuxInfo.panMode = (mconAuxInfo.panMode == 7) ? 0 : 7;
						break;
					case 5:// 左右风向
						mconAuxInfo.panType = (mconAuxInfo.panType == 0) ? 7 : 0;
						break;
					case 6:// 定时
						// Timer setup sends no command. Only a non-null result from queryTimerList
						// replaces the app-wide device and opens SetWeekTimeActivity, and the
						// return skips the send at the end.
						mAcPeriodTaskUnit.queryTimerList(mControlDevice, new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {
							@Override
							public void onResult(ManageDevice mDevice) {
								if (mDevice != null) {
									AuxApplication.mControlDevice = mDevice;
									Intent intent = new Intent();
									intent.setClass(mContext, SetWeekTimeActivity.class);
									startActivity(intent);
								}
							}
						});
						return;
					// voice holds strong wind (1) and mute (2) in one field, so the two cells
					// override each other. For example, voice 1 and then a tap on mute gives 2,
					// and a second tap on mute gives 0. Strong wind is accepted only in cool (1)
					// or heat (4) mode.
					case 7:// 强风
						if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
							mconAuxInfo.voice = (mconAuxInfo.voice == 1) ? 0 : 1;
						} else {
							// 仅在制冷或制热模式下可用
							Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
							return;
						}
						break;
					case 8:// 静音
						mconAuxInfo.voice = (mconAuxInfo.voice == 2) ? 0 : 2;
						break;
					case 9:// 显示板
						// For acChild 1 the display board cycles through three states: off, on
						// with displyBoardMode 0, on with displyBoardMode 1, then off again. Other
						// units simply toggle showDisplyBoard.
						if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
							if (mAuxInfo.showDisplyBoard == 0) {
								mconAuxInfo.showDisplyBoard = 1;
								mconAuxInfo.displyBoardMode = 0;
							} else if (mAuxInfo.showDisplyBoard == 1) {
								if (mconAuxInfo.displyBoardMode == 0) {
									mconAuxInfo.displyBoardMode = 1;
								} else if (mconAuxInfo.displyBoardMode == 1) {
									mconAuxInfo.showDisplyBoard = 0;
									mconAuxInfo.displyBoardMode = 0;
								}

							}
						} else {
							mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1) ? 0 : 1;
						}
						break;
					case 10:// 曲线编辑
						if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
							// The curve editor needs cool or heat mode. It starts
							// QuerySleepLineInfoTask and returns without sending a command.
							new QuerySleepLineInfoTask().execute(mControlDevice);
						} else {
							Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
						}
						return;
					default:
						break;
					}

				} else {
					if (mControlDevice.getAcInfo().acType == 0 || AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
						// The lock check here uses the clone, which equals mAuxInfo at this point,
						// and blocks every cell while the lock is on.
						if (mconAuxInfo.electronicLock == 1) {
							Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
							return;
						} else {
							switch (position) {
							case 0://维持健康 
								mconAuxInfo.hasHealth = (mconAuxInfo.hasHealth == 1) ? 0 : 1;
								break;
							case 1:// 电辅热
								if (mconAuxInfo.mode == 4) {
									mconAuxInfo.hasElectHeat = (mconAuxInfo.hasElectHeat == 1) ? 0 : 1;
								} else {
									setDelay(2000);
									CommonUnit.toastShow(mContext, R.string.heat_hot_use);
									return;
								}
								break;
							case 2:// 睡眠
								if (mconAuxInfo.mode == 6) {
									setDelay(2000);
									CommonUnit.toastShow(mContext, R.string.blast_un_use);
									return;
								} else {
									mconAuxInfo.hasSleep = (mconAuxInfo.hasSleep == 1) ? 0 : 1;
								}
								break;
							case 3:// 上下风向
								mconAuxInfo.panMode = (mconAuxInfo.panMode == 7) ? 0 : 7;
								break;
							case 4:// 左右风向
								mconAuxInfo.panType = (mconAuxInfo.panType == 0) ? 7 : 0;
								break;
							case 5:// 定时
								mAcPeriodTaskUnit.queryTimerList(mControlDevice, new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {
									@Override
									public void onResult(ManageDevice mDevice) {
										if (mDevice != null) {
											AuxApplication.mControlDevice = mDevice;
											Intent intent = new Intent();
											intent.setClass(mContext, SetWeekTimeActivity.class);
											startActivity(intent);
										}
									}
								});
								return;
							case 6:// 强风
								if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
									mconAuxInfo.voice = (mconAuxInfo.voice == 1) ? 0 : 1;
								} else {
									Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
									return;
								}
								break;
							case 7:// 静音
								mconAuxInfo.voice = (mconAuxInfo.voice == 2) ? 0 : 2;
								break;
							case 8:// 显示板
								if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
									if (mAuxInfo.showDisplyBoard == 0) {
										mconAuxInfo.showDisplyBoard = 1;
										mconAuxInfo.displyBoardMode = 0;
									} else if (mAuxInfo.showDisplyBoard == 1) {
										if (mconAuxInfo.displyBoardMode == 0) {
											mconAuxInfo.displyBoardMode = 1;
										} else if (mconAuxInfo.displyBoardMode == 1) {
											mconAuxInfo.showDisplyBoard = 0;
											mconAuxInfo.displyBoardMode = 0;
										}

									}
								} else {
									mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1) ? 0 : 1;
								}
								break;
							case 9:// 曲线编辑
								if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
									new QuerySleepLineInfoTask().execute(mControlDevice);
								} else {
									Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
								}
								return;
							default:
								break;
							}
						}
					}
				}
				// Reached by every case that ends in break, including positions outside the
				// switch, which send the clone unchanged.
				controlEair(mconAuxInfo, true);
			}
		});

		mOpenButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Power on also clears clean and sleep, the same fields that powerOnSettings sets.
				// The animation plays before any reply, as immediate feedback.
				mOpenAnimView.startAnimation(mBigInAnim);
				mconAuxInfo = mAuxInfo.clone();
				mconAuxInfo.open = 1;
				mconAuxInfo.hasClean = 0;
				mconAuxInfo.hasSleep = 0;
				controlEair(mconAuxInfo, true);
			}
		});

		mCloseButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Power off uses powerOffSettings and also zeroes charge and charge_percent, which
				// that helper leaves alone.
				mconAuxInfo = mAuxInfo.clone();
				powerOffSettings();
				mconAuxInfo.charge = 0;
				mconAuxInfo.charge_percent = 0;
				controlEair(mconAuxInfo, true);
			}
		});

		mMoreUpButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Shows the extra controls. The scroll to the bottom is posted so that it runs
				// after this click handler returns.
				mMoreUpButton.setVisibility(View.GONE);
				mMoreLayout.setVisibility(View.VISIBLE);
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						mScrollView.fullScroll(View.FOCUS_DOWN);
					}
				});

				// This timer is created once and cancelled only in onPause. Hiding the panel
				// leaves it running.
				if (mMoreDownAnimationTimer == null) {
					mMoreDownAnimationTimer = new Timer();
					mMoreDownAnimationTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (count == 0) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_1);
										count = 1;
									} else if (count == 1) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_2);
										count = 2;
									} else if (count == 2) {
										mMoreDownButton.setImageResource(R.drawable.to_hidden_3);
										count = 0;
									}
								}
							});
						}
					}, 0, 1000);
				}
			}
		});

		mMoreDownButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mMoreUpButton.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
			}
		});

		mWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Builds the command from the final thumb position by calling onProgressChanged again,
			// then debounces the send by 200 ms. Polling, stopped when the drag started, restarts
			// only from controlEair's result or from onResume.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				firstCome = false;
				onProgressChanged(seekBar, seekBar.getProgress(), true);
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 200);
			}

			// Stops polling during the drag, so a poll reply cannot redraw the wind label under
			// the user's finger.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				stopRefresh();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// 首次设置进度时不发送控制
				if (!firstCome) {
					// Maps progress to a speed code per band. Hang cool/heat: 0–20→3, 21–60→2,
					// 61–100→1, 101–120→5. Hang fan: 0–30→3, 31–90→2, 91–120→1. Cabinet cool/heat:
					// 0–20→3, 21–60→1, 61–100→5, 101–120→7. Cabinet fan: 0–30→3, 31–90→1,
					// 91–120→5. For example, progress 75 on a hang unit in cool mode gives speed 1
					// and label index 3. voice is cleared, so a slider change ends strong wind or
					// mute.
					if (mAuxInfo == null) {
						return;
					}
					mconAuxInfo = mAuxInfo.clone();
					mconAuxInfo.voice = 0;
					if (mControlDevice.getAcInfo().acType == 1) {
						if (mAuxInfo.mode == 6) {
							if (progress <= 30) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
								mconAuxInfo.windSpeed = 3;
								mShowWindView.setText(mWind1StringArray[1]);
							} else if (progress <= 90) {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
								mconAuxInfo.windSpeed = 2;
								mShowWindView.setText(mWind1StringArray[2]);
							} else {
								mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
								mconAuxInfo.windSpeed = 1;
								mShowWindView.setText(mWind1StringArray[3]);
							}
						} else if (progress <= 20) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mconAuxInfo.windSpeed = 3;
							mShowWindView.setText(mWind1StringArray[1]);
						} else if (progress <= 60) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mconAuxInfo.windSpeed = 2;
							mShowWindView.setText(mWind1StringArray[2]);
						} else if (progress <= 100) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mconAuxInfo.windSpeed = 1;
							mShowWindView.setText(mWind1StringArray[3]);
						} else {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
							mconAuxInfo.windSpeed = 5;
							mShowWindView.setText(mWind1StringArray[0]);
						}
					} else if (mAuxInfo.mode == 6) {
						if (progress <= 30) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mconAuxInfo.windSpeed = 3;
							mShowWindView.setText(mWind2StringArray[1]);
						} else if (progress <= 90) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mconAuxInfo.windSpeed = 1;
							mShowWindView.setText(mWind2StringArray[2]);
						} else {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mconAuxInfo.windSpeed = 5;
							mShowWindView.setText(mWind2StringArray[3]);
						}
					} else if (progress <= 20) {
						mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
						mconAuxInfo.windSpeed = 3;
						mShowWindView.setText(mWind2StringArray[1]);
					} else if (progress <= 60) {
						mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
						mconAuxInfo.windSpeed = 1;
						mShowWindView.setText(mWind2StringArray[2]);
					} else if (progress <= 100) {
						mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
						mconAuxInfo.windSpeed = 5;
						mShowWindView.setText(mWind2StringArray[3]);
					} else {
						mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
						mconAuxInfo.windSpeed = 7;
						mShowWindView.setText(mWind2StringArray[0]);
					}
				}
				firstCome = false;
			}
		});

		mTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {

			// While dragging, the dial writes straight into mAuxInfo and the set-temperature view,
			// with no send. Position p gives p / 2 + 16 degrees plus a half degree when p is odd;
			// for example p = 9 gives 20.5. Auto (0) and fan (6) modes ignore the dial.
			@Override
			public void onRoundListener(int position) {
				if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
					stopRefresh();
					if (mAuxInfo.mode != 6) {
						mAcSetTemView.setTem(position / 2 + 16, position % 2, 1);
					}
					mAuxInfo.tem = position / 2 + 16;
					mAuxInfo.setTem05 = position % 2;
				}
			}
		});

		mTempTouchView.setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

			// On release the dial position goes into a fresh clone, and the send is debounced by
			// 100 ms.
			@Override
			public void onActionUpListener(int position) {
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
					stopRefresh();
					if (mAuxInfo.mode != 6) {
						mAcSetTemView.setTem(position / 2 + 16, position % 2, 1);
					}
					mconAuxInfo.tem = position / 2 + 16;
					mconAuxInfo.setTem05 = position % 2;
					mHand.removeCallbacks(runnable);
					mHand.postDelayed(runnable, 100);
				}
			}
		});

		mCleanButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Clean, display board and mildew protection each toggle one field between 0 and 1
				// and send it at once.
				mconAuxInfo = mAuxInfo.clone();
				mconAuxInfo.hasClean = (mconAuxInfo.hasClean == 1) ? 0 : 1;
				controlEair(mconAuxInfo, true);
			}
		});

		mScreenButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mconAuxInfo = mAuxInfo.clone();
				mconAuxInfo.showDisplyBoard = (mconAuxInfo.showDisplyBoard == 1) ? 0 : 1;
				controlEair(mconAuxInfo, true);
			}
		});

		mMildewButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.mouldProof == 1) {
					mconAuxInfo.mouldProof = 0;
				} else {
					mconAuxInfo.mouldProof = 1;
				}
				controlEair(mconAuxInfo, true);
			}
		});

	}

	/**
	 * Turns a mode-grid position into a mode code for comparison with mAuxInfo.mode. Positions
	 * beyond 4 return 0. For example, with acModel 0, position 1 becomes 2 and returns 2 (dry),
	 * which matches what the mode grid handler writes for that cell.
	 */
	private int getModeByPos(int pos) {
		// A cooling-only unit (acModel not 1) has no heat entry, so its later positions stand one
		// further on in this order.
		if (mControlDevice.getAcInfo().acModel != 1 && pos > 0) {
			pos++;
		}
		int mode = 0;
		switch (pos) {
		case 0:
			mode = 1;// 冷风
			break;
		case 1:
			mode = 4;// 制热
			break;
		case 2:
			mode = 2;// 除湿
			break;
		case 3:
			mode = 6;// 送风
			break;
		case 4:
			mode = 0;// 自动
			break;
		default:
			break;
		}
		return mode;
	}

	// 语音识别
	private void soundControl() {
		// Parameters are set again on every start. The default locale's language picks zh_cn for
		// "zh" and en_us for anything else. Results arrive in mRecoListener.
		mIat.setParameter("domain", "iat");
		if (Locale.getDefault().getLanguage().equals("zh")) {
			mIat.setParameter("language", "zh_cn");// 设置语言
		} else {
			mIat.setParameter("language", "en_us");
		}

		mIat.setParameter("accent", "mandarin");
		mIat.startListening(mRecoListener);

	}

	/**
	 * Collects partial recognition results until the last one arrives. Every exit path in
	 * mRecoListener empties it, so one utterance never carries over into the next.
	 */
	private StringBuffer		soundResult	= new StringBuffer();

	private RecognizerListener	mRecoListener	= new RecognizerListener() {
		// The accumulated text is lowercased so the English phrases match regardless of case, and
		// the first matching branch wins. A powered-on unit accepts power, mode, temperature and
		// wind phrases, and a powered-off unit accepts only power on and power off. Unrecognised
		// text is toasted and sends nothing.
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			soundResult.append(text);
			text = soundResult.toString().toLowerCase();
			if (isLast) {
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.open == 1) {// 空调开机状态
					if (text.contains("\u5173\u673a") || text.contains("power off")) {
						powerOffSettings();
					} else if (text.contains("\u5f00\u673a") || text.contains("power on")) {
						mconAuxInfo.open = 1;
						mconAuxInfo.hasClean = 0;
						mconAuxInfo.hasSleep = 0;
					} else if (text.contains("\u81ea\u52a8\u6a21\u5f0f") || text.contains("auto mode")) {
						mconAuxInfo.mode = 0;
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						changeModeSettings();
					} else if (text.contains("\u9664\u6e7f\u6a21\u5f0f") || text.contains("dry mode")) {
						mconAuxInfo.mode = 2;
						changeModeSettings();
					} else if (text.contains("\u51b7\u6c14\u6a21\u5f0f") || text.contains("\u5f00\u51b7\u6c14")
							|| text.contains("cooling mode") || text.contains("start cooling")) {
						mconAuxInfo.mode = 1;
						changeModeSettings();
					} else if (text.contains("\u52a0\u70ed\u6a21\u5f0f") || text.contains("\u5f00\u52a0\u70ed") 
							|| text.contains("heating mode") || text.contains("start heating")) {
						mconAuxInfo.mode = 4;
						changeModeSettings();
					} else if (text.contains("\u9001\u98ce\u6a21\u5f0f") || text.contains("fan mode")) {
						mconAuxInfo.mode = 6;
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mconAuxInfo.windSpeed == 5) {
								mconAuxInfo.windSpeed = 3;
							} else if (mconAuxInfo.windSpeed == 7) {
								mconAuxInfo.windSpeed = 3;
							}
						}
						changeModeSettings();
					} else if (text.contains("\u52a0\u4e00\u5ea6") || text.contains("increase one degree")) {
						if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
							if (mControlDevice.getAcInfo().acType == 1) {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
							}
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							MySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							mconAuxInfo.tem = mconAuxInfo.tem + 1;
							// +1 is capped at 32 with the half degree cleared. For example, 31.5
							// becomes 32.5 and is clamped to 32.0.
							if (mconAuxInfo.tem >= 32) {
								mconAuxInfo.tem = 32;
								mconAuxInfo.setTem05 = 0;
							}
						}
					} else if (text.contains("\u51cf\u4e00\u5ea6") || text.contains("decrease one degree")) {
						if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
							if (mControlDevice.getAcInfo().acType == 1) {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
							}
							mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
							MySoundControlDialog.stopSoundAnim();
							soundResult.delete(0, soundResult.length());
							return;
						} else {
							// −1 is floored at 16 with the half degree cleared. For example, 17.5
							// gives 16, which clears the half and yields 16.0, and 16.0 gives 15,
							// which is clamped back to 16.0.
							mconAuxInfo.tem = mconAuxInfo.tem - 1;
							if (mconAuxInfo.tem <= 16) {
								mconAuxInfo.tem = 16;
								mconAuxInfo.setTem05 = 0;
							}
						}
					} else if (text.contains("\u81ea\u52a8\u98ce\u91cf") || text.contains("auto air volume")) {
						// Spoken wind levels use the same codes as the slider. Auto is 5 on hang
						// units (refused in fan mode) and 7 on cabinet units; lowest is 3 on both;
						// middle is 2 or 1; highest is 1 or 5.
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mconAuxInfo.mode == 6) {
								Toast.makeText(mContext, R.string.blast_un_use, Toast.LENGTH_SHORT).show();
								mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
								MySoundControlDialog.stopSoundAnim();
								soundResult.delete(0, soundResult.length());
								return;
							}
							mconAuxInfo.windSpeed = 5;
						} else {
							mconAuxInfo.windSpeed = 7;
						}
					} else if (text.contains("\u6700\u4f4e\u98ce\u91cf") || text.contains("lowest air volume")) {
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 3;
						} else {
							mconAuxInfo.windSpeed = 3;
						}
					} else if (text.contains("\u4e2d\u7b49\u98ce\u91cf") || text.contains("middle air volume")) {
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 2;
						} else {
							mconAuxInfo.windSpeed = 1;
						}
					} else if (text.contains("\u6700\u9ad8\u98ce\u91cf") || text.contains("highest air volume")) {
						if (mControlDevice.getAcInfo().acType == 1) {//卧室
							mconAuxInfo.windSpeed = 1;
						} else {//商务
							mconAuxInfo.windSpeed = 5;
						}
					} else {
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						MySoundControlDialog.stopSoundAnim();
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						soundResult.delete(0, soundResult.length());
						return;
					}
				} else {// 空调关机状态下
					if (text.contains("\u5f00\u673a") || text.contains("power on")) {
						powerOnSettings();
					} else if (text.contains("\u5173\u673a") || text.contains("power off")) {
						powerOffSettings();
					} else {
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						MySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				}
				soundResult.delete(0, soundResult.length());
				controlEair(mconAuxInfo, true);
			}
		}

		@Override
		public void onVolumeChanged(int volume) {
		}

		@Override
		public void onEvent(int eventType, int param1, int param2, String param3) {
		}

		// Error code 10118 shows the _speech_no_word_err message, and any other code shows the
		// _speech_net_err message. The dialog is reset either way, and the collected text is
		// dropped.
		@Override
		public void onError(SpeechError error) {
			Log.e("EchoJ---> ", error.getPlainDescription(true));
			if (error.getErrorCode() == 10118) {
				Toast.makeText(mContext, R.string._speech_no_word_err, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, R.string._speech_net_err, Toast.LENGTH_SHORT).show();
			}

			mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			MySoundControlDialog.stopSoundAnim();
			soundResult.delete(0, soundResult.length());
		}

		// Closes the dialog as soon as speech ends. The final onResult may still arrive after this
		// and send the command.
		@Override
		public void onEndOfSpeech() {
			Toast.makeText(mContext, R.string.end_talking, Toast.LENGTH_SHORT).show();
			mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
			MySoundControlDialog.stopSoundAnim();
			if (mySoundControlDialog.isShowing()) {
				mySoundControlDialog.dismiss();
			}

		}

		@Override
		public void onBeginOfSpeech() {
			MySoundControlDialog.startSoundAnim();
			Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Clears the clone's sleep mode, sleep, electric heat, voice and ECO, and moves the dial to
	 * the clone's mode. It must run after mconAuxInfo.mode has been set.
	 */
	private void changeModeSettings() {
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.hasElectHeat = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mTempTouchView.setMode(mconAuxInfo.mode);
	}

	private void powerOnSettings() {
		mconAuxInfo.open = 1;
		mconAuxInfo.hasClean = 0;
		mconAuxInfo.hasSleep = 0;
	}

	/**
	 * Clears every running feature along with power, so the unit is not left with sleep, heat,
	 * voice, ECO or health set while off.
	 */
	private void powerOffSettings() {
		mconAuxInfo.open = 0;
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.hasElectHeat = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mconAuxInfo.hasHealth = 0;
	}

	/**
	 * Mutates the passed object: wise_eye is forced to 0 before encoding. silently skips the
	 * progress dialog, and every caller in this file passes true.
	 */
	protected void controlEair(AuxInfo auxInfo, final boolean silently) {
		isControl = true;
		if (auxInfo.wise_eye == 1) {
			auxInfo.wise_eye = 0;
		}
		byte[] data = mBlAuxParse.controlAux(auxInfo);
		Log.i("echo", "''''''''''' control ''''''''''");
		// Polling stops before the send so a poll reply cannot redraw the old state while the
		// command is in flight. It restarts from onPostExecute, or from onResume if the fragment
		// was paused meanwhile.
		stopRefresh();
		// The callback's cancel flag can only become true through the progress dialog, which
		// exists only when silently is false.
		mOldModuleAuthUnit.sendData(mControlDevice, data, new AsyncTaskCallBack() {
			private MyProgressDialog	myProgressDialog;
			boolean						cancel	= false;

			@Override
			public void onPreExecute() {
				if (!silently) {
					myProgressDialog = MyProgressDialog.createDialog(mContext);
					myProgressDialog.setMessage(R.string.tip_data_communicating);
					myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							cancel = true;
						}
					});
					myProgressDialog.show();
				}
			}

			// On resultCode 0 the device returned by the send replaces the app-wide device, and a
			// copy of mconAuxInfo becomes the confirmed state before the redraw. A non-zero code
			// toasts the parsed error and a null result toasts a network error; in both cases
			// mAuxInfo is unchanged. Polling restarts only while the fragment is resumed.
			@Override
			public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo resultData) {
				if (!silently) {
					myProgressDialog.dismiss();
				}
				if (cancel) {
					return;
				}
				if (resultData != null) {
					if (resultData.resultCode == 0) {
						AuxApplication.mControlDevice = manageDevice;
						mAuxInfo = mconAuxInfo.clone();
						initView();
					} else {
						CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
					}
				} else {
					CommonUnit.toastShow(mContext, R.string.err_network);
				}
				isControl = false;
				if (isResumed()) {
					startRefresh();
				}
				if (mySoundControlDialog != null && mySoundControlDialog.isShowing()) {
					mySoundControlDialog.dismiss();
				}
			}
		});

	}

	/**
	 * Reloads the device from the application, because the timer and sleep screens may have
	 * replaced it. It resets the extra-controls panel, restarts polling and the up-arrow
	 * animation, and fetches weather. With no device it only redirects when activities are
	 * registered.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SpeechUtility.getUtility().checkServiceInstalled();
		mControlDevice = AuxApplication.mControlDevice;

		if (mControlDevice != null && mControlDevice.getAcInfo() != null) {
			mMoreUpButton.setVisibility(View.VISIBLE);
			mMoreLayout.setVisibility(View.GONE);

			mAuxInfo = mControlDevice.getAuxInfo();
			mconAuxInfo= mAuxInfo.clone();
			startRefresh();
			
			if (mMoreUpAnimationTimer == null) {
				mMoreUpAnimationTimer = new Timer();
				mMoreUpAnimationTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (count == 0) {
									mMoreUpButton.setImageResource(R.drawable.to_show_1);
									count = 1;
								} else if (count == 1) {
									mMoreUpButton.setImageResource(R.drawable.to_show_2);
									count = 2;
								} else if (count == 2) {
									mMoreUpButton.setImageResource(R.drawable.to_show_3);
									count = 0;
								}

							}
						});
					}
				}, 0, 1000);
			}
			downLoadWeather();

		} else if (AuxApplication.getInstance().mActivityList.size() != 0) {
			CommonUnit.toastShow(mContext, R.string._select_another_deivce);
			CommonUnit.toActivity(mContext, DeviceActivity.class);
		}
	}

	/**
	 * parseInt throws on a non-numeric value. Its only caller, GetWeatherTask.onPostExecute, wraps
	 * it in a catch-all.
	 */
	private void initWeatherView() {
		if (mControlDevice.getWeatherInfo() != null) {

			WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();

			if (weatherInfo.getPm25().getPm25() != null) {
				int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
				maAcAirView.setText(getString(R.string.format_pm25, pm25));
			}
		}
	}

	/**
	 * Does nothing if a poll timer already exists, so repeated calls never stack timers. The first
	 * poll comes after 300 ms and then every 5000 ms, on the Timer's own thread.
	 */
	private void startRefresh() {
		if (null == mRefreshEairTimer) {
			mRefreshEairTimer = new Timer();
			mRefreshEairTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					Log.i("startrefresh", "startrefresh");
					refreshAir();
				}
			}, 300, 5000);
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so the field is cleared and the next
	 * startRefresh builds a new one.
	 */
	private void stopRefresh() {
		Log.i("stoprefresh", "stoprefresh");
		if (null != mRefreshEairTimer) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer.purge();
			mRefreshEairTimer = null;
		}
	}

	/**
	 * Stops polling and both arrow animations, so no timer touches getActivity() while the
	 * fragment is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.i(">>>>>>>>>>>>>>>>>>>>>>>onPause", ">>>>>>>>>>>>>>>>>>>>>>>onPause");
		stopRefresh();

		if (mMoreUpAnimationTimer != null) {
			mMoreUpAnimationTimer.cancel();
			mMoreUpAnimationTimer = null;
		}

		if (mMoreDownAnimationTimer != null) {
			mMoreDownAnimationTimer.cancel();
			mMoreDownAnimationTimer = null;
		}

	}

	/**
	 * Runs on the poll timer's thread and blocks on two sends of fixed query frames. The first
	 * reply, parsed by parseAcInfo, updates the AcInfo; a failed send skips straight to the second
	 * query. A null parse returns before the second query, and a NullPointerException during
	 * parsing is logged with the reply bytes as a length error.
	 */
	private void refreshAir() {
		CheckSerDataUnit mCheckSerDataUnit = new CheckSerDataUnit();
		mCheckSerDataUnit.getSerDateDiff();
		byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
		byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");		
		SendDataResultInfo sendDataResultInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(), querAcinfoData);

		if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
			try {
				AcInfo acinfo = mBlAuxParse.parseAcInfo(sendDataResultInfo.data);
				if (acinfo == null) {
					return;
				}
				mControlDevice.setAcInfo(acinfo);
				// Written to both references in case they are different objects after a screen
				// replaced AuxApplication.mControlDevice.
				AuxApplication.mControlDevice.setAcInfo(acinfo);
				if (mControlDevice.getAcInfo().error != 0) {
					CommonUnit.writeLog("报出故障，收到信息： " + CommonUnit.bytes2Hex(sendDataResultInfo.data));
				}
			} catch (NullPointerException e) {
				CommonUnit.writeLog("长度不对，收到信息： " + CommonUnit.bytes2Hex(sendDataResultInfo.data));
				return;
			}
		}

		SendDataResultInfo auxInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(), queryAuxinfo);
		if (auxInfo != null && auxInfo.resultCode == 0) {
			// The local variable shadows the field, so the field is assigned through this. The
			// redraw is posted to the UI thread only while an activity is attached.
			AuxInfo mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
			if (mAuxInfo != null) {
				this.mAuxInfo = mAuxInfo;
				mControlDevice.setAuxInfo(mAuxInfo);
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							initView();
						}
					});
				}
			}
		}

	}

	/**
	 * Any exception inside is logged and ends the redraw early, so a missing adapter or resource
	 * leaves the rest of the screen as it was. Wind display mapping is the inverse of the slider
	 * bands. Hang units: 1→level 6, 2→level 4, 3→level 2, 5→level 8, anything else→level 2.
	 * Cabinet units: 3→level 2, 1→level 4, 5→level 6, 7→level 8, anything else→level 4.
	 */
	private void initView() {
		try {
			if (mControlDevice.getAcInfo() != null) {
				mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
				// The error button appears only for codes 1 to 23.
				if (mControlDevice.getAcInfo().error != 0 && mControlDevice.getAcInfo().error < 24) {
					mAirErrorBtn.setVisibility(View.VISIBLE);
				} else {
					mAirErrorBtn.setVisibility(View.GONE);
				}
			}

			if (mAuxInfo != null) {
				
				if (mControlDevice.getAcInfo().acType == 1) {
					if (mControlDevice.getAcInfo().acModel == 0) {
						modeHangKfAdapter.RefreshAuxInfo(mAuxInfo);
						modeHangKfAdapter.notifyDataSetChanged();
					} else {
						modeHangHpAdapter.RefreshAuxInfo(mAuxInfo);
						modeHangHpAdapter.notifyDataSetChanged();
					}
					
					moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeHangAdapter.notifyDataSetChanged();
					
					Log.e("initView 刷新", "________________________" + mAuxInfo.windSpeed);
					
					if (mAuxInfo.mode == 6) {
						switch (mAuxInfo.windSpeed) {
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind1StringArray[3]);
							break;
						case 2:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind1StringArray[2]);
							break;
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						}
					} else {
						switch (mAuxInfo.windSpeed) {
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind1StringArray[3]);
							break;
						case 2:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind1StringArray[2]);
							break;
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						case 5:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
							mShowWindView.setText(mWind1StringArray[0]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind1StringArray[1]);
							break;
						}
					}
				} else if (mControlDevice.getAcInfo().acType == 0) {
					if(mAuxInfo.electronicLock == 1){
						setAllViewUnable();
					} else {
						setAllViewEnable();
					}

					if (mControlDevice.getAcInfo().acModel == 0) {
						modeCabinetKfAdapter.RefreshAuxInfo(mAuxInfo);
						modeCabinetKfAdapter.notifyDataSetChanged();
						
					} else {
						modeCabinetHpAdapter.RefreshAuxInfo(mAuxInfo);
						modeCabinetHpAdapter.notifyDataSetChanged();
					}

					moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeCabinetAdapter.notifyDataSetChanged();

					if (mAuxInfo.mode == 6) {
						switch (mAuxInfo.windSpeed) {
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind2StringArray[1]);
							break;
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						case 5:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind2StringArray[3]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						}
					} else {
						
						Log.e("WIND_2_____________", "________________________" + mAuxInfo.windSpeed);
						
						switch (mAuxInfo.windSpeed) {
						case 3:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mShowWindView.setText(mWind2StringArray[1]);
							break;
						case 1:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						case 5:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mShowWindView.setText(mWind2StringArray[3]);
							break;
						case 7:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
							mShowWindView.setText(mWind2StringArray[0]);
							break;
						default:
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mShowWindView.setText(mWind2StringArray[2]);
							break;
						}
					}
				}

				// Strong wind or mute overrides the speed display set above.
				if (mAuxInfo.voice == 1) {
					mShowWindView.setText(R.string.wind_voice_high);
					mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
				} else if (mAuxInfo.voice == 2) {
					mShowWindView.setText(R.string.wind_voice_off);
					mWindSpeedView.setBackgroundResource(R.drawable.air_volume_invalid_8);
				}

				if (mAuxInfo.mode == 4) {
					mOpenLayout.setBackgroundResource(R.drawable.mode_heat_bg);
				} else {
					mOpenLayout.setBackgroundResource(R.drawable.air_bg);
				}

				mTempTouchView.setMode(mAuxInfo.mode);
				mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 1);
				// Inverse of the dial mapping. For example, 20.5 degrees gives (20 − 16) × 2 + 1 =
				// 9.
				mTempTouchView.setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);

				if (mAuxInfo.open == 1) {
					mOpenLayout.setVisibility(View.VISIBLE);
					mCloseLayout.setVisibility(View.GONE);
				} else {
					// A powered-off unit also hides both feature dialogs.
					if (BLMoreTypeHangThreeAlert.isDlgShow()) {
						BLMoreTypeHangThreeAlert.setDialogGone();
					}
					if (BLMoreTypeCabinetThreeAlert.isDlgShow()) {
						BLMoreTypeCabinetThreeAlert.setDialogGone();
					}
					mOpenLayout.setVisibility(View.GONE);
					mCloseLayout.setVisibility(View.VISIBLE);
				}

				// Runs after the set temperature was drawn above, so in fan mode the room
				// temperature, with no half degree, replaces it.
				if (mAuxInfo.mode == 6) {
					// 送风模式下显示室温
					mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 1);
				}

				if (mAuxInfo.hasClean == 0) {
					mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
				} else {
					mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid_pressed, 0, 0);
				}

				if (mAuxInfo.showDisplyBoard == 0) {
					mScreenButton.setTextColor(getResources().getColor(R.color.color_gray));
					mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
				} else {
					mScreenButton.setTextColor(getResources().getColor(R.color.color_blue));
					mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
				}

				if (mAuxInfo.mouldProof == 0) {
					mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_invalid, 0, 0);
				} else {
					mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_valid, 0, 0);
				}

				if (BLMoreTypeHangThreeAlert.isDlgShow()) {
					BLMoreTypeHangThreeAlert.refresh(mContext, mAuxInfo);
				}
				if (BLMoreTypeCabinetThreeAlert.isDlgShow()) {
					BLMoreTypeCabinetThreeAlert.refresh(mContext, mAuxInfo);
				}
			}
		} catch (Exception e) {
			Log.i("error", e.getMessage(), e);
		}

	}

	/**
	 * Unlocks the sound, power-off, slider, arrow and dial controls. The two grids are never
	 * disabled; their click handlers check electronicLock themselves.
	 */
	private void setAllViewEnable() {
		mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
		mSoundBtn.setEnabled(true);
		mCloseButton.setEnabled(true);
		mWindSeekBar.setEnabled(true);
		mMoreUpButton.setEnabled(true);
		mMoreDownButton.setEnabled(true);

		mTempTouchView.setLock(false);
	}

	private void setAllViewUnable() {
		mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		mSoundBtn.setEnabled(false);
		mCloseButton.setEnabled(false);
		mWindSeekBar.setEnabled(false);
		mMoreUpButton.setEnabled(false);
		mMoreDownButton.setEnabled(false);
		mTempTouchView.setLock(true);

	}

	/**
	 * Fetches weather for a city code off the UI thread and stores it on the device.
	 */
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

		/**
		 * params[0] is the city code. The JSON reply is mapped onto WeatherInfo, which is null
		 * when nothing could be read.
		 */
		@Override
		protected WeatherInfo doInBackground(String... params) {
			JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
			jsonAccessor.enableJsonLog(true);
			WeatherInfo info = jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/" + params[0], null, WeatherInfo.class);
			return info;
		}

		/**
		 * A device without a city code takes its city name and code from getArea()[2][0] and
		 * getArea()[2][1] and is saved through ManageDeviceDao. Any exception, such as a short
		 * area array or a bad PM2.5 value, is swallowed and also skips initWeatherView.
		 */
		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					mControlDevice.setWeatherInfo(result);
					if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
						mControlDevice.setCity(result.getArea()[2][0]);
						mControlDevice.setCityCode(result.getArea()[2][1]);

						ManageDeviceDao mManageDeviceDao = new ManageDeviceDao(getHelper());
						mManageDeviceDao.createOrUpdate(mControlDevice);
					}
					initWeatherView();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Without a stored city code, GPS location runs first and the weather fetch starts from its
	 * callback. Otherwise the fetch starts at once.
	 */
	private void downLoadWeather() {
		if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
			mGPSUnit = new GPSUnit(mContext);
			mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {

				@Override
				public void gpsEnd(CityInfo cityInfo) {
					new GetWeatherTask().execute(cityInfo.getCode());
				}
			});
		} else {
			new GetWeatherTask().execute(mControlDevice.getCityCode());
		}
	}

	/**
	 * Deletes the points before the line, so no point is left pointing at a removed line id. A
	 * missing line is not an error.
	 */
	private void deleteSleepLine(ManageDevice manageDevice) {
		try {
			if (sleepLineDao == null) {
				sleepLineDao = new SleepLineDao(getHelper());
			}
			if (sleepLinePointDao == null) {
				sleepLinePointDao = new SleepLinePointDao(getHelper());
			}
			SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
			if (sleepLine != null) {
				sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
				sleepLineDao.deleteById(sleepLine.getId());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the sleep curve from the unit, stores it as local points and then opens
	 * SleepLineListActivity. oldName starts as the default line name and is evaluated when the
	 * task is constructed, on the UI thread.
	 */
	class QuerySleepLineInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
		MyProgressDialog	myProgressDialog;
		String				oldName	= getString(R.string.sleep_line);
		ManageDevice		manageDevice;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
			// Polling pauses during the sleep-curve query and resumes in onPostExecute (in onResume
			// if the fragment was paused meanwhile).
			stopRefresh();
		}

		/**
		 * Blocking send of a fixed query frame. A reply whose hex form does not start with the
		 * expected prefix gets resultCode −5 and nothing is stored. A valid, non-empty list
		 * replaces the stored points of the device's line, or a new line is created, and the
		 * line's selected flag follows sleepMode == 1.
		 */
		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {
			manageDevice = params[0];
			byte[] querySleepInfoData = EairSendDataUnit.getdataData("BB000680000002004101FB7D");
			SendDataResultInfo sleepInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querySleepInfoData);
			if (sleepInfoResultInfo != null && sleepInfoResultInfo.resultCode == 0) {
				Log.e("睡眠曲线　获取", CommonUnit.parseData(sleepInfoResultInfo.data));
				try {
					if (!CommonUnit.parseData(sleepInfoResultInfo.data).startsWith("bb00070000004b00")) {
						sleepInfoResultInfo.resultCode = -5;
					} else {
						manageDevice.setSleepInfoList(mBlAuxParse.parseSleepInfoList(sleepInfoResultInfo.data));
						if (manageDevice.getSleepInfoList() != null) {
							if (!manageDevice.getSleepInfoList().isEmpty()) {
								sleepLineDao = new SleepLineDao(getHelper());
								sleepLinePointDao = new SleepLinePointDao(getHelper());

								SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
								if (sleepLine != null) {
									oldName = sleepLine.getName();
									sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
									if (mAuxInfo.sleepMode == 1) {
										sleepLine.setSelected(true);
									} else {
										sleepLine.setSelected(false);
									}
									sleepLineDao.createOrUpdate(sleepLine);
								} else {
									// A device with no stored line gets a new one for the points,
									// made as SleepLineListActivity makes it.
									sleepLine = sleepLineDao.createSleepLine(oldName, manageDevice.getDeviceMac(), mAuxInfo.sleepMode == 1);
								}

								// Each curve entry i becomes two points with order i + 1, one for
								// mode 1 and one for mode 4, with the same temperature and wind.
								// For example, 3 entries give 6 points: orders 1–3 twice.
								for (int i = 0; i < manageDevice.getSleepInfoList().size(); i++) {

									SleepLinePoint sleepLinePoint = new SleepLinePoint();
									sleepLinePoint.setTemp(manageDevice.getSleepInfoList().get(i).getTem());
									sleepLinePoint.setSleepLineId(sleepLine.getId());
									sleepLinePoint.setOrder(i + 1);
									sleepLinePoint.setMode(1);
									sleepLinePoint.setWindSpeed(manageDevice.getSleepInfoList().get(i).getWind());
									sleepLinePointDao.createOrUpdate(sleepLinePoint);
									
									SleepLinePoint sleepLinePointheat = new SleepLinePoint();
									sleepLinePointheat.setTemp(manageDevice.getSleepInfoList().get(i).getTem());
									sleepLinePointheat.setSleepLineId(sleepLine.getId());
									sleepLinePointheat.setOrder(i + 1);
									sleepLinePointheat.setMode(4);
									sleepLinePointheat.setWindSpeed(manageDevice.getSleepInfoList().get(i).getWind());
									sleepLinePointDao.createOrUpdate(sleepLinePointheat);
								}
							}
						}
					}
				} catch (SQLException e) {
					// Database and parse failures are only logged, and the reply is still returned
					// with its code. A code of 0 therefore still opens the list screen even if
					// storage failed.
					e.printStackTrace();
				} catch (Exception e) {
					Log.d("Exception", "parse error-->" + e);
				}
			}
			return sleepInfoResultInfo;
		}

		/**
		 * Re-reads the line name from the database into a local that shadows the field, so the
		 * screen gets the current name. Polling restarts only while the fragment is resumed. Codes
		 * 0 and −5 open the list with the current mode, and other codes toast the parsed error.
		 */
		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();

			String oldName = getString(R.string.sleep_line);
			try {

				if (sleepLineDao == null) {
					sleepLineDao = new SleepLineDao(getHelper());
				}

				SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
				if (sleepLine != null) {
					oldName = sleepLine.getName();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (isResumed()) {
				startRefresh();
			}
			if (result != null) {
				if (result.getResultCode() == 0 || result.getResultCode() == -5) {
					Intent intent = new Intent();
					intent.setClass(mContext, SleepLineListActivity.class);
					intent.putExtra("mode", mAuxInfo.mode);
					intent.putExtra("INTENT_DATA", oldName);
					startActivity(intent);
				} else {
					CommonUnit.toastShow(getActivity(), ErrCodeParseUnit.parser(getActivity(), result.getResultCode()));
				}

			} else {
				CommonUnit.toastShow(getActivity(), R.string.err_network);
			}
		}

	}

	/**
	 * mIat is null when setContentView took the no-device branch, hence the check before releasing
	 * the recognizer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}

}
