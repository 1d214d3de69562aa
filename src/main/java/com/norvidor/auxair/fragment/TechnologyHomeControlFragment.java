/*
 * Drives the control screen for one air conditioner. It reads the selected device from the
 * application and shows its state. Taps, dial turns, grid items and voice commands become edits of
 * a working AuxInfo, which controlEair encodes and sends. A 5-second timer runs refreshAir off the
 * UI thread: it queries the device, replaces mAuxInfo and its mconAuxInfo snapshot, and posts
 * initView to redraw, and controlEair stops that timer while a send is pending. acType picks the
 * hang (1) or cabinet layouts, wheels and wind codes, acModel 1 adds the heating position, and
 * background tasks fetch weather and store the device's sleep curve before opening its list.
 */
package com.norvidor.auxair.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.DeviceActivity;
import com.norvidor.auxair.activity.SetWeekTimeActivity;
import com.norvidor.auxair.activity.SleepLineListActivity;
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
import com.norvidor.auxair.view.BLMoreTypeCabinetTwoAlert;
import com.norvidor.auxair.view.BLMoreTypeHangTwoAlert;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.MySoundControlDialog;
import com.norvidor.auxair.view.NumericTempWheelAdapter;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.auxair.view.StringWheelAdapter;
import com.norvidor.auxair.view.TemTextView;
import com.norvidor.auxair.view.TurnplateView;
import com.norvidor.auxair.view.WheelView;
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

public class TechnologyHomeControlFragment extends BaseFragment {

    /**
     * Four mode wheels exist. acType 1 uses the Hang pair and other values the Cabinet pair.
     * acModel 1 uses the Hp wheel, which includes heating mode 4, and other models use the Kf
     * wheel. Only one of them is visible at a time, chosen in onPointTouch.
     */
    private WheelView mModeHangHpWheel;
    private WheelView mModeHangKfWheel;
    private WheelView mModeCabinetHpWheel;
    private WheelView mModeCabinetKfWheel;
    /**
     * mWind1Wheel serves acType 1 outside fan mode and mWind2Wheel serves acType 0 outside fan
     * mode. mWind1WheelSmall is the three-step wheel that both types show in fan mode 6, each type
     * with its own speed codes.
     */
    private WheelView mWind1Wheel;
    private WheelView mWind1WheelSmall;
    private WheelView mWind2Wheel;
    private WheelView mTempWheel;

    private RelativeLayout mOpenLayout;
    private RelativeLayout mCloseLayout;
    private ImageButton mSoundBtn;
    private ImageButton mCloseSoundBtn;
    private Button mLockBtn;
    private Button mAirErrorBtn;
    private LinearLayout mAirLayout;
    private View mOpenAnimView;
    private LinearLayout mMoreLayout;
    private GridView mMoreGridView;

    private TurnplateView mTurnplateView;
    private Button mOpenButton;
    private Button mCloseButton;
    private Button mCleanButton;
    private Button mMildewButton;
    private Button mScreenButton;
    /**
     * These static references are rebound by every findView call. The listeners and the arrow
     * animation timers reach them through these fields.
     */
    public static ImageButton mMoreUpButton;
    public static ImageButton mMoreDownButton;
    public static FrameLayout mSlideCloseLayout;

    private MoreTypeHangThreeAdapter moreTypeHangAdapter;
    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

    private SeekBar mCloseSeekBar;
    private TextView mAcTemView;
    private TextView maAcAirView;

    private TextView mShowModeView;
    private TextView mShowWindView;
    private TemTextView mAcSetTemView;

    /**
     * Both arrow animation timers tick once a second on a timer thread and post frame changes to
     * the UI thread. onPause cancels and nulls them, so onResume and the more-up click can create
     * fresh ones.
     */
    private Timer mMoreUpAnimationTimer;

    private Timer mMoreDownAnimationTimer;
    private ManageDevice mControlDevice;
    private Context mContext;
    private DataPassthroughNetUnit mOldModuleAuthUnit;
    /**
     * Working state that every handler edits and controlEair sends. It is volatile because
     * refreshAir, running on the polling timer's thread, assigns a freshly parsed object that the
     * UI thread then reads.
     */
    private volatile AuxInfo mAuxInfo;
    private BLAuxParse mBlAuxParse;
    private UpdateUnit mUpdateUnit;
    private AcPeriodTaskUnit mAcPeriodTaskUnit;

    private String[] mWind1StringArray;
    private String[] mWind2StringArray;
    /**
     * Error messages indexed by AcInfo.error. The error button handler shows how codes beyond 24
     * fall back to the last entry.
     */
    private String[] mAirErrorArray;

    /**
     * True while a controlEair send is pending. controlEair returns at once while it is set, so an
     * edit made during that time stays in mAuxInfo and goes out only with a later send.
     */
    private boolean isControl = false;

    private MySoundControlDialog mySoundControlDialog;

    private GPSUnit mGPSUnit;
    /**
     * Snapshot of the state last loaded or polled. onActionUp compares its mode with mAuxInfo, so
     * a mode dial released on its starting mode sends nothing.
     */
    private volatile AuxInfo mconAuxInfo;

    /**
     * Polling timer, or null while polling is stopped; startRefresh relies on the null to avoid
     * starting a second timer.
     */
    private Timer mRefreshEairTimer;

    private Animation mBigInAnim;
    private Animation mAlphaInAnim;
    private Animation mAlphaOutAnim;

    private BLNetworkDataParse mBlNetworkDataParse;

    private DataPassthroughtUnit mDataPassthroughtUnit;
    private SpeechRecognizer mIat;
    /**
     * Collects partial recognition text until the recognizer reports the last chunk. Every exit of
     * that handling clears it, so the next utterance starts from an empty buffer.
     */
    private StringBuffer soundResult = new StringBuffer();

