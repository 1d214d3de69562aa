/*
 * Drives a control screen for one multi-split air-conditioner unit taken from
 * AuxApplication.mControlDevice. Each input (buttons, mode and function grids, wind seek bar,
 * temperature dial, voice) clones the confirmed state mAuxInfo into the pending copy mconAuxInfo
 * and edits that copy. It then hands the copy to controlEair, which encodes it for the sub-device
 * and sends it. Only a reply with result code 0 copies the pending state back into mAuxInfo and
 * redraws through initView. While resumed, a timer thread polls the unit every five seconds and
 * replaces mAuxInfo and the AcInfo; each send stops that polling and restarts it afterwards. A
 * weather download fills the PM2.5 text, and a sleep-line task copies the unit's sleep curve into
 * the local database before opening the list screen.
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

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.DeviceActivity;
import com.norvidor.auxair.activity.SetWeekTimeActivity;
import com.norvidor.auxair.activity.SleepLineListActivity;
import com.norvidor.auxair.adapter.ModeMulitAdapter;
import com.norvidor.auxair.adapter.MoreMulitAdapter;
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

/**
 * The fields hold view references, the two AuxInfo snapshots, network helpers, timers and the
 * speech objects. The snapshots are volatile because the poll timer thread writes mAuxInfo while
 * the UI thread reads and clones it.
 */
public class ClassicHomeControlFragment4Mulit extends BaseFragment {

	private GridView mModeGridView;

	private GridView mMoreGridView;

	private Button mAirErrorBtn;

	private RelativeLayout mOpenLayout;
	private RelativeLayout mCloseLayout;
	private TemTextView mAcSetTemView;
	private TextView mAcTemView;
	private TextView maAcAirView;
	private LinearLayout mMoreLayout;
	// open
	public static ImageButton mMoreUpButton;
	private View mOpenAnimView;
	private Button mOpenButton;
	// close
	private Button mCloseButton;
	public static ImageButton mMoreDownButton;
	private ImageButton mSoundBtn;
	private ImageButton mCloseSoundBtn;

	/**
	 * Loads the timer list for the timer grid item before SetWeekTimeActivity opens.
	 */
	private AcPeriodTaskUnit mAcPeriodTaskUnit;

	private BLAuxParse mBlAuxParse;

	private Button mLockBtn;
	private Button mCleanButton;
	private Button mScreenButton;
	private Button mMildewButton;

	private TempTouchView mTempTouchView;
	private ScrollView mScrollView;
	private SeekBar mWindSeekBar;
	private TextView mWindSpeedView;
	private TextView mShowWindView;

	private Animation mBigInAnim;
	private Animation mAlphaInAnim;
	private Animation mAlphaOutAnim;

	private ModeMulitAdapter modeMulitAdapter;
	private MoreMulitAdapter moreMulitAdapter;

	private Context mContext;

	/**
	 * The last state confirmed by the unit, set by setContentView, onResume, a poll or a
	 * successful send. Handlers clone it rather than edit its fields.
	 */
	private volatile AuxInfo mAuxInfo;
	/**
	 * The pending command. Each handler replaces it with a fresh clone, so edits from an earlier
	 * gesture that was never sent are dropped.
	 */
	private volatile AuxInfo mconAuxInfo;

	/**
	 * Non-null only while polling runs. startRefresh and stopRefresh test and reset it, which
	 * keeps at most one poll timer alive.
	 */
	private Timer mRefreshEairTimer;

	/**
	 * Wraps mDataPassthroughtUnit with a callback flow for commands. Polls call
	 * mDataPassthroughtUnit directly and get their result synchronously.
	 */
	private DataPassthroughNetUnit mOldModuleAuthUnit;
	private DataPassthroughtUnit mDataPassthroughtUnit;

	private String[] mWind1StringArray;
	private String[] mWind2StringArray;
	private String[] mAirErrorArray;

	private ManageDevice mControlDevice;

	private GPSUnit mGPSUnit;

	private Handler mHand;
	/**
	 * Delayed send of mconAuxInfo, posted on mHand by the seek bar and the dial. Because each post
	 * first removes the previous one, a burst of gestures sends one command.
	 */
	private Runnable runnable;

	/**
	 * Frame index 0 to 2, shared by both arrow animations. If both timers run, they advance the
	 * same counter.
	 */
	private int count;

	private Timer mMoreUpAnimationTimer;

	private Timer mMoreDownAnimationTimer;

	/**
	 * Makes the first onProgressChanged call do nothing. It becomes false after that first call or
	 * on the first touch release, and nothing sets it back to true.
	 */
	private boolean firstCome = true;

