/*
 * Drives the remote-control screen for one air conditioner. The device comes from
 * AuxApplication.mControlDevice and its settings live in one mutable AuxInfo held in mAuxInfo.
 * Each user action edits that object and then calls controlEair, which sends it from a background
 * task. Input comes from a turnplate dial whose angle picks mode, temperature or fan speed, a grid
 * of extra toggles, buttons, a slide-to-close bar and speech recognition. While the screen is
 * resumed, a timer polls the device status over HTTPS every two seconds, and initView redraws the
 * screen from the parsed result. Layout choices branch on acInfo.acType: 1 selects the hang layout
 * and 0 the cabinet layout.
 */
package com.norvidor.auxair.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.adapter.MoreTypeCabinetThreeAdapter;
import com.norvidor.auxair.adapter.MoreTypeHangThreeAdapter;
import com.norvidor.auxair.common.AutoUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.common.GPSUnit;
import com.norvidor.auxair.common.JsonParser;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.data.AsyncTaskCallBack;
import com.norvidor.auxair.data.http.JSONAccessor;
import com.norvidor.auxair.data.http.JSONAccessorHttps;
import com.norvidor.auxair.data.http.JSONAccessorHttpsLongConnect;
import com.norvidor.auxair.db.data.CityInfo;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.net.DataPassthroughNetUnit;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.data.GetBindDeviceAirStatusResultInfo;
import com.norvidor.auxair.net.data.GetNewTokenResultInfo;
import com.norvidor.auxair.net.data.QueryAirStatusParams;
import com.norvidor.auxair.net.data.WeatherInfo;
import com.norvidor.auxair.view.BLAlert;
import com.norvidor.auxair.view.BLMoreTypeCabinetTwoAlert;
import com.norvidor.auxair.view.BLMoreTypeHangTwoAlert;
import com.norvidor.auxair.view.NumericTempWheelAdapter;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.auxair.view.StringWheelAdapter;
import com.norvidor.auxair.view.TemTextView;
import com.norvidor.auxair.view.TurnplateView;
import com.norvidor.auxair.view.WheelView;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.Timer;
import java.util.TimerTask;

public class AirRemoteControlTwoActivity extends BaseActivity{
	private RelativeLayout mOpenLayout;
	private RelativeLayout mCloseLayout;
	private Button mChangeBtn;
	private ImageButton mSoundBtn;
	private LinearLayout mAirLayout;
	private TurnplateView mTurnplateView;
	private WheelView mTempWheel;
	private WheelView mModeHangWheel;
	private WheelView mModeCabinetWheel;
	private WheelView mWind1Wheel;
	private WheelView mWind1WheelSmall;
	private WheelView mWind2Wheel;
	private Button mOpenButton;
	private Button mCloseButton;
	private Button mCleanButton;
	private Button mMildewButton;
	public static ImageButton mMoreUpButton;
	public static ImageButton mMoreDownButton;
	private SeekBar mCloseSeekBar;
	public static FrameLayout mSlideCloseLayout;

	private TextView mAcTemView;
	private TextView maAcAirView;
	private TextView mShowModeView;
	private TextView mShowWindView;
	private TemTextView mAcSetTemView;
	private View mOpenAnimView;
	private GridView mMoreGridView;
	private LinearLayout mMoreLayout;

	private MoreTypeHangThreeAdapter moreTypeHangAdapter;
	private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

	private AutoUnit mAutoUnit;
	private SettingUnit mSettingUnit;

	private Animation mBigInAnim;
	private Animation mAlphaInAnim;
	private Animation mAlphaOutAnim;

	private DataPassthroughNetUnit mOldModuleAuthUnit;
	private BLAuxParse mBlAuxParse;
	/**
	 * Read and written on the UI thread, and replaced by whole objects from background work
	 * (refreshAir, RefreshAirThread) and from poll and dialog results. volatile makes each
	 * replacement visible across threads. The grid adapters keep the object they were built with
	 * until initView passes them the current one through RefreshAuxInfo.
	 */
	private volatile AuxInfo mAuxInfo;

	private ManageDevice mControlDevice;
	/**
	 * initView indexes this array with values 0 to 3, so the air_array resource it pairs with is
	 * separate from the fan arrays below.
	 */
	private String[] mAirGradeArray;
	/**
	 * Indexed 0 to 3 in initView, so wind_array1 must hold at least four entries.
	 */
	private String[] mWind1StringArray;
	private String[] mWind2StringArray;
	private boolean isControl = false;
	/**
	 * Loop condition of RefreshAirThread; onPause clears it, which ends that loop at its next
	 * check.
	 */
	private boolean mInRefreshIng;
	/**
	 * Each timer below is non-null only between its creation and the next onPause. The null checks
	 * that guard creation rely on onPause nulling them after cancel.
	 */
	private Timer mRefreshEairTimer;
	private Timer mMoreUpAnimationTimer;
	private Timer mMoreDownAnimationTimer;
	private Timer mTemProgressAlphaTimer;

