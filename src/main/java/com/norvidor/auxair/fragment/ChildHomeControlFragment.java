/*
 * Controls one air conditioner, the one AuxApplication.mControlDevice holds, through two matching
 * layouts (boy and girl) that differ only in their images. Most user actions first clone the last
 * known state mAuxInfo into mconAuxInfo and edit that copy. controlEair then encodes the copy with
 * BLAuxParse and sends it through DataPassthroughNetUnit, and the reply makes the copy the new
 * mAuxInfo, which initView draws. While the fragment is resumed, a 5 s Timer polls the device
 * through refreshAir for AcInfo and AuxInfo, and each command or sleep-line query stops it first.
 * Voice phrases, a weather fetch for PM2.5 and a sleep-line download feed the same state and
 * views.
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
import android.widget.ImageView;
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
import com.norvidor.auxair.common.SettingUnit;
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
import com.norvidor.auxair.view.AuxTouchProgress;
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
import com.norvidor.blauxparse.SleepInfo;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment whose view is built in setContentView, which also picks one mode adapter and one "more"
 * adapter by acType and acModel. setListener wires every control, and initView redraws both
 * layouts from mAuxInfo and the device's AcInfo. Because onResume touches views that findView
 * binds, a resume after setContentView returned null would reach unbound views; the null-device
 * guard in onResume returns before those lines for the same condition.
 */
public class ChildHomeControlFragment extends BaseFragment {

    /**
     * Hosting activity, captured in setContentView and used as the Context for toasts, dialogs,
     * adapters and intents.
     */
    private Context mContext;

    private UpdateUnit mUpdateUnit;

    /**
     * Set-temperature displays, drawn by setTem(whole degrees, half flag, 2 for the boy layout or
     * 3 for the girl layout); in fan mode 6 they show the room temperature instead.
     */
    private TemTextView mAcSetTemView, mGirlAcSetTemView;
    /**
     * Per-layout labels: the wind level image (background) and text, the room temperature from
     * AcInfo.roomEnvironTem, and the PM2.5 text written by initWeatherView.
     */
    private TextView mWindSpeedView, mGirlWindSpeedView, mShowWindView,
            mGirlShowWindView, mAcTemView, mGirlAcTemView, maAcAirView,
            maGirlAcAirView;
    private Button mOpenButton;

    /**
     * Shown by initView only while mAuxInfo.open is not 1, in place of both open layouts.
     */
    private RelativeLayout mCloseLayout;

    /**
     * Power-off buttons; setAllViewUnable disables them while the electronic lock is on.
     */
    private Button mCloseButton, mGirlCloseButton;
    /**
     * Only one of these is visible while the unit is on, chosen by the stored skin value (2 boy, 3
     * girl).
     */
    private RelativeLayout mBoyOpenLayout, mGirlOpenLayout;

    /**
     * Scrolled to the bottom after the extra-functions panel opens so the panel comes into view.
     */
    private ScrollView mScrollView, mGirlScrollView;
    /**
     * Extra-functions panels, shown by the up buttons and hidden by the down buttons and by
     * onResume.
     */
    private LinearLayout mMoreLayout, mGirlMoreLayout;
    /**
     * Heart icons that toggle wise_eye; initView shows them only when AcInfo.acChild is 1.
     */
    private ImageView mgirl_love_heart, mboy_love_heart;
    /**
     * Toggles for hasClean, mouldProof and showDisplyBoard; initView colours each blue when its
     * field is nonzero and gray when it is 0.
     */
    private Button mCleanButton, mMildewButton, mScreenButton;
    /**
     * Wind sliders with a maximum of 120; their progress bands map to windSpeed codes in
     * onProgressChanged.
     */
    private SeekBar mWindSeekBar, mGirlWindSeekBar;
    /**
     * Fault buttons, visible only while AcInfo.error is nonzero.
     */
    private Button mAirErrorBtn, mGirlAirErrorBtn;
    /**
     * Mode pickers; the position-to-mode mapping depends on acModel (see getModeByPos).
     */
    private GridView mModeGridView, mGirlModeGridView;
    /**
     * Extra-function grids; the meaning of each position depends on acType and acChild.
     */
    private GridView mMoreGridView, mGirlMoreGridView;
    /**
     * Round temperature controls; a position is (tem - 16) * 2 + half, so 16.0 is position 0 and
     * 25.5 is position 19.
     */
    private TempTouchView mTempTouchView, mGirlTempTouchView;
    // 按钮锁
    private Button mLockBtn, mGirlLockBtn;

    /**
     * Fault texts indexed directly by AcInfo.error for codes up to 24; larger codes use the last
     * entry.
     */
    private String[] mAirErrorArray;
    /**
     * Wind labels for hang units (acType 1); indexes 0 to 3 are used, 0 for the top band and 1 for
     * the lowest.
     */
    private String[] mWind1StringArray;
    /**
     * Wind labels for cabinet units, indexed like mWind1StringArray by the same display bands.
     */
    private String[] mWind2StringArray;

    /**
     * Last known device state. It is volatile because the polling Timer thread replaces it in
     * refreshAir while the UI thread reads it; controlEair, onResume and the temperature drag also
     * write it.
     */
    private volatile AuxInfo mAuxInfo;
    /**
     * Working copy for the next command. Handlers reassign it to a fresh clone before editing, so
     * edits never reach mAuxInfo until a reply arrives; the debounce runnable sends whatever it
     * holds when it runs.
     */
    private volatile AuxInfo mconAuxInfo;
    /**
     * Encodes AuxInfo into command bytes (controlAux) and parses AcInfo, AuxInfo and sleep lists
     * out of reply data.
     */
    private BLAuxParse mBlAuxParse;
    private BLNetworkDataParse mBlNetworkDataParse;
    /**
     * Device being controlled, taken from AuxApplication in setContentView and again in onResume;
     * refreshAir writes new AcInfo and AuxInfo into it.
     */
    private ManageDevice mControlDevice;
    /**
     * Queries the device's timer list before SetWeekTimeActivity is opened from the extra-function
     * grids.
     */
    private AcPeriodTaskUnit mAcPeriodTaskUnit;
    /**
     * Made visible by mBigInAnim's start and hidden again at its end.
     */
    private View mOpenAnimView;

    /**
     * Open layout matching the current skin; initView sets its background and falls back to the
     * boy layout when nothing has been chosen yet.
     */
    private RelativeLayout mOpenLayout;
    /**
     * mBigInAnim plays when the power-on button is pressed; the two alpha animations have empty
     * listeners.
     */
    private Animation mBigInAnim, mAlphaInAnim, mAlphaOutAnim;

    /**
     * mRefreshEairTimer polls every 5 s; the other two cycle arrow images once a second and are
     * cancelled in onPause.
     */
    private Timer mRefreshEairTimer, mMoreUpAnimationTimer,
            mMoreDownAnimationTimer;

    /**
     * Debounce for slider and temperature releases: each release removes any pending runnable and
     * posts it again, so only the last one within 200 ms (slider) or 100 ms (temperature) sends.
     */
    private Handler mHand;
    /**
     * Sends mconAuxInfo as it stands when the delay ends, not when it was posted.
     */
    private Runnable runnable;


    private AuxTouchProgress boy_tem_progress, girl_tem_progress;

    /**
     * Looks up the city by location when the device has no stored city code.
     */
    private GPSUnit mGPSUnit;

    /**
     * Sleep-line tables; created lazily where they are used, because the creation in
     * setContentView can fail with SQLException.
     */
    private SleepLineDao sleepLineDao;
    private SleepLinePointDao sleepLinePointDao;

    /**
     * Only the adapters matching the device's acType are created; refresh_adpater and initView
     * branch the same way, so they only touch non-null ones.
     */
    private MoreTypeHangThreeAdapter moreTypeHangAdapter;
    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

    /**
     * Only one of these four mode adapters is created, chosen by acType and acModel in
     * setContentView.
     */
    private ModeHangKfAdapter modeHangKfAdapter;
    private ModeHangHpAdapter modeHangHpAdapter;
    private ModeCabinetKfAdapter modeCabinetKfAdapter;
    private ModeCabinetHpAdapter modeCabinetHpAdapter;

    /**
     * Asynchronous sender with pre/post callbacks, used by controlEair; it wraps
     * mDataPassthroughtUnit.
     */
    private DataPassthroughNetUnit mOldModuleAuthUnit;
    /**
     * Synchronous sender whose sendData blocks for the reply; it is called only from the Timer
     * thread and AsyncTask background work.
     */
    private DataPassthroughtUnit mDataPassthroughtUnit;

    /**
     * Persists the skin choice: initView treats 2 as the boy layout and 3 as the girl layout.
     */
    private SettingUnit mSettingUnit;

    // 字符串语音识别
    private SpeechRecognizer mIat;
    // 语音识别对话框
    private MySoundControlDialog mySoundControlDialog;
    // 处理语音识别报过来的数据
    private StringBuffer soundResult = new StringBuffer();
    /**
     * Static, so every instance shares them and each findView call overwrites them with the latest
     * inflated buttons.
     */
    public static ImageButton mGirlMoreDownButton;
    public static ImageButton mGirlMoreUpButton;
    public static ImageButton mMoreDownButton;
    public static ImageButton mMoreUpButton;
    /**
     * Animation frame index 0 → 1 → 2 → 0, shared by the up-arrow and down-arrow timers, so when
     * both run they advance the same counter.
     */
    private int count;
    private ImageView mGirlBrush;
    private ImageView mboyBrush;
    /**
     * Set by a heart click so that the next controlEair keeps wise_eye at 1; controlEair clears it
     * again.
     */
    private boolean isOpenByUser = false;
    /**
     * Skin value read once at creation and handed to the adapters; later switches go through
     * refresh_adpater instead.
     */
    private int sex;
    private ImageButton mBoyChangeLayout, mGirlChangeLayout;
    private ImageButton mSoundBtn, mGirlSoundBtn, mCloseSoundBtn;
    /**
     * True until the first onProgressChanged call, which only clears it without building a
     * command; after that it stays false.
     */
    private boolean firstCome = true;

    /**
     * True from the start of controlEair until a reply that was not cancelled arrives.
     */
    private boolean isControl = false;