	private SleepLineDao sleepLineDao;
	private SleepLinePointDao sleepLinePointDao;
	//************************************************语音控制********************************************************
	
	private SpeechRecognizer mIat;// 语音听写对象
	private MySoundControlDialog mySoundControlDialog;
	/**
	 * Collects partial recognition texts until the last result arrives. It is emptied after each
	 * final result, on every rejected phrase and on error.
	 */
	private StringBuffer soundResult = new StringBuffer();

	  
	/**
	 * Inflates the layout, but builds the parser, network units, recognizer, animations, listeners
	 * and adapters only when a device with AcInfo is selected. Otherwise it returns null. If any
	 * activity is still listed, it also shows a toast and opens DeviceActivity.
	 */
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = null;
		mView = inflater.inflate(R.layout.air_control_three_layout, container, false);
		mContext = getActivity();
		mControlDevice = AuxApplication.mControlDevice;
		// A failed DAO creation is only printed. QuerySleepLineInfoTask creates its own DAO again
		// later.
		try {
			sleepLineDao = new SleepLineDao(getHelper());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (mControlDevice != null && mControlDevice.getAcInfo() != null) {

			mAuxInfo = mControlDevice.getAuxInfo();
			// The clone gives the delayed runnable a valid command even before any gesture has set
			// mconAuxInfo.
			mconAuxInfo = mAuxInfo.clone();

			mAirErrorArray = getResources().getStringArray(R.array.mult_error_code);
			mBlAuxParse = new BLAuxParse();
			mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
			mOldModuleAuthUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);
			mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
			mWind2StringArray = getResources().getStringArray(R.array.wind_array1);

			mIat = SpeechRecognizer.createRecognizer(mContext, null);
			mHand = new Handler();

			runnable = new Runnable() {

				@Override
				public void run() {
					controlEair(mconAuxInfo, true);
				}
			};

			// The animation listeners touch mOpenAnimView only while an animation plays, which
			// happens after findView has set that field.
			loadAnim();

			findView(mView);
			// setListener must come after findView, because it dereferences the view fields that
			// findView fills.
			setListener();

			mAcPeriodTaskUnit = new AcPeriodTaskUnit(getActivity());
			mTempTouchView.setMode(mAuxInfo.mode);
			// The seek bar runs from 0 to 120. Its listener cuts this range into wind levels at
			// 20, 60 and 100, or at 30 and 90 in fan mode.
			mWindSeekBar.setMax(120);

			mMoreGridView.setNumColumns(3);
			moreMulitAdapter = new MoreMulitAdapter(mContext, mAuxInfo, 1);
			mMoreGridView.setAdapter(moreMulitAdapter);

			// Five columns, matching the five positions that getModeByPos and the mode click
			// handler translate into mode codes.
			mModeGridView.setNumColumns(5);
			modeMulitAdapter = new ModeMulitAdapter(mContext, mAuxInfo, 1);
			mModeGridView.setAdapter(modeMulitAdapter);
			// Draws the first frame from mAuxInfo and the device's AcInfo, before any poll has
			// run.
			initView();
		} else {
			// With an empty activity list, the fragment shows nothing and does not navigate.
			if (AuxApplication.getInstance().mActivityList.size() == 0) {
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
	 * 分派XML控件
	 */
	private void findView(View mView) {

		// Looks up every view used by the listeners and by initView. A missing id would surface
		// later as a NullPointerException in those methods.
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
		// The PM2.5 view stays hidden, although initWeatherView still writes its text.
		maAcAirView.setVisibility(View.GONE);
		mAcSetTemView = (TemTextView) mView.findViewById(R.id.ac_tem);
		mOpenAnimView = mView.findViewById(R.id.open_view);
		mModeGridView = (GridView) mView.findViewById(R.id.mode_grilview);
		mMoreGridView = (GridView) mView.findViewById(R.id.more_grilview);
		mMoreLayout = (LinearLayout) mView.findViewById(R.id.more_layout);
	}

	/**
	 * 加载动画
	 */
	private void loadAnim() {
		mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
		mAlphaInAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in_anim);
		mAlphaOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out_anim);

		// The open animation makes mOpenAnimView visible only while it plays, then hides it again
		// at the end.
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
	 * Registers all input handlers. Most of them clone mAuxInfo into mconAuxInfo, change one or a
	 * few fields, and call controlEair with silently set to true.
	 */
	private void setListener() {
		// The voice button on the powered-on screen opens a dialog. Tapping that dialog's button
		// starts recognition through soundControl.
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
		// Same flow as the voice button above, but it uses the dialog built for the powered-off
		// screen.
		mCloseSoundBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {

				mySoundControlDialog = MySoundControlDialog.createOpenAirDialog(mContext);
				mySoundControlDialog.setBtnSoundControlListener(new OnSingleClickListener(5000) {
					@Override
					public void doOnClick(View v) {
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
						soundControl();
					}
				});
				mySoundControlDialog.show();

			}
		});