    private SleepLineDao sleepLineDao;
    private SleepLinePointDao sleepLinePointDao;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated first. When no device with AcInfo is selected, the method returns
        // null before any view is looked up, so later lifecycle methods must check the device
        // before touching views.
        View view = inflater.inflate(R.layout.air_control_two_layout, container, false);
        mControlDevice = AuxApplication.mControlDevice;
        mContext = getActivity();
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            // With no activities registered the fragment just returns null. Otherwise it shows a
            // toast asking for another device and opens the device list.
            if (AuxApplication.getInstance().mActivityList.size() == 0) {
                return null;
            }
            CommonUnit.toastShow(mContext, R.string._select_another_deivce);
            CommonUnit.toActivity(mContext, DeviceActivity.class);
            return null;
        }
        mUpdateUnit = new UpdateUnit(mControlDevice, mContext);
        mBlNetworkDataParse = new BLNetworkDataParse();

        // Two clones are kept: mAuxInfo is the working copy that handlers edit, and mconAuxInfo is
        // the baseline for the mode comparison made when the dial is released.
        mAuxInfo = mControlDevice.getAuxInfo().clone();
        mconAuxInfo = mControlDevice.getAuxInfo().clone();
        mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
        mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
        mAirErrorArray = getResources().getStringArray(R.array.air_error_array);

        // Both network helpers wrap the application's shared network unit.
        // mDataPassthroughtUnit.sendData returns its reply directly and is called from the polling
        // and sleep-curve threads, while mOldModuleAuthUnit takes a callback and is used by
        // controlEair.
        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);

        mOldModuleAuthUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);

        mBlAuxParse = new BLAuxParse();
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mContext, null);
        // Order matters here: findView must bind the views before setListener attaches handlers to
        // them, and the grid adapter must exist before initView, which calls RefreshAuxInfo on it.
        loadAnim();
        findView(view);
        setListener();
        mAcPeriodTaskUnit = new AcPeriodTaskUnit(getActivity());

        // acType 1 gets the hang item grid. Any other value gets the cabinet grid and makes the
        // lock button visible.
        if (mControlDevice.getAcInfo().acType == 1) {
            moreTypeHangAdapter = new MoreTypeHangThreeAdapter(mContext, mAuxInfo, 1);
            mMoreGridView.setAdapter(moreTypeHangAdapter);
        } else {
            moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(mContext, mAuxInfo, 1);
            mMoreGridView.setAdapter(moreTypeCabinetAdapter);
            mLockBtn.setVisibility(View.VISIBLE);
        }
        // The slide-to-close bar runs from 0 to 100 and powers off only when it reaches 100.
        mCloseSeekBar.setMax(100);
        initWheelView();
        initView();

        return view;
    }

    /**
     * Binds every view field by id. It must run before setListener, initWheelView and initView,
     * which all use these fields.
     */
    private void findView(View view) {
        mOpenLayout = (RelativeLayout) view.findViewById(R.id.open_layout);
        mCloseLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
        mSoundBtn = (ImageButton) view.findViewById(R.id.btn_sound_control);
        mCloseSoundBtn = (ImageButton) view.findViewById(R.id.btn_close_sound_control);
        mLockBtn = (Button) view.findViewById(R.id.btn_lock);
        mAirErrorBtn = (Button) view.findViewById(R.id.btn_error_air);
        mAirLayout = (LinearLayout) view.findViewById(R.id.air_layout);
        mTurnplateView = (TurnplateView) view.findViewById(R.id.menu_turnplateview);
        mTempWheel = (WheelView) view.findViewById(R.id.wheel_temp);
        mModeHangHpWheel = (WheelView) view.findViewById(R.id.wheel_mode_hp_hang);
        mModeHangKfWheel = (WheelView) view.findViewById(R.id.wheel_mode_kf_hang);
        mModeCabinetHpWheel = (WheelView) view.findViewById(R.id.wheel_mode_hp_cabinet);
        mModeCabinetKfWheel = (WheelView) view.findViewById(R.id.wheel_mode_kf_cabinet);
        mWind1Wheel = (WheelView) view.findViewById(R.id.wheel_wind1);
        mWind1WheelSmall = (WheelView) view.findViewById(R.id.wheel_wind1_small);
        mWind2Wheel = (WheelView) view.findViewById(R.id.wheel_wind2);
        mOpenButton = (Button) view.findViewById(R.id.btn_open);
        mCloseButton = (Button) view.findViewById(R.id.btn_close);
        mCleanButton = (Button) view.findViewById(R.id.btn_clean);
        mMildewButton = (Button) view.findViewById(R.id.btn_mildew);
        mScreenButton = (Button) view.findViewById(R.id.btn_screen);
        mMoreUpButton = (ImageButton) view.findViewById(R.id.btn_more_up_function);
        mMoreDownButton = (ImageButton) view.findViewById(R.id.btn_more_down_function);
        mCloseSeekBar = (SeekBar) view.findViewById(R.id.close_seekbar);
        mSlideCloseLayout = (FrameLayout) view.findViewById(R.id.slide_close_layout);
        mAcTemView = (TextView) view.findViewById(R.id.view_ac_tem);
        maAcAirView = (TextView) view.findViewById(R.id.view_ac_air);
        mShowModeView = (TextView) view.findViewById(R.id.show_mode_view);
        mShowWindView = (TextView) view.findViewById(R.id.show_wind_view);
        mAcSetTemView = (TemTextView) view.findViewById(R.id.ac_tem);
        mOpenAnimView = view.findViewById(R.id.open_view);
        mMoreGridView = (GridView) view.findViewById(R.id.more_grilview);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
    }

    /**
     * Sets adapters, wrap-around and visible counts for all eight wheels. The temperature wheel
     * holds items 0 to 32, one per half degree: item = (tem − 16) × 2 + setTem05. So 16.0 is item
     * 0, 24.5 is item 17 and 32.0 is item 32. The mode wheels cover index ranges 0–4 (hang Hp),
     * 0–3 (hang Kf), 0–3 (cabinet Hp) and 0–2 (cabinet Kf), matching the positions the dial
     * handlers select.
     */
    private void initWheelView() {
        // 温度选择滚轮
        mTempWheel.setAdapter(new NumericTempWheelAdapter(0, 32, "%02d"));
        // 模式(寒冷制)选择滚轮
        mModeHangHpWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(
                R.array.mode_hang_hp_array)));
        // 模式(暖冷制)选择滚轮
        mModeHangKfWheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(
                R.array.mode_hang_kf_array)));
        // 模式（柜机）--寒冷制
        mModeCabinetHpWheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(
                R.array.mode_cabinet_hp_array)));
        // The cabinet Kf wheel has three positions: cool, dry and fan. They match the three
        // 120-degree sectors its dial uses in onPointAngleChange.
        mModeCabinetKfWheel.setAdapter(new StringWheelAdapter(0, 2, getResources().getStringArray(
                R.array.mode_cabinet_kf_array)));
        // 风速选择滚轮
        mWind1Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(R.array.wind_array1)));
        // The small wind wheel has three positions (0–2) and is used only in fan mode. Both device
        // types share it, but each type maps different speed codes onto the positions.
        mWind1WheelSmall.setAdapter(new StringWheelAdapter(0, 2, getResources().getStringArray(
                R.array.wind_array1_small)));
        mWind2Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(R.array.wind_array1)));

        mTempWheel.setCyclic(true);
        mModeHangHpWheel.setCyclic(true);
        mModeHangKfWheel.setCyclic(true);
        mModeCabinetHpWheel.setCyclic(true);
        mModeCabinetKfWheel.setCyclic(true);
        mWind1Wheel.setCyclic(true);
        mWind1WheelSmall.setCyclic(true);
        mWind2Wheel.setCyclic(true);

        mTempWheel.setVisibleItems(5);
        mModeHangHpWheel.setVisibleItems(5);
        mModeHangKfWheel.setVisibleItems(3);
        mModeCabinetHpWheel.setVisibleItems(3);
        mModeCabinetKfWheel.setVisibleItems(3);
        mWind1Wheel.setVisibleItems(3);
        mWind1WheelSmall.setVisibleItems(3);
        mWind2Wheel.setVisibleItems(3);

    }

    /**
     * Loads the three animations. Only mBigInAnim's listener acts: it shows mOpenAnimView while
     * the power-on effect plays and hides it again when the effect ends.
     */
    private void loadAnim() {
        mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        mAlphaInAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_in_anim);
        mAlphaOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.alpha_out_anim);
        // The view is made visible in onAnimationStart and invisible in onAnimationEnd, so it
        // appears only for the duration of the effect.
        mBigInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                mOpenAnimView.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                mOpenAnimView.setVisibility(View.INVISIBLE);
            }
        });
        mAlphaInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {

            }
        });
        mAlphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {

            }
        });

    }

    /**
     * The air-quality panel is hidden while a wheel occupies the dial centre. setAirViewVisible
     * brings it back when the dial reports menu 3.
     */
    private void setAirViewGone() {
        mAirLayout.setVisibility(View.GONE);
    }

    private void setAirViewVisible() {
        mAirLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches every handler. Most handlers edit mAuxInfo and end with controlEair. Wheels move at
     * once, but the labels and buttons reflect a change only after a successful send redraws, or
     * after the next poll.
     */
    private void setListener() {
        mLockBtn.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Toggles electronicLock between 1 and 0 and greys out or restores the controls
                // before sending. For cabinets, initView later re-applies the lock state from the
                // polled data.
                if (mAuxInfo.electronicLock == 1) {
                    mAuxInfo.electronicLock = 0;
                    setAllViewEnable();
                } else {
                    mAuxInfo.electronicLock = 1;
                    setAllViewUnable();
                }
                controlEair(mAuxInfo);
            }
        });

        mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Codes 1 to 24 index the message array directly, larger codes use its last entry,
                // and 0 shows nothing. Example: error 3 shows mAirErrorArray[3], while error 30
                // shows the final message.
                if (mControlDevice.getAcInfo().error != 0) {
                    String error = null;
                    if (mControlDevice.getAcInfo().error <= 24) {
                        error = mAirErrorArray[mControlDevice.getAcInfo().error];
                    } else {
                        error = mAirErrorArray[mAirErrorArray.length - 1];
                    }
                    Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
                }
            }
        });

        mSoundBtn.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Each click builds a new dialog and stores it in mySoundControlDialog, which the
                // recognizer callbacks and controlEair later use. Pressing the dialog's button
                // changes its background and starts listening.
                mySoundControlDialog = MySoundControlDialog.createDialog(mContext);
                mySoundControlDialog.setBtnSoundControlListener(new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
                        soundControl();
                    }
                });
                mySoundControlDialog.show();
            }
        });

        mCloseSoundBtn.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // The powered-off layout follows the same flow, but builds its dialog with
                // createOpenAirDialog.
                mySoundControlDialog = MySoundControlDialog.createOpenAirDialog(mContext);
                mySoundControlDialog.setBtnSoundControlListener(new OnSingleClickListener() {
                    @Override public void doOnClick(View v) {
                        mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
                        soundControl();
                    }
                });
                mySoundControlDialog.show();
            }
        });

        mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {
            @Override public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
                setDelay(100);
                if (mAuxInfo != null) {
                    mAuxInfo = mAuxInfo.clone();
                }
                // Positions depend on the grid. A hang unit whose acChild is not 1 handles
                // positions 0–10, with eco at 1. Cabinets and acChild 1 units handle 0–9 with no
                // eco, so each later item sits one position lower.
                if (mControlDevice.getAcInfo().acType == 1 && AuxApplication.mControlDevice.getAcInfo().acChild != 1) {
                    switch (position) {
                        case 0:
                            // Health toggles in any mode. Like the other toggles, it falls through
                            // to the controlEair call after the switch.
                            mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 : 1;
                            break;

                        case 1:
                            // Eco is accepted only in cooling mode 1. In any other mode a toast
                            // explains this and the handler returns without sending.
                            if (mAuxInfo.mode == 1) {
                                mAuxInfo.hasEco = mAuxInfo.hasEco == 1 ? 0 : 1;
                            } else {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.eco_cool_use);
                                return;
                            }
                            break;

                        case 2:
                            // Electric heat is accepted only in heating mode 4. Other modes get a
                            // toast and no send.
                            if (mAuxInfo.mode == 4) {
                                mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
                            } else {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.heat_hot_use);
                                return;
                            }
                            break;

                        case 3:
                            // Sleep is refused in fan mode 6 and toggled in every other mode.
                            if (mAuxInfo.mode == 6) {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.blast_un_use);
                                return;
                            } else {
                                mAuxInfo.hasSleep = mAuxInfo.hasSleep == 1 ? 0 : 1;
                            }
                            break;
                        case 4:
                            // panMode toggles between 7 and 0. Any value other than 7, including
                            // an unexpected one, becomes 7.
                            mAuxInfo.panMode = mAuxInfo.panMode == 7 ? 0 : 7;
                            break;

                        case 5:
                            // panType flips the other way round: 0 becomes 7, and any non-zero
                            // value becomes 0.
                            mAuxInfo.panType = mAuxInfo.panType == 0 ? 7 : 0;
                            break;

                        case 6:
                            // Loads the device's timer list first. The weekly timer screen opens
                            // only when the callback returns a device, which then replaces the
                            // application's selected device. Nothing is sent from this item.
                            mAcPeriodTaskUnit.queryTimerList(mControlDevice, new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {
                                @Override public void onResult(ManageDevice mDevice) {
                                    if (mDevice != null) {
                                        AuxApplication.mControlDevice = mDevice;
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, SetWeekTimeActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                            return;

                        case 7:
                            // voice 1 is allowed only in cooling or heating. Because the field is
                            // shared, a current voice of 2 also becomes 1 here.
                            if (mAuxInfo.mode == 1 ||
                                    mAuxInfo.mode == 4) {
                                mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
                            } else {
                                Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                                return;
                            }
                            break;

                        case 8:
                            // voice toggles between 2 and 0 in any mode, and a current value of 1
                            // becomes 2. initView shows either voice value in place of the wind
                            // label.
                            mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
                            break;
                        case 9:
                            if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
                                if (mAuxInfo.showDisplyBoard == 0) {
                                    mAuxInfo.showDisplyBoard = 1;
                                    mAuxInfo.displyBoardMode = 0;
                                } else if (mAuxInfo.showDisplyBoard == 1) {
                                    if (mAuxInfo.displyBoardMode == 0) {
                                        mAuxInfo.displyBoardMode = 1;
                                    } else if (mAuxInfo.displyBoardMode == 1) {
                                        mAuxInfo.showDisplyBoard = 0;
                                        mAuxInfo.displyBoardMode = 0;
                                    }
                                }
                            } else {
                                mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
                            }
                            break;
                        case 10:
                            if (mAuxInfo.mode == 1
                                    || mAuxInfo.mode == 4) {
                                // The sleep-curve query runs only in cooling or heating mode.
                                // Either way the handler returns, because the task opens its own
                                // screen and sends no control frame.
                                new QuerySleepLineInfoTask().execute(new ManageDevice[] { mControlDevice });
                            } else {
                                Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                            }
                            return;

                        default:
                            break;
                    }
                } else if (mControlDevice.getAcInfo().acType == 0 ||
                        AuxApplication.mControlDevice.getAcInfo().acChild == 1) {

                    // Cabinet-style grids refuse every item while the electronic lock is on. The
                    // hang branch above has no lock check.
                    if (mAuxInfo.electronicLock == 1) {
                        Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    switch (position) {
                        case 0:
                            mAuxInfo.hasHealth = mAuxInfo.hasHealth == 1 ? 0 : 1;
                            break;

                        case 1:
                            if (mAuxInfo.mode == 4) {
                                mAuxInfo.hasElectHeat = mAuxInfo.hasElectHeat == 1 ? 0 : 1;
                            } else {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.heat_hot_use);
                                return;
                            }
                            break;
                        case 2:
                            if (mAuxInfo.mode == 6) {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.blast_un_use);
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
                            mAcPeriodTaskUnit.queryTimerList(mControlDevice, new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {
                                @Override public void onResult(ManageDevice mDevice) {
                                    if (mDevice != null) {
                                        AuxApplication.mControlDevice = mDevice;
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, SetWeekTimeActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                            return;
                        case 6:
                            if (mAuxInfo.mode == 1 ||
                                    mAuxInfo.mode == 4) {
                                mAuxInfo.voice = mAuxInfo.voice == 1 ? 0 : 1;
                            } else {
                                Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                                return;
                            }
                            break;
                        case 7:
                            mAuxInfo.voice = mAuxInfo.voice == 2 ? 0 : 2;
                            break;
                        case 8:
                            // On acChild 1 units each tap steps through three states:
                            // showDisplyBoard 0 becomes (1, displyBoardMode 0), then (1, 1), then
                            // back to (0, 0). Other units simply toggle showDisplyBoard.
                            if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
                                if (mAuxInfo.showDisplyBoard == 0) {
                                    mAuxInfo.showDisplyBoard = 1;
                                    mAuxInfo.displyBoardMode = 0;
                                } else if (mAuxInfo.showDisplyBoard == 1) {
                                    if (mAuxInfo.displyBoardMode == 0) {
                                        mAuxInfo.displyBoardMode = 1;
                                    } else if (mAuxInfo.displyBoardMode == 1) {
                                        mAuxInfo.showDisplyBoard = 0;
                                        mAuxInfo.displyBoardMode = 0;
                                    }
                                }
                            } else {
                                mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
                            }
                            break;
                        case 9:

                            if (mAuxInfo.mode == 1
                                    || mAuxInfo.mode == 4) {

                                new QuerySleepLineInfoTask().execute(new ManageDevice[] { mControlDevice });
                            } else {
                                Toast.makeText(mContext, R.string.cool_hot_use, Toast.LENGTH_LONG).show();
                            }
                            return;
                        default:
                            break;
                    }
                }
                // Only items that changed a flag reach this send. Refused and navigating items
                // have already returned.
                controlEair(mAuxInfo);
            }

        });

        // onPointTouch fires when a menu point on the dial is touched: flag 0 is mode, 1 is
        // temperature and 2 is wind speed. It shows the matching wheel, hides the other wheels and
        // the air panel, and preselects the wheel item from mAuxInfo.
        mTurnplateView.setOnTurnplateListener(new TurnplateView.OnTurnplateListener() {
            @Override
            public void onPointTouch(int flag) {
                // Only cabinets (acType 0) honour the electronic lock on the dial.
                if (mControlDevice.getAcInfo().acType == 0 && mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, getString(R.string.hint_lock_air), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset to -1 first, so a flag outside 0–2 leaves onActionUp with nothing to send.
                selectedMenu = -1;
                switch (flag) {
                    // 选中模式
                    case 0:
                        selectedMenu = 0;
                        mTurnplateView.setPointNum(1);
                        mTurnplateView.setVisibleMenu(0);
                        setAirViewGone();
                        mWind1Wheel.setVisibility(View.GONE);
                        mWind1WheelSmall.setVisibility(View.GONE);
                        mWind2Wheel.setVisibility(View.GONE);
                        mTempWheel.setVisibility(View.GONE);

                        // Opening the mode menu clears eco, electric heat and sleep in the working
                        // copy. They go out with the next send, which onActionUp skips if the mode
                        // ends unchanged.
                        mAuxInfo.hasEco = 0;
                        mAuxInfo.hasElectHeat = 0;
                        mAuxInfo.hasSleep = 0;
                        if (mControlDevice.getAcInfo().acType == 1) {
                            mModeCabinetHpWheel.setVisibility(View.GONE);
                            mModeCabinetKfWheel.setVisibility(View.GONE);
                            if (mControlDevice.getAcInfo().acModel == 1) {// 寒冷制
                                mModeHangHpWheel.setVisibility(View.VISIBLE);
                                mModeHangKfWheel.setVisibility(View.GONE);
                                // Wheel order for this model is cool 1, heat 4, dry 2, fan 6 and
                                // auto 0 at items 0–4. An unknown mode leaves the wheel where it
                                // was.
                                switch (mAuxInfo.mode) {
                                    case 1:
                                        mModeHangHpWheel.setCurrentItem(0);
                                        break;
                                    case 4:
                                        mModeHangHpWheel.setCurrentItem(1);
                                        break;
                                    case 2:
                                        mModeHangHpWheel.setCurrentItem(2);
                                        break;

                                    case 6:
                                        // The hang fan-mode wind wheel offers only codes 1–3, so
                                        // speed code 5 is replaced by 3 before fan mode is shown.
                                        if (mAuxInfo.windSpeed == 5) {
                                            mAuxInfo.windSpeed = 3;
                                        }
                                        mModeHangHpWheel.setCurrentItem(3);
                                        break;
                                    case 0:
                                        mModeHangHpWheel.setCurrentItem(4);
                                        break;
                                    default:
                                        break;
                                }

                            } else {// 暖冷制
                                mModeHangHpWheel.setVisibility(View.GONE);
                                mModeHangKfWheel.setVisibility(View.VISIBLE);
                                // Without a heating position the order is cool, dry, fan and auto
                                // at items 0–3.
                                switch (mAuxInfo.mode) {
                                    case 1:
                                        mModeHangKfWheel.setCurrentItem(0);
                                        break;
                                    case 2:
                                        mModeHangKfWheel.setCurrentItem(1);
                                        break;
                                    case 6:
                                        mModeHangKfWheel.setCurrentItem(2);
                                        if (mAuxInfo.windSpeed == 5) {
                                            mAuxInfo.windSpeed = 3;
                                        }
                                        break;
                                    case 0:
                                        mModeHangKfWheel.setCurrentItem(3);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        } else {
                            mModeHangHpWheel.setVisibility(View.GONE);
                            mModeHangKfWheel.setVisibility(View.GONE);
                            // 柜机--寒冷制
                            if (mControlDevice.getAcInfo().acModel == 1) {
                                mModeCabinetHpWheel.setVisibility(View.VISIBLE);
                                mModeCabinetKfWheel.setVisibility(View.GONE);
                                // Cabinet order is cool, heat, dry and fan at items 0–3. There is
                                // no auto position, so mode 0 leaves the wheel unchanged.
                                switch (mAuxInfo.mode) {
                                    case 1:
                                        mModeCabinetHpWheel.setCurrentItem(0);
                                        break;
                                    case 4:
                                        mModeCabinetHpWheel.setCurrentItem(1);
                                        break;
                                    case 2:
                                        mModeCabinetHpWheel.setCurrentItem(2);
                                        break;
                                    case 6:
                                        mModeCabinetHpWheel.setCurrentItem(3);
                                        // Cabinet fan mode offers only codes 5, 1 and 3, so code 7
                                        // is replaced by 3.
                                        if (mAuxInfo.windSpeed == 7) {
                                            mAuxInfo.windSpeed = 3;
                                        }

                                        break;

                                    default:
                                        break;
                                }

                            } else {
                                // 柜机--暖冷制
                                mModeCabinetHpWheel.setVisibility(View.GONE);
                                mModeCabinetKfWheel.setVisibility(View.VISIBLE);

                                switch (mAuxInfo.mode) {
                                    case 1:
                                        mModeCabinetKfWheel.setCurrentItem(0);
                                        break;
                                    case 2:
                                        mModeCabinetKfWheel.setCurrentItem(1);
                                        break;
                                    case 6:
                                        if (mAuxInfo.windSpeed == 7) {
                                            mAuxInfo.windSpeed = 3;
                                        }
                                        mModeCabinetKfWheel.setCurrentItem(2);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    // 选中温度
                    case 1:
                        selectedMenu = 1;
                        // Auto (0) and fan (6) modes take no set temperature. The wheel stays
                        // hidden, a toast worded per acType is shown, and onActionUp later skips
                        // the send for this menu.
                        if (mAuxInfo.mode == 0 ||
                                mAuxInfo.mode == 6) {
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry,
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
                        mModeHangHpWheel.setVisibility(View.GONE);
                        mModeHangKfWheel.setVisibility(View.GONE);
                        mModeCabinetHpWheel.setVisibility(View.GONE);
                        mModeCabinetKfWheel.setVisibility(View.GONE);
                        mTempWheel.setVisibility(View.VISIBLE);
                        // Worked example: tem 22 with setTem05 1 selects item (22 − 16) × 2 + 1 =
                        // 13.
                        mTempWheel.setCurrentItem((mAuxInfo.tem - 16) * 2 + mAuxInfo.setTem05);
                        break;
                    // 选中风速(柜机与挂机风速不同)
                    case 2:
                        selectedMenu = 2;
                        mTurnplateView.setPointNum(1);
                        mTurnplateView.setVisibleMenu(2);
                        setAirViewGone();

                        // 挂机
                        if (mControlDevice.getAcInfo().acType == 1) {

                            mWind2Wheel.setVisibility(View.GONE);
                            mTempWheel.setVisibility(View.GONE);
                            mModeHangHpWheel.setVisibility(View.GONE);
                            mModeHangKfWheel.setVisibility(View.GONE);
                            mModeCabinetHpWheel.setVisibility(View.GONE);
                            mModeCabinetKfWheel.setVisibility(View.GONE);

                            // Outside fan mode, hang codes map to wheel items in reverse: 5 → 0, 3
                            // → 1, 2 → 2, 1 → 3. In fan mode the small wheel uses 3 → 0, 2 → 1, 1
                            // → 2. Unknown codes leave the wheel unmoved.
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
                                    default:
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
                                    default:
                                        break;
                                }
                            }

                        } else if (mControlDevice.getAcInfo().acType == 0) {

                            mWind1Wheel.setVisibility(View.GONE);
                            mWind1WheelSmall.setVisibility(View.GONE);
                            mTempWheel.setVisibility(View.GONE);
                            mModeHangHpWheel.setVisibility(View.GONE);
                            mModeHangKfWheel.setVisibility(View.GONE);
                            mModeCabinetHpWheel.setVisibility(View.GONE);
                            mModeCabinetKfWheel.setVisibility(View.GONE);

                            // Cabinet codes on the four-step wheel are 7 → 0, 3 → 1, 1 → 2 and 5 →
                            // 3. In fan mode mWind2Wheel is hidden again, and the small wheel uses
                            // 3 → 0, 1 → 1, 5 → 2.
                            mWind2Wheel.setVisibility(View.VISIBLE);
                            if (mAuxInfo.mode != 6) {

                                mWind1WheelSmall.setVisibility(View.GONE);
                                mWind2Wheel.setVisibility(View.VISIBLE);

                                switch (mAuxInfo.windSpeed) {
                                    case 5:
                                        mWind2Wheel.setCurrentItem(3);
                                        break;
                                    case 3:
                                        mWind2Wheel.setCurrentItem(1);
                                        break;
                                    case 1:
                                        mWind2Wheel.setCurrentItem(2);
                                        break;
                                    case 7:
                                        mWind2Wheel.setCurrentItem(0);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                mWind2Wheel.setVisibility(View.GONE);
                                mWind1WheelSmall.setVisibility(View.VISIBLE);
                                switch (mAuxInfo.windSpeed) {
                                    case 5:
                                        mWind1WheelSmall.setCurrentItem(2);
                                        break;
                                    case 3:
                                        mWind1WheelSmall.setCurrentItem(0);
                                        break;
                                    case 1:
                                        mWind1WheelSmall.setCurrentItem(1);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // onPointAngleChange reports the pointer angle in degrees while the user drags, for
        // whichever menu is open. Each menu splits the circle into equal sectors and writes the
        // matching code into mAuxInfo and the wheel. Nothing is sent here; onActionUp sends on
        // release.
        mTurnplateView.setOnPointAngleChangeListener(new TurnplateView.OnPointAngleChangeListener() {
            @Override
            public void onPointAngleChange(int angle, int visibleMenu) {
                Log.i("angle", angle + "************");
                switch (visibleMenu) {
                    case 0:
                        // Every mode change from the dial first clears sleep, electric heat, voice
                        // and eco.
                        changeModeSettings();
                        if (mControlDevice.getAcInfo().acType == 1) {
                            // 挂机--寒冷制
                            if (mControlDevice.getAcInfo().acModel == 1) {
                                // Five 72-degree sectors: below 72 is cool, from 72 heat, from 144
                                // dry, from 216 fan and from 288 auto. Example: angle 250 falls in
                                // 216–287, so it selects fan at item 3.
                                if (angle >= 288) {
                                    // Auto mode also resets the set temperature to 24.0.
                                    mAuxInfo.mode = 0;
                                    mAuxInfo.tem = 24;
                                    mAuxInfo.setTem05 = 0;
                                    mModeHangHpWheel.setCurrentItem(4);
                                } else if (angle >= 216) {
                                    mAuxInfo.mode = 6;
                                    if (mAuxInfo.windSpeed == 5) {
                                        mAuxInfo.windSpeed = 3;
                                    }
                                    mModeHangHpWheel.setCurrentItem(3);
                                } else if (angle >= 144) {
                                    mAuxInfo.mode = 2;
                                    mModeHangHpWheel.setCurrentItem(2);
                                } else if (angle >= 72) {
                                    mAuxInfo.mode = 4;
                                    mModeHangHpWheel.setCurrentItem(1);
                                } else {
                                    mAuxInfo.mode = 1;
                                    mModeHangHpWheel.setCurrentItem(0);
                                }
                            } else {// 挂机--暖冷制
                                // Four 90-degree sectors: cool, then dry from 90, fan from 180 and
                                // auto from 270. Example: angle 200 selects fan at item 2.
                                if (angle >= 270) {
                                    mAuxInfo.mode = 0;
                                    mAuxInfo.tem = 24;
                                    mAuxInfo.setTem05 = 0;
                                    mModeHangKfWheel.setCurrentItem(3);
                                } else if (angle >= 180) {
                                    mAuxInfo.mode = 6;
                                    if (mAuxInfo.windSpeed == 5) {
                                        mAuxInfo.windSpeed = 3;
                                    }
                                    mModeHangKfWheel.setCurrentItem(2);
                                } else if (angle >= 90) {
                                    mAuxInfo.mode = 2;
                                    mModeHangKfWheel.setCurrentItem(1);
                                } else {
                                    mAuxInfo.mode = 1;
                                    mModeHangKfWheel.setCurrentItem(0);
                                }
                            }
                        } else {
                            // 柜机--寒冷制
                            if (mControlDevice.getAcInfo().acModel == 1) {
                                // Four 90-degree sectors with no auto: cool, then heat from 90,
                                // dry from 180 and fan from 270.
                                if (angle >= 270) {
                                    mAuxInfo.mode = 6;
                                    if (mAuxInfo.windSpeed == 7) {
                                        mAuxInfo.windSpeed = 3;
                                    }
                                    mModeCabinetHpWheel.setCurrentItem(3);
                                } else if (angle >= 180) {
                                    mAuxInfo.mode = 2;
                                    mModeCabinetHpWheel.setCurrentItem(2);
                                } else if (angle >= 90) {
                                    mAuxInfo.mode = 4;
                                    mModeCabinetHpWheel.setCurrentItem(1);
                                } else {
                                    mAuxInfo.mode = 1;
                                    mModeCabinetHpWheel.setCurrentItem(0);
                                }

                            } else {
                                // 柜机--暖冷制
                                if (angle >= 240) {
                                    // Three 120-degree sectors: from 240 fan, from 120 dry,
                                    // otherwise cool.
                                    mAuxInfo.mode = 6;
                                    if (mAuxInfo.windSpeed == 7) {
                                        mAuxInfo.windSpeed = 3;
                                    }
                                    mModeCabinetKfWheel.setCurrentItem(2);
                                } else if (angle >= 120) {
                                    mAuxInfo.mode = 2;
                                    mModeCabinetKfWheel.setCurrentItem(1);
                                } else {
                                    mAuxInfo.mode = 1;
                                    mModeCabinetKfWheel.setCurrentItem(0);
                                }
                            }
                        }
                        break;

                    case 1:
                        if (mAuxInfo.mode != 0 &&
                                mAuxInfo.mode != 6) {
                            // Maps the turn onto the half-degree items by integer division, then
                            // reads tem and setTem05 back from the wheel's chosen item. Example:
                            // angle 200 gives 200 × 32 / 360 = 17, so tem = 17 / 2 + 16 = 24 and
                            // setTem05 = 17 % 2 = 1, which is 24.5. Angle 0 gives 16.0.
                            mTempWheel.setCurrentItem(angle * 32 / 360);
                            mAuxInfo.tem = mTempWheel.getCurrentItem() / 2 + 16;
                            mAuxInfo.setTem05 = mTempWheel.getCurrentItem() % 2;
                        }
                        break;

                    case 2:
                        // Choosing a wind speed on the dial clears voice, so the wind label shows
                        // the speed again instead of the voice state.
                        mAuxInfo.voice = 0;
                        // 挂机
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mAuxInfo.mode != 6) {
                                // Hang, not in fan mode: four 90-degree sectors give codes 5, 3, 2
                                // and 1 as the angle grows. Example: angle 100 gives code 3 at
                                // item 1.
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
                                // Hang in fan mode: three 120-degree sectors give codes 3, 2 and
                                // 1.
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
                            if (mAuxInfo.mode != 6) {
                                // Cabinet, not in fan mode: the four 90-degree sectors give codes
                                // 7, 3, 1 and 5. Example: angle 280 gives code 5 at item 3.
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
                            } else {
                                // Cabinet in fan mode: the three 120-degree sectors give codes 3,
                                // 1 and 5.
                                if (angle >= 240) {
                                    mAuxInfo.windSpeed = 5;
                                    mWind1WheelSmall.setCurrentItem(2);
                                } else if (angle >= 120) {
                                    mAuxInfo.windSpeed = 1;
                                    mWind1WheelSmall.setCurrentItem(1);
                                } else {
                                    mAuxInfo.windSpeed = 3;
                                    mWind1WheelSmall.setCurrentItem(0);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Menu 3 closes every wheel and shows the air panel again without changing any
                // value.
                if (visibleMenu == 3) {
                    mWind1Wheel.setVisibility(View.GONE);
                    mWind1WheelSmall.setVisibility(View.GONE);
                    mWind2Wheel.setVisibility(View.GONE);
                    mModeHangHpWheel.setVisibility(View.GONE);
                    mModeHangKfWheel.setVisibility(View.GONE);
                    mModeCabinetHpWheel.setVisibility(View.GONE);
                    mModeCabinetKfWheel.setVisibility(View.GONE);
                    mTempWheel.setVisibility(View.GONE);
                    setAirViewVisible();
                }
            }
        });

        // onActionUp fires when the finger lifts and is the only place dial edits are sent. It
        // skips temperature edits in auto or fan mode, skips a mode release that ends on the
        // starting mode, and skips when no menu was touched (selectedMenu -1).
        mTurnplateView.setOnActionUpListener(new TurnplateView.OnActionUpListener() {

            @Override
            public void onActionUp() {
                // 选中温度
                if (!(selectedMenu == 1 && (mAuxInfo.mode == 0
                        || mAuxInfo.mode == 6))) {
                    if (selectedMenu == 0) {
                        // A mode release always clears sleepMode in the working copy, even when
                        // the comparison below then returns without sending.
                        mAuxInfo.sleepMode = 0;
                        // mconAuxInfo holds the last loaded or polled state, so turning away from
                        // a mode and back to it sends nothing.
                        if (mAuxInfo.mode == mconAuxInfo.mode) {
                            return;
                        }
                    }
                    if (selectedMenu != -1) {
                        controlEair(mAuxInfo);
                    }
                }
            }
        });

        mOpenButton.setOnClickListener(new OnSingleClickListener() {

            @Override public void doOnClick(View v) {
                // Plays the power-on effect, sets open to 1, clears clean and sleep, rewinds the
                // close bar, then sends.
                mOpenAnimView.startAnimation(mBigInAnim);
                powerOnSettings();
                mCloseSeekBar.setProgress(0);
                controlEair(mAuxInfo);
            }
        });

        mCloseButton.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Switching off goes through powerOffSettings, which also clears sleep, sleepMode,
                // electric heat, voice, eco and health before the send.
                mAuxInfo.open = 0;
                powerOffSettings();
                controlEair(mAuxInfo);
            }
        });

        mMoreUpButton.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Opening the extra-functions panel hides the close bar, lock and error buttons
                // that share its space. It starts the down-arrow animation only if that timer is
                // not already running.
                mMoreUpButton.setVisibility(View.GONE);
                mSlideCloseLayout.setVisibility(View.GONE);
                mLockBtn.setVisibility(View.GONE);
                mAirErrorBtn.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.VISIBLE);
                if (mMoreDownAnimationTimer == null) {
                    mMoreDownAnimationTimer = new Timer();
                    // Every second the down arrow steps through three frames as count goes 0 → 1 →
                    // 2 → 0. The up-arrow timer from onResume advances the same counter.
                    mMoreDownAnimationTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // Runs on the timer thread, so the image change is posted to the UI
                            // thread, the only thread allowed to change views.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    if (count == 0) {
                                        mMoreDownButton.setImageResource(R.drawable.to_hidden_1);
                                        count = 1;
                                    } else {
                                        if (count == 1) {
                                            mMoreDownButton.setImageResource(R.drawable.to_hidden_2);
                                            count = 2;
                                        } else {
                                            if (count == 2) {
                                                mMoreDownButton.setImageResource(R.drawable.to_hidden_3);
                                                count = 0;
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }

            }
        });

        mMoreDownButton.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Closing the panel restores the close bar. As in setContentView, the lock button
                // returns only for cabinets. The down-arrow timer keeps running until onPause
                // cancels it.
                mMoreUpButton.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
                mSlideCloseLayout.setVisibility(View.VISIBLE);

                if (mControlDevice.getAcInfo().acType == 0) {
                    mLockBtn.setVisibility(View.VISIBLE);
                }

            }
        });

        mCloseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // 拖动条停止
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar short of the end snaps it back to 0, so only a full drag
                // powers off.
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(0);
                }
            }

            // 拖动条开始
            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // 拖动条发生变化
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At exactly 100 the unit is switched off, and charge and charge_percent are
                // zeroed before sending. initView and the open button later reset the bar to 0.
                if (progress == 100) {
                    powerOffSettings();

                    mAuxInfo.charge = 0;
                    mAuxInfo.charge_percent = 0;
                    controlEair(mAuxInfo);
                }
            }
        });

        mCleanButton.setOnClickListener(new OnSingleClickListener() {
            // 快速清洁
            @Override public void doOnClick(View v) {
                // Clean and mildew-proof each toggle a 0/1 flag and send at once in any mode.
                // Their icons and colours are updated in initView.
                mAuxInfo.hasClean = mAuxInfo.hasClean == 1 ? 0 : 1;
                controlEair(mAuxInfo);
            }
        });

        mMildewButton.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                mAuxInfo.mouldProof = mAuxInfo.mouldProof == 1 ? 0 : 1;
                controlEair(mAuxInfo);
            }
        });

        mScreenButton.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                // Like the grid handler, this reassigns mAuxInfo to its clone before toggling the
                // display flag and sending.
                mAuxInfo = mAuxInfo.clone();
                mAuxInfo.showDisplyBoard = mAuxInfo.showDisplyBoard == 1 ? 0 : 1;
                controlEair(mAuxInfo);
            }
        });
    }

    /**
     * Lock off: restores the unlocked icon and re-enables the voice, close, panel and slide
     * controls. setAllViewUnable is its exact inverse. The dial and the cabinet grid are not
     * disabled here; they check electronicLock themselves.
     */
    private void setAllViewEnable() {
        mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
        mSoundBtn.setEnabled(true);
        mCloseButton.setEnabled(true);
        mMoreUpButton.setEnabled(true);
        mMoreDownButton.setEnabled(true);
        mCloseSeekBar.setEnabled(true);
    }

    private void setAllViewUnable() {
        mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
        mSoundBtn.setEnabled(false);
        mCloseButton.setEnabled(false);
        mMoreUpButton.setEnabled(false);
        mMoreDownButton.setEnabled(false);
        mCloseSeekBar.setEnabled(false);
    }

    /**
     * Which dial menu the last touch opened: 0 mode, 1 temperature, 2 wind, or -1 for none.
     */
    private int selectedMenu = 3;

    /**
     * Configures the recognizer for dictation: Chinese when the default locale's language is zh,
     * US English otherwise, always with the mandarin accent value. It then starts listening with
     * mRecoListener.
     */
    private void soundControl() {

        mIat.setParameter("domain", "iat");

        // 设置语种
        if (Locale.getDefault().getLanguage().equals("zh")) {
            mIat.setParameter("language", "zh_cn");
        } else {
            mIat.setParameter("language", "en_us");
        }
        // 设置口音
        mIat.setParameter("accent", "mandarin");

        mIat.startListening(mRecoListener);
    }

    /**
     * The recognizer reports the start of speech, partial results, the end of speech or an error.
     * Results are buffered in soundResult and acted on only when isLast is true.
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override public void onVolumeChanged(int v) {

        }

        @Override public void onResult(RecognizerResult results, boolean isLast) {
            // Tip1.本回调为讯飞语音配置回调信息
            String text = JsonParser.parseIatResult(results.getResultString());
            soundResult.append(text);
            text = soundResult.toString().toLowerCase();
            if (isLast) {
                // While powered on, the first matching phrase wins, checked in this order: power
                // off, modes, one degree up or down, then wind volume. While off, only power on is
                // accepted. Example: "start cooling" sets mode 1 and clears sleep, heat, voice and
                // eco before sending.
                if (mAuxInfo.open == 1) {
                    if (text.contains("关机") || text.contains("power off")) {
                        powerOffSettings();
                    } else if (text.contains("自动模式") || text.contains("auto mode")) {
                        mAuxInfo.mode = 0;
                        mAuxInfo.tem = 24;
                        mAuxInfo.setTem05 = 0;
                        changeModeSettings();
                    } else if (text.contains("除湿模式") || text.contains("dry mode")) {
                        mAuxInfo.mode = 2;
                        changeModeSettings();
                    } else if (text.contains("冷气模式") || text.contains("开冷气") || text.contains("cooling mode")
                            || text.contains("start cooling")) {
                        mAuxInfo.mode = 1;
                        changeModeSettings();
                    } else if (text.contains("加热模式") || text.contains("开加热") || text.contains("heating mode")
                            || text.contains("start heating")) {
                        mAuxInfo.mode = 4;
                        changeModeSettings();
                    } else if (text.contains("送风模式") || text.contains("fan mode")) {
                        mAuxInfo.mode = 6;
                        // Only hang units lower speed 5 or 7 to 3 for fan mode; cabinets keep
                        // their current code.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mAuxInfo.windSpeed == 5) {
                                mAuxInfo.windSpeed = 3;
                            } else if (mAuxInfo.windSpeed == 7) {
                                mAuxInfo.windSpeed = 3;
                            }
                        }
                        changeModeSettings();
                    } else if (text.contains("加一度") || text.contains("increase one degree")) {
                        // Temperature steps are refused in auto and fan mode. The refusal stops
                        // the animation and clears the buffer without sending.
                        if (mAuxInfo.mode == 0
                                || mAuxInfo.mode == 6) {
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry,
                                        Toast.LENGTH_SHORT).show();
                            }
                            MySoundControlDialog.stopSoundAnim();
                            soundResult.delete(0, soundResult.length());
                            return;
                        }
                        // Adds one whole degree, keeps the half step and clamps at 32.0. Example:
                        // 31.5 becomes 32 with setTem05 still 1, and the clamp turns that into
                        // 32.0.
                        mAuxInfo.tem = mAuxInfo.tem + 1;
                        if (mAuxInfo.tem >= 32) {
                            mAuxInfo.tem = 32;
                            mAuxInfo.setTem05 = 0;
                        }
                    } else if (text.contains("减一度") || text.contains("decrease one degree")) {
                        if (mAuxInfo.mode == 0
                                || mAuxInfo.mode == 6) {
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry,
                                        Toast.LENGTH_SHORT).show();
                            }
                            MySoundControlDialog.stopSoundAnim();
                            soundResult.delete(0, soundResult.length());
                            return;
                        }
                        // Subtracts one degree. A result of 16 or below is clamped to 16.0 with
                        // the half step dropped. Example: 17.5 becomes 16.5, which the clamp makes
                        // 16.0.
                        mAuxInfo.tem = mAuxInfo.tem - 1;
                        if (mAuxInfo.tem <= 16) {
                            mAuxInfo.tem = 16;
                            mAuxInfo.setTem05 = 0;
                        }
                    } else if (text.contains("自动风量") || text.contains("auto air volume")) {
                        // Automatic volume is code 5 on hang units, where fan mode refuses it, and
                        // code 7 on cabinets in any mode.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mAuxInfo.mode == 6) {
                                Toast.makeText(mContext, R.string.blast_un_use, Toast.LENGTH_SHORT).show();
                                MySoundControlDialog.stopSoundAnim();
                                soundResult.delete(0, soundResult.length());
                                return;
                            } else {
                                mAuxInfo.windSpeed = 5;
                            }
                        } else {
                            mAuxInfo.windSpeed = 7;
                        }
                    } else if (text.contains("最低风量") || text.contains("lowest air volume")) {
                        // Lowest volume is code 3 on both types.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            mAuxInfo.windSpeed = 3;
                        } else {
                            mAuxInfo.windSpeed = 3;
                        }
                    } else if (text.contains("中等风量") || text.contains("middle air volume")) {
                        // Middle volume is 2 on hang units and 1 on cabinets. Highest is 1 on hang
                        // units and 5 on cabinets, matching the wheel tables in onPointTouch.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            mAuxInfo.windSpeed = 2;
                        } else {
                            mAuxInfo.windSpeed = 1;
                        }
                    } else if (text.contains("最高风量") || text.contains("highest air volume")) {
                        if (mControlDevice.getAcInfo().acType == 1) {
                            mAuxInfo.windSpeed = 1;
                        } else {
                            mAuxInfo.windSpeed = 5;
                        }
                    } else {
                        // Unrecognised text is shown back as a toast and nothing is sent.
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                        MySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                } else {
                    if (text.contains("开机") || text.contains("power on")) {
                        powerOnSettings();
                    } else {
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                        MySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                }
                // A recognised command clears the buffer and sends. controlEair's callback
                // dismisses the dialog when the send completes.
                soundResult.delete(0, soundResult.length());
                controlEair(mAuxInfo);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, String msg) {

        }

        @Override
        public void onError(SpeechError error) {

            // On error the description is shown and the button and animation are reset. The buffer
            // is cleared and the dialog is left open.
            Toast.makeText(mContext, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
            MySoundControlDialog.stopSoundAnim();
            soundResult.delete(0, soundResult.length());
        }

        @Override
        public void onEndOfSpeech() {
            // Closes the dialog as soon as speaking stops. onResult still acts on the buffered
            // text, and controlEair checks isShowing before dismissing.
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
     * Clears the mode-dependent flags: sleep, electric heat, voice and eco. The dial and voice
     * handlers call it before every mode change.
     */
    private void changeModeSettings() {
        mAuxInfo.hasSleep = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
    }

    /**
     * Sets open to 1 and clears clean and sleep. Callers send afterwards.
     */
    private void powerOnSettings() {
        mAuxInfo.open = 1;
        mAuxInfo.hasClean = 0;
        mAuxInfo.hasSleep = 0;
    }

    /**
     * Besides open, clears sleep, sleepMode, electric heat, voice, eco and health. powerOnSettings
     * does not set any of them again.
     */
    private void powerOffSettings() {
        mAuxInfo.open = 0;
        mAuxInfo.hasSleep = 0;
        mAuxInfo.sleepMode = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
        mAuxInfo.hasHealth = 0;
    }

    /**
     * Opens the weekly timer screen with the working state passed as the INTENT_ADD_TIME_NEW
     * extra. AuxInfo must therefore be storable in an Intent.
     */
    public void onTimerButton(View view) {
        Intent intent = new Intent();
        intent.setClass(mContext, SetWeekTimeActivity.class);
        intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
        startActivity(intent);
    }

    /**
     * Sends one complete AuxInfo to the device. Only one send runs at a time: a call made while
     * isControl is set returns without sending, and the callback clears the flag whatever the
     * outcome.
     */
    private void controlEair(final AuxInfo auxInfo) {
        if (isControl) {
            return;
        }
        isControl = true;

        // wise_eye is cleared before encoding, so no outgoing state carries it as 1.
        if (auxInfo.wise_eye == 1) {
            auxInfo.wise_eye = 0;
        }

        // Polling is stopped before the send so refreshAir cannot replace mAuxInfo with the
        // device's older state between the edit and the reply. onPostExecute restarts it in every
        // outcome if the fragment is still resumed; else onResume does.
        stopRefresh();
        // The parser library encodes the whole state into one control frame.
        byte[] data = mBlAuxParse.controlAux(auxInfo);
        mOldModuleAuthUnit.sendData(AuxApplication.mControlDevice, data, new AsyncTaskCallBack() {

            @Override public void onPreExecute() {

            }

            @Override
            public void onPostExecute(ManageDevice manageDevice, SendDataResultInfo resultData) {
                // A null result means no reply and shows the network error. A non-zero code is
                // turned into a message. Code 0 logs the reply and redraws from mAuxInfo, which
                // already holds the sent edits.
                if (resultData != null) {
                    if (resultData.resultCode == 0) {

                        Log.e("receive data", CommonUnit.parseData(resultData.data));

                        initView();

                    } else {
                        CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
                    }
                } else {
                    CommonUnit.toastShow(mContext, R.string.err_network);
                }
                // The flag is cleared in every branch, so a failed send does not block later
                // controls.
                isControl = false;
                if (isResumed()) {
                    startRefresh();
                }
                // Closes a voice dialog that is still open from the command that triggered this
                // send.
                if (mySoundControlDialog != null && mySoundControlDialog.isShowing()) {
                    mySoundControlDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks the speech utility to check that its service is installed before voice control is
        // used.
        SpeechUtility.getUtility().checkServiceInstalled();
        // Re-read because other paths (the timer and sleep curve screens) replace
        // AuxApplication.mControlDevice. Without a usable device, this returns before it touches
        // the views (unbound when setContentView returned early).
        mControlDevice = AuxApplication.mControlDevice;
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            if (AuxApplication.getInstance().mActivityList.size() == 0) {
                return;
            } else {
                CommonUnit.toastShow(mContext, R.string._select_another_deivce);
                CommonUnit.toActivity(mContext, DeviceActivity.class);
                return;
            }
        }

        // Re-applies the wheel colours on every resume: white value text and green item text on
        // all eight wheels.
        mTempWheel.setValueTextColor(mContext, 0xffffffff);
        mModeHangHpWheel.setValueTextColor(mContext, 0xffffffff);
        mModeHangKfWheel.setValueTextColor(mContext, 0xffffffff);
        mModeCabinetHpWheel.setValueTextColor(mContext, 0xffffffff);
        mModeCabinetKfWheel.setValueTextColor(mContext, 0xffffffff);
        mWind1Wheel.setValueTextColor(mContext, 0xffffffff);
        mWind1WheelSmall.setValueTextColor(mContext, 0xffffffff);
        mWind2Wheel.setValueTextColor(mContext, 0xffffffff);

        mTempWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeHangHpWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeHangKfWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeCabinetHpWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeCabinetKfWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mWind1Wheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mWind1WheelSmall.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mWind2Wheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));

        // Each resume starts with the extra-functions panel closed.
        mMoreUpButton.setVisibility(View.VISIBLE);
        mMoreLayout.setVisibility(View.GONE);
        // Here mAuxInfo is the device's own object, not a clone, while mconAuxInfo is a clone.
        mAuxInfo = mControlDevice.getAuxInfo();
        mconAuxInfo = mAuxInfo.clone();
        // Polling starts at once, and the first refreshAir runs immediately on the timer thread.
        startRefresh();
        // The up-arrow timer cycles the more-up button through three frames once per second,
        // sharing count with the down-arrow timer. It is created only when onPause has cleared the
        // previous one.
        if (mMoreUpAnimationTimer == null) {
            mMoreUpAnimationTimer = new Timer();
            mMoreUpAnimationTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (count == 0) {
                                mMoreUpButton.setImageResource(R.drawable.to_show_1);
                                count = 1;
                            } else {
                                if (count == 1) {
                                    mMoreUpButton.setImageResource(R.drawable.to_show_2);
                                    count = 2;
                                } else {
                                    if (count == 2) {
                                        mMoreUpButton.setImageResource(R.drawable.to_show_3);
                                        count = 0;
                                    }
                                }
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
        // Weather is fetched again on every resume.
        downLoadWeather();
    }

    /**
     * Frame index 0–2 shared by both arrow animations.
     */
    private int count;

    /**
     * Polls every 5000 ms, with the first run immediately. It does nothing while a timer exists,
     * so the resume, send and sleep-curve paths can all call it without stacking timers.
     */
    private void startRefresh() {
        Log.i("startrefresh", "startrefresh");
        if (mRefreshEairTimer == null) {
            mRefreshEairTimer = new Timer();
            mRefreshEairTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refreshAir();
                }
            }, 0, 5000);
        }
    }

    /**
     * Cancels polling and nulls the field. A cancelled java.util.Timer cannot schedule again, so
     * startRefresh must create a new one.
     */
    private void stopRefresh() {
        Log.i("stoprefresh", "stoprefresh");
        if (mRefreshEairTimer != null) {
            mRefreshEairTimer.cancel();
            mRefreshEairTimer = null;
        }
    }

    /**
     * Shows PM2.5 from the stored weather. The value arrives as text and is parsed as an integer;
     * a non-numeric value throws, and GetWeatherTask's catch absorbs it.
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
     * Stops polling and both arrow timers, so no new ticks are scheduled while the fragment is
     * paused. onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i(">>>>>>>>>>>>>>>>>>>>>>>onPause", "");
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
     * Runs on the polling timer's thread and blocks on two sends. The first reply's AcInfo
     * replaces the device's; a null parse or a NullPointerException ends this poll before the
     * second query. The second reply's AuxInfo replaces mAuxInfo, the mconAuxInfo snapshot and the
     * device's record, and initView is posted to the UI thread.
     */
    private void refreshAir() {
        new CheckSerDataUnit().getSerDateDiff();

        // Two fixed request frames, one for each record, rebuilt on every poll.
        byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");

        byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
        SendDataResultInfo sendDataResultInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(),
                mControlDevice.getDeviceType(), querAcinfoData);
        // A missing or failed first reply is skipped and the second query still goes out. Only a
        // reply that parses to null or throws ends the poll early.
        if (sendDataResultInfo != null) {
            if (sendDataResultInfo.resultCode == 0) {
                AcInfo acinfo;
                try {
                    acinfo = mBlAuxParse.parseAcInfo(sendDataResultInfo.data);
                    if (acinfo == null) {
                        return;
                    }
                    mControlDevice.setAcInfo(acinfo);
                } catch (NullPointerException e) {
                    return;
                }
            }
        }

        SendDataResultInfo auxInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(),
                mControlDevice.getDeviceType(), queryAuxinfo);
        if (auxInfo != null) {
            if (auxInfo.resultCode == 0) {

                // A null parse keeps the current state and skips the redraw.
                AuxInfo localmAuxinfo = mBlAuxParse.parseAuxInfo(auxInfo.data);
                if (localmAuxinfo != null) {
                    mAuxInfo = localmAuxinfo;
                    mconAuxInfo = localmAuxinfo.clone();
                    mControlDevice.setAuxInfo(mAuxInfo);
                    Log.e("刷新风速", "" + mAuxInfo.windSpeed);
                } else {
                    return;
                }
                // getActivity() is null once the fragment is detached. The redraw is then skipped,
                // but the new state has already been stored.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override public void run() {
                            initView();
                        }
                    });
                }
            }
        }

    }

    /**
     * Redraws the screen from mControlDevice's AcInfo and from mAuxInfo. It touches views, so it
     * must run on the UI thread. Any exception is logged and swallowed, so the redraw stops
     * partway instead of crashing the screen.
     */
    private void initView() {
        try {
            if (mControlDevice.getAcInfo() != null) {
                mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
                // The error button appears only for codes 1–23, and only while the panel is
                // closed, shown by the more-up button being visible.
                if (mControlDevice.getAcInfo().error != 0 && mControlDevice.getAcInfo().error < 24 &&
                        mMoreUpButton.getVisibility() == View.VISIBLE) {
                    mAirErrorBtn.setVisibility(View.VISIBLE);
                } else {
                    mAirErrorBtn.setVisibility(View.GONE);
                }
            }

            if (mAuxInfo != null) {
                mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 1);
                // open 1 shows the controls and rewinds the close bar. Otherwise the off layout
                // appears and any open extra-function dialogs are hidden.
                if (mAuxInfo.open == 1) {
                    mCloseSeekBar.setProgress(0);
                    mOpenLayout.setVisibility(View.VISIBLE);
                    mCloseLayout.setVisibility(View.GONE);
                } else {
                    if (BLMoreTypeHangTwoAlert.isDlgShow()) {
                        BLMoreTypeHangTwoAlert.setDialogGone();
                    }
                    if (BLMoreTypeCabinetTwoAlert.isDlgShow()) {
                        BLMoreTypeCabinetTwoAlert.setDialogGone();
                    }
                    mOpenLayout.setVisibility(View.GONE);
                    mCloseLayout.setVisibility(View.VISIBLE);
                }

                // Mode label: 0 auto, 1 cool, 4 heat, 2 dry, 6 fan. Any other code clears the
                // label.
                switch (mAuxInfo.mode) {
                    case 0:
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_auto)));
                        break;
                    case 1:
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_cool)));
                        break;
                    case 4:
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_hot)));
                        break;
                    case 2:
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_arefaction)));
                        break;
                    case 6:
                        // In fan mode the set-temperature display shows the room temperature
                        // instead, with no half degree.
                        mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 1);
                        mShowModeView.setText(getString(R.string.format_mode, getString(R.string.mode_blast)));
                        break;
                    default:
                        mShowModeView.setText("");
                        break;
                }

                // Hang labels: code 1 → [3], 2 → [2], 3 → [1], 5 → [0], so the index matches the
                // wheel item. Unknown codes show [1], and so does code 5 in fan mode.
                if (mControlDevice.getAcInfo().acType == 1) {
                    moreTypeHangAdapter.RefreshAuxInfo(mAuxInfo);
                    moreTypeHangAdapter.notifyDataSetChanged();
                    // 通风模式
                    if (mAuxInfo.mode == 6) {
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[3]));
                                break;
                            case 2:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[2]));
                                break;
                            case 3:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                                break;
                            default:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                                break;
                        }

                        // 其他模式
                    } else {
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[3]));
                                break;
                            case 2:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[2]));
                                break;
                            case 3:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                                break;
                            case 5:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[0]));
                                break;
                            default:
                                mShowWindView.setText(getString(R.string.format_wind, mWind1StringArray[1]));
                                break;
                        }
                    }
                } else if (mControlDevice.getAcInfo().acType == 0) {
                    // Cabinets mirror the reported lock state onto the controls on every redraw.
                    if (mAuxInfo.electronicLock == 1) {
                        setAllViewUnable();
                    } else {
                        setAllViewEnable();
                    }
                    moreTypeCabinetAdapter.RefreshAuxInfo(mAuxInfo);
                    moreTypeCabinetAdapter.notifyDataSetChanged();
                    // 通风模式
                    if (mAuxInfo.mode == 6) {
                        // Cabinet labels: code 7 → [0], 3 → [1], 1 → [2], 5 → [3], matching the
                        // wheel items. Unknown codes show [2], and so does code 7 in fan mode.
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[2]));
                                break;
                            case 3:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[1]));
                                break;
                            case 5:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[3]));
                                break;
                            default:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[2]));
                                break;
                        }

                        // 其他模式
                    } else {
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[2]));
                                break;
                            case 3:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[1]));
                                break;
                            case 5:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[3]));
                                break;
                            case 7:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[0]));
                                break;
                            default:
                                mShowWindView.setText(getString(R.string.format_wind, mWind2StringArray[2]));
                                break;
                        }
                    }
                }

                // A voice value of 1 or 2 overrides the wind label chosen above.
                if (mAuxInfo.voice == 1) {
                    mShowWindView.setText(getString(R.string.format_wind, getString(R.string.wind_voice_high)));
                } else if (mAuxInfo.voice == 2) {
                    mShowWindView.setText(getString(R.string.format_wind, getString(R.string.wind_voice_off)));
                }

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

                if (mAuxInfo.showDisplyBoard == 0) {
                    mScreenButton.setTextColor(getResources().getColor(R.color.color_gray));
                    mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_invalid, 0, 0);
                } else {
                    mScreenButton.setTextColor(getResources().getColor(R.color.color_blue));
                    mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.show_valid, 0, 0);
                }

                // Any extra-function dialogs still showing are refreshed with the new state.
                if (BLMoreTypeHangTwoAlert.isDlgShow()) {
                    BLMoreTypeHangTwoAlert.refresh(mContext, mAuxInfo);
                }

                if (BLMoreTypeCabinetTwoAlert.isDlgShow()) {
                    BLMoreTypeCabinetTwoAlert.refresh(mContext, mAuxInfo);
                }
            }
        } catch (Exception e) {
            Log.i("error", e.getMessage(), e);
        }
    }

    /**
     * Uses the stored city code when present. Otherwise it locates the phone first and requests
     * weather for the located city's code, leaving GetWeatherTask to store that city on the
     * device.
     */
    private void downLoadWeather() {
        if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
            mGPSUnit = new GPSUnit(mContext);
            mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {
                @Override public void gpsEnd(CityInfo cityInfo) {
                    new GetWeatherTask().execute(cityInfo.getCode());
                }
            });

        } else {
            new GetWeatherTask().execute(mControlDevice.getCityCode());

        }
    }

    /**
     * 查询睡眠曲线
     */
    class QuerySleepLineInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {

        /**
         * The device being queried. doInBackground sets it, and onPostExecute reads it again.
         */
        ManageDevice manageDevice;
        MyProgressDialog myProgressDialog;
        /**
         * Default name for a new sleep line, replaced by the stored line's name when one exists.
         */
        String oldName = getString(R.string.sleep_line);

        /**
         * Runs on the UI thread before the query and shows a progress dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = MyProgressDialog.createDialog(mContext);
            myProgressDialog.setMessage(R.string.logining);
            myProgressDialog.show();
            // Polling is paused for the whole query and restarted in onPostExecute (in onResume
            // if the fragment was paused meanwhile).
            stopRefresh();
        }

        /**
         * Sends the sleep-curve query on a background thread. If the reply starts with the
         * expected fixed prefix, it parses the points and rewrites the device's stored line. A
         * successful reply with any other prefix is marked -5, which onPostExecute treats like
         * success.
         */
        @Override protected SendDataResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            byte[] querySleepInfoData = EairSendDataUnit.getdataData("BB000680000002004101FB7D");

            SendDataResultInfo sleepInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(),
                    manageDevice.getDeviceType(), querySleepInfoData);
            if (sleepInfoResultInfo != null) {
                if (sleepInfoResultInfo.resultCode == 0) {
                    Log.e("睡眠曲线　获取", CommonUnit.parseData(sleepInfoResultInfo.data));
                    try {
                        // The reply is formatted as hex text and checked by its leading
                        // characters. A mismatch becomes code -5 rather than an error.
                        if (!CommonUnit.parseData(sleepInfoResultInfo.data).startsWith("bb00070000004b00")) {
                            sleepInfoResultInfo.resultCode = -5;
                        } else {
                            manageDevice.setSleepInfoList(mBlAuxParse.parseSleepInfoList(sleepInfoResultInfo.data));
                            if (manageDevice.getSleepInfoList() != null && !manageDevice.getSleepInfoList().isEmpty()) {
                                sleepLineDao = new SleepLineDao(getHelper());
                                sleepLinePointDao = new SleepLinePointDao(getHelper());
                                SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
                                if (sleepLine != null) {
                                    oldName = sleepLine.getName();
                                    // The stored line is marked selected when the device reports
                                    // sleepMode 1. Its old points are deleted before the new ones
                                    // are written.
                                    if (mAuxInfo.sleepMode == 1) {
                                        sleepLine.setSelected(true);
                                    } else {
                                        sleepLine.setSelected(false);
                                    }
                                    sleepLineDao.createOrUpdate(sleepLine);
                                    sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
                                } else {
                                    // A device with no stored line gets a new one for the points,
                                    // made as SleepLineListActivity makes it.
                                    sleepLine = sleepLineDao.createSleepLine(oldName, manageDevice.getDeviceMac(), mAuxInfo.sleepMode == 1);
                                }

                                // Each reported point is stored twice, once for cooling mode 1 and
                                // once for heating mode 4, with the same temperature, wind and
                                // order. Example: 8 reported points give 16 rows, orders 1–8 for
                                // each mode.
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
                    } catch (SQLException e) {
                        // Database and parse errors are only logged. The result keeps its code, so
                        // a code 0 reply still opens the list screen.
                        e.printStackTrace();
                    } catch (Exception e) {
                        Log.d("Exception", "parse error-->" + e);// 若解析错误则跳过
                    }
                }
            }
            return sleepInfoResultInfo;
        }

        /**
         * Runs on the UI thread: closes the dialog, reads the stored line's name with the default
         * label as fallback, restarts polling if resumed, then opens the curve list for code 0 or
         * -5 or shows an error.
         */
        @Override protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);

            myProgressDialog.dismiss();
            // This local name shadows the field, and the name is read again from the database
            // here.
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
                    // The list screen receives the current mode and the line name.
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
     * Removes the device's stored sleep line, points first and then the line, creating the DAOs on
     * first use. A missing line does nothing, and database or argument errors are only logged.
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
     * Fetches weather JSON for one city code on a background thread and maps it onto WeatherInfo.
     */
    class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

        @Override
        protected WeatherInfo doInBackground(String... params) {
            JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
            jsonAccessor.enableJsonLog(true);
            // The city code in params[0] is appended to a fixed service path; no other argument is
            // used.
            return jsonAccessor.execute("http://tqapi.mobile.360.cn/app/meizu/city/" + params[0], null,
                    WeatherInfo.class);
        }

        @Override
        protected void onPostExecute(WeatherInfo result) {
            super.onPostExecute(result);
            // Stores the weather on the device. When the device has no city yet, the city name and
            // code come from area row 2 and the device is saved, so later resumes use the stored
            // code instead of locating.
            if (result != null) {
                try {
                    mControlDevice.setWeatherInfo(result);
                    if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
                        mControlDevice.setCity(result.getArea()[2][0]);
                        mControlDevice.setCityCode(result.getArea()[2][1]);
                        ManageDeviceDao manageDeviceDao = new ManageDeviceDao(getHelper());
                        manageDeviceDao.createOrUpdate(mControlDevice);
                    }
                    // The PM2.5 label is drawn only after storing. Any exception in this block,
                    // such as a short area array, is ignored.
                    initWeatherView();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Cancels any listening session and releases the recognizer created in setContentView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Maps a position on the five-item mode wheel to a mode code: 0 gives cool 1, 1 heat 4, 2 dry
     * 2, 3 fan 6 and 4 auto 0. Any other position also gives 0.
     */
    private int getModeByPos(int pos) {
        int mode = 0;
        switch (pos) {
            case 0:
                mode = 1;
                break;
            case 1:
                mode = 4;
                break;
            case 2:
                mode = 2;
                break;
            case 3:
                mode = 6;
                break;
            case 4:
                mode = 0;
                break;
            default:
                break;
        }
        return mode;
    }

}