	/**
	 * mHand and runnable debounce the dial: the send is posted 100 ms after the finger lifts and
	 * replaced if another lift comes first.
	 */
	private Handler mHand;
	private Runnable runnable;
	private SpeechRecognizer mIat;
	/**
	 * Gathers the partial transcripts of one recognition session until the final result arrives.
	 * Every final-result path and the error path empty it.
	 */
	private StringBuffer soundResult = new StringBuffer();
	/**
	 * Frame index 0 to 2 for the arrow animations; both the up-arrow timer and the down-arrow
	 * timer advance this same counter.
	 */
	private int count;
	private GPSUnit mGPSUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_control_two_layout);
		mControlDevice = AuxApplication.mControlDevice;
		// With no selected device nothing on this screen can work, so the activity always
		// finishes. It redirects to DeviceActivity only when the application's activity list is
		// not empty.
		if(mControlDevice==null){
			if (AuxApplication.getInstance().mActivityList.size()!=0) {
				CommonUnit.toastShow(this, R.string._select_another_deivce);
				CommonUnit.toActivity(this, DeviceActivity.class);
			}
			finish();
			return ;
		}
		// The grid adapters built below receive this same object, so edits made through mAuxInfo
		// show in the grid until mAuxInfo is replaced.
		mAuxInfo = mControlDevice.getAuxInfo();
		mAirGradeArray = this.getResources().getStringArray(R.array.air_array);
		mWind1StringArray = this.getResources().getStringArray(R.array.wind_array1);
		mWind2StringArray = this.getResources().getStringArray(R.array.wind_array1);
		mAutoUnit = new AutoUnit(this);
		mOldModuleAuthUnit = new DataPassthroughNetUnit(new DataPassthroughtUnit(
				AuxApplication.mBlNetworkUnit));
		mBlAuxParse = new BLAuxParse();
		mSettingUnit = new SettingUnit(this);
		// Created once here and released with cancel and destroy in onDestroy.
		mIat = SpeechRecognizer.createRecognizer(this, null);
		mHand = new Handler();
		// Sends whatever mAuxInfo refers to when the runnable runs, not when it was posted. A poll
		// that replaces mAuxInfo in between therefore changes what is sent.
		runnable=new Runnable() {
			@Override
			public void run() {
				controlEair(mAuxInfo);
			}
		};
		loadAnim();
		// findView must run before setListener and the adapter setup, because both dereference the
		// views it assigns.
		findView();
		setListener();
		// An acType other than 0 or 1 leaves both adapters null and the grid without an adapter.
		// initView touches the adapters only inside the matching acType branch.
		if (mControlDevice.getAcInfo().acType == 1) {
			moreTypeHangAdapter = new MoreTypeHangThreeAdapter(this, mAuxInfo, 1);
			mMoreGridView.setAdapter(moreTypeHangAdapter);
		} else if (mControlDevice.getAcInfo().acType == 0) {
			moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(this, mAuxInfo, 1);
			mMoreGridView.setAdapter(moreTypeCabinetAdapter);
		}
		// The seek-bar listener treats progress 100 as the end of the slide, so the maximum must
		// stay 100.
		mCloseSeekBar.setMax(100);
		initWheelView();
		// Draws the screen from the device's cached state before the first poll result arrives.
		initView();
	}

	private void findView() {
		mOpenLayout = (RelativeLayout) findViewById(R.id.open_layout);
		mCloseLayout = (RelativeLayout) findViewById(R.id.close_layout);
		mChangeBtn = (Button) findViewById(R.id.btn_change);
		mSoundBtn = (ImageButton) findViewById(R.id.btn_sound_control);
		mAirLayout = (LinearLayout) findViewById(R.id.air_layout);
		mTurnplateView = (TurnplateView) findViewById(R.id.menu_turnplateview);
		mTempWheel = (WheelView) findViewById(R.id.wheel_temp);
		mModeHangWheel = (WheelView) findViewById(R.id.wheel_mode_hp_hang);
		mModeCabinetWheel = (WheelView) findViewById(R.id.wheel_mode_hp_cabinet);
		mWind1Wheel = (WheelView) findViewById(R.id.wheel_wind1);
		mWind1WheelSmall = (WheelView) findViewById(R.id.wheel_wind1_small);
		mWind2Wheel = (WheelView) findViewById(R.id.wheel_wind2);
		mOpenButton = (Button) findViewById(R.id.btn_open);
		mCloseButton = (Button) findViewById(R.id.btn_close);
		mCleanButton = (Button) findViewById(R.id.btn_clean);
		mMildewButton = (Button) findViewById(R.id.btn_mildew);
		mMoreUpButton = (ImageButton) findViewById(R.id.btn_more_up_function);
		mMoreDownButton = (ImageButton) findViewById(R.id.btn_more_down_function);
		mCloseSeekBar = (SeekBar) findViewById(R.id.close_seekbar);
		mSlideCloseLayout = (FrameLayout) findViewById(R.id.slide_close_layout);
		mAcTemView = (TextView) findViewById(R.id.view_ac_tem);
		maAcAirView = (TextView) findViewById(R.id.view_ac_air);
		mShowModeView = (TextView) findViewById(R.id.show_mode_view);
		mShowWindView = (TextView) findViewById(R.id.show_wind_view);
		mAcSetTemView = (TemTextView) findViewById(R.id.ac_tem);
		mOpenAnimView = findViewById(R.id.open_view);
		mMoreGridView = (GridView) findViewById(R.id.more_grilview);
		mMoreLayout = (LinearLayout) findViewById(R.id.more_layout);
	}

	private void initWheelView() {
		// Index i stands for temperature i/2+16 with half-degree flag i%2, as the dial handler
		// decodes it. Index 0 is therefore 16.0 and 32 is 32.0, and 17 is 24 with the half flag
		// set.
		mTempWheel.setAdapter(new NumericTempWheelAdapter(0, 32, "%02d"));
		// Hang mode wheel order, per the dial handlers: index 0 is mode 1, 1 is mode 4, 2 is mode
		// 2, 3 is mode 6 and 4 is mode 0.
		mModeHangWheel.setAdapter(new StringWheelAdapter(0, 4, this.getResources().getStringArray(R.array.mode_hang_hp_array)));
		// Cabinet mode wheel uses the same order without mode 0: index 0 is mode 1, 1 is mode 4, 2
		// is mode 2 and 3 is mode 6.
		mModeCabinetWheel.setAdapter(new StringWheelAdapter(0, 3, this.getResources().getStringArray(R.array.mode_cabinet_hp_array)));
		// Hang fan wheel: index 0 is windSpeed 5, 1 is 3, 2 is 2 and 3 is 1.
		mWind1Wheel.setAdapter(new StringWheelAdapter(0, 3, this.getResources().getStringArray(R.array.wind_array1)));
		// Used only for hang units in mode 6, which has no automatic speed: index 0 is windSpeed
		// 3, 1 is 2 and 2 is 1.
		mWind1WheelSmall.setAdapter(new StringWheelAdapter(0, 2,
				this.getResources().getStringArray(R.array.wind_array1_small)));
		// Cabinet fan wheel: index 0 is windSpeed 7, 1 is 3, 2 is 1 and 3 is 5.
		mWind2Wheel.setAdapter(new StringWheelAdapter(0, 3, this.getResources().getStringArray(R.array.wind_array1)));

		mTempWheel.setCyclic(true);
		mModeHangWheel.setCyclic(true);
		mModeCabinetWheel.setCyclic(true);
		mWind1Wheel.setCyclic(true);
		mWind1WheelSmall.setCyclic(true);
		mWind2Wheel.setCyclic(true);

		mTempWheel.setVisibleItems(5);
		mModeHangWheel.setVisibleItems(5);
		mModeCabinetWheel.setVisibleItems(4);
		mWind1Wheel.setVisibleItems(3);
		mWind1WheelSmall.setVisibleItems(3);
		mWind2Wheel.setVisibleItems(4);
	}

	private void loadAnim() {
		// Only mBigInAnim has a listener with effects: it shows mOpenAnimView for the length of
		// the power-on animation and hides it again at the end.
		mBigInAnim = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
		mAlphaInAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_in_anim);
		mAlphaOutAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_out_anim);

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

	private void setAirViewGone() {
		mAirLayout.setVisibility(View.GONE);
	}

	private void setAirViewVisible() {
		mAirLayout.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		mSoundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundControl();
			}
		});

		// Grid positions differ by layout. The hang grid has an eco entry at 1 that shifts later
		// entries down by one, while the cabinet grid has an electronic-lock entry at 9 instead. A
		// toggle refused in the current mode toasts and returns before the final send, so nothing
		// goes out. Every other position, including the timer and soft-reset entries, ends in
		// controlEair.
		mMoreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (mControlDevice.getAcInfo().acType) {
					case 1:
						switch (position) {
							case 0:
								// Toggles written as "== 1 ? 0 : 1" turn any value other than 1
								// into 1, for example 2 becomes 1.
								mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 : 1;
								break;
							case 1:
								// Eco may be switched only in mode 1.
								if (mAuxInfo.mode == 1) {
									mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0 : 1;
								} else {
									CommonUnit.toastShow(AirRemoteControlTwoActivity.this, R.string.eco_cool_use);
									return;
								}
								break;
							case 2:
								// Electric heat may be switched only in mode 4.
								if (mAuxInfo.mode == 4) {
									mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
								} else {
									CommonUnit.toastShow(AirRemoteControlTwoActivity.this, R.string.heat_hot_use);
									return;
								}
								break;
							case 3:
								// Sleep may be switched in any mode except 6.
								if (mAuxInfo.mode == 6) {
									CommonUnit.toastShow(AirRemoteControlTwoActivity.this, R.string.blast_un_use);
									return;
								} else {
									mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
								}
								break;
							case 4:
								// Moves between 7 and 0; any value other than 7, such as 3,
								// becomes 7.
								mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
								break;
							case 5:
								// The reverse test of panMode: 0 becomes 7 and any nonzero value
								// becomes 0.
								mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
								break;
							case 6:
								// putExtra passes AuxInfo as Serializable or Parcelable, so the
								// timer screen receives its own copy of the current settings.
								Intent intent = new Intent();
								intent.setClass(AirRemoteControlTwoActivity.this, SetTimerActivity.class);
								intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
								startActivity(intent);
								break;
							case 7:// 语音
								// voice holds three states: 0 off, 1 and 2 exclusive. Pressing
								// this entry while voice is 2 sets it to 1, and pressing it again
								// sets 0. Both entries are allowed only in modes 1 and 4.
								if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
									mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
								} else {
									Toast.makeText(AirRemoteControlTwoActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
									return;
								}
								break;
							case 8:
								if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
									mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
								} else {
									Toast.makeText(AirRemoteControlTwoActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
									return;
								}
								break;
							case 9:
								mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
								break;
							case 10:
								// The cell is recoloured at once, before the confirmation dialog.
								// The adapter can redraw it on the next notifyDataSetChanged in
								// initView.
								TextView itemView = (TextView) view.findViewById(R.id.item);
								itemView.setTextColor(getResources().getColor(R.color.color_blue));
								itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soft_reset_valid, 0, 0);
								softReset();
								break;
							case 11:
								// The flag is kept by AutoUnit, not in AuxInfo, yet the unchanged
								// AuxInfo is still sent after the switch.
								if (mAutoUnit.getOpenAutoHome()) {
									mAutoUnit.openAutoHome(false);
								} else {
									mAutoUnit.openAutoHome(true);
								}
								break;
						}
						break;
					case 0:
						switch (position) {
							case 0:
								mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 : 1;
								break;
							case 1:
								if (mAuxInfo.mode == 4) {
									mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
								} else {
									CommonUnit.toastShow(AirRemoteControlTwoActivity.this, R.string.heat_hot_use);
									return;
								}
								break;
							case 2:
								if (mAuxInfo.mode == 6) {
									CommonUnit.toastShow(AirRemoteControlTwoActivity.this, R.string.blast_un_use);
									return;
								} else {
									mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
								}
								break;
							case 3:
								mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
								break;
							case 4:
								mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
								break;
							case 5:
								Intent intent = new Intent();
								intent.setClass(AirRemoteControlTwoActivity.this, SetTimerActivity.class);
								intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
								startActivity(intent);
								break;
							case 6:
								if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
									mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
								} else {
									Toast.makeText(AirRemoteControlTwoActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
									return;
								}
								break;
							case 7:
								if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
									mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
								} else {
									Toast.makeText(AirRemoteControlTwoActivity.this, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
									return;
								}
								break;
							case 8:
								mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
								break;
							case 9:
								// Electronic lock appears only in the cabinet grid.
								mAuxInfo.electronicLock = mAuxInfo.electronicLock == 1 ? 0 : 1;
								break;
							case 10:
								TextView itemView = (TextView) view.findViewById(R.id.item);
								itemView.setTextColor(getResources().getColor(R.color.color_blue));
								itemView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.soft_reset_valid, 0, 0);
								softReset();
								break;
							case 11:
								if (mAutoUnit.getOpenAutoHome()) {
									mAutoUnit.openAutoHome(false);
								} else {
									mAutoUnit.openAutoHome(true);
								}
								break;
						}
						break;
				}
			controlEair(mAuxInfo);
			}
		});

		mTurnplateView.setOnTurnplateListener(new TurnplateView.OnTurnplateListener() {
			@Override
			public void onPointTouch(int num) {
				// num picks which setting the dial edits. The value given to setVisibleMenu comes
				// back as visibleMenu in onPointAngleChange.
				switch (num) {
					case 0:// 模式
						mTurnplateView.setPointNum(1);
						mTurnplateView.setVisibleMenu(0);
						setAirViewGone();
						mWind1Wheel.setVisibility(View.GONE);
						mWind1WheelSmall.setVisibility(View.GONE);
						mWind2Wheel.setVisibility(View.GONE);
						mTempWheel.setVisibility(View.GONE);
						// Cleared only in the local object; the device sees the change with the
						// next send, normally after the dial is released.
						mAuxInfo.hasEco = 0;
						mAuxInfo.hasElectHeat = 0;
						mAuxInfo.hasSleep = 0;

						if (mControlDevice.getAcInfo().acType == 1) {
							mModeCabinetWheel.setVisibility(View.GONE);
							mModeHangWheel.setVisibility(View.VISIBLE);

							// Puts the wheel on the current mode using the order set in
							// initWheelView. A mode outside these cases leaves the wheel where it
							// was.
							switch (mAuxInfo.mode) {
								case 0:// 自动
									mModeHangWheel.setCurrentItem(4);
									break;
								case 1:// 制冷
									mModeHangWheel.setCurrentItem(0);
									break;
								case 2:// 除湿
									mModeHangWheel.setCurrentItem(2);
									break;
								case 4:// 加热
									mModeHangWheel.setCurrentItem(1);
									break;
								case 6:// 送风
									mModeHangWheel.setCurrentItem(3);
									break;
							}
						} else {
							mModeHangWheel.setVisibility(View.GONE);
							mModeCabinetWheel.setVisibility(View.VISIBLE);
							// The cabinet wheel has no automatic entry, so mode 0 leaves the wheel
							// position unchanged.
							switch (mAuxInfo.mode) {
								case 1:// 制冷
									mModeCabinetWheel.setCurrentItem(0);
									break;
								case 2:// 除湿
									mModeCabinetWheel.setCurrentItem(2);
									break;
								case 4:// 加热
									mModeCabinetWheel.setCurrentItem(1);
									break;
								case 6:// 送风
									mModeCabinetWheel.setCurrentItem(3);
									break;
							}
						}
						break;
					case 1:// 温度
						// Target temperature is not adjustable in modes 0 and 6. The touch is
						// refused with a layout-specific message and the dial menu stays as it
						// was.
						if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
							if (mControlDevice.getAcInfo().acType == 1) {
								Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp_cabinetry,
										Toast.LENGTH_SHORT).show();
							}

							return;
						}
						mTurnplateView.setPointNum(1);
						mTurnplateView.setVisibleMenu(1);
						setAirViewGone();
						mWind1Wheel.setVisibility(View.GONE);
						mWind1WheelSmall.setVisibility(View.GONE);
						mWind2Wheel.setVisibility(View.GONE);
						mModeHangWheel.setVisibility(View.GONE);
						mModeCabinetWheel.setVisibility(View.GONE);
						mTempWheel.setVisibility(View.VISIBLE);
						// Inverse of the dial decoding: tem 24 with setTem05 1 gives (24-16)*2+1 =
						// 17.
						mTempWheel.setCurrentItem((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
						break;
					case 2:// 风量
						mTurnplateView.setPointNum(1);
						mTurnplateView.setVisibleMenu(2);
						setAirViewGone();

						if (mControlDevice.getAcInfo().acType == 1) {
							mWind2Wheel.setVisibility(View.GONE);
							mTempWheel.setVisibility(View.GONE);
							mModeHangWheel.setVisibility(View.GONE);
							mModeCabinetWheel.setVisibility(View.GONE);
							// Mode 6 on hang units uses the three-step wheel without the automatic
							// speed; other modes use the four-step wheel.
							if (mAuxInfo.mode != 6) {
								mWind1WheelSmall.setVisibility(View.GONE);
								mWind1Wheel.setVisibility(View.VISIBLE);
								switch (mAuxInfo.windSpeed) {
									case 1:
										mWind1Wheel.setCurrentItem(3);
										break;
									case 2:
										mWind1Wheel.setCurrentItem(2);
										break;
									case 3:
										mWind1Wheel.setCurrentItem(1);
										break;
									case 5:
										mWind1Wheel.setCurrentItem(0);
										break;
								}
							} else {
								mWind1Wheel.setVisibility(View.GONE);
								mWind1WheelSmall.setVisibility(View.VISIBLE);
								switch (mAuxInfo.windSpeed) {
									case 1:
										mWind1WheelSmall.setCurrentItem(2);
										break;
									case 2:
										mWind1WheelSmall.setCurrentItem(1);
										break;
									case 3:
										mWind1WheelSmall.setCurrentItem(0);
										break;
								}
							}
						} else if (mControlDevice.getAcInfo().acType == 0) {
							mWind1Wheel.setVisibility(View.GONE);
							mWind1WheelSmall.setVisibility(View.GONE);
							mTempWheel.setVisibility(View.GONE);
							mModeHangWheel.setVisibility(View.GONE);
							mModeCabinetWheel.setVisibility(View.GONE);
							mWind2Wheel.setVisibility(View.VISIBLE);
							// A windSpeed outside 1, 3, 5 and 7 leaves the cabinet wheel where it
							// was.
							switch (mAuxInfo.windSpeed) {
								case 1:
									mWind2Wheel.setCurrentItem(2);
									break;
								case 3:
									mWind2Wheel.setCurrentItem(1);
									break;
								case 5:
									mWind2Wheel.setCurrentItem(3);
									break;
								case 7:
									mWind2Wheel.setCurrentItem(0);
									break;
							}
						}
						break;
				}

			}
		});
		mTurnplateView.setOnPointAngleChangeListener(new TurnplateView.OnPointAngleChangeListener() {
			@Override
			public void onPointAngleChange(int angle, final int visibleMenu) {
				Log.i("angle", angle + "************");
				switch (visibleMenu) {
					case 0:// 模式
						// Any mode change clears sleep, electric heat, voice and eco, the same set
						// that changeModeSettings clears.
						mAuxInfo.hasSleep = 0;
						mAuxInfo.hasElectHeat = 0;
						mAuxInfo.voice = 0;
						mAuxInfo.hasEco = 0;
						if (mControlDevice.getAcInfo().acType == 1) {
							// Five 72-degree sectors. For example, angle 250 falls in the 216
							// sector and selects mode 6 with wheel item 3.
							if (angle >= 288) {
								mAuxInfo.mode = 0;
								// Entering mode 0 resets the target to 24.0, since temperature
								// cannot be changed in that mode.
								mAuxInfo.tem = 24;
								mAuxInfo.setTem05 = 0;
								mModeHangWheel.setCurrentItem(4);
							} else if (angle >= 216) {
								mAuxInfo.mode = 6;
								// Entering mode 6 forces fan speed 3, which the three-step fan
								// wheel maps to item 0.
								mAuxInfo.windSpeed = 3;
								mModeHangWheel.setCurrentItem(3);
							} else if (angle >= 144) {
								mAuxInfo.mode = 2;
								mModeHangWheel.setCurrentItem(2);
							} else if (angle >= 72) {
								mAuxInfo.mode = 4;
								mModeHangWheel.setCurrentItem(1);
							} else {
								mAuxInfo.mode = 1;
								mModeHangWheel.setCurrentItem(0);
							}
						} else {
							// Four 90-degree sectors for the cabinet's four modes; for example,
							// angle 100 selects mode 4.
							if (angle >= 270) {
								mAuxInfo.mode = 6;
								mModeCabinetWheel.setCurrentItem(3);
							} else if (angle >= 180) {
								mAuxInfo.mode = 2;
								mModeCabinetWheel.setCurrentItem(2);
							} else if (angle >= 90) {
								mAuxInfo.mode = 4;
								mModeCabinetWheel.setCurrentItem(1);
							} else {
								mAuxInfo.mode = 1;
								mModeCabinetWheel.setCurrentItem(0);
							}
						}
						break;
					case 1:
						// Matches the refusal on touch: modes 0 and 6 ignore temperature drags.
						if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
							return;
						}
						// Spreads 360 degrees over the indexes with integer division. Angle 200
						// gives 6400/360 = 17, so tem = 17/2+16 = 24 and setTem05 = 17%2 = 1.
						mTempWheel.setCurrentItem((angle * 32) / 360);
						mAuxInfo.tem = mTempWheel.getCurrentItem() / 2 + 16;
						mAuxInfo.setTem05 = mTempWheel.getCurrentItem() % 2;
						break;
					case 2:
						// Any fan change clears voice, so the fan label in initView shows the
						// speed again instead of the voice state.
						mAuxInfo.voice = 0;
						if (mControlDevice.getAcInfo().acType == 1) {
							if (mAuxInfo.mode != 6) {
								// Four 90-degree sectors from low angle to high: windSpeed 5, 3, 2
								// and 1.
								if (angle >= 270) {
									mAuxInfo.windSpeed = 1;
									mWind1Wheel.setCurrentItem(3);
								} else if (angle >= 180) {
									mAuxInfo.windSpeed = 2;
									mWind1Wheel.setCurrentItem(2);
								} else if (angle >= 90) {
									mAuxInfo.windSpeed = 3;
									mWind1Wheel.setCurrentItem(1);
								} else {
									mAuxInfo.windSpeed = 5;
									mWind1Wheel.setCurrentItem(0);
								}
							} else {
								// Mode 6 has three 120-degree sectors; for example, angle 130
								// gives windSpeed 2 and small wheel item 1.
								if (angle >= 240) {
									mAuxInfo.windSpeed = 1;
									mWind1WheelSmall.setCurrentItem(2);
								} else if (angle >= 120) {
									mAuxInfo.windSpeed = 2;
									mWind1WheelSmall.setCurrentItem(1);
								} else {
									mAuxInfo.windSpeed = 3;
									mWind1WheelSmall.setCurrentItem(0);
								}
							}
						} else if (mControlDevice.getAcInfo().acType == 0) {
							// Cabinet sectors map to 7, 3, 1 and 5 as the angle grows; for
							// example, angle 200 gives windSpeed 1 and wheel item 2.
							if (angle >= 270) {
								mAuxInfo.windSpeed = 5;
								mWind2Wheel.setCurrentItem(3);
							} else if (angle >= 180) {
								mAuxInfo.windSpeed = 1;
								mWind2Wheel.setCurrentItem(2);
							} else if (angle >= 90) {
								mAuxInfo.windSpeed = 3;
								mWind2Wheel.setCurrentItem(1);
							} else {
								mAuxInfo.windSpeed = 7;
								mWind2Wheel.setCurrentItem(0);
							}
						}
						break;
				}

				// Menu 3 returns to the status view: every wheel is hidden and the air panel
				// shown.
				if (visibleMenu == 3) {
					mWind1Wheel.setVisibility(View.GONE);
					mWind1WheelSmall.setVisibility(View.GONE);
					mWind2Wheel.setVisibility(View.GONE);
					mModeHangWheel.setVisibility(View.GONE);
					mModeCabinetWheel.setVisibility(View.GONE);
					mTempWheel.setVisibility(View.GONE);
					setAirViewVisible();
				}

			}
		});

		mTurnplateView.setOnActionUpListener(new TurnplateView.OnActionUpListener() {
			@Override
			public void onActionUp() {
				// Removing any pending send first means a quick series of lifts produces one send,
				// 100 ms after the last one.
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable,100);
			}
		});

		mOpenButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mOpenAnimView.startAnimation(mBigInAnim);
				// The same fields as powerOnSettings: power on and clean, mould-proof and sleep
				// off.
				mAuxInfo.open = 1;
				mAuxInfo.hasClean = 0;
				mAuxInfo.mouldProof = 0;
				mAuxInfo.hasSleep = 0;
				// Resets the slide-to-close bar. onProgressChanged then sees 0, not 100, so no
				// power-off is sent.
				mCloseSeekBar.setProgress(0);
				controlEair(mAuxInfo);
			}
		});

		mCloseButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The same fields as powerOffSettings.
				mAuxInfo.open = 0;
				mAuxInfo.hasSleep = 0;
				mAuxInfo.hasElectHeat = 0;
				mAuxInfo.voice = 0;
				mAuxInfo.hasEco = 0;
				mAuxInfo.hasHealth = 0;
				controlEair(mAuxInfo);
			}
		});

		mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Swaps the slide-to-close bar for the extra-functions grid. The down-arrow
				// animation timer is created only once and is cancelled in onPause.
				mMoreUpButton.setVisibility(View.GONE);
				mSlideCloseLayout.setVisibility(View.GONE);
				mMoreLayout.setVisibility(View.VISIBLE);
				if (mMoreDownAnimationTimer == null) {
					mMoreDownAnimationTimer = new Timer();
					mMoreDownAnimationTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Cycles through three frames once a second, 0 to 1 to 2 and
									// back to 0.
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
				// Collapses the grid. The down-arrow timer keeps running until onPause.
				mMoreUpButton.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
				mSlideCloseLayout.setVisibility(View.VISIBLE);
			}
		});

		mCloseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Releasing the thumb short of the end snaps it back to 0, so only a full slide
				// switches the unit off.
				if (seekBar.getProgress() < 100) {
					seekBar.setProgress(0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Reaching exactly 100 sends power-off. Only open and sleep change here, while the
				// close button also clears electric heat, voice, eco and health.
				if (progress == 100) {
					mAuxInfo.open = 0;
					mAuxInfo.hasSleep = 0;
					controlEair(mAuxInfo);
				}
			}
		});

		mCleanButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Toggles clean; any value other than 1 becomes 1.
				mAuxInfo.hasClean = mAuxInfo.hasClean == 1 ? 0 : 1;
				controlEair(mAuxInfo);
			}
		});

		mMildewButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Toggles mould-proof with the same rule as clean.
				mAuxInfo.mouldProof = mAuxInfo.mouldProof == 1 ? 0 : 1;
				controlEair(mAuxInfo);
			}
		});
	}

	private void soundControl() {
		// Sets up dictation in Mandarin Chinese; results arrive in mRecoListener.
		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.startListening(mRecoListener);
	}

	private RecognizerListener mRecoListener = new RecognizerListener() {

		public void onVolumeChanged(int volume) {
		}

		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial result is parsed with JsonParser and appended, so text always holds the
			// whole transcript so far.
			String text = JsonParser.parseIatResult(results.getResultString());
			soundResult.append(text);
			text = soundResult.toString();
			// Only the final result acts. Phrases are tested in this fixed order and the first
			// match wins, so a transcript that contains both the power-on phrase and a mode phrase
			// only powers on.
			if (isLast) {
				if (text.contains("开机")) {
					// These helpers only edit mAuxInfo; the shared send at the end of this block
					// delivers the change.
					powerOnSettings();
				} else if (text.contains("关机")) {
					powerOffSettings();
				} else if (text.contains("自动模式")) {
					// The mode is set first, then changeModeSettings clears the flags that a mode
					// change must drop.
					mAuxInfo.mode = 0;
					changeModeSettings();
				} else if (text.contains("除湿模式")) {
					mAuxInfo.mode = 2;
					changeModeSettings();
				} else if (text.contains("冷气模式") || text.contains("开冷气")) {
					mAuxInfo.mode = 1;
					changeModeSettings();
				} else if (text.contains("加热模式") || text.contains("开加热")) {
					mAuxInfo.mode = 4;
					changeModeSettings();
				} else if (text.contains("送风模式")) {
					mAuxInfo.mode = 6;
					changeModeSettings();
				} else if(text.contains("加一度")){
					// Temperature commands are refused in modes 0 and 6. The buffer is emptied
					// before the return so the next session starts clean.
					if (mAuxInfo.mode==0||mAuxInfo.mode==6) {
						if (mControlDevice.getAcInfo().acType==1) {
							Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp,Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp_cabinetry,Toast.LENGTH_SHORT).show();
						}
						soundResult.delete(0, soundResult.length());
						return;
					}else {
						// Clamped to 32, and setTem05 is kept, so tem 31 with the half flag set
						// becomes 32 with the half flag still set.
						mAuxInfo.tem+=1;
						if (mAuxInfo.tem>32) {
							mAuxInfo.tem=32;
						}
					}
				}else if(text.contains("减一度")){
					if (mAuxInfo.mode==0||mAuxInfo.mode==6) {
						if (mControlDevice.getAcInfo().acType==1) {
							Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp,Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(AirRemoteControlTwoActivity.this, R.string.auto_blast_un_use_temp_cabinetry,Toast.LENGTH_SHORT).show();
						}
						soundResult.delete(0, soundResult.length());
						return;
					}else {
						// Clamped to 16 the same way; tem 16 stays 16.
						mAuxInfo.tem-=1;
						if (mAuxInfo.tem<16) {
							mAuxInfo.tem=16;
						}
					}
				}else if(text.contains("自动风量")){
					// Automatic fan speed is 5 on hang units and 7 on cabinets, matching the dial.
					// In hang mode 6 the toast has no return, so the unchanged state is still
					// sent.
					if (mControlDevice.getAcInfo().acType==1) {
						if (mAuxInfo.mode!=6) {
							mAuxInfo.windSpeed=5;
						}else {
							Toast.makeText(AirRemoteControlTwoActivity.this, R.string.blast_un_use,Toast.LENGTH_SHORT).show();
						}
					}else{
						mAuxInfo.windSpeed=7;
					}
				}else if(text.contains("最低风量")){
					if (mControlDevice.getAcInfo().acType==1) {
						// Both layouts use 3 for the lowest speed.
						mAuxInfo.windSpeed=3;
					}else {
						mAuxInfo.windSpeed=3;
					}
				}else if(text.contains("中等风量")){
					if (mControlDevice.getAcInfo().acType==1) {
						// The middle speed is 2 on hang units and 1 on cabinets, as in the dial
						// sectors.
						mAuxInfo.windSpeed=2;
					}else {
						mAuxInfo.windSpeed=1;
					}
				}else if(text.contains("最高风量")){
					if (mControlDevice.getAcInfo().acType==1) {
						// The highest speed is 1 on hang units and 5 on cabinets.
						mAuxInfo.windSpeed=1;
					}else {
						mAuxInfo.windSpeed=5;
					}
				}else {
					// An unrecognised transcript is shown to the user and nothing is sent.
					Toast.makeText(AirRemoteControlTwoActivity.this, text, Toast.LENGTH_SHORT).show();
					soundResult.delete(0, soundResult.length());
					return;
				}
				// Emptied before the send so the next session does not append to this transcript.
				soundResult.delete(0, soundResult.length());
				controlEair(mAuxInfo);
			}
		}

		public void onError(SpeechError error) {
			// A failed session drops its partial transcript.
			soundResult.delete(0, soundResult.length());
			Toast.makeText(AirRemoteControlTwoActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
		}

		public void onEndOfSpeech() {
			Toast.makeText(AirRemoteControlTwoActivity.this, "结束说话", Toast.LENGTH_SHORT).show();
		}

		public void onBeginOfSpeech() {

			Toast.makeText(AirRemoteControlTwoActivity.this, "开始说话", Toast.LENGTH_SHORT).show();
		}

		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}
	};

	/**
	 * Clears the same four flags as a mode change on the dial.
	 */
	private void changeModeSettings() {
		mAuxInfo.hasSleep = 0;
		mAuxInfo.hasElectHeat = 0;
		mAuxInfo.voice = 0;
		mAuxInfo.hasEco = 0;
	}

	/**
	 * The same fields as the power-on button, without its animation or seek-bar reset.
	 */
	private void powerOnSettings() {
		mAuxInfo.open = 1;
		mAuxInfo.hasClean = 0;
		mAuxInfo.mouldProof = 0;
		mAuxInfo.hasSleep = 0;
	}

	/**
	 * The same fields as the close button.
	 */
	private void powerOffSettings() {
		mAuxInfo.open = 0;
		mAuxInfo.hasSleep = 0;
		mAuxInfo.hasElectHeat = 0;
		mAuxInfo.voice = 0;
		mAuxInfo.hasEco = 0;
		mAuxInfo.hasHealth=0;
	}

	/**
	 * Opens the timer screen with the current settings, like the grid's timer entry.
	 */
	public void onTimerButton(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SetTimerActivity.class);
        intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
        startActivity(intent);
    }

	private void showMore() {
		if (mControlDevice.getAcInfo().acType == 1) {			
			// The dialog's result replaces mAuxInfo as a whole and is sent. The grid adapters pick
			// up the new object at the next initView.
			BLMoreTypeHangTwoAlert.showAlert(this, mAuxInfo, new BLMoreTypeHangTwoAlert.OnAlertSelectId() {
				@Override
				public void onClick(AuxInfo auxInfo) {
					mAuxInfo = auxInfo;
					controlEair(auxInfo);
				}
			});
		} else if (mControlDevice.getAcInfo().acType == 0) {
			BLMoreTypeCabinetTwoAlert.showAlert(this, mAuxInfo, new BLMoreTypeCabinetTwoAlert.OnAlertSelectId() {

				@Override
				public void onClick(AuxInfo auxInfo) {
					mAuxInfo = auxInfo;
					controlEair(auxInfo);
				}
			});
		}
	}

    /**
     * Each call starts its own task, and several may run at once. The object is encoded inside
     * doInBackground, so edits made before the task runs are included.
     */
    private void controlEair(AuxInfo auxInfo){
        new SetAuxControlStaus(auxInfo).execute(mControlDevice);
    }

	class SetAuxControlStaus extends AsyncTask<ManageDevice, Void, GetBindDeviceAirStatusResultInfo>{
        ManageDevice manageDevice;
        AuxInfo auxInfo;
        public SetAuxControlStaus(AuxInfo auxInfo) {
            this.auxInfo = auxInfo;
        }

        @Override
        protected GetBindDeviceAirStatusResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            JSONAccessorHttps jsonAccessorHttps = new JSONAccessorHttps(AirRemoteControlTwoActivity.this, 1);
            jsonAccessorHttps.enableJsonLog(true);
            QueryAirStatusParams queryParams = new QueryAirStatusParams();
            queryParams.setApp_id("YOUR_APP_ID");
            // The token is read as stored; only the status poll refreshes an expired token.
            queryParams.setToken(mSettingUnit.getLoginToken());
            queryParams.setDevice_id(manageDevice.getDevice_id());
            queryParams.setVendor_id(manageDevice.getVendor_id());
            // The payload comes from BLAuxParse.controlAux for the current settings, passed
            // through CommonUnit.parseData.
            queryParams.setQuery(CommonUnit.parseData(mBlAuxParse.controlAux(auxInfo)));
            GetBindDeviceAirStatusResultInfo deviceInfo = jsonAccessorHttps.execute("https://api.aircond.sc.360.cn/api/device/setcontrolstatus", queryParams, GetBindDeviceAirStatusResultInfo.class);
            return deviceInfo;
        }

        @Override
        protected void onPostExecute(GetBindDeviceAirStatusResultInfo result) {
            super.onPostExecute(result);
            // Success needs a non-null result with code 0; the toast then shows the response text.
            if (result != null && result.getCode()==0) {
                Toast.makeText(AirRemoteControlTwoActivity.this, result.getData().getResp(), Toast.LENGTH_SHORT).show();
            }else{
            	Toast.makeText(AirRemoteControlTwoActivity.this, "***未成功", Toast.LENGTH_LONG).show();
            }
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(">>>>>>>>>>>>>>>>>>>>>>>onTouchEvent", "");
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the speech service on every resume, before any recognition can start.
		SpeechUtility.getUtility().checkServiceInstalled();
		// Wheel colours are applied again on each resume.
		mTempWheel.setValueTextColor(this, Color.WHITE);
		mModeHangWheel.setValueTextColor(this, Color.WHITE);
		mModeCabinetWheel.setValueTextColor(this, Color.WHITE);
		mWind1Wheel.setValueTextColor(this, Color.WHITE);
		mWind1WheelSmall.setValueTextColor(this, Color.WHITE);
		mWind2Wheel.setValueTextColor(this, Color.WHITE);

		mTempWheel.setItemTextColor(this,getResources().getColor(R.color.color_green));
		mModeHangWheel.setItemTextColor(this,getResources().getColor(R.color.color_green));
		mModeCabinetWheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mWind1Wheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mWind1WheelSmall.setItemTextColor(this, getResources().getColor(R.color.color_green));
		mWind2Wheel.setItemTextColor(this, getResources().getColor(R.color.color_green));
		// The more-functions area always reopens collapsed.
		mMoreUpButton.setVisibility(View.VISIBLE);
		mMoreLayout.setVisibility(View.GONE);
		// Picks up whatever device is selected now. With none, the method returns before any timer
		// starts and before weather loading.
		mControlDevice = AuxApplication.mControlDevice;
		if(mControlDevice==null){
			if (AuxApplication.getInstance().mActivityList.size()!=0) {
				CommonUnit.toastShow(this, R.string._select_another_deivce);
				CommonUnit.toActivity(this, DeviceActivity.class);
			}
			return ;
		}
		// Starts from the device's stored settings. The first poll replaces them once its response
		// parses.
		mAuxInfo = mControlDevice.getAuxInfo();
		// Refresh the device status every 2000ms while this page is shown
		if (mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();
			// A delay of 0 makes the first poll start at once; each tick starts a new
			// GetAuxDeviceStatus task.
			mRefreshEairTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					new GetAuxDeviceStatus().execute(mControlDevice);
				}
			}, 0, 2000);
		}
		if (mMoreUpAnimationTimer == null) {
			mMoreUpAnimationTimer = new Timer();
			// Animates the up arrow with the shared count, one frame per second.
			mMoreUpAnimationTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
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
		// downLoadWeather fetches only when no weather is cached. initWeatherView shows any cached
		// PM2.5 straight away, and the fetch redraws it when it completes.
		downLoadWeather();
		initWeatherView();
	}

	private void initWeatherView() {
		// Without weather data the PM2.5 view keeps its current text.
		if (mControlDevice.getWeatherInfo()==null) {
			return;
		}
		WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
		if (weatherInfo.getPm25().getPm25()!=null) {
			// The PM2.5 value must be integer text, because Integer.parseInt throws on anything
			// else.
			int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
			maAcAirView.setText(getString(R.string.format_pm25, pm25));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(">>>>>>>>>>>>>>>>>>>>>>>onPause", "");
		mInRefreshIng = false;
		// A cancelled java.util.Timer cannot schedule again, so each timer is nulled and onResume
		// builds a new one.
		if (mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer = null;
		}

		if (mMoreUpAnimationTimer != null) {
			mMoreUpAnimationTimer.cancel();
			mMoreUpAnimationTimer = null;
		}

		if (mMoreDownAnimationTimer != null) {
			mMoreDownAnimationTimer.cancel();
			mMoreDownAnimationTimer = null;
		}
	}

	private void refreshAir() {
		// Two fixed query frames: the first is answered with the AC info and the second with the
		// AuxInfo settings.
		byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
		byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
		SendDataResultInfo sendDataResultInfo = AuxApplication.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), querAcinfoData, (short) 101, 1, 3, 3);
		// Each successful reply schedules initView on the UI thread through runOnUiThread.
		if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
			try {
				mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo(sendDataResultInfo.data));
			} catch (NullPointerException e) {
				return;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initView();
				}
			});
		}
		SendDataResultInfo auxInfo = AuxApplication.mBlNetworkUnit.oldSendData(mControlDevice.getDeviceMac(), queryAuxinfo, (short) 101, 1, 3, 3);
		if (auxInfo != null && auxInfo.resultCode == 0) {
			// mAuxInfo takes the parse result even when it is null; initView is scheduled only
			// when it is not.
			mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
			if (mAuxInfo != null) {
				Log.i("query", mAuxInfo.open+"&&&&&&&&&&&&&&&&&&&&");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initView();
					}
				});
			}
		}
	}

	class RefreshAirThread extends Thread {

		@Override
		public void run() {
			super.run();
			byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
			byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
			// Polls every two seconds while mInRefreshIng holds, with the same two queries as
			// refreshAir.
			while (mInRefreshIng) {
				try {
					// The sleep comes first, so the first query goes out two seconds after start.
					// An interrupt is only logged and the loop continues.
					Thread.sleep(2000);// 2s
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SendDataResultInfo sendDataResultInfo = AuxApplication.mBlNetworkUnit.oldSendData(mControlDevice
						.getDeviceMac(), querAcinfoData, (short) 101, 1, 3, 3);
				if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
					try {
						mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo(sendDataResultInfo.data));
					} catch (NullPointerException e) {
						// A parse NullPointerException ends the thread.
						return;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initView();
						}
					});
				}
				SendDataResultInfo auxInfo = AuxApplication.mBlNetworkUnit.oldSendData(mControlDevice
						.getDeviceMac(), queryAuxinfo, (short) 101, 1, 3, 3);
				if (auxInfo != null && auxInfo.resultCode == 0) {
					mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
					// An unparsable settings reply stops the loop.
					if (mAuxInfo == null) {
						break;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initView();
						}
					});
				}

			}
		}
	}

	class GetAuxDeviceStatus extends AsyncTask<ManageDevice, Void, GetBindDeviceAirStatusResultInfo> {
		ManageDevice manageDevice;

		@Override
		protected GetBindDeviceAirStatusResultInfo doInBackground(ManageDevice... params) {
			GetBindDeviceAirStatusResultInfo info = null;
			manageDevice = params[0];
			JSONAccessorHttpsLongConnect jsonAccessorHttpsLongConnect = new JSONAccessorHttpsLongConnect(
					AirRemoteControlTwoActivity.this, 1);
			jsonAccessorHttpsLongConnect.enableJsonLog(true);
			QueryAirStatusParams queryParams = new QueryAirStatusParams();
			queryParams.setApp_id("YOUR_APP_ID");
			// The saved time is in milliseconds and the expiry in seconds. For example, with an
			// expiry of 7200, a refresh happens once more than 7,200,000 ms have passed since the
			// token was saved.
			if (System.currentTimeMillis() - mSettingUnit.getLoginTokenTime() >
					mSettingUnit.getLoginTokenExpire() * 1000) {
				JSONAccessor jsonAccessor = new JSONAccessor(AirRemoteControlTwoActivity.this, 2);
				jsonAccessor.enableJsonLog(true);
				GetNewTokenResultInfo resultInfo = jsonAccessor.execute("https://api.aircond.sc.360.cn/api/user/" +
						"getdevicelist?token=" + mSettingUnit.getLoginToken(), null, GetNewTokenResultInfo.class);
				// A null reply keeps the old token. A nonzero code opens LoginActivity and
				// finishes this screen, but the status query below still runs with the old token.
				if (resultInfo != null) {
					if (resultInfo.getCode() == 0) {
						mSettingUnit.putLoginToken(resultInfo.getData().getAccess_token());
						mSettingUnit.putLoginTokenExpire(resultInfo.getData().getExpires_in());
						mSettingUnit.putLoginTokenTime(System.currentTimeMillis());
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent();
								intent.setClass(AirRemoteControlTwoActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
					}
				}
			}
			queryParams.setToken(mSettingUnit.getLoginToken());
			queryParams.setDevice_id(manageDevice.getDevice_id());
			queryParams.setVendor_id(manageDevice.getVendor_id());
			queryParams.setQuery("BB0006800000020021011B7E");
			GetBindDeviceAirStatusResultInfo deviceInfo = jsonAccessorHttpsLongConnect.execute(
					"https://api.aircond.sc.360.cn/api/device/getrunningstatus", queryParams,
					GetBindDeviceAirStatusResultInfo.class);
			// On failure the same request is sent once more, and that reply goes straight to
			// onPostExecute without the AC-info step.
			if (deviceInfo == null || deviceInfo.getCode() != 0) {
				info = jsonAccessorHttpsLongConnect.execute(
						"https://api.aircond.sc.360.cn/api/device/getrunningstatus", queryParams,
						GetBindDeviceAirStatusResultInfo.class);
			} else {
				try {
					// The reply text is turned into bytes by CommonUnit.parseStringToByte and
					// parsed as AC info for the room temperature. A NullPointerException returns
					// the still-null info, which onPostExecute reports as a failure.
					mControlDevice.setAcInfo(mBlAuxParse.parseAcInfo(CommonUnit.parseStringToByte(deviceInfo.getData()
							.getResp())));
				} catch (NullPointerException e) {
					return info;
				}
				// The second query asks for the control status; its reply is what onPostExecute
				// parses into AuxInfo.
				queryParams.setQuery("BB0006800000020011012B7E");
				info = jsonAccessorHttpsLongConnect.execute(
						"https://api.aircond.sc.360.cn/api/device/getcontrolstatus", queryParams,
						GetBindDeviceAirStatusResultInfo.class);
			}
			return info;
		}

		@Override
		protected void onPostExecute(GetBindDeviceAirStatusResultInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getCode() == 0) {
					// mAuxInfo is replaced only when parsing succeeds, so an unparsable reply
					// keeps the last known state on screen.
					AuxInfo parsedAuxInfo = mBlAuxParse.parseAuxInfo(CommonUnit.parseStringToByte(result.getData().getResp()));
					if (parsedAuxInfo != null) {
						mAuxInfo = parsedAuxInfo;
						initView();
					}
				} else {
					// A nonzero code is shown with its data for diagnosis.
					Toast.makeText(AirRemoteControlTwoActivity.this, result.getCode() + "****" + result.getData(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(AirRemoteControlTwoActivity.this, "***未成功", Toast.LENGTH_LONG).show();
			}
		}
	}

	private void initView() {
		// Any exception is logged and the rest of the redraw is skipped. A null AC info, for
		// example, throws at the acType checks after the mode label has been set.
		try {
			if (mControlDevice.getAcInfo() != null) {
				mAcTemView.setText(getString(R.string.format_tem,mControlDevice.getAcInfo().roomEnvironTem));
			}

			if (mAuxInfo != null) {
				// The target temperature is drawn from the whole degrees plus the half-degree
				// flag.
				mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05,1);
				if (mAuxInfo.open == 1) {
					mOpenLayout.setVisibility(View.VISIBLE);
					mCloseLayout.setVisibility(View.GONE);
				} else {
					// When the unit is off, any open more-functions dialog is dismissed.
					if (BLMoreTypeHangTwoAlert.isDlgShow()) {
						BLMoreTypeHangTwoAlert.setDialogGone();
					}
					if (BLMoreTypeCabinetTwoAlert.isDlgShow()) {
						BLMoreTypeCabinetTwoAlert.setDialogGone();
					}
					mOpenLayout.setVisibility(View.GONE);
					mCloseLayout.setVisibility(View.VISIBLE);
				}
				// A mode outside the five known values blanks the mode label.
				switch (mAuxInfo.mode) {
					case 0:// 自动
						mShowModeView.setText(getString(R.string.format_mode,getString(R.string.mode_auto)));
						break;
					case 1:// 制冷
						mShowModeView.setText(getString(R.string.format_mode,getString(R.string.mode_cool)));
						break;
					case 2:// 除湿
						mShowModeView.setText(getString(R.string.format_mode,getString(R.string.mode_arefaction)));
						break;
					case 4:// 加热
						mShowModeView.setText(getString(R.string.format_mode,getString(R.string.mode_hot)));
						break;
					case 6:// 送风
						mShowModeView.setText(getString(R.string.format_mode,getString(R.string.mode_blast)));
						break;
				default:
					mShowModeView.setText("");
					break;
				}

				if (mControlDevice.getAcInfo().acType == 1) {
					// Gives the adapter the current object, since mAuxInfo may have been replaced
					// since the adapter was built.
					moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeHangAdapter.notifyDataSetChanged();
					// In hang mode 6, windSpeed 3, 5 and any unlisted value all show entry 1.
					if (mAuxInfo.mode == 6) {// 当为送风的时候，去掉自动档
						switch (mAuxInfo.windSpeed) {
							case 1:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[3]));
								break;
							case 2:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[2]));
								break;
							case 3:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[1]));
								break;
							case 5:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[1]));
								break;
						default:
							mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[1]));
							break;
						}
					} else {
						// In other hang modes an unlisted windSpeed leaves the previous fan label
						// in place.
						switch (mAuxInfo.windSpeed) {
							case 1:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[3]));
								break;
							case 2:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[2]));
								break;
							case 3:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[1]));
								break;
							case 5:
								mShowWindView.setText(getString(R.string.format_wind,mWind1StringArray[0]));
								break;
						}
					}
				} else if (mControlDevice.getAcInfo().acType == 0) {
					moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
					moreTypeCabinetAdapter.notifyDataSetChanged();
					// Cabinet labels follow the cabinet fan wheel order: 7 shows entry 0, 3 entry
					// 1, 1 entry 2 and 5 entry 3.
					switch (mAuxInfo.windSpeed) {
						case 1:
							mShowWindView.setText(getString(R.string.format_wind,mWind2StringArray[2]));
							break;
						case 3:
							mShowWindView.setText(getString(R.string.format_wind,mWind2StringArray[1]));
							break;
						case 5:
							mShowWindView.setText(getString(R.string.format_wind,mWind2StringArray[3]));
							break;
						case 7:
							mShowWindView.setText(getString(R.string.format_wind,mWind2StringArray[0]));
							break;
					}
				}
				// A voice state of 1 or 2 overrides whatever fan label was just set.
				if (mAuxInfo.voice == 1) {
					mShowWindView.setText(getString(R.string.format_wind,getString(R.string.wind_voice_high)));
				} else if (mAuxInfo.voice == 2) {
					mShowWindView.setText(getString(R.string.format_wind,getString(R.string.wind_voice_off)));
				}
				// The clean and mould-proof buttons show grey and blue styles for off and on.
				if (mAuxInfo.hasClean == 0) {
					mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid, 0, 0);
				} else {
					mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
					mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clean_valid_pressed, 0, 0);
				}
				if (mAuxInfo.mouldProof == 0) {
					mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_invalid, 0, 0);
				} else {
					mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
					mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.mildew_valid, 0, 0);
				}

				// Open dialogs are refreshed with the current settings so they match the poll
				// result.
				if (BLMoreTypeHangTwoAlert.isDlgShow()) {
					BLMoreTypeHangTwoAlert.refresh(this, mAuxInfo);
				}
				if (BLMoreTypeCabinetTwoAlert.isDlgShow()) {
					BLMoreTypeCabinetTwoAlert.refresh(this, mAuxInfo);
				}

			}
		} catch (Exception e) {
			Log.i("error", e.getMessage(), e);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Aborts the request that the long-connect accessor keeps in its static field, if there is
		// one.
		if(JSONAccessorHttpsLongConnect.mHttpRequest!=null){
			JSONAccessorHttpsLongConnect.mHttpRequest.abort();
		}
		if (mIat != null) {
			// Releases the recognizer created in onCreate.
			mIat.cancel();
			mIat.destroy();
		}
	}

	private void softReset() {
		// Only button 0 of the confirmation sends command 119 with no payload through the
		// pass-through unit. The result is checked but not acted upon.
		BLAlert.showAlert(this, R.string.soft_reset_hint, new BLAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				if (whichButton == 0) {
					mOldModuleAuthUnit.sendData(mControlDevice, null, (short) 119, new AsyncTaskCallBack() {

						@Override
						public void onPreExecute() {

						}

						@Override
						public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo resultData) {
							if (resultData != null && resultData.getResultCode() == 0) {
							}

						}
					});
				}
			}
		});
	}

	private void downLoadWeather() {
		// Weather is loaded at most once per device object: a cached result skips the network.
		if (mControlDevice.getWeatherInfo() != null) {
			return;
		}
		if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
			mGPSUnit = new GPSUnit(this);
			// With no stored city code, the city comes from location first, and the weather
			// request uses the located code.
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

	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {
		@Override
		protected WeatherInfo doInBackground(String... params) {
			JSONAccessor jsonAccessor = new JSONAccessor(AirRemoteControlTwoActivity.this, 2);
			jsonAccessor.enableJsonLog(true);
			// The city code is appended to the request path.
			WeatherInfo info = jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/" + params[0], null,
					WeatherInfo.class);
			return info;
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			super.onPostExecute(result);
			// A null result changes nothing, so the next resume tries again because the weather is
			// still unset.
			if (result!=null) {
				try {
					mControlDevice.setWeatherInfo(result);
					// With no stored city, the name and code are taken from area[2] and saved to
					// the database. The weather is already set before this, so a failure here
					// leaves the weather set but the city unsaved.
					if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
						mControlDevice.setCity(result.getArea()[2][0]);
						mControlDevice.setCityCode(result.getArea()[2][1]);
						ManageDeviceDao mDeviceDao = new ManageDeviceDao(getHelper());
						mDeviceDao.createOrUpdate(mControlDevice);
					}
					// Redraws PM2.5 from the stored weather; any exception in this block is caught
					// and ignored.
					initWeatherView();
				} catch (Exception e) {
				}
			}
		}
	}
}