		// The widgets are locked or unlocked at once, before the unit replies. The toggle reads
		// mAuxInfo, which equals the fresh clone at this point.
		mLockBtn.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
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
				// Does nothing when error is 0. Code 0xa9 has its own message; any other code is
				// shown as the hex text from CommonUnit.to16 inside the generic message.
				if (mControlDevice.getAcInfo().error != 0) {
					String errcode = CommonUnit.to16(mControlDevice.getAcInfo().error);

					if (mControlDevice.getAcInfo().error == 0xa9) {
						Toast.makeText(mContext, getString(R.string.error_a9), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(mContext, String.format(getString(R.string.device_error_toast), errcode), Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		mModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mconAuxInfo = mAuxInfo.clone();
				// A tap on the mode that is already active sends nothing. Example: with mode 4
				// active, a tap on position 1 maps to 4, so no command is sent.
				if (mAuxInfo.mode != getModeByPos(position)) {
					switch (position) {
					case 0:// 制冷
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
						// Fan mode has no wind level 5, so auto wind (5) drops to 3, the lowest
						// level used by the seek bar.
						if (mconAuxInfo.windSpeed == 5) {
							mconAuxInfo.windSpeed = 3;
						}
						break;
					case 4:// 自动
						mconAuxInfo.mode = 0;
						// Auto mode resets the set point to 24.0 degrees by clearing the
						// half-degree flag.
						mconAuxInfo.tem = 24;
						mconAuxInfo.setTem05 = 0;
						break;
					default:
						break;
					}
					
					// Clears sleep, electric heat, voice and eco on the pending copy, and updates
					// the dial's mode before the reply arrives.
					changeModeSettings();
					controlEair(mconAuxInfo, true);
				}	
			}
		});

		mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

			@Override
			public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
				setDelay(100);
				mconAuxInfo = mAuxInfo.clone();
				switch (position) {
				case 0:// 睡眠
					// Sleep is refused in fan mode. A toast shows and the method returns early, so
					// no command is sent on this path.
					if (mconAuxInfo.mode == 6) {
						setDelay(2000);
						CommonUnit.toastShow(mContext, R.string.blast_un_use);
						return;
					}
					mconAuxInfo.hasSleep = mconAuxInfo.hasSleep == 1 ? 0 : 1;
					break;
				case 1:// 上下摆风
					// Both swing axes toggle between 0 and 7, so any value other than 7 turns into
					// 7.
					mconAuxInfo.panMode = mconAuxInfo.panMode == 7 ? 0 : 7;
					break;
				case 2:// 左右摆风
					mconAuxInfo.panType = mconAuxInfo.panType == 7 ? 0 : 7;
					break;
				
				// Opens SetWeekTimeActivity only when queryTimerList returns a device, which then
				// replaces the global mControlDevice. The unchanged clone is still sent by the
				// controlEair call after the switch.
				case 3:// 定时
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
					
					
					
					break;
				
				default:
					break;
				}
				controlEair(mconAuxInfo, true);
			}
		});

		mOpenButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// The animation starts when the button is tapped, not when the unit confirms.
				// Power-on also clears clean and sleep, the same fields that powerOnSettings sets.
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
				mconAuxInfo = mAuxInfo.clone();
				// Power-off goes through the same reset as the voice command, so both paths clear
				// the same extra functions.
				powerOffSettings();

				controlEair(mconAuxInfo, true);
			}
		});

		mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Posting the scroll to a new Handler delays it until the newly shown row has been
				// laid out, so fullScroll can reach the real bottom.
				mMoreUpButton.setVisibility(View.GONE);
				mMoreLayout.setVisibility(View.VISIBLE);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				// The down-arrow animation timer is created once and keeps ticking each second
				// until onPause cancels it and clears the field.
				if (mMoreDownAnimationTimer == null) {
					mMoreDownAnimationTimer = new Timer();
					mMoreDownAnimationTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							// TimerTask runs on a background thread, so the image change is sent
							// back to the UI thread.
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Cycles through the frames 0, 1, 2 and back to 0.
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
				// Hides the extra row again. The down-arrow timer keeps running while the row is
				// hidden.
				mMoreUpButton.setVisibility(View.VISIBLE);
				mMoreLayout.setVisibility(View.GONE);
			}
		});

		mWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Removing the pending runnable first means only the last release within 200 ms
				// sends a command. The command is rebuilt from the confirmed state and the released
				// position.
				firstCome = false;
				onProgressChanged(seekBar, seekBar.getProgress(), true);
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 200);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Polling stops during a drag, so a poll cannot redraw the wind label under the
				// user's finger.
				stopRefresh();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Builds a fresh pending wind level from the progress and clears voice. Example
				// outside fan mode: progress 75 falls in 61 to 100, so windSpeed is 1 with label
				// index 3, and progress 110 gives 5 with label index 0. In fan mode, 75 falls in
				// 31 to 90 and gives 2.
				if (!firstCome) {
					mconAuxInfo = mAuxInfo.clone();
					mconAuxInfo.voice = 0;
					if (mAuxInfo.mode == 6) {
						if (progress <= 30) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mconAuxInfo.windSpeed = 3;
							mShowWindView.setText(mWind1StringArray[1]);
						} else if (progress > 30 && progress <= 90) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mconAuxInfo.windSpeed = 2;
							mShowWindView.setText(mWind1StringArray[2]);
						} else {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mconAuxInfo.windSpeed = 1;
							mShowWindView.setText(mWind1StringArray[3]);
						}
					} else {
						if (progress <= 20) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_2);
							mconAuxInfo.windSpeed = 3;
							mShowWindView.setText(mWind1StringArray[1]);
						} else if (progress > 20 && progress <= 60) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_4);
							mconAuxInfo.windSpeed = 2;
							mShowWindView.setText(mWind1StringArray[2]);
						} else if (progress > 60 && progress <= 100) {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_6);
							mconAuxInfo.windSpeed = 1;
							mShowWindView.setText(mWind1StringArray[3]);
						} else {
							mWindSpeedView.setBackgroundResource(R.drawable.air_volume_valid_8_8);
							mconAuxInfo.windSpeed = 5;
							mShowWindView.setText(mWind1StringArray[0]);
						}
					}
				}
				firstCome = false;
			}
		});

		// Auto (0) and fan (6) modes ignore the dial. In the other modes polling stops and only
		// the preview text changes while the user drags.
		mTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {

			@Override
			public void onRoundListener(int position) {
				// Auto (0) and fan (6) modes ignore the dial. A dial position counts half-degree
				// steps from 16. Example: position 17 gives 17 / 2 + 16 = 24 and 17 % 2 = 1, 24.5.
				if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
					stopRefresh();
					if (mAuxInfo.mode != 6) {
						mAcSetTemView.setTem((position / 2) + 16, position % 2, 1);
					}
				}
			}
		});

		mTempTouchView.setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

			@Override
			public void onActionUpListener(int position) {
				// The clone is taken from the confirmed state; tem and setTem05 are set from the
				// released position.
				mconAuxInfo = mAuxInfo.clone();
				if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
					stopRefresh();
					if (mAuxInfo.mode != 6) {
						mAcSetTemView.setTem((position / 2) + 16, position % 2, 1);
					}
					mconAuxInfo.tem = (position / 2) + 16;
					mconAuxInfo.setTem05 = position % 2;
					// A 100 ms debounce: a new release removes any pending send, so only the
					// latest position is sent.
					mHand.removeCallbacks(runnable);
					mHand.postDelayed(runnable, 100);
				}
			}

		});

		mCleanButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Toggles clean from the confirmed value: 1 becomes 0, and any other value becomes
				// 1.
				mconAuxInfo = mAuxInfo.clone();
				mconAuxInfo.hasClean = mconAuxInfo.hasClean == 1 ? 0 : 1;
				controlEair(mconAuxInfo, true);
			}
		});

		mScreenButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Toggles the display board the same way as clean.
				mconAuxInfo = mAuxInfo.clone();
				mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0 : 1;
				controlEair(mconAuxInfo, true);
			}
		});

		mMildewButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				mconAuxInfo = mAuxInfo.clone();
				// Decided on mAuxInfo, which equals the clone here. A value of 1 turns it off, and
				// any other value turns it on.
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
	 * Maps the grid order cool, heat, dry, fan, auto to the codes 1, 4, 2, 6 and 0. Any other
	 * position returns 0, the same code as auto.
	 */
	private int getModeByPos(int pos) {
		int mode = 0;
		switch (pos) {
		case 0:// 制冷
			mode = 1;
			break;
		case 1:// 制热
			mode = 4;
			break;
		case 2:// 除湿
			mode = 2;
			break;
		case 3:// 送风
			mode = 6;
			break;
		case 4:// 自动
			mode = 0;
			break;
		default:
			break;
		}
		return mode;
	}