    /**
     * Builds the view and the control state. When no device with AcInfo is selected it shows a
     * toast, opens DeviceActivity (unless no activities are listed) and returns null. Otherwise it
     * sets up the parse and network units, the speech recognizer and the debounce runnable, binds
     * views and listeners, then picks the adapters by acType (1 hang, otherwise cabinet) and
     * acModel, and draws the state with initView last.
     */
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.child_control_three_layout, container, false);
        mContext = getActivity();
        mControlDevice = AuxApplication.mControlDevice;
        mSettingUnit = new SettingUnit(getActivity());
        // Skin value passed to each adapter's constructor.
        sex = mSettingUnit.getBoyOrGirl();
        // A failure here leaves sleepLineDao null; deleteSleepLine and the sleep-line task create
        // it again when needed.
        try {
            sleepLineDao = new SleepLineDao(getHelper());
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        // A device without AcInfo cannot be drawn, because initView and the grid handlers read
        // acType, acModel and error from it.
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            // With no activity left to host the redirect, the fragment just returns no view.
            if (AuxApplication.getInstance().mActivityList.size() == 0) {
                return null;
            }
            CommonUnit.toastShow(mContext, R.string._select_another_deivce);
            CommonUnit.toActivity(mContext, DeviceActivity.class);
            return null;
        }
        mAuxInfo = mControlDevice.getAuxInfo();
        // mconAuxInfo starts as an independent copy, so the debounce runnable has something to
        // send even before any handler runs.
        mconAuxInfo = mAuxInfo.clone();
        mUpdateUnit = new UpdateUnit(mControlDevice, mContext);

        mAirErrorArray = getResources().getStringArray(R.array.air_error_array);

        mBlAuxParse = new BLAuxParse();
        // Both network units share the application's network unit; mOldModuleAuthUnit adds the
        // async callback layer that controlEair uses.
        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
        mOldModuleAuthUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);
        mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
        mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
        // Created once per view and cancelled and destroyed in onDestroy; soundControl reuses it
        // for each session.
        mIat = SpeechRecognizer.createRecognizer(mContext, null);
        mHand = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                controlEair(mconAuxInfo, true);
            }
        };
        // Animations are loaded before setListener, because the power-on handler starts
        // mBigInAnim.
        loadAnim();
        findView(view);
        setListener();
        mAcPeriodTaskUnit = new AcPeriodTaskUnit(getActivity());
        mBlNetworkDataParse = new BLNetworkDataParse();
        // Views are bound by findView and listeners attached by setListener before any view is
        // configured, so these calls reach non-null views.
        mTempTouchView.setInterface_type(2);
        mGirlTempTouchView.setInterface_type(3);
        // Both touch views start in the device's current mode; changeModeSettings and initView
        // update them later.
        mTempTouchView.setMode(mAuxInfo.mode);
        mGirlTempTouchView.setMode(mAuxInfo.mode);
        // Hang units (acType 1) get the hang adapters and 4 (acModel 0) or 5 mode columns; other
        // units get the cabinet adapters and 3 or 4 columns. The hang heat-pump list has positions
        // 0-4 and the other hang list positions 0-3, matching the switches in the mode grid
        // handlers.
        if (mControlDevice.getAcInfo().acType == 1) {
            mWindSeekBar.setMax(120);
            mGirlWindSeekBar.setMax(120);
            moreTypeHangAdapter = new MoreTypeHangThreeAdapter(mContext, mAuxInfo, sex);
            mMoreGridView.setAdapter(moreTypeHangAdapter);
            mGirlMoreGridView.setAdapter(moreTypeHangAdapter);
            if (mControlDevice.getAcInfo().acModel == 0) {
                mModeGridView.setNumColumns(4);
                mGirlModeGridView.setNumColumns(4);
                modeHangKfAdapter = new ModeHangKfAdapter(mContext, mAuxInfo, sex);
                mModeGridView.setAdapter(modeHangKfAdapter);
                mGirlModeGridView.setAdapter(modeHangKfAdapter);
            } else {
                mModeGridView.setNumColumns(5);
                mGirlModeGridView.setNumColumns(5);
                modeHangHpAdapter = new ModeHangHpAdapter(mContext, mAuxInfo, sex);
                mModeGridView.setAdapter(modeHangHpAdapter);
                mGirlModeGridView.setAdapter(modeHangHpAdapter);
            }

        } else {
            mWindSeekBar.setMax(120);
            mGirlWindSeekBar.setMax(120);
            moreTypeCabinetAdapter = new MoreTypeCabinetThreeAdapter(mContext, mAuxInfo, sex);
            mMoreGridView.setAdapter(moreTypeCabinetAdapter);
            mGirlMoreGridView.setAdapter(moreTypeCabinetAdapter);
            if (mControlDevice.getAcInfo().acModel == 0) {
                mModeGridView.setNumColumns(3);
                mGirlModeGridView.setNumColumns(3);
                modeCabinetKfAdapter = new ModeCabinetKfAdapter(mContext, mAuxInfo, sex);
                mModeGridView.setAdapter(modeCabinetKfAdapter);
                mGirlModeGridView.setAdapter(modeCabinetKfAdapter);
            } else {
                mModeGridView.setNumColumns(4);
                mGirlModeGridView.setNumColumns(4);
                modeCabinetHpAdapter = new ModeCabinetHpAdapter(mContext, mAuxInfo, sex);
                mModeGridView.setAdapter(modeCabinetHpAdapter);
                mGirlModeGridView.setAdapter(modeCabinetHpAdapter);
            }
            // Only cabinet units show the lock button; the touch views start locked when
            // electronicLock is 1.
            mLockBtn.setVisibility(View.VISIBLE);
            mGirlLockBtn.setVisibility(View.VISIBLE);
            if (mAuxInfo.electronicLock == 1) {
                mTempTouchView.setLock(true);
                mGirlTempTouchView.setLock(true);
            } else {
                mTempTouchView.setLock(false);
                mGirlTempTouchView.setLock(false);
            }
        }
        // Must run after the adapters exist, because initView calls RefreshAuxInfo on them.
        initView();
        return view;
    }

    /**
     * Binds the boy and girl copies of every control; it runs before setListener and before any
     * view is configured.
     */
    private void findView(View view) {
        mBoyOpenLayout = (RelativeLayout) view.findViewById(R.id.boy_open_layout);
        mGirlOpenLayout = (RelativeLayout) view.findViewById(R.id.girl_open_layout);
        mScrollView = (ScrollView) view.findViewById(R.id.boy_scrollview);
        mGirlScrollView = (ScrollView) view.findViewById(R.id.girl_scrollview);
        mCloseLayout = (RelativeLayout) view.findViewById(R.id.close_layout);
        mSoundBtn = (ImageButton) view.findViewById(R.id.boy_btn_sound_control);
        mGirlSoundBtn = (ImageButton) view.findViewById(R.id.girl_btn_sound_control);
        mCloseSoundBtn = (ImageButton) view.findViewById(R.id.btn_close_sound_control);
        mLockBtn = (Button) view.findViewById(R.id.boy_btn_lock);
        mGirlLockBtn = (Button) view.findViewById(R.id.girl_btn_lock);
        mAirErrorBtn = (Button) view.findViewById(R.id.boy_btn_error_air);
        mGirlAirErrorBtn = (Button) view.findViewById(R.id.girl_btn_error_air);
        mTempTouchView = (TempTouchView) view.findViewById(R.id.boy_temp_touch_view);
        mGirlTempTouchView = (TempTouchView) view.findViewById(R.id.girl_temp_touch_view);
        mOpenButton = (Button) view.findViewById(R.id.btn_open);
        mCloseButton = (Button) view.findViewById(R.id.boy_btn_close);
        mGirlCloseButton = (Button) view.findViewById(R.id.girl_btn_close);
        mMoreUpButton = (ImageButton) view.findViewById(R.id.boy_btn_more_up_function);
        mGirlMoreUpButton = (ImageButton) view.findViewById(R.id.girl_btn_more_up_function);
        mMoreDownButton = (ImageButton) view.findViewById(R.id.boy_btn_more_down_function);
        mGirlMoreDownButton = (ImageButton) view.findViewById(R.id.girl_btn_more_down_function);
        mCleanButton = (Button) view.findViewById(R.id.btn_clean);
        mMildewButton = (Button) view.findViewById(R.id.btn_mildew);
        mScreenButton = (Button) view.findViewById(R.id.btn_screen);
        mWindSeekBar = (SeekBar) view.findViewById(R.id.boy_seek_bar_wind);
        mGirlWindSeekBar = (SeekBar) view.findViewById(R.id.girl_seek_bar_wind);
        mWindSpeedView = (TextView) view.findViewById(R.id.boy_wind_speed_bg);
        mGirlWindSpeedView = (TextView) view.findViewById(R.id.girl_wind_speed_bg);
        mShowWindView = (TextView) view.findViewById(R.id.boy_show_wind_view);
        mGirlShowWindView = (TextView) view.findViewById(R.id.girl_show_wind_view);
        mAcTemView = (TextView) view.findViewById(R.id.boy_view_ac_tem);
        mGirlAcTemView = (TextView) view.findViewById(R.id.girl_view_ac_tem);
        maAcAirView=(TextView)view.findViewById(R.id.boy_view_ac_air);
        maGirlAcAirView=(TextView)view.findViewById(R.id.girl_view_ac_air);
        mAcSetTemView = (TemTextView) view.findViewById(R.id.boy_ac_tem);
        mGirlAcSetTemView = (TemTextView) view.findViewById(R.id.girl_ac_tem);
        mOpenAnimView = view.findViewById(R.id.open_view);
        mModeGridView = (GridView) view.findViewById(R.id.boy_mode_grilview);
        mGirlModeGridView = (GridView) view.findViewById(R.id.girl_mode_grilview);
        mMoreGridView = (GridView) view.findViewById(R.id.boy_more_grilview);
        mGirlMoreGridView = (GridView) view.findViewById(R.id.girl_more_grilview);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.boy_more_layout);
        mGirlMoreLayout = (LinearLayout) view.findViewById(R.id.girl_more_layout);
        mboyBrush = (ImageView) view.findViewById(R.id.boy_iv_boy_brush);
        mGirlBrush = (ImageView) view.findViewById(R.id.girl_iv_boy_brush);
        mboy_love_heart = (ImageView) view.findViewById(R.id.boy_iv_love_heart);
        mgirl_love_heart = (ImageView) view.findViewById(R.id.girl_iv_love_heart);
        mBoyChangeLayout = (ImageButton) view.findViewById(R.id.boy_change_layout);
        mGirlChangeLayout = (ImageButton) view.findViewById(R.id.girl_change_layout);
    }

    private void loadAnim() {
        mBigInAnim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        mAlphaInAnim = AnimationUtils
                .loadAnimation(mContext, R.anim.alpha_in_anim);
        mAlphaOutAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.alpha_out_anim);
        // The open animation view exists only for the duration of the enter animation: visible at
        // start, invisible at end.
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
     * Attaches every control's handler. State-changing handlers follow one pattern: clone mAuxInfo
     * into mconAuxInfo, change fields, call controlEair. Rejected actions return early with a
     * toast and send nothing.
     */
    private void setListener() {
        // Opens the voice dialog; pressing its button sets the pressed image and starts a
        // recognition session through soundControl.
        mSoundBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mySoundControlDialog = MySoundControlDialog.createDialog(mContext);
                mySoundControlDialog
                        .setBtnSoundControlListener(new OnSingleClickListener() {

                            @Override
                            public void doOnClick(View v) {
                                mySoundControlDialog
                                        .setBtnSoundBackGround(R.drawable.sound_control_pressed);
                                soundControl();
                            }
                        });
                mySoundControlDialog.show();
            }
        });

        mGirlSoundBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mySoundControlDialog = MySoundControlDialog.createDialog(mContext);
                mySoundControlDialog
                        .setBtnSoundControlListener(new OnSingleClickListener() {

                            @Override
                            public void doOnClick(View v) {
                                mySoundControlDialog
                                        .setBtnSoundBackGround(R.drawable.sound_control_pressed);
                                soundControl();
                            }
                        });
                mySoundControlDialog.show();

            }
        });

        // Same voice flow from the power-off screen, using the dialog variant that
        // createOpenAirDialog builds.
        mCloseSoundBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mySoundControlDialog = MySoundControlDialog
                        .createOpenAirDialog(mContext);
                mySoundControlDialog
                        .setBtnSoundControlListener(new OnSingleClickListener(5000) {

                            @Override
                            public void doOnClick(View v) {
                                mySoundControlDialog
                                        .setBtnSoundBackGround(R.drawable.sound_control_pressed);
                                soundControl();
                            }
                        });
                mySoundControlDialog.show();
            }
        });

        // Lock toggle: the opposite of the current electronicLock goes into the copy, and the
        // views are enabled or disabled at once, before the reply. initView repeats the same
        // choice from mAuxInfo after the reply for cabinet units.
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

        mGirlLockBtn.setOnClickListener(new OnSingleClickListener() {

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

        // Shows the fault text only when AcInfo.error is nonzero. Codes 1-24 index the array
        // directly, larger ones use the last entry; for example error 30 shows
        // mAirErrorArray[length - 1].
        mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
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

        mGirlAirErrorBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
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

        // Mode selection. Cabinet units (acType 0) that are locked only get a toast. A tap on the
        // mode already active sends nothing. Heat-pump units (acModel 1) map positions 0-4 to
        // modes 1, 4, 2, 6, 0; others map 0-3 to 1, 2, 6, 0. For example, position 2 on an acModel
        // 0 unit sets mode 6.
        mModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mControlDevice.getAcInfo().acType == 0
                        && mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air,
                            Toast.LENGTH_SHORT).show();
                } else {
                    mconAuxInfo = mAuxInfo.clone();
                    // getModeByPos uses the same position order as the switches below, so this
                    // comparison skips only real no-op taps.
                    if (mAuxInfo.mode != ChildHomeControlFragment.this.getModeByPos(position)) {
                        if (mControlDevice.getAcInfo().acModel == 1) {
                            switch (position) {
                                case 0:
                                    mconAuxInfo.mode = 1;
                                    break;
                                case 1:
                                    mconAuxInfo.mode = 4;
                                    break;
                                case 2:
                                    mconAuxInfo.mode = 2;
                                    break;
                                case 3:
                                    mconAuxInfo.mode = 6;
                                    if (mControlDevice.getAcInfo().acType == 1) {
                                        // In fan mode the hang slider only produces codes 1, 2 and
                                        // 3, so the codes 5 and 7 that other modes allow are moved
                                        // to 3 to stay within what the fan-mode display handles.
                                        if (mconAuxInfo.windSpeed == 5) {
                                            mconAuxInfo.windSpeed = 3;
                                        } else if (mconAuxInfo.windSpeed == 7) {
                                            mconAuxInfo.windSpeed = 3;
                                        }
                                    }
                                    break;
                                case 4:
                                    mconAuxInfo.mode = 0;
                                    // Entering mode 0 fixes the set point at 24.0; the temperature
                                    // controls ignore input in modes 0 and 6.
                                    mconAuxInfo.tem = 24;
                                    mconAuxInfo.setTem05 = 0;
                                    break;

                            }
                        } else {
                            switch (position) {
                                case 0:
                                    mconAuxInfo.mode = 1;
                                    break;
                                case 1:
                                    mconAuxInfo.mode = 2;
                                    break;
                                case 2:
                                    mconAuxInfo.mode = 6;
                                    if (mControlDevice.getAcInfo().acType == 1) {
                                        if (mconAuxInfo.windSpeed == 5) {
                                            mconAuxInfo.windSpeed = 3;
                                        } else if (mconAuxInfo.windSpeed == 7) {
                                            mconAuxInfo.windSpeed = 3;
                                        }
                                    }
                                    break;
                                case 3:
                                    mconAuxInfo.mode = 0;
                                    mconAuxInfo.tem = 24;
                                    mconAuxInfo.setTem05 = 0;
                                    break;
                            }
                        }
                        // Clears sleep, electric heat, voice and eco flags in the copy and
                        // switches both touch views to the new mode before sending.
                        changeModeSettings();
                        controlEair(mconAuxInfo, true);
                    }
                }
            }
        });

        // Same mapping as the boy grid; here the clone is taken only after the no-op check, so a
        // tap on the current mode leaves mconAuxInfo as it was.
        mGirlModeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                if (mControlDevice.getAcInfo().acType == 0
                        && mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, R.string.hint_lock_air,
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (mAuxInfo.mode != ChildHomeControlFragment.this.getModeByPos(position)) {
                        mconAuxInfo = mAuxInfo.clone();
                        if (mControlDevice.getAcInfo().acModel == 1) {
                            switch (position) {
                                case 0:
                                    mconAuxInfo.mode = 1;
                                    break;
                                case 1:
                                    mconAuxInfo.mode = 4;
                                    break;
                                case 2:
                                    mconAuxInfo.mode = 2;
                                    break;
                                case 3:
                                    mconAuxInfo.mode = 6;
                                    if (mControlDevice.getAcInfo().acType == 1) {
                                        if (mconAuxInfo.windSpeed == 5) {
                                            mconAuxInfo.windSpeed = 3;
                                        } else if (mconAuxInfo.windSpeed == 7) {
                                            mconAuxInfo.windSpeed = 3;
                                        }
                                    }
                                    break;
                                case 4:
                                    mconAuxInfo.mode = 0;
                                    mconAuxInfo.tem = 24;
                                    mconAuxInfo.setTem05 = 0;
                                    break;

                            }
                        } else {
                            switch (position) {
                                case 0:
                                    mconAuxInfo.mode = 1;
                                    break;
                                case 1:
                                    mconAuxInfo.mode = 2;
                                    break;
                                case 2:
                                    mconAuxInfo.mode = 6;
                                    if (mControlDevice.getAcInfo().acType == 1) {
                                        if (mconAuxInfo.windSpeed == 5) {
                                            mconAuxInfo.windSpeed = 3;
                                        } else if (mconAuxInfo.windSpeed == 7) {
                                            mconAuxInfo.windSpeed = 3;
                                        }
                                    }
                                    break;
                                case 3:
                                    mconAuxInfo.mode = 0;
                                    mconAuxInfo.tem = 24;
                                    mconAuxInfo.setTem05 = 0;
                                    break;
                            }
                        }
                        changeModeSettings();
                        controlEair(mconAuxInfo, true);
                    }

                }

            }
        });

        // Extra functions. Hang units that are not child units (acChild not 1) use positions 0-10:
        // health, eco (cool only), electric heat (heat only), sleep (not in fan), panMode,
        // panType, timers, voice 1, voice 2, display, sleep line. Cabinet or child units check the
        // lock first and use a shifted order with eco at position 10. Rejected toggles raise
        // setDelay to 2000 and return without sending.
        mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

            @Override
            public void doOnItemClick(AdapterView<?> parent, View view,
                                      int position, long id) {
                setDelay(100);
                // If mAuxInfo were null, the edits below would apply to whatever mconAuxInfo last
                // held.
                if (mAuxInfo != null) {
                    mconAuxInfo = mAuxInfo.clone();
                }
                if (AuxApplication.mControlDevice.getAcInfo().acType == 1
                        && AuxApplication.mControlDevice.getAcInfo().acChild != 1) {
                    switch (position) {
                        case 0:
                            mconAuxInfo.hasHealth = mconAuxInfo.hasHealth == 1 ? 0
                                    : 1;
                            break;
                        case 1:
                            if (mconAuxInfo.mode == 1) {
                                mconAuxInfo.hasEco = mconAuxInfo.hasEco == 1 ? 0
                                        : 1;
                            } else {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.eco_cool_use);
                                return;
                            }
                            break;
                        case 2:
                            if (mconAuxInfo.mode == 4) {
                                mconAuxInfo.hasElectHeat = mconAuxInfo.hasElectHeat == 1 ? 0
                                        : 1;
                            } else {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.heat_hot_use);
                                return;
                            }
                            break;
                        case 3:
                            if (mAuxInfo.mode == 6) {
                                setDelay(2000);
                                CommonUnit.toastShow(mContext, R.string.blast_un_use);
                                return;
                            }
                            mconAuxInfo.hasSleep = mconAuxInfo.hasSleep == 1 ? 0 : 1;
                            break;
                        case 4:
                            // panMode and panType toggle between 7 and 0; for example panMode 3
                            // becomes 7, and 7 becomes 0.
                            mconAuxInfo.panMode = mconAuxInfo.panMode != 7 ? 7 : 0;
                            break;
                        case 5:
                            mconAuxInfo.panType = mconAuxInfo.panType != 0 ? 0 : 7;
                            break;
                        case 6:
                            // The timer query is asynchronous; SetWeekTimeActivity opens only if
                            // the callback receives a device. The return skips controlEair, so no
                            // command is sent for this position.
                            mAcPeriodTaskUnit.queryTimerList(mControlDevice,
                                    new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {

                                        @Override
                                        public void onResult(ManageDevice mDevice) {
                                            if (mDevice != null) {
                                                Intent intent = new Intent();
                                                intent.setClass(
                                                        mContext,
                                                        SetWeekTimeActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                            return;
                        case 7:
                            // Voice level 1 is allowed only in cooling (1) or heating (4), checked
                            // on the last known mode.
                            if (mAuxInfo.mode == 1 || mAuxInfo.mode == 4) {
                                mconAuxInfo.voice = mconAuxInfo.voice == 1 ? 0 : 1;
                            } else {
                                Toast.makeText(mContext, R.string.cool_hot_use,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            break;
                        case 8:
                            // Voice level 2 toggles with 0; choosing it while level 1 is set
                            // replaces 1 with 2.
                            mconAuxInfo.voice = mconAuxInfo.voice == 2 ? 0 : 2;
                            break;
                        case 9:
                            // 数据显示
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
                                // Non-child units flip showDisplyBoard between 0 and 1.
                                mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0
                                        : 1;
                            }
                            break;
                        case 10:
                            //睡眠曲线
                            if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                                // The sleep-line query sends its own request, so this position
                                // returns without a command.
                                new QuerySleepLineInfoTask().execute(mControlDevice);
                            } else {
                                Toast.makeText(mContext, R.string.cool_hot_use,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            return;
                        default:
                            break;
                    }

                } else if (AuxApplication.mControlDevice.getAcInfo().acType == 0 || AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
                    // The lock check covers every position on cabinet and child units, including
                    // timers and the sleep line.
                    if (mconAuxInfo.electronicLock == 1) {
                        Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        switch (position) {
                            case 0:
                                mconAuxInfo.hasHealth = mconAuxInfo.hasHealth == 1 ? 0
                                        : 1;
                                break;
                            case 1:
                                if (mconAuxInfo.mode == 4) {
                                    mconAuxInfo.hasElectHeat = mconAuxInfo.hasElectHeat == 1 ? 0
                                            : 1;
                                } else {
                                    setDelay(2000);
                                    CommonUnit.toastShow(mContext, R.string.heat_hot_use);
                                    return;
                                }
                                break;
                            case 2:
                                if (mconAuxInfo.mode == 6) {
                                    setDelay(2000);
                                    CommonUnit.toastShow(mContext, R.string.blast_un_use);
                                    return;
                                }
                                mconAuxInfo.hasSleep = mconAuxInfo.hasSleep == 1 ? 0
                                        : 1;
                                break;
                            case 3:
                                mconAuxInfo.panMode = mconAuxInfo.panMode != 7 ? 7
                                        : 0;
                                break;
                            case 4:
                                mconAuxInfo.panType = mconAuxInfo.panType != 0 ? 0
                                        : 7;
                                break;
                            case 5:
                                // Same asynchronous timer query as the hang branch; the activity
                                // opens only when a device comes back.
                                mAcPeriodTaskUnit
                                        .queryTimerList(
                                                mControlDevice,
                                                new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {

                                                    @Override
                                                    public void onResult(
                                                            ManageDevice mDevice) {
                                                        if (mDevice != null) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(
                                                                    mContext,
                                                                    SetWeekTimeActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                return;
                            case 6:
                                // Cooling is checked on the copy and heating on the last known
                                // state; both equal mAuxInfo's mode at this point because the copy
                                // was just cloned.
                                if (mconAuxInfo.mode == 1
                                        || mAuxInfo.mode == 4) {
                                    mconAuxInfo.voice = mconAuxInfo.voice == 1 ? 0
                                            : 1;
                                } else {
                                    Toast.makeText(mContext,
                                            R.string.cool_hot_use,
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                                break;
                            case 7:
                                mconAuxInfo.voice = mconAuxInfo.voice == 2 ? 0 : 2;
                                break;
                            case 8:
                                // 数据显示
                                if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
                                    // Child units cycle through three display states based on the
                                    // last known state: off → on with mode 0 → on with mode 1 →
                                    // off. For example showDisplyBoard 1 with displyBoardMode 1
                                    // becomes 0 and 0.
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
                                    mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0
                                            : 1;
                                }
                                break;
                            case 9:
                                //睡眠曲线
                                if (mconAuxInfo.mode == 1 || mconAuxInfo.mode == 4) {
                                    new QuerySleepLineInfoTask().execute(mControlDevice);
                                } else {
                                    Toast.makeText(mContext, R.string.cool_hot_use,
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                                return;
                            case 10:
                                // On these units eco sits at the last position and is allowed only
                                // in cooling mode 1.
                                if (mconAuxInfo.mode == 1) {
                                    mconAuxInfo.hasEco = mconAuxInfo.hasEco == 1 ? 0
                                            : 1;
                                } else {
                                    setDelay(2000);
                                    CommonUnit.toastShow(mContext, R.string.eco_cool_use);
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Reached only by toggles that changed mconAuxInfo; every rejection and every
                // action that opens another screen returned above.
                controlEair(mconAuxInfo, true);
            }
        });

        // Girl-layout copy of the extra-function handler, with the same position meanings and
        // rejections.
        mGirlMoreGridView
                .setOnItemClickListener(new onItemSingleClickListener() {

                    @Override
                    public void doOnItemClick(AdapterView<?> parent,
                                              View view, int position, long id) {
                        setDelay(100);
                        if (mAuxInfo != null) {
                            mconAuxInfo = mAuxInfo.clone();
                        }
                        if (AuxApplication.mControlDevice.getAcInfo().acType == 1 && AuxApplication.mControlDevice.getAcInfo().acChild != 1) {
                            switch (position) {
                                case 0:
                                    mconAuxInfo.hasHealth = mconAuxInfo.hasHealth == 1 ? 0
                                            : 1;
                                    break;
                                case 1:
                                    if (mconAuxInfo.mode == 1) {
                                        mconAuxInfo.hasEco =
                                                mconAuxInfo.hasEco == 1 ? 0 : 1;
                                    } else {
                                        setDelay(2000);
                                        CommonUnit.toastShow(mContext, R.string.eco_cool_use);
                                        return;
                                    }
                                    break;
                                case 2:
                                    if (mconAuxInfo.mode == 4) {
                                        mconAuxInfo.hasElectHeat = mconAuxInfo.hasElectHeat == 1 ? 0
                                                : 1;
                                    } else {
                                        setDelay(2000);
                                        CommonUnit.toastShow(mContext, R.string.heat_hot_use);
                                        return;
                                    }
                                    break;
                                case 3:
                                    if (mconAuxInfo.mode == 6) {
                                        setDelay(2000);
                                        CommonUnit.toastShow(mContext, R.string.blast_un_use);
                                        return;
                                    }
                                    mconAuxInfo.hasSleep = mconAuxInfo.hasSleep == 1 ? 0
                                            : 1;
                                    break;
                                case 4:
                                    mconAuxInfo.panMode = mconAuxInfo.panMode != 7 ? 7
                                            : 0;
                                    break;
                                case 5:
                                    mconAuxInfo.panType = mconAuxInfo.panType != 0 ? 0
                                            : 7;
                                    break;
                                case 6:
                                    mAcPeriodTaskUnit
                                            .queryTimerList(
                                                    mControlDevice,
                                                    new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {

                                                        @Override
                                                        public void onResult(
                                                                ManageDevice mDevice) {
                                                            if (mDevice != null) {
                                                                Intent intent = new Intent();
                                                                intent.setClass(
                                                                        mContext,
                                                                        SetWeekTimeActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    });
                                    return;
                                case 7:
                                    if (mconAuxInfo.mode == 1
                                            || mconAuxInfo.mode == 4) {
                                        mconAuxInfo.voice = mconAuxInfo.voice == 1 ? 0
                                                : 1;
                                    } else {
                                        Toast.makeText(mContext,
                                                R.string.cool_hot_use,
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    break;
                                case 8:
                                    mconAuxInfo.voice = mconAuxInfo.voice == 2 ? 0
                                            : 2;
                                    break;
                                case 9:
                                    // 数据显示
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
                                        mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0
                                                : 1;
                                    }
                                    break;
                                case 10:
                                    //睡眠曲线
                                    if (mconAuxInfo.mode == 1
                                            || mconAuxInfo.mode == 4) {
                                        new QuerySleepLineInfoTask().execute(mControlDevice);
                                    } else {
                                        Toast.makeText(mContext, R.string.cool_hot_use,
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    return;
                                default:
                                    break;
                            }

                        } else if (AuxApplication.mControlDevice.getAcInfo().acType == 0 || AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
                            // Same lock gate as the boy grid: on a locked cabinet or child unit
                            // every position is refused.
                            if (mconAuxInfo.electronicLock == 1) {
                                Toast.makeText(mContext, R.string.hint_lock_air, Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                switch (position) {
                                    case 0:
                                        mconAuxInfo.hasHealth = mconAuxInfo.hasHealth == 1 ? 0
                                                : 1;
                                        break;
                                    case 1:
                                        if (mconAuxInfo.mode == 4) {
                                            mconAuxInfo.hasElectHeat = mconAuxInfo.hasElectHeat == 1 ? 0
                                                    : 1;
                                        } else {
                                            setDelay(2000);
                                            CommonUnit.toastShow(mContext, R.string.heat_hot_use);
                                            return;
                                        }
                                        break;
                                    case 2:
                                        if (mconAuxInfo.mode == 6) {
                                            setDelay(2000);
                                            CommonUnit.toastShow(mContext, R.string.blast_un_use);
                                            return;
                                        }
                                        mconAuxInfo.hasSleep = mconAuxInfo.hasSleep == 1 ? 0
                                                : 1;
                                        break;
                                    case 3:
                                        mconAuxInfo.panMode = mconAuxInfo.panMode != 7 ? 7
                                                : 0;
                                        break;
                                    case 4:
                                        mconAuxInfo.panType = mconAuxInfo.panType != 0 ? 0
                                                : 7;
                                        break;
                                    case 5:
                                        mAcPeriodTaskUnit
                                                .queryTimerList(
                                                        mControlDevice,
                                                        new AcPeriodTaskUnit.AuxTimerAsycTaskCallBack() {

                                                            @Override
                                                            public void onResult(
                                                                    ManageDevice mDevice) {
                                                                if (mDevice != null) {
                                                                    Intent intent = new Intent();
                                                                    intent.setClass(
                                                                            mContext,
                                                                            SetWeekTimeActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            }
                                                        });
                                        return;
                                    case 6:
                                        if (mconAuxInfo.mode == 1
                                                || mAuxInfo.mode == 4) {
                                            mconAuxInfo.voice = mconAuxInfo.voice == 1 ? 0
                                                    : 1;
                                        } else {
                                            Toast.makeText(mContext,
                                                    R.string.cool_hot_use,
                                                    Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        break;
                                    case 7:
                                        mconAuxInfo.voice = mconAuxInfo.voice == 2 ? 0
                                                : 2;
                                        break;
                                    case 8:
                                        // 数据显示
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
                                            mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0
                                                    : 1;
                                        }
                                        break;
                                    case 9:
                                        //睡眠曲线
                                        if (mconAuxInfo.mode == 1
                                                || mconAuxInfo.mode == 4) {
                                            new QuerySleepLineInfoTask().execute(mControlDevice);
                                        } else {
                                            Toast.makeText(mContext, R.string.cool_hot_use,
                                                    Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        return;
                                    case 10:
                                        if (mconAuxInfo.mode == 1) {
                                            mconAuxInfo.hasEco = mconAuxInfo.hasEco == 1 ? 0
                                                    : 1;
                                        } else {
                                            setDelay(2000);
                                            CommonUnit.toastShow(mContext, R.string.eco_cool_use);
                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        controlEair(mconAuxInfo, true);
                    }
                });

        // Power on: open becomes 1 and hasClean and hasSleep are cleared (the same fields
        // powerOnSettings sets), and the enter animation plays while the command is sent.
        mOpenButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mconAuxInfo = mAuxInfo.clone();
                mOpenAnimView.startAnimation(mBigInAnim);
                mconAuxInfo.open = 1;
                mconAuxInfo.hasClean = 0;
                mconAuxInfo.hasSleep = 0;
                controlEair(mconAuxInfo, true);

            }
        });

        // Power off clears the feature flags in powerOffSettings and zeroes both charge fields
        // before sending.
        mCloseButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mconAuxInfo = mAuxInfo.clone();
                powerOffSettings();
                mconAuxInfo.charge = 0;
                mconAuxInfo.charge_percent = 0;
                controlEair(mconAuxInfo, true);

            }
        });

        mGirlCloseButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mconAuxInfo = mAuxInfo.clone();
                powerOffSettings();
                mconAuxInfo.charge = 0;
                mconAuxInfo.charge_percent = 0;
                controlEair(mconAuxInfo, true);

            }
        });

        // Opens the extra-functions panel. The scroll is posted so it runs after the newly visible
        // panel is laid out; a scroll done immediately would stop at the old bottom.
        mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {

                mMoreUpButton.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                // Only one down-arrow animation timer exists at a time; onPause cancels it and
                // sets it to null so a later open can create it again.
                if (mMoreDownAnimationTimer == null) {
                    mMoreDownAnimationTimer = new Timer();
                    mMoreDownAnimationTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // TimerTask runs on the Timer thread, so image changes are moved to
                            // the UI thread.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Frame cycle 0 → 1 → 2 → 0, one frame per second; count is
                                    // shared with the up-arrow animation started in onResume.
                                    if (count == 0) {
                                        mMoreDownButton
                                                .setImageResource(R.drawable.boy_to_hidden_1);
                                        count = 1;
                                    } else if (count == 1) {
                                        mMoreDownButton
                                                .setImageResource(R.drawable.boy_to_hidden_2);
                                        count = 2;
                                    } else if (count == 2) {
                                        mMoreDownButton
                                                .setImageResource(R.drawable.boy_to_hidden_3);
                                        count = 0;
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }
            }
        });

        // Girl-layout panel opener; it shares mMoreDownAnimationTimer with the boy handler, so
        // only the first of the two to run starts the girl arrow animation.
        mGirlMoreUpButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mGirlMoreUpButton.setVisibility(View.GONE);
                mGirlMoreLayout.setVisibility(View.VISIBLE);

                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mGirlScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                if (mMoreDownAnimationTimer == null) {
                    mMoreDownAnimationTimer = new Timer();
                    mMoreDownAnimationTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (count == 0) {
                                        mGirlMoreDownButton
                                                .setImageResource(R.drawable.girl_to_hidden_1);
                                        count = 1;
                                    } else if (count == 1) {
                                        mGirlMoreDownButton
                                                .setImageResource(R.drawable.girl_to_hidden_2);
                                        count = 2;
                                    } else if (count == 2) {
                                        mGirlMoreDownButton
                                                .setImageResource(R.drawable.girl_to_hidden_3);
                                        count = 0;
                                    }
                                }
                            });
                        }
                    }, 0, 1000);
                }
            }
        });

        // Closing only swaps visibility; the arrow animation timer keeps running until onPause.
        mMoreDownButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mMoreUpButton.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
            }
        });

        mGirlMoreDownButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mGirlMoreUpButton.setVisibility(View.VISIBLE);
                mGirlMoreLayout.setVisibility(View.GONE);
            }
        });

        // Toggling wise_eye needs isOpenByUser, because controlEair otherwise forces wise_eye back
        // to 0.
        mboy_love_heart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isOpenByUser = true;
                mconAuxInfo = mAuxInfo.clone();
                mconAuxInfo.wise_eye = mconAuxInfo.wise_eye == 1 ? 0 : 1;
                controlEair(mconAuxInfo, true);
            }
        });

        mgirl_love_heart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isOpenByUser = true;
                mconAuxInfo = mAuxInfo.clone();
                mconAuxInfo.wise_eye = mconAuxInfo.wise_eye == 1 ? 0 : 1;
                controlEair(mconAuxInfo, true);
            }
        });

        // Wind slider. Touching it stops polling so a refresh cannot redraw the bar mid-drag.
        // Release re-runs the band mapping and sends 200 ms later through the debounce runnable;
        // controlEair restarts polling after the reply.
        mWindSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                firstCome = false;
                // Clearing firstCome first makes this call build mconAuxInfo from the final
                // position even if it is the first change seen.
                onProgressChanged(seekBar, seekBar.getProgress(), true);
                mHand.removeCallbacks(runnable);
                mHand.postDelayed(runnable, 200);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopRefresh();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Bands by unit and mode. Hang, fan mode: ≤30 → 3, 31-90 → 2, >90 → 1. Hang, other
                // modes: ≤20 → 3, 21-60 → 2, 61-100 → 1, >100 → 5. Cabinet, fan mode: ≤30 → 3,
                // 31-90 → 1, >90 → 5. Cabinet, other modes: ≤20 → 3, 21-60 → 1, 61-100 → 5, >100 →
                // 7. For example, progress 75 on a hang unit in cooling gives windSpeed 1 with
                // label index 3.
                if (!firstCome) {
                    mconAuxInfo = mAuxInfo.clone();
                    // Any wind change drops voice mode to 0, because initView lets voice 1 or 2
                    // override the wind display.
                    mconAuxInfo.voice = 0;
                    if (mControlDevice.getAcInfo().acType == 1) {
                        if (mconAuxInfo.mode == 6) {
                            if (progress <= 30) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView
                                        .setText(mWind1StringArray[1]);
                            } else if (progress > 30 && progress <= 90) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 2;
                                mShowWindView
                                        .setText(mWind1StringArray[2]);
                            } else {

                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView
                                        .setText(mWind1StringArray[3]);
                            }
                        } else {
                            if (progress <= 20) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView
                                        .setText(mWind1StringArray[1]);
                            } else if (progress > 20 && progress <= 60) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 2;
                                mShowWindView
                                        .setText(mWind1StringArray[2]);
                            } else if (progress > 60 && progress <= 100) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView
                                        .setText(mWind1StringArray[3]);
                            } else {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mconAuxInfo.windSpeed = 5;
                                mShowWindView
                                        .setText(mWind1StringArray[0]);
                            }
                        }
                    } else {
                        if (mconAuxInfo.mode == 6) {
                            if (progress <= 30) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView
                                        .setText(mWind2StringArray[1]);
                            } else if (progress > 30 && progress <= 90) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView
                                        .setText(mWind2StringArray[2]);
                            } else {

                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 5;
                                mShowWindView
                                        .setText(mWind2StringArray[3]);

                            }
                        } else {
                            if (progress <= 20) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mconAuxInfo.windSpeed = 3;
                                mShowWindView
                                        .setText(mWind2StringArray[1]);
                            } else if (progress > 20 && progress <= 60) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mconAuxInfo.windSpeed = 1;
                                mShowWindView
                                        .setText(mWind2StringArray[2]);
                            } else if (progress > 60 && progress <= 100) {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mconAuxInfo.windSpeed = 5;
                                mShowWindView
                                        .setText(mWind2StringArray[3]);
                            } else {
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mconAuxInfo.windSpeed = 7;
                                mShowWindView
                                        .setText(mWind2StringArray[0]);
                            }
                        }
                    }
                }
                // Also reached when firstCome was true, so the very first progress event only arms
                // later ones.
                firstCome = false;
            }
        });

        // Girl-layout copy of the slider logic with the same bands and codes, drawing on the girl
        // views.
        mGirlWindSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        firstCome = false;
                        onProgressChanged(seekBar, seekBar.getProgress(), true);
                        mHand.removeCallbacks(runnable);
                        mHand.postDelayed(runnable, 200);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        stopRefresh();
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (!firstCome) {
                            mconAuxInfo = mAuxInfo.clone();
                            mconAuxInfo.voice = 0;
                            if (mControlDevice.getAcInfo().acType == 1) {
                                if (mconAuxInfo.mode == 6) {
                                    if (progress <= 30) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                        mconAuxInfo.windSpeed = 3;
                                        mGirlShowWindView
                                                .setText(mWind1StringArray[1]);
                                    } else if (progress > 30
                                            && progress <= 90) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                        mconAuxInfo.windSpeed = 2;
                                        mGirlShowWindView
                                                .setText(mWind1StringArray[2]);
                                    } else {

                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                        mconAuxInfo.windSpeed = 1;
                                        mGirlShowWindView
                                                .setText(mWind1StringArray[3]);
                                    }
                                } else {
                                    if (progress <= 20) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                        mconAuxInfo.windSpeed = 3;
                                        mGirlShowWindView
                                                .setText(mWind1StringArray[1]);
                                    } else if (progress > 20
                                            && progress <= 60) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                        mconAuxInfo.windSpeed = 2;
                                        mGirlShowWindView
                                                .setText(mWind1StringArray[2]);
                                    } else if (progress > 60
                                            && progress <= 100) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                        mconAuxInfo.windSpeed = 1;
                                        mGirlShowWindView
                                                .setText(mWind1StringArray[3]);
                                    } else {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                        mconAuxInfo.windSpeed = 5;
                                        mGirlShowWindView
                                                .setText(mWind1StringArray[0]);
                                    }
                                }
                            } else {
                                if (mconAuxInfo.mode == 6) {
                                    if (progress <= 30) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                        mconAuxInfo.windSpeed = 3;
                                        mGirlShowWindView
                                                .setText(mWind2StringArray[1]);
                                    } else if (progress > 30
                                            && progress <= 90) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                        mconAuxInfo.windSpeed = 1;
                                        mGirlShowWindView
                                                .setText(mWind2StringArray[2]);
                                    } else {

                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                        mconAuxInfo.windSpeed = 5;
                                        mGirlShowWindView
                                                .setText(mWind2StringArray[3]);
                                    }
                                } else {
                                    if (progress <= 20) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                        mconAuxInfo.windSpeed = 3;
                                        mGirlShowWindView
                                                .setText(mWind2StringArray[1]);
                                    } else if (progress > 20
                                            && progress <= 60) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                        mconAuxInfo.windSpeed = 1;
                                        mGirlShowWindView
                                                .setText(mWind2StringArray[2]);
                                    } else if (progress > 60
                                            && progress <= 100) {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                        mconAuxInfo.windSpeed = 5;
                                        mGirlShowWindView
                                                .setText(mWind2StringArray[3]);
                                    } else {
                                        mGirlWindSpeedView
                                                .setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                        mconAuxInfo.windSpeed = 7;
                                        mGirlShowWindView
                                                .setText(mWind2StringArray[0]);
                                    }
                                }
                            }
                        }
                        firstCome = false;
                    }
                });

        // Live drag feedback: the position becomes tem = position / 2 + 16 and half = position %
        // 2, so position 19 shows 25.5. The drag writes mAuxInfo directly after stopping polling;
        // the command itself is built on release. Modes 0 and 6 ignore the drag.
        mTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {
            @Override
            public void onRoundListener(int position) {
                if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
                    stopRefresh();
                    if (mAuxInfo.mode != 6) {
                        mAcSetTemView.setTem(position / 2 + 16,
                                position % 2, 2);
                    }
                    mAuxInfo.tem = position / 2 + 16;
                    mAuxInfo.setTem05 = position % 2;
                }
            }
        });

        // Girl-layout drag; it draws with layout code 3 and writes the same fields of mAuxInfo.
        mGirlTempTouchView.setOnTempTouchister(new TempTouchView.OnRoundListener() {

            @Override
            public void onRoundListener(int position) {
                if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
                    stopRefresh();
                    if (mAuxInfo.mode != 6) {
                        mGirlAcSetTemView.setTem(position / 2 + 16, position % 2, 3);
                    }
                    mAuxInfo.tem = position / 2 + 16;
                    mAuxInfo.setTem05 = position % 2;
                }
            }
        });

        // On release the clone already carries the dragged temperature, because the drag wrote it
        // into mAuxInfo. The send goes through the debounce runnable 100 ms later, so quick
        // repeated releases send once.
        mTempTouchView.setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

            @Override
            public void onActionUpListener(int position) {
                mconAuxInfo = mAuxInfo.clone();
                if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
                    stopRefresh();
                    if (mAuxInfo.mode != 6) {
                        mAcSetTemView.setTem(position / 2 + 16,
                                position % 2, 2);
                    }
                    mconAuxInfo.tem = position / 2 + 16;
                    mconAuxInfo.setTem05 = position % 2;
                    mHand.removeCallbacks(runnable);
                    mHand.postDelayed(runnable, 100);
                }
            }
        });

        // Girl-layout release handler with the same 100 ms debounced send.
        mGirlTempTouchView
                .setOnTempTouchActionUpListener(new TempTouchView.OnActionUpListener() {

                    @Override
                    public void onActionUpListener(int position) {
                        mconAuxInfo = mAuxInfo.clone();
                        if (mAuxInfo.mode != 0 && mAuxInfo.mode != 6) {
                            stopRefresh();
                            if (mAuxInfo.mode != 6) {
                                mGirlAcSetTemView.setTem(position / 2 + 16, position % 2, 3);
                            }
                            mconAuxInfo.tem = position / 2 + 16;
                            mconAuxInfo.setTem05 = position % 2;
                            mHand.removeCallbacks(runnable);
                            mHand.postDelayed(runnable, 100);
                        }
                    }
                });
        // Flips hasClean between 0 and 1; initView colours the button blue while it is 1.
        mCleanButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mconAuxInfo = mAuxInfo.clone();
                mconAuxInfo.hasClean = mconAuxInfo.hasClean == 1 ? 0 : 1;
                controlEair(mconAuxInfo, true);
            }
        });

        // Flips mouldProof between 0 and 1.
        mMildewButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mconAuxInfo = mAuxInfo.clone();
                if (mconAuxInfo.mouldProof == 1) {
                    mconAuxInfo.mouldProof = 0;
                } else {
                    mconAuxInfo.mouldProof = 1;
                }
                controlEair(mconAuxInfo, true);
            }
        });

        // Flips showDisplyBoard between 0 and 1 without the three-state cycle the grids use for
        // child units.
        mScreenButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                mconAuxInfo = mAuxInfo.clone();
                mconAuxInfo.showDisplyBoard = mconAuxInfo.showDisplyBoard == 1 ? 0
                        : 1;
                controlEair(mconAuxInfo, true);
            }
        });
        // The switch button on the girl layout stores 2, which initView shows as the boy layout;
        // adapters are told first so the redrawn grids use the new images.
        mGirlChangeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSettingUnit.putBoyOrGirl(2);
                refresh_adpater(2);
                initView();
            }
        });
        // Stores 3, the girl layout, and redraws.
        mBoyChangeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSettingUnit.putBoyOrGirl(3);
                refresh_adpater(3);
                initView();
            }
        });
    }

    /**
     * Passes the skin code to the same adapter pair setContentView created for this acType and
     * acModel, so only non-null adapters are touched.
     */
    public void refresh_adpater(int interface_type) {
        if (mControlDevice.getAcInfo().acType == 1) {
            moreTypeHangAdapter.setInterface_type(interface_type);
            moreTypeHangAdapter.notifyDataSetChanged();
            if (mControlDevice.getAcInfo().acModel == 0) {
                modeHangKfAdapter.setInterface_type(interface_type);
                modeHangKfAdapter.notifyDataSetChanged();
            } else {
                modeHangHpAdapter.setInterface_type(interface_type);
                modeHangHpAdapter.notifyDataSetChanged();
            }
        } else {
            moreTypeCabinetAdapter.setInterface_type(interface_type);
            moreTypeCabinetAdapter.notifyDataSetChanged();
            if (mControlDevice.getAcInfo().acModel == 0) {
                modeCabinetKfAdapter.setInterface_type(interface_type);
                modeCabinetKfAdapter.notifyDataSetChanged();
            } else {
                modeCabinetHpAdapter.setInterface_type(interface_type);
                modeCabinetHpAdapter.notifyDataSetChanged();
            }
        }
    }

    private int getModeByPos(int pos) {
        // A cooling-only unit (acModel not 1) has no heat entry, so its later positions stand one
        // further on in this order.
        if (mControlDevice.getAcInfo().acModel != 1 && pos > 0) {
            pos++;
        }
        // After the shift in the existing comment, position 2 on an acModel 0 unit becomes 3 and
        // yields fan mode 6. Positions past 4 fall to the default and give 0, the same value as
        // auto.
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

    /**
     * Configures the shared recognizer for each session: Chinese when the default locale language
     * is "zh", English otherwise, always with a Mandarin accent. Results arrive in mRecoListener.
     */
    private void soundControl() {
        mIat.setParameter("domain", "iat");
        if (Locale.getDefault().getLanguage().equals("zh")) {
            mIat.setParameter("language", "zh_cn");
        } else {
            mIat.setParameter("language", "en_us");
        }
        mIat.setParameter("accent", "mandarin");
        mIat.startListening(mRecoListener);
    }

    /**
     * Voice callbacks. Partial results are appended to soundResult; only the last one acts. The
     * first matching phrase wins: with the unit on, power, modes, ±1 degree and four wind levels;
     * with it off, only power on. An unknown or refused phrase shows a toast, resets the dialog
     * and clears the buffer without sending.
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int arg0) {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial result arrives as recognizer JSON; JsonParser reduces it to text before
            // it is appended.
            String text = JsonParser.parseIatResult(results.getResultString());
            soundResult.append(text);
            // The whole buffer is lowercased so English phrases match regardless of case; the
            // Chinese phrases are unaffected.
            text = soundResult.toString().toLowerCase();
            if (isLast) {
                mconAuxInfo = mAuxInfo.clone();
                // The copy was cloned just above, so the on/off check reflects the last known
                // state.
                if (mconAuxInfo.open == 1) {
                    if (text.contains("关机") || text.contains("power off")) {
                        powerOffSettings();
                    } else if (text.contains("开机") || text.contains("power on")) {
                        powerOnSettings();
                    } else if (text.contains("自动模式") || text.contains("auto mode")) {
                        mconAuxInfo.mode = 0;
                        mconAuxInfo.tem = 24;
                        mconAuxInfo.setTem05 = 0;
                        changeModeSettings();
                    } else if (text.contains("除湿模式") || text.contains("dry mode")) {
                        mconAuxInfo.mode = 2;
                        changeModeSettings();
                    } else if (text.contains("冷气模式") || text.contains("开冷气") || text.contains("cooling mode") || text.contains("start cooling")) {
                        mconAuxInfo.mode = 1;
                        changeModeSettings();
                    } else if (text.contains("加热模式") || text.contains("开加热") || text.contains("heating mode") || text.contains("start heating")) {
                        mconAuxInfo.mode = 4;
                        changeModeSettings();
                    } else if (text.contains("送风模式") || text.contains("fan mode")) {
                        mconAuxInfo.mode = 6;
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mconAuxInfo.windSpeed == 5) {
                                mconAuxInfo.windSpeed = 3;
                            } else if (mconAuxInfo.windSpeed == 7) {
                                mconAuxInfo.windSpeed = 3;
                            }
                        }
                        changeModeSettings();
                    } else if (text.contains("加一度") || text.contains("increase one degree")) {
                        // Temperature steps are refused in auto (0) and fan (6) modes, with a
                        // different toast for hang and cabinet units.
                        if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
                            soundResult.delete(0, soundResult.length());
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
                            }
                            mySoundControlDialog
                                    .setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            MySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        // Adds one whole degree and keeps the half flag unless the cap is hit:
                        // 31.5 becomes 32.0, 20.5 becomes 21.5.
                        mconAuxInfo.tem = mconAuxInfo.tem + 1;
                        if (mconAuxInfo.tem >= 32) {
                            mconAuxInfo.tem = 32;
                            mconAuxInfo.setTem05 = 0;
                        }
                    } else if (text.contains("减一度") || text.contains("decrease one degree")) {
                        if (mconAuxInfo.mode == 0 || mconAuxInfo.mode == 6) {
                            soundResult.delete(0, soundResult.length());
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
                            }
                            mySoundControlDialog
                                    .setBtnSoundBackGround(R.drawable.sound_control_normal1);
                            MySoundControlDialog.stopSoundAnim();
                            return;
                        }
                        // Lower bound mirrors the cap: 16.5 becomes 16.0, and 16.0 stays 16.0.
                        mconAuxInfo.tem = mconAuxInfo.tem - 1;
                        if (mconAuxInfo.tem <= 16) {
                            mconAuxInfo.tem = 16;
                            mconAuxInfo.setTem05 = 0;
                        }
                    } else if (text.contains("自动风量") || text.contains("auto air volume")) {
                        // Auto wind is code 5 on hang units (refused in fan mode) and 7 on cabinet
                        // units, the same codes the slider's top band produces.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mconAuxInfo.mode == 6) {
                                Toast.makeText(mContext, R.string.blast_un_use,
                                        Toast.LENGTH_SHORT).show();
                                soundResult.delete(0, soundResult.length());
                                mySoundControlDialog
                                        .setBtnSoundBackGround(R.drawable.sound_control_normal1);
                                MySoundControlDialog.stopSoundAnim();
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
                        // Middle and highest use the unit-specific codes from the slider bands:
                        // hang 2 and 1, cabinet 1 and 5.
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
                        // Unrecognised text is shown back as a toast and nothing is sent.
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
                                .show();
                        mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                        MySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                } else {
                    if (text.contains("开机") || text.contains("power on")) {
                        powerOnSettings();
                    } else {
                        Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
                                .show();
                        mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
                        MySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                }
                // Cleared before sending so the next session starts from an empty buffer.
                soundResult.delete(0, soundResult.length());
                controlEair(mconAuxInfo, true);
            }

        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, String arg3) {
        }

        @Override
        public void onError(SpeechError error) {
            Log.e("EchoJ---> ", error.getPlainDescription(true));
            // Code 10118 gets the no-word message; every other error gets the network message.
            // Either way the dialog is reset and the buffer cleared.
            if (error.getErrorCode() == 10118) {
                Toast.makeText(mContext, R.string._speech_no_word_err, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, R.string._speech_net_err, Toast.LENGTH_SHORT).show();
            }
            mySoundControlDialog
                    .setBtnSoundBackGround(R.drawable.sound_control_normal1);
            MySoundControlDialog.stopSoundAnim();
            soundResult.delete(0, soundResult.length());
        }

        @Override
        public void onEndOfSpeech() {
            Toast.makeText(mContext, R.string.end_talking, Toast.LENGTH_SHORT)
                    .show();
            mySoundControlDialog
                    .setBtnSoundBackGround(R.drawable.sound_control_normal1);
            MySoundControlDialog.stopSoundAnim();
            // The dialog closes when speech ends; controlEair's reply handler also dismisses it if
            // it is still showing.
            if (mySoundControlDialog.isShowing())
                mySoundControlDialog.dismiss();

        }

        @Override
        public void onBeginOfSpeech() {
            MySoundControlDialog.startSoundAnim();
            Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT)
                    .show();
        }

    };

    /**
     * Resets features that do not carry across a mode change, and moves both temperature controls
     * to the new mode so they accept or refuse input to match.
     */
    private void changeModeSettings() {
        mconAuxInfo.sleepMode = 0;
        mconAuxInfo.hasSleep = 0;
        mconAuxInfo.hasElectHeat = 0;
        mconAuxInfo.voice = 0;
        mconAuxInfo.hasEco = 0;
        mTempTouchView.setMode(mconAuxInfo.mode);
        mGirlTempTouchView.setMode(mconAuxInfo.mode);
    }

    /**
     * Used by voice "power on"; the power button sets the same three fields inline.
     */
    private void powerOnSettings() {
        mconAuxInfo.open = 1;
        mconAuxInfo.hasClean = 0;
        mconAuxInfo.hasSleep = 0;
    }

    /**
     * Clears open and every feature flag except hasClean and mouldProof before a power-off
     * command.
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
     * Sends auxInfo as a command. wise_eye is forced to 0 unless a heart click set isOpenByUser
     * just before. Every call in this file passes silently true, so no progress dialog appears. A
     * reply that was not cancelled makes the sent copy the new mAuxInfo even on failure, so the
     * display shows the requested state until the next poll.
     */
    protected void controlEair(final AuxInfo auxInfo,
                               final boolean silently) {
        // Marks a command as in flight; it is cleared only in the reply handler.
        isControl = true;
        if (isOpenByUser) {
            isOpenByUser = false;
        } else {
            if (auxInfo.wise_eye == 1) {
                auxInfo.wise_eye = 0;
            }
        }
        // Encoding happens after the wise_eye rule, so the bytes carry the final flag.
        byte[] data = mBlAuxParse.controlAux(auxInfo);
        Log.i("echo", "''''''''''' control ''''''''''");
        // Polling stops before the send so a 5 s tick cannot replace mAuxInfo with the pre-command
        // state while the reply is pending. It restarts in onPostExecute, but only when the call
        // was not cancelled and the fragment is still resumed (else onResume restarts it).
        stopRefresh();
        mOldModuleAuthUnit.sendData(mControlDevice, data,
                new AsyncTaskCallBack() {

                    // Per-call state: the optional dialog, and the cancel flag its cancel listener
                    // sets.
                    MyProgressDialog myProgressDialog;
                    boolean cancel = false;

                    @Override
                    public void onPreExecute() {
                        if (!silently) {
                            myProgressDialog = MyProgressDialog
                                    .createDialog(mContext);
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
                    public void onPostExecute(ManageDevice manageDevice,
                                              SendDataResultInfo resultData) {
                        if (!silently) {
                            myProgressDialog.dismiss();
                        }
                        // A cancelled call leaves mAuxInfo, the views and polling as they were.
                        if (!cancel) {
                            // Cloned so later edits to the command object cannot change the stored
                            // state.
                            mAuxInfo = auxInfo.clone();

                            initView();
                            // A null result means no reply at all; a nonzero resultCode is turned
                            // into text by ErrCodeParseUnit.
                            if (resultData != null) {
                                if (resultData.resultCode != 0) {
                                    CommonUnit.toastShow(mContext, ErrCodeParseUnit.parser(
                                            mContext, resultData.getResultCode()));
                                }
                            } else {
                                CommonUnit.toastShow(mContext, R.string.err_network);
                            }

                            isControl = false;
                            if (isResumed()) {
                                startRefresh();
                            }
                            // Closes the voice dialog once a command has been answered.
                            if (mySoundControlDialog != null && mySoundControlDialog.isShowing()) {
                                mySoundControlDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Re-reads the selected device, since another screen may have changed it. It then collapses
     * both panels, starts polling and the up-arrow animation, and fetches the weather. The
     * null-device guard mirrors setContentView.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Checks through the speech library that its service is present before any recognition
        // session.
        SpeechUtility.getUtility().checkServiceInstalled();
        mControlDevice = AuxApplication.mControlDevice;
        if (mControlDevice != null) {
            mAuxInfo = mControlDevice.getAuxInfo();
            mconAuxInfo = mAuxInfo.clone();
        }
        // Runs after the re-read so a device that was cleared while paused sends the user back to
        // the device list.
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            if (AuxApplication.getInstance().mActivityList.size() == 0) {
                return;
            }
            CommonUnit.toastShow(mContext, R.string._select_another_deivce);
            CommonUnit.toActivity(mContext, DeviceActivity.class);
            return;
        }
        // Panels always reopen collapsed; a panel left open before the pause is hidden again here.
        mMoreUpButton.setVisibility(View.VISIBLE);
        mGirlMoreUpButton.setVisibility(View.VISIBLE);
        mMoreLayout.setVisibility(View.GONE);
        mGirlMoreLayout.setVisibility(View.GONE);

        mAuxInfo = mControlDevice.getAuxInfo();
        // Does nothing if a polling timer already exists.
        startRefresh();

        // Up-arrow animation shares count with the down-arrow one; onPause cancels this timer and
        // sets it to null so it can be recreated here.
        if (mMoreUpAnimationTimer == null) {
            mMoreUpAnimationTimer = new Timer();
            mMoreUpAnimationTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (count == 0) {
                                mMoreUpButton
                                        .setImageResource(R.drawable.boy_to_show_1);
                                count = 1;
                            } else if (count == 1) {
                                mMoreUpButton
                                        .setImageResource(R.drawable.boy_to_show_2);
                                count = 2;
                            } else if (count == 2) {
                                mMoreUpButton
                                        .setImageResource(R.drawable.boy_to_show_3);
                                count = 0;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }
        downLoadWeather();
    }

    /**
     * Shows PM2.5 from the device's stored weather. The text is parsed as an int, so a non-numeric
     * value throws to the caller; GetWeatherTask catches it.
     */
    private void initWeatherView() {
        if (mControlDevice.getWeatherInfo() != null) {
            WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
            if (weatherInfo.getPm25().getPm25() != null) {
                int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
                maAcAirView.setText(getString(R.string.format_pm25, pm25));
                maGirlAcAirView.setText(getString(R.string.format_pm25, pm25));
            }
        }
    }

    /**
     * Idempotent start: the first poll comes 300 ms later, then every 5000 ms. Each poll runs
     * refreshAir on the Timer thread, so its blocking sends never hold the UI thread.
     */
    private void startRefresh() {
        if (mRefreshEairTimer == null) {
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
     * Cancels and sets the timer to null so startRefresh can create a new one; a poll already
     * running still finishes, and its result still replaces mAuxInfo.
     */
    private void stopRefresh() {
        Log.i("stoprefresh", "stoprefresh");
        if (mRefreshEairTimer != null) {
            mRefreshEairTimer.cancel();
            mRefreshEairTimer.purge();
            mRefreshEairTimer = null;
        }
    }

    /**
     * Stops polling and both animation timers while the fragment is not in front; onResume starts
     * polling and the up-arrow animation again.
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
     * Runs on the polling thread. It sends two fixed query frames one after the other: first for
     * AcInfo, then for AuxInfo. A parsed AuxInfo replaces mAuxInfo on both device references and
     * triggers initView on the UI thread.
     */
    private void refreshAir() {
        new CheckSerDataUnit().getSerDateDiff();
        byte[] querAcinfoData = EairSendDataUnit.getdataData("BB0006800000020021011B7E");
        byte[] queryAuxinfo = EairSendDataUnit.getdataData("BB0006800000020011012B7E");
        // Blocking send; a null result or nonzero code skips the AcInfo update but still goes on
        // to the AuxInfo query.
        SendDataResultInfo sendDataResultInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(),
                mControlDevice.getDeviceType(), querAcinfoData);
        if (null != sendDataResultInfo) {
            if (sendDataResultInfo.resultCode == 0) {
                try {
                    AcInfo acinfo = mBlAuxParse
                            .parseAcInfo(sendDataResultInfo.data);
                    // An unparsable AcInfo reply ends this poll before the AuxInfo query.
                    if (acinfo == null)
                        return;
                    else {
                        // Written to both references so other screens reading AuxApplication see
                        // the same AcInfo.
                        mControlDevice.setAcInfo(acinfo);
                        AuxApplication.mControlDevice.setAcInfo(acinfo);
                        // Faulty replies are logged as hex so the raw frame can be checked later.
                        if (mControlDevice.getAcInfo().error != 0) {
                            CommonUnit.writeLog("报出故障，收到信息： "
                                    + CommonUnit.bytes2Hex(sendDataResultInfo.data));
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException from parsing is logged as a reply of the wrong length
                    // and ends the poll.
                    CommonUnit.writeLog("长度不对，收到信息： "
                            + CommonUnit.bytes2Hex(sendDataResultInfo.data));
                    return;
                }
            }
        }

        SendDataResultInfo auxInfo = mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(),
                mControlDevice.getDeviceType(), queryAuxinfo);

        if (null != auxInfo) {

            if (auxInfo.resultCode == 0) {
                AuxInfo localmAuxInfo = mBlAuxParse
                        .parseAuxInfo(auxInfo.data);
                // A null parse keeps the previous state; only a parsed reply replaces it.
                if (localmAuxInfo != null) {
                    mAuxInfo = localmAuxInfo;
                    mControlDevice.setAuxInfo(mAuxInfo);
                    AuxApplication.mControlDevice.setAuxInfo(mAuxInfo);
                    // The fragment may already be detached when the poll returns; then the state
                    // is stored but not drawn.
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
    }

    /**
     * Redraws both layouts from AcInfo and mAuxInfo. Any exception is logged and stops the redraw
     * at that point, so later sections keep their old look. The wind display for each unit type
     * mirrors the slider bands, voice modes override it, and the open/closed state picks which
     * layout is visible.
     */
    private void initView() {
        try {
            if (mControlDevice.getAcInfo() != null) {
                mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
                mGirlAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
                if (mControlDevice.getAcInfo().error != 0) {
                    mAirErrorBtn.setVisibility(View.VISIBLE);
                    mGirlAirErrorBtn.setVisibility(View.VISIBLE);
                } else {
                    mAirErrorBtn.setVisibility(View.GONE);
                    mGirlAirErrorBtn.setVisibility(View.GONE);
                }

                // Heart icons exist only for child units (acChild 1); other units hide them but
                // keep their space.
                if (mControlDevice.getAcInfo().acChild == 1) {
                    mboy_love_heart.setVisibility(View.VISIBLE);
                    mgirl_love_heart.setVisibility(View.VISIBLE);

                } else {
                    mboy_love_heart.setVisibility(View.INVISIBLE);
                    mgirl_love_heart.setVisibility(View.INVISIBLE);
                }
            }
            if (mAuxInfo != null) {
                // Only the adapters created for this acType and acModel are refreshed.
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
                    // Filled hearts show wise_eye on, in the colour of each layout.
                    if (mAuxInfo.wise_eye == 1) {
                        mboy_love_heart.setImageResource(R.drawable.boy_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.girl_love_heart);
                    } else {
                        mboy_love_heart.setImageResource(R.drawable.common_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.common_love_heart);
                    }
                    // Hang fan mode knows only codes 1-3: 1 → top image and label 3, 2 → middle, 3
                    // and anything else → lowest. For example, a stale code 5 in fan mode is drawn
                    // as the lowest band.
                    if (mAuxInfo.mode == 6) {
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind1StringArray[3]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[3]);
                                break;
                            case 2:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind1StringArray[2]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[2]);
                                break;
                            case 3:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[1]);
                                break;
                            default:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[1]);
                                break;
                        }
                    } else {
                        // Hang, other modes: code 5 is the top band (label 0); unknown codes draw
                        // as the lowest band.
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind1StringArray[3]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[3]);
                                break;
                            case 2:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind1StringArray[2]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[2]);
                                break;
                            case 3:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[1]);
                                break;
                            case 5:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                mShowWindView.setText(mWind1StringArray[0]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[0]);
                                break;
                            default:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind1StringArray[1]);
                                mGirlShowWindView
                                        .setText(mWind1StringArray[1]);
                                break;
                        }
                    }
                } else if (mControlDevice.getAcInfo().acType == 0) {
                    // Cabinet units redraw the lock state on every refresh, so a lock set on the
                    // device itself is reflected here.
                    if (mAuxInfo.electronicLock == 1) {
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
                    if (mAuxInfo.wise_eye == 1) {
                        mboy_love_heart.setImageResource(R.drawable.boy_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.girl_love_heart);
                    } else {
                        mboy_love_heart.setImageResource(R.drawable.common_love_heart);
                        mgirl_love_heart.setImageResource(R.drawable.common_love_heart);
                    }
                    // Cabinet fan mode: 1 → middle, 3 → lowest, 5 → top of the three; unknown
                    // codes draw as middle.
                    if (mAuxInfo.mode == 6) {
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[2]);
                                break;
                            case 3:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind2StringArray[1]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[1]);
                                break;
                            case 5:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind2StringArray[3]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[3]);
                                break;

                            default:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[2]);
                                break;
                        }
                    } else {
                        // Cabinet, other modes add code 7 as the highest band; unknown codes draw
                        // as middle.
                        switch (mAuxInfo.windSpeed) {
                            case 1:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[2]);
                                break;
                            case 3:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_2);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_2);
                                mShowWindView.setText(mWind2StringArray[1]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[1]);
                                break;
                            case 5:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_6);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_6);
                                mShowWindView.setText(mWind2StringArray[3]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[3]);
                                break;
                            case 7:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                                mShowWindView.setText(mWind2StringArray[0]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[0]);
                                break;
                            default:
                                mWindSpeedView
                                        .setBackgroundResource(R.drawable.boy_air_volume_valid_8_4);
                                mGirlWindSpeedView
                                        .setBackgroundResource(R.drawable.girl_air_volume_valid_8_4);
                                mShowWindView.setText(mWind2StringArray[2]);
                                mGirlShowWindView
                                        .setText(mWind2StringArray[2]);
                                break;
                        }
                    }
                }
                // Voice modes override the wind label and image: level 1 shows the high label,
                // level 2 the off label with the invalid image.
                if (mAuxInfo.voice == 1) {
                    mShowWindView.setText(R.string.wind_voice_high);
                    mGirlShowWindView.setText(R.string.wind_voice_high);
                    mWindSpeedView
                            .setBackgroundResource(R.drawable.boy_air_volume_valid_8_8);
                    mGirlWindSpeedView
                            .setBackgroundResource(R.drawable.girl_air_volume_valid_8_8);
                } else if (mAuxInfo.voice == 2) {
                    mShowWindView.setText(R.string.wind_voice_off);
                    mGirlShowWindView.setText(R.string.wind_voice_off);
                    mWindSpeedView
                            .setBackgroundResource(R.drawable.air_volume_invalid_8);
                    mGirlWindSpeedView
                            .setBackgroundResource(R.drawable.air_volume_invalid_8);
                }

                // While on, the stored skin picks the visible layout and mOpenLayout follows it.
                if (mAuxInfo.open == 1) {
                    mCloseLayout.setVisibility(View.GONE);
                    if (mSettingUnit.getBoyOrGirl() == 2) {
                        mBoyOpenLayout.setVisibility(View.VISIBLE);
                        mOpenLayout = mBoyOpenLayout;
                        mGirlOpenLayout.setVisibility(View.GONE);
                    } else if (mSettingUnit.getBoyOrGirl() == 3) {
                        mGirlOpenLayout.setVisibility(View.VISIBLE);
                        mOpenLayout = mGirlOpenLayout;
                        mBoyOpenLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A fallback target so the background switch below has a layout even before
                    // the unit was ever seen on.
                    if (mOpenLayout == null) {
                        mOpenLayout = mBoyOpenLayout;
                    }
                    // Any open extra-function alert is hidden when the unit reports off.
                    if (BLMoreTypeHangThreeAlert.isDlgShow())
                        BLMoreTypeHangThreeAlert.setDialogGone();
                    if (BLMoreTypeCabinetThreeAlert.isDlgShow())
                        BLMoreTypeCabinetThreeAlert.setDialogGone();
                    mBoyOpenLayout.setVisibility(View.GONE);
                    mGirlOpenLayout.setVisibility(View.GONE);
                    mCloseLayout.setVisibility(View.VISIBLE);
                }

                // Sets the skin background on whichever layout mOpenLayout points to.
                switch (mSettingUnit.getBoyOrGirl()) {
                    case 2:
                        mOpenLayout.setBackgroundResource(R.drawable.boy_bg);
                        break;
                    case 3:
                        mOpenLayout.setBackgroundResource(R.drawable.girl_bg);
                        break;
                }

                mTempTouchView.setMode(mAuxInfo.mode);
                mGirlTempTouchView.setMode(mAuxInfo.mode);

                // Normal display is the set point; fan mode replaces it below with the room
                // temperature.
                mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 2);
                mGirlAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 3);

                // Same position formula as the touch handlers: 25.5 gives (25 - 16) * 2 + 1 = 19.
                mTempTouchView
                        .setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2
                                + mAuxInfo.setTem05);
                mGirlTempTouchView
                        .setBackgroundAccoridtoLevel((mAuxInfo.tem - 16) * 2
                                + mAuxInfo.setTem05);
                if (mAuxInfo.mode == 6) {
                    mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 2);
                    mGirlAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 3);
                }

                // Clean, mildew and display buttons show blue when their field is nonzero and gray
                // when it is 0.
                if (mAuxInfo.hasClean == 0) {
                    mCleanButton.setTextColor(getResources().getColor(
                            R.color.color_gray));
                    mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.clean_valid, 0, 0);
                } else {
                    mCleanButton.setTextColor(getResources().getColor(
                            R.color.color_blue));
                    mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.clean_valid_pressed, 0, 0);
                }

                if (mAuxInfo.mouldProof == 0) {
                    mMildewButton.setTextColor(getResources().getColor(
                            R.color.color_gray));
                    mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.mildew_invalid, 0, 0);
                } else {
                    mMildewButton.setTextColor(getResources().getColor(
                            R.color.color_blue));
                    mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.mildew_valid, 0, 0);
                }
                if (mAuxInfo.showDisplyBoard == 0) {
                    mScreenButton.setTextColor(getResources().getColor(
                            R.color.color_gray));
                    mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.show_invalid, 0, 0);
                } else {
                    mScreenButton.setTextColor(getResources().getColor(
                            R.color.color_blue));
                    mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.show_valid, 0, 0);
                }
                // Open extra-function alerts get the new state too, so they do not show stale
                // toggles.
                if (BLMoreTypeHangThreeAlert.isDlgShow()) {
                    BLMoreTypeHangThreeAlert.refresh(mContext, mAuxInfo);
                }
                if (BLMoreTypeCabinetThreeAlert.isDlgShow()) {
                    BLMoreTypeCabinetThreeAlert.refresh(mContext, mAuxInfo);
                }
                // The brush images show only while AcInfo.dedusting is 1.
                if (mControlDevice.getAcInfo().dedusting == 1) {
                    mboyBrush.setVisibility(View.VISIBLE);
                    mGirlBrush.setVisibility(View.VISIBLE);
                } else {
                    mboyBrush.setVisibility(View.INVISIBLE);
                    mGirlBrush.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            Log.i("error", e.getMessage(), e);
        }
    }

    /**
     * Unlocked state: lock image off, and the sound, power-off, wind and panel controls and both
     * temperature controls accept input. The mode and extra grids are not disabled here; their
     * handlers check electronicLock themselves.
     */
    private void setAllViewEnable() {
        mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
        mGirlLockBtn.setBackgroundResource(R.drawable.air_lock_off);
        mSoundBtn.setEnabled(true);
        mGirlSoundBtn.setEnabled(true);
        mCloseButton.setEnabled(true);
        mGirlCloseButton.setEnabled(true);
        mWindSeekBar.setEnabled(true);
        mGirlWindSeekBar.setEnabled(true);
        mMoreUpButton.setEnabled(true);
        mGirlMoreUpButton.setEnabled(true);
        mMoreDownButton.setEnabled(true);
        mGirlMoreDownButton.setEnabled(true);
        mTempTouchView.setLock(false);
        mGirlTempTouchView.setLock(false);
    }

    /**
     * Locked state, the exact mirror of setAllViewEnable.
     */
    private void setAllViewUnable() {
        mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
        mGirlLockBtn.setBackgroundResource(R.drawable.air_lock_on);
        mSoundBtn.setEnabled(false);
        mGirlSoundBtn.setEnabled(false);
        mCloseButton.setEnabled(false);
        mGirlCloseButton.setEnabled(false);
        mWindSeekBar.setEnabled(false);
        mGirlWindSeekBar.setEnabled(false);
        mMoreUpButton.setEnabled(false);
        mGirlMoreUpButton.setEnabled(false);
        mMoreDownButton.setEnabled(false);
        mGirlMoreDownButton.setEnabled(false);
        mTempTouchView.setLock(true);
        mGirlTempTouchView.setLock(true);
    }

    /**
     * Fetches WeatherInfo for a city code in the background and stores it on the device. When the
     * device had no city code, it takes the city name and code from row 2 of the returned area
     * table and saves the device. Failures in the post step are swallowed, so weather simply stays
     * missing.
     */
    class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

        @Override
        protected WeatherInfo doInBackground(String... params) {
            // JSONAccessor performs the request and maps the JSON to WeatherInfo; a null result
            // skips every update below.
            JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
            jsonAccessor.enableJsonLog(true);
            return jsonAccessor.execute(
                    "http://tqapi.mobile.360.cn/app/meizu/city/" + params[0],
                    null, WeatherInfo.class);
        }

        @Override
        protected void onPostExecute(WeatherInfo result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    mControlDevice.setWeatherInfo(result);
                    // The city is saved only once, when none was stored; later fetches reuse it
                    // through downLoadWeather.
                    if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
                        mControlDevice.setCity(result.getArea()[2][0]);
                        mControlDevice.setCityCode(result.getArea()[2][1]);
                        ManageDeviceDao dao = new ManageDeviceDao(getHelper());
                        dao.createOrUpdate(mControlDevice);
                    }
                    // Drawn last, after the weather is stored on the device, because
                    // initWeatherView reads it from there.
                    initWeatherView();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * With a stored city code the weather is fetched at once; otherwise the location lookup
     * supplies the code asynchronously through gpsEnd.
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
     * @param manageDevice 删除设备的睡眠曲线
     */
    private void deleteSleepLine(ManageDevice manageDevice) {
        // Creates the DAOs if needed, then removes the device's sleep line. Points go before the
        // line itself, so no point is left pointing at a deleted line. A device without a stored
        // line is left unchanged.
        try {
            SleepLine sleepLine;
            if (sleepLineDao == null) {
                sleepLineDao = new SleepLineDao(getHelper());
            }
            if (sleepLinePointDao == null) {
                sleepLinePointDao = new SleepLinePointDao(getHelper());
            }
            sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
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
     * Stops and releases the recognizer created in setContentView.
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
     * Shows a progress dialog and pauses polling, then queries the device's sleep curve in the
     * background. The received curve is mirrored into the sleep-line tables and
     * SleepLineListActivity opens with the current mode and the line's name. Errors other than a
     * bad header show a toast instead.
     */
    class QuerySleepLineInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {

        MyProgressDialog myProgressDialog;
        /**
         * Default name for a new line, resolved when the task is created on the UI thread.
         */
        String oldName = getString(R.string.sleep_line);
        /**
         * Saved in doInBackground so onPostExecute can look the line up again by MAC.
         */
        ManageDevice manageDevice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = MyProgressDialog.createDialog(mContext);
            myProgressDialog.setMessage(R.string.logining);
            myProgressDialog.show();
            // Polling pauses during the sleep query so the two exchanges with the device do not
            // overlap. onPostExecute restarts it (onResume, if the fragment was paused meanwhile).
            stopRefresh();
        }

        @Override
        protected SendDataResultInfo doInBackground(ManageDevice... params) {
            manageDevice = params[0];
            // Fixed query frame, sent with a blocking call on the AsyncTask thread.
            byte[] querySleepInfoData = EairSendDataUnit.getdataData("BB000680000002004101FB7D");
            SendDataResultInfo sleepInfoResultInfo = mDataPassthroughtUnit.sendData(manageDevice.getDeviceMac(),
                    manageDevice.getDeviceType(), querySleepInfoData);
            if (null != sleepInfoResultInfo) {
                if (sleepInfoResultInfo.resultCode == 0) {
                    try {
                        // A reply without the expected header is marked -5 and returned unparsed;
                        // onPostExecute still opens the list for -5, with whatever the tables
                        // already hold.
                        if (!CommonUnit.parseData(sleepInfoResultInfo.data).startsWith("bb00070000004b00")) {
                            sleepInfoResultInfo.resultCode = -5;
                            return sleepInfoResultInfo;
                        }
                        List<SleepInfo> sleepInfoList = mBlAuxParse
                                .parseSleepInfoList(sleepInfoResultInfo.data);
                        manageDevice.setSleepInfoList(sleepInfoList);

                        // Tables are rewritten only when the device returned at least one point;
                        // an empty list leaves stored data untouched.
                        if (manageDevice.getSleepInfoList() != null && !manageDevice.getSleepInfoList().isEmpty()) {
                            sleepLineDao = new SleepLineDao(getHelper());
                            sleepLinePointDao = new SleepLinePointDao(getHelper());
                            SleepLine sleepLine = sleepLineDao
                                    .getSleepLineByMac(manageDevice
                                            .getDeviceMac());
                            // An existing line keeps its name and its selected flag follows
                            // sleepMode 1. Its old points are deleted before the new ones are
                            // written, so points from an earlier curve do not remain.
                            if (sleepLine != null) {
                                oldName = sleepLine.getName();
                                if (mAuxInfo.sleepMode == 1) {
                                    sleepLine.setSelected(true);
                                } else {
                                    sleepLine.setSelected(false);
                                }
                                sleepLineDao.createOrUpdate(sleepLine);
                                sleepLinePointDao
                                        .deleteSleepLinePointBySleepLineId(sleepLine
                                                .getId());
                            } else {
                                // A device with no stored line gets a new one for the points,
                                // made as SleepLineListActivity makes it.
                                sleepLine = sleepLineDao.createSleepLine(oldName, manageDevice.getDeviceMac(), mAuxInfo.sleepMode == 1);
                            }

                            // Each received entry is written twice, once for cooling (mode 1) and
                            // once for heating (mode 4), with order i + 1. Three entries give six
                            // points, orders 1-3 in each mode.
                            for (int i = 0; i < manageDevice.getSleepInfoList().size(); i++) {
                                SleepLinePoint sleepLinePoint = new SleepLinePoint();
                                sleepLinePoint.setTemp(manageDevice
                                        .getSleepInfoList().get(i).getTem());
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
                    } catch (SQLException e) {

                        e.printStackTrace();


                    } catch (Exception e) {
                        // Parse or other failures are logged and the result still goes back with
                        // its original code 0, so the list screen opens.
                        Log.d("Exception", "parse error-->" + e);
                    }
                }
            }
            return sleepInfoResultInfo;
        }

        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);
            // The dialog shown in onPreExecute is closed first, whatever the outcome.
            myProgressDialog.dismiss();
            // The name is read again from the database on the UI thread; the field set in
            // doInBackground is not used here.
            String oldName = getString(R.string.sleep_line);
            try {
                if (sleepLineDao == null) {
                    sleepLineDao = new SleepLineDao(getHelper());
                }
                SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
                if (sleepLine != null) {
                    oldName = sleepLine.getName();
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            // Polling resumes only while resumed; otherwise onResume restarts it.
            if (isResumed()) {
                startRefresh();
            }
            if (result != null) {
                // Code 0 and the header mismatch -5 both open the list; any other code is shown as
                // an error.
                if (result.getResultCode() != 0 && result.getResultCode() != -5) {
                    CommonUnit.toastShow(getActivity(), ErrCodeParseUnit
                            .parser(getActivity(), result.getResultCode()));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SleepLineListActivity.class);
                    intent.putExtra("mode", mAuxInfo.mode);
                    intent.putExtra("INTENT_DATA", oldName);
                    startActivity(intent);
                }

            } else {
                // No reply at all shows the network error.
                CommonUnit.toastShow(getActivity(), R.string.err_network);
            }
        }
    }
}