//***************************************************************语音控制*************************************************
	private void soundControl() {
		mIat.setParameter("domain", "iat");
		if (Locale.getDefault().getLanguage().equals("zh")) {
			mIat.setParameter("language", "zh_cn"); // 设置语言
		} else {
			mIat.setParameter("language", "en_us"); // 设置语言
		}
		mIat.setParameter("accent", "mandarin");
		mIat.startListening(mRecoListener);
	}

	/**
	 * Turns the final recognized text into one command. Phrases are checked in a fixed order and
	 * the first match wins. Rejected or unknown phrases reset the dialog button and the buffer
	 * without sending.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {
		@Override
		public void onVolumeChanged(int volume) {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial text is appended, and the whole collected text is lower-cased so the
			// English phrases match whatever case was recognized.
			String text = JsonParser.parseIatResult(results.getResultString());
			soundResult.append(text);
			text = soundResult.toString().toLowerCase();
			if (isLast) {
				mconAuxInfo = mAuxInfo.clone();
				// When the unit is on, every phrase below is accepted. When it is off, only power
				// on and power off are handled.
				if (mAuxInfo.open == 1) {
					if (text.contains("关机") || text.contains("power off")) {
						powerOffSettings();
					} else if (text.contains("开机") || text.contains("power on")) {
						powerOnSettings();
					} else if (text.contains("自动模式") || text.contains("auto mode")) {
						mconAuxInfo.mode = 0;
						changeModeSettings();
					} else if (text.contains("除湿模式") || text.contains("dry mode")) {
						mconAuxInfo.mode = 2;
						changeModeSettings();
					} else if (text.contains("冷气模式") || text.contains("开冷气") || text.contains("cooling mode")
							|| text.contains("start cooling")) {
						mconAuxInfo.mode = 1;
						changeModeSettings();
					} else if (text.contains("加热模式") || text.contains("开加热") || text.contains("heating mode")
							|| text.contains("start heating")) {
						mconAuxInfo.mode = 4;
						changeModeSettings();
					} else if (text.contains("送风模式") || text.contains("fan mode")) {
						mconAuxInfo.mode = 6;
						if (mconAuxInfo.windSpeed == 5) {
							mconAuxInfo.windSpeed = 3;
						}
						changeModeSettings();
					} else if (text.contains("加一度") || text.contains("increase one degree")) {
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
						}
						// Example: 30.5 becomes 31.5. At 31.5, tem goes to 32, which hits the cap,
						// so the half is cleared and the result is 32.0. At 32, tem would become
						// 33 and is capped back to 32.
						mconAuxInfo.tem += 1;
						if (mconAuxInfo.tem >= 32) {
							mconAuxInfo.tem = 32;
							mconAuxInfo.setTem05 = 0;
						}
					} else if (text.contains("减一度") || text.contains("decrease one degree")) {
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
						}
						// Example: 17.5 becomes 16 plus the half, which is at the floor, so the
						// half is cleared and the result is 16.0. 16.5 also ends at 16.0.
						mconAuxInfo.tem -= 1;
						if (mconAuxInfo.tem <= 16) {
							mconAuxInfo.tem = 16;
							mconAuxInfo.setTem05 = 0;
						}
					} else if (text.contains("自动风量") || text.contains("auto air volume")) {
						// Wind codes depend on acType. Type 1 uses 5 for auto and 3, 2, 1 for low,
						// middle, high, and refuses auto in fan mode. Other types use 7 for auto,
						// 3 for low, 1 for middle and 5 for high.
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
					} else if (text.contains("最低风量") || text.contains("lowest air volume")) {
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 3;
						} else {
							mconAuxInfo.windSpeed = 3;
						}
					} else if (text.contains("中等风量") || text.contains("middle air volume")) {
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 2;
						} else {
							mconAuxInfo.windSpeed = 1;
						}
					} else if (text.contains("最高风量") || text.contains("highest air volume")) {
						if (mControlDevice.getAcInfo().acType == 1) {
							mconAuxInfo.windSpeed = 1;
						} else {
							mconAuxInfo.windSpeed = 5;
						}
					} else {
						// Unmatched text is shown back to the user as a toast, and nothing is
						// sent.
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						MySoundControlDialog.stopSoundAnim();
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						soundResult.delete(0, soundResult.length());
						return;
					}
				} else {
					if (text.contains("开机") || text.contains("power on")) {
						powerOnSettings();
						
					} else if (text.contains("关机") || text.contains("power off")) {
						powerOffSettings();
					} else {
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
						mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
						MySoundControlDialog.stopSoundAnim();
						soundResult.delete(0, soundResult.length());
						return;
					}
				}
				// The buffer is emptied before the send, so the next recognition starts from empty
				// text.
				soundResult.delete(0, soundResult.length());
				controlEair(mconAuxInfo, true);
			}

		}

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
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			MySoundControlDialog.startSoundAnim();
			Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, String msg) {
		}
	};

	/**
	 * Shared by the mode grid and by voice mode changes. It clears sleep, electric heat, voice and
	 * eco on the pending copy, then updates the dial at once.
	 */
	private void changeModeSettings() {
		mconAuxInfo.sleepMode = 0;
		mconAuxInfo.hasSleep = 0;
		mconAuxInfo.hasElectHeat = 0;
		mconAuxInfo.voice = 0;
		mconAuxInfo.hasEco = 0;
		mTempTouchView.setMode(mconAuxInfo.mode);
	}

	/**
	 * 开机设置
	 */
	private void powerOnSettings() {
		mconAuxInfo.open = 1;
		mconAuxInfo.hasClean = 0;
		mconAuxInfo.hasSleep = 0;
	}

	/**
	 * 关机设置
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
	 * The parameter mAuxInfo hides the field of the same name: the bare name here means the
	 * pending state, and the field is reached through the qualified this. Every call in this class
	 * passes silently as true, so no progress dialog appears and cancel stays false.
	 */
	protected void controlEair(final AuxInfo mAuxInfo, final boolean silently) {
		if (mAuxInfo.wise_eye == 1) {
			// wise_eye is always sent as 0. A pending value of 1 is reset before encoding.
			mAuxInfo.wise_eye = 0;
		}
		byte[] data = mBlAuxParse.controlAuxBySub(mControlDevice.getSubDevice(), mAuxInfo);
		// Polling stops before the send so a status poll cannot overwrite mAuxInfo while the
		// command is in flight. It restarts in onPostExecute only when the progress dialog was not
		// cancelled and the fragment is still resumed (else onResume restarts it).
		stopRefresh();
		mOldModuleAuthUnit.sendData(mControlDevice, data, new AsyncTaskCallBack() {
			MyProgressDialog myProgressDialog;
			boolean cancel = false;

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

			@Override
			public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo resultData) {
				if (!silently) {
					myProgressDialog.dismiss();
				}
				if (!cancel) {
					if (resultData != null) {
						if (resultData.resultCode == 0) {
							// On success, the sent state is cloned into the field and the global
							// device. Later edits to mconAuxInfo therefore do not change the
							// confirmed copy.
							ClassicHomeControlFragment4Mulit.this.mAuxInfo = mAuxInfo.clone();
							AuxApplication.mControlDevice.setAuxInfo(ClassicHomeControlFragment4Mulit.this.mAuxInfo);
							initView();
						} else {
							CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
						}
					} else {
						CommonUnit.toastShow(mContext, R.string.err_network);
					}
					if (isResumed()) {
						startRefresh();
					}
					// Any reply that was not cancelled also closes an open voice dialog, whether
					// the send succeeded or not.
					if (mySoundControlDialog != null && mySoundControlDialog.isShowing()) {
						mySoundControlDialog.dismiss();
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		SpeechUtility.getUtility().checkServiceInstalled();
		
		mControlDevice = AuxApplication.mControlDevice;
		if (mControlDevice != null && mControlDevice.getAcInfo() != null) {
			mMoreUpButton.setVisibility(View.VISIBLE);
			mMoreLayout.setVisibility(View.GONE);
			// Takes the device's AuxInfo object directly, without cloning it.
			mAuxInfo = mControlDevice.getAuxInfo();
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
		} else {
			if (AuxApplication.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(mContext, R.string._select_another_deivce);
				CommonUnit.toActivity(mContext, DeviceActivity.class);
			}
		}
	}

	/**
	 * Parses the PM2.5 string as an int. A non-numeric value throws NumberFormatException, which
	 * is caught and logged in GetWeatherTask.onPostExecute, the only caller.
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
	 * The first poll runs after 1 s and then every 5 s on the Timer's own thread. refreshAir makes
	 * blocking network calls and must stay off the UI thread.
	 */
	private void startRefresh() {
		
		if (mRefreshEairTimer == null) {
			mRefreshEairTimer = new Timer();

			mRefreshEairTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					refreshAir();
				}
			}, 1 * 1000, 5 * 1000);
		}
	}

	/**
	 * cancel and purge stop future polls, and the null lets startRefresh create a new timer.
	 * cancel does not interrupt a refreshAir that is already running.
	 */
	private void stopRefresh() {
		Log.i("stoprefresh", "stoprefresh");
		if (mRefreshEairTimer != null) {
			mRefreshEairTimer.cancel();
			mRefreshEairTimer.purge();
			mRefreshEairTimer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// All three timers stop here, and the animation timers are cleared so onResume and the up
		// arrow can create them again.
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
	 * 手动查询空调数据
	 */
	private void refreshAir() {

		CheckSerDataUnit mCheckSerDataUnit = new CheckSerDataUnit();

		mCheckSerDataUnit.getSerDateDiff();
		byte[] querAcinfoData = mBlAuxParse.querrySubDevData(mControlDevice.getSubDevice());
		byte[] queryAuxinfo = mBlAuxParse.querrySubDevState(mControlDevice.getSubDevice());

		SendDataResultInfo sendDataResultInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(), querAcinfoData);

		// 发查询数据命令
		if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
			try {
				AcInfo acinfo = mBlAuxParse.parseAcComInfo(sendDataResultInfo.data);

				if (acinfo == null) {
					return;
				}
				mControlDevice.setAcInfo(acinfo);
				AuxApplication.mControlDevice.setAcInfo(acinfo);
				// A nonzero error code writes the raw reply bytes to the log, as does a reply too
				// short to parse.
				if (mControlDevice.getAcInfo().error != 0) {
					CommonUnit.writeLog("报出故障，收到信息： " + CommonUnit.bytes2Hex(sendDataResultInfo.data));
				}
			} catch (NullPointerException e) {
				CommonUnit.writeLog("长度不对，收到信息： " + CommonUnit.bytes2Hex(sendDataResultInfo.data));
				return;
			}
		}

		// 发查询状态命令
		SendDataResultInfo auxInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(), queryAuxinfo);
		if (auxInfo != null && auxInfo.resultCode == 0) {
			AuxInfo mAuxInfo = null;
			mAuxInfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
			if (mAuxInfo != null) {

				// The local variable hides the field, so this.mAuxInfo is the field. The redraw is
				// posted only while the fragment is attached to an activity.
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
	 * view 刷新
	 */
	private void initView() {

		mCleanButton.setVisibility(View.GONE);
		mMildewButton.setVisibility(View.GONE);
		mScreenButton.setVisibility(View.GONE);
		mSoundBtn.setVisibility(View.GONE);
		mCloseSoundBtn.setVisibility(View.GONE);
		try {
			if (mControlDevice.getAcInfo() != null) {
				mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
				if (mControlDevice.getAcInfo().error != 0) {
					mAirErrorBtn.setVisibility(View.VISIBLE);
				} else {
					mAirErrorBtn.setVisibility(View.GONE);
				}
			}
			
			if (mAuxInfo != null) {
				if (mAuxInfo.open == 1) {
					mOpenLayout.setVisibility(View.VISIBLE);
					mCloseLayout.setVisibility(View.GONE);
				} else {
					// When the unit is off, any open function dialog is hidden together with the
					// open layout.
					if (BLMoreTypeHangThreeAlert.isDlgShow()) {
						BLMoreTypeHangThreeAlert.setDialogGone();
					}
					if (BLMoreTypeCabinetThreeAlert.isDlgShow()) {
						BLMoreTypeCabinetThreeAlert.setDialogGone();
					}
					mOpenLayout.setVisibility(View.GONE);
					mCloseLayout.setVisibility(View.VISIBLE);
				}
				
				
				moreMulitAdapter.RefreshAuxInfo(mAuxInfo);
				moreMulitAdapter.notifyDataSetChanged();
				modeMulitAdapter.RefreshAuxInfo(mAuxInfo);
				modeMulitAdapter.notifyDataSetChanged();
				
				// Fan mode has no case for level 5, so 5 falls to the default and shows the lowest
				// level. Outside fan mode, 5 shows the top bar with label index 0.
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
				// A voice value of 1 or 2 overrides the wind label and bar that the switch above
				// drew.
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
				// The reverse of the dial mapping. Example: 24.5 degrees gives (24 - 16) * 2 + 1 =
				// 17.
				mTempTouchView.setBackgroundAccoridtoLevel(((mAuxInfo.tem - 16) * 2) + mAuxInfo.setTem05);

				mCleanButton.setVisibility(View.GONE);
				mMildewButton.setVisibility(View.GONE);
				mScreenButton.setVisibility(View.GONE);
				if (mAuxInfo.mode == 6) {
					// Fan mode shows the room temperature in the set-point view, with no half
					// degree.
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
				// Open function dialogs receive the new state on every redraw.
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
	 * Undoes setAllViewUnable. The grids and the open button are not touched by either method.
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

	/**
	 * Lock mode disables voice, close, the seek bar, both arrows and the dial, and switches the
	 * lock button's image.
	 */
	private void setAllViewUnable() {
		
		mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
		mSoundBtn.setEnabled(false);
		mCloseButton.setEnabled(false);
		mWindSeekBar.setEnabled(false);
		mMoreUpButton.setEnabled(false);
		mMoreDownButton.setEnabled(false);
		mTempTouchView.setLock(true);
		
	}

	// 下载天气预报
	private void downLoadWeather() {
		// Uses the stored city code if there is one. Otherwise GPSUnit locates the city, and the
		// download starts from its callback with the located code.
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
	 * Fetches the weather off the UI thread. A null result is ignored, so the device keeps its
	 * previous WeatherInfo.
	 */
	class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

		@Override
		protected WeatherInfo doInBackground(String... params) {
			WeatherInfo weatherInfo = null;
			JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
			jsonAccessor.enableJsonLog(true);
			weatherInfo = jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/" + params[0], null, WeatherInfo.class);
			
			return weatherInfo;
		}

		@Override
		protected void onPostExecute(WeatherInfo result) {
			// Stores the weather on the device, may save a city, and refreshes the PM2.5 text.
			super.onPostExecute(result);
			if (result != null) {
				try {
					mControlDevice.setWeatherInfo(result);
					// City and code come from area[2][0] and area[2][1], and they are stored only
					// when the device has no code yet. Any failure here, array or database, is
					// logged.
					if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
						mControlDevice.setCity(result.getArea()[2][0]);
						mControlDevice.setCityCode(result.getArea()[2][1]);
						ManageDeviceDao deviceDao = new ManageDeviceDao(getHelper());
						deviceDao.createOrUpdate(mControlDevice);
					}
					initWeatherView();
				} catch (Exception e) {
					Log.e("weather", "weather result handling failed", e);
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
	}
	/**
	 * Reads the unit's sleep curve, replaces the stored points of this device's sleep line, and
	 * opens SleepLineListActivity. Each curve entry becomes two points with the same order,
	 * temperature and wind, one for mode 1 and one for mode 4. Example: three entries give six
	 * points with orders 1, 1, 2, 2, 3, 3.
	 */
	class QuerySleepLineInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {

		MyProgressDialog myProgressDialog;
		ManageDevice manageDevice;
		/**
		 * Default line name. doInBackground replaces it with the stored line's name.
		 */
		String oldName = getString(R.string.sleep_line);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = MyProgressDialog.createDialog(mContext);
			myProgressDialog.setMessage(R.string.logining);
			myProgressDialog.show();
			// Polling stops for the query and restarts in onPostExecute only if the fragment is
			// still resumed.
			stopRefresh();
		}

		@Override
		protected SendDataResultInfo doInBackground(ManageDevice... params) {

			manageDevice = params[0];
			// The query is a fixed hex frame, converted to bytes by EairSendDataUnit.
			byte[] querySleepInfoData = EairSendDataUnit.getdataData("BB000680000002004101FB7D");
			SendDataResultInfo sleepInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(), manageDevice.getDeviceType(),
					querySleepInfoData);
			if (sleepInfoResultInfo != null && sleepInfoResultInfo.resultCode == 0) {
				Log.e("睡眠曲线　获取",CommonUnit.parseData(sleepInfoResultInfo.data));
				manageDevice.setSleepInfoList(mBlAuxParse.parseSleepInfoList(sleepInfoResultInfo.data));
				if (manageDevice.getSleepInfoList() != null && !manageDevice.getSleepInfoList().isEmpty()) {
					try {
						sleepLineDao = new SleepLineDao(getHelper());
					
						sleepLinePointDao = new SleepLinePointDao(getHelper());
						SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
						if (sleepLine != null) {
							oldName = sleepLine.getName();
							// The old points are deleted before the new ones are written, so the
							// line holds only the current curve.
							sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
							// The line counts as selected only when the confirmed sleepMode is 1.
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
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}
			return sleepInfoResultInfo;
		}

		@Override
		protected void onPostExecute(SendDataResultInfo result) {
			super.onPostExecute(result);
			myProgressDialog.dismiss();
			// The name is read again from the database, because the field may still hold the
			// default when the query or the parse failed.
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

				// Result code 0 or -5 opens the list with the current mode and the line name. Any
				// other code shows the parsed error text.
				if (result.getResultCode() == 0 || result.getResultCode() == -5) {
					Intent intent = new Intent();
					intent.setClass(mContext, SleepLineListActivity.class);
					intent.putExtra("mode", mAuxInfo.mode);
					intent.putExtra("INTENT_DATA", oldName);
					startActivity(intent);
				}else {
					CommonUnit.toastShow(getActivity(),
							ErrCodeParseUnit.parser(getActivity(), result.getResultCode()));
				}

			} else {
				CommonUnit.toastShow(getActivity(), R.string.err_network);
			}
		}

	}
}
