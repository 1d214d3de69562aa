/*
 * Drives one air-conditioner sub-device. A dial (TurnplateView) with temperature, mode and wind
 * wheels, a "more" grid, power buttons, a slide-to-close bar and a voice dialog all edit the
 * shared AuxInfo held in mAuxInfo. controlEair then encodes that state with BLAuxParse and sends
 * it through DataPassthroughNetUnit. While the fragment is resumed, a 5-second Timer runs
 * refreshAir, which queries AcInfo and AuxInfo, replaces mAuxInfo and redraws through initView on
 * the UI thread. The isControl flag allows one command in flight, and polling is stopped for each
 * send and restarted from its callback. Weather is loaded on every resume, and a nested task can
 * copy the device's sleep curve into the database.
 */
package com.norvidor.auxair.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.norvidor.auxair.adapter.MoreMulitAdapter;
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

public class TechnologyHomeControl4Mulit extends BaseFragment {

    // 设备状态
    private volatile AuxInfo mAuxInfo;
    /**
     * Receives a clone of mAuxInfo when a "more" grid item is tapped, before that item changes
     * mAuxInfo. Both state fields are volatile because refreshAir assigns mAuxInfo on the polling
     * Timer thread while click, dial and voice handlers read and edit it on the UI thread.
     */
    private volatile AuxInfo mconAuxInfo;
    /**
     * The device being controlled, read from AuxApplication.mControlDevice in setContentView and
     * again on every onResume. refreshAir writes each freshly parsed AcInfo and AuxInfo back into
     * it, and initView reads room temperature, error code and acType from its AcInfo.
     */
    private ManageDevice mControlDevice;
    /**
     * True from the moment controlEair starts a send until the send's callback runs. While it is
     * true, controlEair returns without doing anything, so a command issued during that window is
     * dropped rather than queued.
     */
    private boolean isControl = false;
    /**
     * These three views are static, so each inflation overwrites them through findView, and they
     * can be reached without an instance of this fragment.
     */
    public static ImageButton mMoreUpButton;
    public static ImageButton mMoreDownButton;
    public static FrameLayout mSlideCloseLayout;

    private TextView mAcTemView, mShowModeView, mShowWindView;
    private TextView maAcAirView;
    private TurnplateView mTurnplateView;
    private TemTextView mAcSetTemView;// 设置温度
    /**
     * mTempWheel maps index 0..16 to 16..32 degrees. mWind1Wheel and mWind2Wheel have four entries
     * for normal modes, and mWind1WheelSmall has three entries for fan mode.
     */
    private WheelView mTempWheel, mWind1Wheel, mWind1WheelSmall, mWind2Wheel;
    private WheelView mModeHangHpWheel, mModeHangKfWheel, mModeCabinetHpWheel,mModeCabinetKfWheel;
    /**
     * initView reads wind labels from mWind1StringArray by index: entry 0 for windSpeed 5, entry 1
     * for 3, entry 2 for 2 and entry 3 for 1.
     */
    private String[] mWind1StringArray, mWind2StringArray, mAirErrorArray;

    private Context mContext;
    private SleepLineDao sleepLineDao;
    // 窗心
    private View mOpenAnimView;
    private MySoundControlDialog mySoundControlDialog;
    private Animation mAlphaInAnim, mAlphaOutAnim, mBigInAnim;
    private Button mOpenButton, mCloseButton;
    private RelativeLayout mOpenLayout, mCloseLayout;
    private LinearLayout mAirLayout ,mMoreLayout;
    private GridView mMoreGridView;

    private MoreMulitAdapter moreMulitAdapter;
    private MoreTypeHangThreeAdapter moreTypeHangAdapter;
    private MoreTypeCabinetThreeAdapter moreTypeCabinetAdapter;

    private ImageButton mSoundBtn;
    private ImageButton mCloseSoundBtn;
    // 电子锁
    private Button mLockBtn;
    private Button mAirErrorBtn;

    // 语音识别
    private SpeechRecognizer mIat;
    /**
     * Collects the text of every partial recognition result until the final one arrives. onResult
     * and onError clear it so the next utterance starts from empty.
     */
    private StringBuffer soundResult = new StringBuffer();

    private Button mCleanButton, mMildewButton, mScreenButton;
    private SeekBar mCloseSeekBar;
    private Timer mRefreshEairTimer;
    /**
     * Each animation timer swaps an arrow image once per second. Both timers step the shared count
     * through 0, 1, 2 and back to 0.
     */
    private Timer mMoreUpAnimationTimer, mMoreDownAnimationTimer;
    private int count;

    private UpdateUnit mUpdateUnit;
    private BLNetworkDataParse mBlNetworkDataParse;
    private DataPassthroughNetUnit mOldModuleAuthUnit;
    private BLAuxParse mBlAuxParse;
    private GPSUnit mGPSUnit;
    private DataPassthroughtUnit mDataPassthroughtUnit;// 透传
    private SleepLinePointDao sleepLinePointDao;
    private AcPeriodTaskUnit mAcPeriodTaskUnit;

    /**
     * Records which dial menu the last accepted point touch opened, using the codes listed below.
     * -1 means a touch was accepted without opening a menu, and onActionUp sends a command only
     * when the value is not -1.
     */
    private int selectedMenu = 3;
    //0:模式
    //1:温度
    //2:风速
    //3:打开功能

    @Override
    public View setContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.air_control_two_layout, container, false);

        mContext = getActivity();
        mControlDevice = AuxApplication.mControlDevice;
        // Without a device or its AcInfo there is nothing to bind, so the method returns null
        // before any view is looked up. The toast and the jump to DeviceActivity are skipped when
        // the application's activity list is empty.
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            if (AuxApplication.getInstance().mActivityList.size() == 0) {
                return null;
            }
            CommonUnit.toastShow(mContext, R.string._select_another_deivce);
            CommonUnit.toActivity(mContext, DeviceActivity.class);
            return null;
        }

        mUpdateUnit = new UpdateUnit(mControlDevice, mContext);
        mBlNetworkDataParse = new BLNetworkDataParse();

        // mAuxInfo starts as the device's last known state, so the dial and labels show it before
        // the first poll answers.
        mAuxInfo = mControlDevice.getAuxInfo();

        mWind1StringArray = getResources().getStringArray(R.array.wind_array1);
        mWind2StringArray = getResources().getStringArray(R.array.wind_array1);
        mAirErrorArray = getResources().getStringArray(R.array.mult_error_code);

        // mDataPassthroughtUnit is used directly for the blocking queries in refreshAir and the
        // sleep task. mOldModuleAuthUnit wraps it and reports through an AsyncTaskCallBack for the
        // commands sent by controlEair.
        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
        mOldModuleAuthUnit = new DataPassthroughNetUnit(mDataPassthroughtUnit);

        mBlAuxParse = new BLAuxParse();

        // 初始化语音对象（讯飞）
        mIat = SpeechRecognizer.createRecognizer(mContext, null);

        // The order matters here. findView must bind the views before setListener attaches
        // handlers to them. loadAnim touches mOpenAnimView only from animation callbacks, which
        // run after binding.
        loadAnim();
        findView(view);
        setListener();

        mAcPeriodTaskUnit = new AcPeriodTaskUnit(getActivity());

        // 更多功能
        moreMulitAdapter = new MoreMulitAdapter(mContext, mAuxInfo, 1);

        // The grid gets three columns and an adapter built from the current mAuxInfo. initView
        // later pushes each new state into this adapter through RefreshAuxInfo.
        mMoreGridView.setNumColumns(3);
        mMoreGridView.setAdapter(moreMulitAdapter);

        // 窗心滑动条
        mCloseSeekBar.setMax(100);

        // The wheels need their adapters before initView runs or a dial touch sets their current
        // item.
        initWheelView();

        // Draws the state taken from the device right away, so the first screen is filled before
        // refreshAir returns anything.
        initView();

        return view;
    }

    /**
     * 绑定UI
     *
     * @param view
     */
    private void findView(final View view) {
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
        // The PM2.5 view starts hidden. initWeatherView still writes its text when weather
        // arrives.
        maAcAirView.setVisibility(View.GONE);
        mShowModeView = (TextView) view.findViewById(R.id.show_mode_view);
        mShowWindView = (TextView) view.findViewById(R.id.show_wind_view);
        mAcSetTemView = (TemTextView) view.findViewById(R.id.ac_tem);
        mOpenAnimView = view.findViewById(R.id.open_view);
        mMoreGridView = (GridView) view.findViewById(R.id.more_grilview);
        mMoreLayout = (LinearLayout) view.findViewById(R.id.more_layout);

    }

    /**
     * 初始化滚动条
     */
    private void initWheelView() {

        // Seventeen whole-degree items, index 0..16, where the shown temperature is index + 16.
        // For example, index 0 is 16, index 8 is 24 and index 16 is 32.
        NumericTempWheelAdapter tempWheelAdapter = new NumericTempWheelAdapter(0, 16, "%d");
        tempWheelAdapter.setWithHalf(false);
        mTempWheel.setAdapter(tempWheelAdapter);

        //挂机模式滚轮
        mModeHangHpWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(R.array.mode_hang_hp_array)));
        // Each mode wheel holds five labels. The index order used throughout this class is 0 cool,
        // 1 heat, 2 dry, 3 fan and 4 auto, which correspond to AuxInfo.mode values 1, 4, 2, 6 and
        // 0.
        mModeHangKfWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(R.array.mode_hang_hp_array)));
        //柜机模式滚轮
        mModeCabinetHpWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(R.array.mode_hang_hp_array)));
        mModeCabinetKfWheel.setAdapter(new StringWheelAdapter(0, 4, getResources().getStringArray(R.array.mode_hang_hp_array)));

        //适配风速wind1
        mWind1Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(R.array.wind_array1)));
        // The small wheel's three entries, index 0..2, serve fan mode, where the code keeps
        // windSpeed at 1, 2 or 3. The four-entry wheels, index 0..3, serve the other modes.
        mWind1WheelSmall.setAdapter(new StringWheelAdapter(0, 2, getResources().getStringArray(R.array.wind_array1_small)));
        //适配风速wind2
        mWind2Wheel.setAdapter(new StringWheelAdapter(0, 3, getResources().getStringArray(R.array.wind_array1)));

        // Cyclic wheels wrap, so scrolling past the last item comes back to the first.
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

    private void loadAnim() {

        // mBigInAnim shows the opening overlay while it plays and hides it again when it ends. The
        // two alpha animations get listeners with empty bodies.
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
     * Hides the extra-functions panel whenever a dial menu brings up a wheel. setAirViewVisible
     * restores the panel when the dial reports menu 3.
     */
    private void setAirViewGone() {
        mAirLayout.setVisibility(View.GONE);
    }

    private void setAirViewVisible() {
        mAirLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 监听
     */
    private void setListener() {

        // Toggles the lock. The controls are enabled or disabled locally first, then the new
        // electronicLock value is sent. If a command is already in flight, controlEair drops this
        // one, and the next poll puts the device's own value back into mAuxInfo.
        mLockBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {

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

        // A toast appears only for a non-zero error code. Code 0xA9 has its own message, and any
        // other code is formatted by CommonUnit.to16 and inserted into the generic device-error
        // string.
        mAirErrorBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {
                if (mControlDevice.getAcInfo().error != 0) {
                    String error = CommonUnit.to16(mControlDevice.getAcInfo().error);
                    if (mControlDevice.getAcInfo().error == 0xA9) {
                        Toast.makeText(mContext, getString(R.string.error_a9), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, String.format(getString(R.string.device_error_toast), error), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Both sound buttons create a fresh dialog and store it in mySoundControlDialog. The
        // recognizer listener and controlEair's callback later use that field. Pressing the
        // dialog's own button starts listening through soundControl.
        mSoundBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {

                mySoundControlDialog = MySoundControlDialog.createDialog(mContext);
                mySoundControlDialog.setBtnSoundControlListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(final View v) {
                        mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
                        soundControl();
                    }
                });
                mySoundControlDialog.show();
            }
        });

        // Follows the same flow as the sound button above, but builds the dialog with
        // createOpenAirDialog.
        mCloseSoundBtn.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {

                mySoundControlDialog = MySoundControlDialog.createOpenAirDialog(mContext);
                mySoundControlDialog.setBtnSoundControlListener(new OnSingleClickListener() {

                    @Override
                    public void doOnClick(final View v) {
                        mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_pressed);
                        soundControl();
                    }
                });
                mySoundControlDialog.show();
            }
        });

        // Handles grid taps. Position 0 toggles sleep, 1 toggles panMode and 2 toggles panType;
        // any other position sends the state unchanged. Before any change is made, mconAuxInfo
        // receives a clone of the current state, unless mAuxInfo is null.
        mMoreGridView.setOnItemClickListener(new onItemSingleClickListener() {

            @Override
            public void doOnItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                setDelay(100);
                if (mAuxInfo == null) {

                } else {
                    mconAuxInfo = mAuxInfo.clone();
                }

                switch (position) {

                    case 1:

                        // Toggles between 7 and 0: a value of 7 becomes 0, and any other value, 0
                        // included, becomes 7. panType in the next case follows the same rule.
                        mAuxInfo.panMode = (mAuxInfo.panMode == 7) ? 0 : 7;
                        break;
                    case 2:

                        mAuxInfo.panType = (mAuxInfo.panType == 7) ? 0 : 7;
                        break;
                    case 0:

                        // Sleep cannot be toggled in fan mode (mode 6). A toast is shown and the
                        // handler returns before controlEair, so nothing is sent.
                        if (mAuxInfo.mode == 6) {
                            setDelay(2000);
                            CommonUnit.toastShow(mContext, R.string.blast_un_use);
                            return;
                        }

                        mAuxInfo.hasSleep = (mAuxInfo.hasSleep == 1) ? 0 : 1;
                        break;

                    default:
                        break;
                }
                controlEair(mAuxInfo);

            }
        });

        mTurnplateView.setOnTurnplateListener(new TurnplateView.OnTurnplateListener() {

            @Override
            public void onPointTouch(final int flag) {

                // With acType 0 and the electronic lock on, a point touch only shows the lock
                // hint, and selectedMenu keeps its previous value.
                if (mControlDevice.getAcInfo().acType == 0 && mAuxInfo.electronicLock == 1) {
                    Toast.makeText(mContext, getString(R.string.hint_lock_air), Toast.LENGTH_SHORT).show();
                }else{
                    // Reset first, so a flag outside 0..2 leaves selectedMenu at -1, and
                    // onActionUp then sends nothing.
                    selectedMenu = -1;
                    switch (flag) {
                        case 0:
                            selectedMenu = 0;
                            mTurnplateView.setPointNum(1);
                            mTurnplateView.setVisibleMenu(0);
                            setAirViewGone();
                            mWind1Wheel.setVisibility(View.GONE);
                            mWind1WheelSmall.setVisibility(View.GONE);
                            mWind2Wheel.setVisibility(View.GONE);
                            mTempWheel.setVisibility(View.GONE);
                            // Opening the mode menu clears eco, electric heat and sleep in
                            // mAuxInfo at once. These cleared values reach the device when the
                            // finger lifts and onActionUp sends.
                            mAuxInfo.hasEco = 0;
                            mAuxInfo.hasElectHeat = 0;
                            mAuxInfo.hasSleep = 0;
                            // acType 1 uses the Hang wheel and any other value uses the Cabinet
                            // wheel. The wheel moves to the index for the current mode; for
                            // example, mode 4 (heat) selects index 1. An unknown mode leaves the
                            // wheel where it was.
                            if(mControlDevice.getAcInfo().acType==1){
                                mModeCabinetHpWheel.setVisibility(View.GONE);
                                mModeCabinetKfWheel.setVisibility(View.GONE);
                                mModeHangHpWheel.setVisibility(View.VISIBLE);
                                mModeHangKfWheel.setVisibility(View.GONE);
                                switch (mAuxInfo.mode) {
                                    case 0:
                                        mModeHangHpWheel.setCurrentItem(4);//自动模式
                                        break;
                                    case 1:
                                        mModeHangHpWheel.setCurrentItem(0);//制冷模式
                                        break;
                                    case 2:
                                        mModeHangHpWheel.setCurrentItem(2);//除湿模式
                                        break;
                                    case 4:
                                        mModeHangHpWheel.setCurrentItem(1);//制热模式
                                        break;
                                    case 6: {
                                        // In fan mode this branch turns windSpeed 5 into 3, and
                                        // the Cabinet branch below turns 7 into 3. Either way the
                                        // speed ends up where the three-entry small wind wheel can
                                        // show it.
                                        if (mAuxInfo.windSpeed == 5) {
                                            mAuxInfo.windSpeed = 3;
                                        }
                                        mModeHangHpWheel.setCurrentItem(3);//送风模式
                                    }
                                    break;

                                    default:
                                        break;
                                }
                            }else {
                                mModeHangHpWheel.setVisibility(View.GONE);
                                mModeHangKfWheel.setVisibility(View.GONE);
                                mModeCabinetHpWheel.setVisibility(View.VISIBLE);
                                mModeCabinetKfWheel.setVisibility(View.GONE);

                                switch (mAuxInfo.mode) {
                                    case 0:
                                        mModeCabinetHpWheel.setCurrentItem(4);//自动模式
                                        break;
                                    case 1:
                                        mModeCabinetHpWheel.setCurrentItem(0);//制冷模式
                                        break;
                                    case 2:
                                        mModeCabinetHpWheel.setCurrentItem(2);//除湿模式
                                        break;
                                    case 4:
                                        mModeCabinetHpWheel.setCurrentItem(1);//制热模式
                                        break;
                                    case 6:{
                                        mModeCabinetHpWheel.setCurrentItem(3);//送风模式
                                        if (mAuxInfo.windSpeed == 7) {
                                            mAuxInfo.windSpeed = 3;
                                        }
                                    }

                                    break;


                                    default:
                                        break;
                                }
                            }

                            break;
                        case 1:
                            //温度
                            selectedMenu = 1;
                            // Temperature cannot be set in auto (0) or fan (6) mode, and both
                            // acType branches show the same toast. selectedMenu is still set to 1,
                            // and that is what lets onActionUp skip the send in these modes.
                            if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                                //自动送风模式下不能设置温度
                                if(mControlDevice.getAcInfo().acType==1){
                                    Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                                }
                            } else {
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
                                // The wheel index is the temperature minus 16; for example, tem 26
                                // selects index 10.
                                mTempWheel.setCurrentItem(mAuxInfo.tem - 16);
                            }

                            break;
                        case 2:
                            //风速
                            selectedMenu = 2;
                            mTurnplateView.setPointNum(1);
                            mTurnplateView.setVisibleMenu(2);
                            setAirViewGone();
                            // For acType 1, the wind wheel index comes from windSpeed. In normal
                            // modes the mapping is 1→3, 2→2, 3→1 and 5→0. In fan mode, on the
                            // small wheel, it is 1→2, 2→1 and 3→0. Any other speed leaves the
                            // index unchanged.
                            if (mControlDevice.getAcInfo().acType == 1) {
                                mWind2Wheel.setVisibility(View.GONE);
                                mTempWheel.setVisibility(View.GONE);
                                mModeHangHpWheel.setVisibility(View.GONE);
                                mModeHangKfWheel.setVisibility(View.GONE);
                                mModeCabinetHpWheel.setVisibility(View.GONE);
                                mModeCabinetKfWheel.setVisibility(View.GONE);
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
                                // For acType 0 the mapping differs. Normal modes on mWind2Wheel
                                // use 1→2, 3→1, 5→3 and 7→0. Fan mode on the small wheel uses 1→1,
                                // 3→0 and 5→2. An acType other than 0 or 1 gets no wind wheel at
                                // all.
                                mWind1Wheel.setVisibility(View.GONE);
                                mWind1WheelSmall.setVisibility(View.GONE);
                                mTempWheel.setVisibility(View.GONE);
                                mModeHangHpWheel.setVisibility(View.GONE);
                                mModeHangKfWheel.setVisibility(View.GONE);
                                mModeCabinetHpWheel.setVisibility(View.GONE);
                                mModeCabinetKfWheel.setVisibility(View.GONE);
                                mWind2Wheel.setVisibility(View.VISIBLE);
                                if (mAuxInfo.mode != 6) {
                                    mWind1WheelSmall.setVisibility(View.GONE);
                                    mWind2Wheel.setVisibility(View.VISIBLE);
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
                                        default:
                                            break;

                                    }
                                } else {
                                    mWind2Wheel.setVisibility(View.GONE);
                                    mWind1WheelSmall.setVisibility(View.VISIBLE);
                                    switch (mAuxInfo.windSpeed) {
                                        case 1:
                                            mWind1WheelSmall.setCurrentItem(1);
                                            break;
                                        case 3:
                                            mWind1WheelSmall.setCurrentItem(0);
                                            break;
                                        case 5:
                                            mWind1WheelSmall.setCurrentItem(2);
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
            }
        });
        // Called repeatedly as the dial turns, with the angle and the menu that is open. Each call
        // writes the mapped value into mAuxInfo and moves the matching wheel. Nothing is sent
        // here; the send comes from onActionUp when the finger lifts.
        mTurnplateView.setOnPointAngleChangeListener(new TurnplateView.OnPointAngleChangeListener() {
            @Override
            public void onPointAngleChange(int angle, int visibleMenu) {
                Log.i("angle", angle + "************");
                switch (visibleMenu) {
                    case 0://模式

                        // Runs on every angle change in the mode menu, so sleep, electric heat,
                        // voice and eco are cleared before the new mode is chosen.
                        changeModeSettings();
                        // Five 72-degree bands pick the mode: below 72 is cool (1), 72..143 heat
                        // (4), 144..215 dry (2), 216..287 fan (6), and 288 or more auto (0). For
                        // example, 200 degrees gives dry and wheel index 2. Choosing auto also
                        // resets tem to 24 and clears setTem05.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            //挂机
                            if (angle >= 288) {
                                mAuxInfo.mode = 0;
                                mAuxInfo.tem = 24;
                                mAuxInfo.setTem05 = 0;
                                mModeHangHpWheel.setCurrentItem(4);
                            } else if (angle >= 216) {
                                // Entering fan mode from the dial turns windSpeed 5 into 3, in
                                // this branch and in the Cabinet branch alike.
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
                        } else {
                            //柜机
                            if (angle >= 288) {
                                mAuxInfo.mode = 0;
                                mAuxInfo.tem = 24;
                                mAuxInfo.setTem05 = 0;
                                mModeCabinetHpWheel.setCurrentItem(4);
                            } else if (angle >= 216) {
                                mAuxInfo.mode = 6;
                                if (mAuxInfo.windSpeed == 5) {
                                    mAuxInfo.windSpeed = 3;
                                }
                                mModeCabinetHpWheel.setCurrentItem(3);
                            } else if (angle >= 144) {
                                mAuxInfo.mode = 2;
                                mModeCabinetHpWheel.setCurrentItem(2);
                            } else if (angle >= 72) {
                                mAuxInfo.mode = 4;
                                mModeCabinetHpWheel.setCurrentItem(1);
                            } else {
                                mAuxInfo.mode = 1;
                                mModeCabinetHpWheel.setCurrentItem(0);
                            }
                        }
                        break;
                    case 1://温度
                        if (mAuxInfo.mode == 0 || mAuxInfo.mode == 6) {
                            //自动送风模式下不能设置温度

                        } else {
                            // The turnplate angle is scaled to a wheel index by integer division,
                            // angle * 16 / 360. For example, 90 degrees gives 1440 / 360 = 4, and
                            // 100 degrees gives 1600 / 360 = 4 after truncation. The temperature
                            // on the next line is read back from the wheel rather than taken from
                            // this product, so whatever index the wheel ends up holding is what
                            // gets sent.
                            // This wheel holds whole degrees only (17 items), so the dial is
                            // scaled to 16 steps; 32 steps would wrap past 32 degrees to 16.
                            mTempWheel.setCurrentItem(angle * 16 / 360);
                            mAuxInfo.tem = mTempWheel.getCurrentItem() + 16;
                        }
                        break;
                    case 2://风速
                        // Voice is cleared on every wind change, so initView shows the chosen
                        // speed instead of a voice label.
                        mAuxInfo.voice = 0;
                        if (mControlDevice.getAcInfo().acType == 1) {
                            //挂机
                            if (mAuxInfo.mode != 6) {
                                // Normal modes split the dial into four 90-degree bands: below 90
                                // gives speed 5, 90..179 speed 3, 180..269 speed 2, and 270 or
                                // more speed 1. For example, 200 degrees gives speed 2 and wheel
                                // index 2.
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
                                if (angle >= 240) {
                                    // Fan mode uses three 120-degree bands on the small wheel:
                                    // below 120 gives speed 3, 120..239 speed 2, and 240 or more
                                    // speed 1. For example, 150 degrees gives speed 2 and index 1.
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
                            //柜机
                            if (mAuxInfo.mode != 6) {
                                // acType 0 uses the same bands and speeds as the branch above, but
                                // shows them on mWind2Wheel, or on the small wheel in fan mode.
                                if (angle >= 270) {
                                    mAuxInfo.windSpeed = 1;
                                    mWind2Wheel.setCurrentItem(3);
                                } else if (angle >= 180) {
                                    mAuxInfo.windSpeed = 2;
                                    mWind2Wheel.setCurrentItem(2);
                                } else if (angle >= 90) {
                                    mAuxInfo.windSpeed = 3;
                                    mWind2Wheel.setCurrentItem(1);
                                } else {
                                    mAuxInfo.windSpeed = 5;
                                    mWind2Wheel.setCurrentItem(0);
                                }
                            } else {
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
                        }
                        break;
                }
                // Menu 3 has no case in the switch above. It hides every wheel and brings back the
                // extra-functions panel.
                if(visibleMenu==3){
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

        mTurnplateView.setOnActionUpListener(new TurnplateView.OnActionUpListener() {
            @Override
            public void onActionUp() {
                // Sends unless the temperature menu is open in auto or fan mode, where no
                // temperature was written. Releasing from the mode menu also clears sleepMode
                // before the send. For example, selectedMenu 2 sends the wind change, and
                // selectedMenu -1 sends nothing.
                if(selectedMenu != 1 || (mAuxInfo.mode != 0 && mAuxInfo.mode != 6)){
                    if(selectedMenu==0){
                        mAuxInfo.sleepMode = 0;
                    }
                    if(selectedMenu!=-1){
                        controlEair(mAuxInfo);
                    }
                }
            }
        });

        mOpenButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {

                // The animation only affects the overlay view, and the state change and send
                // follow at once. The slide bar is reset to 0, so a later slide must start from
                // the left again.
                mOpenAnimView.startAnimation(mBigInAnim);
                powerOnSettings();
                mCloseSeekBar.setProgress(0);
                controlEair(mAuxInfo);
            }
        });

        mCloseButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {
                // open is cleared here and again inside powerOffSettings, together with the other
                // features that shut down with the unit.
                mAuxInfo.open = 0;
                powerOffSettings();
                controlEair(mAuxInfo);
            }

        });

        mMoreUpButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {

                // Opening the extra panel hides the up arrow, slide bar, lock button and error
                // button. The down-arrow animation starts only if no such timer exists, and
                // onPause cancels it and clears the field.
                mMoreUpButton.setVisibility(View.GONE);
                mSlideCloseLayout.setVisibility(View.GONE);
                mLockBtn.setVisibility(View.GONE);
                mAirErrorBtn.setVisibility(View.GONE);
                mMoreLayout.setVisibility(View.VISIBLE);
                if (mMoreDownAnimationTimer == null) {
                    mMoreDownAnimationTimer = new Timer();
                    mMoreDownAnimationTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            // A TimerTask runs on the Timer's own thread, so the image change is
                            // posted to the UI thread. count is shared with the up-arrow animation
                            // started in onResume.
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
                    }, 0, 1 * 1000);
                }
            }
        });

        mMoreDownButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {
                // Closing the panel restores the up arrow and the slide bar. The error button can
                // come back on the next initView, which shows it only while the up arrow is
                // visible.
                mMoreUpButton.setVisibility(View.VISIBLE);
                mMoreLayout.setVisibility(View.GONE);
                mSlideCloseLayout.setVisibility(View.VISIBLE);
                if (mControlDevice.getAcInfo().acType == 0) {
                }
            }
        });

        mCloseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

                // Releasing the bar before the end snaps it back to 0, so only a full slide turns
                // the unit off.
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(
                    final SeekBar seekBar, final int progress, final boolean fromUser) {

                // Reaching 100 powers the unit off at once, even before the finger lifts. The
                // setProgress(0) calls elsewhere report a progress of 0, so they do not trigger
                // this.
                if (progress == 100) {
                    powerOffSettings();
                    controlEair(mAuxInfo);
                }
            }
        });

        mCleanButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {
                // Each of these feature toggles flips 1 to 0, and turns any other value, 0
                // included, into 1.
                mAuxInfo.hasClean = (mAuxInfo.hasClean == 1) ? 0 : 1;
                controlEair(mAuxInfo);
            }
        });

        mMildewButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {
                mAuxInfo.mouldProof = (mAuxInfo.mouldProof == 1) ? 0 : 1;
                controlEair(mAuxInfo);
            }
        });

        mScreenButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(final View v) {
                //关闭或打开数码管显示
                mAuxInfo = mAuxInfo.clone();
                // The display toggle is applied to the object returned by clone(), which has just
                // become mAuxInfo.
                mAuxInfo.showDisplyBoard = (mAuxInfo.showDisplyBoard == 1) ? 0 : 1;
                controlEair(mAuxInfo);
            }
        });
    }

    /**
     * 设置所有控件为不可用状态
     */
    private void setAllViewUnable() {

        // The lock button itself stays enabled so the lock can be released. The dial checks the
        // lock on its own, and only for acType 0.
        mLockBtn.setBackgroundResource(R.drawable.air_lock_on);
        mSoundBtn.setEnabled(false);
        mCloseButton.setEnabled(false);
        mMoreUpButton.setEnabled(false);
        mMoreDownButton.setEnabled(false);
        mCloseSeekBar.setEnabled(false);
    }

    /**
     * 设置所有控件为可用状态
     */
    private void setAllViewEnable() {

        mLockBtn.setBackgroundResource(R.drawable.air_lock_off);
        mSoundBtn.setEnabled(true);
        mCloseButton.setEnabled(true);
        mMoreUpButton.setEnabled(true);
        mMoreDownButton.setEnabled(true);
        mCloseSeekBar.setEnabled(true);
    }

    /**
     * 语音开始控制设备
     */
    private void soundControl() {
        // 设置语音识别参数
        mIat.setParameter("domain", "iat");
        // The recognition language follows the device locale: language "zh" selects zh_cn, and
        // anything else selects en_us. Results arrive in mRecoListener.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            mIat.setParameter("language", "zh_cn");
        } else {
            mIat.setParameter("language", "en_us");
        }
        mIat.setParameter("accent", "mandarin");
        mIat.startListening(mRecoListener);
    }

    /**
     * 切换模式时状态复原
     */
    private void changeModeSettings() {

        // Resets the features that do not carry over into another mode. Both the dial's mode menu
        // and the voice mode commands call it.
        mAuxInfo.hasSleep = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
    }

    /**
     * 打开设备时状态复原
     */
    private void powerOnSettings() {

        // Turning on clears cleaning and sleep but keeps mode, temperature and wind from the last
        // state.
        mAuxInfo.open = 1;
        mAuxInfo.hasClean = 0;
        mAuxInfo.hasSleep = 0;
    }

    /**
     * 关闭设备时状态复原
     */
    private void powerOffSettings() {

        // Turning off clears every flag listed here, so a later power-on does not bring back
        // sleep, electric heat, voice, eco or health.
        mAuxInfo.open = 0;
        mAuxInfo.hasSleep = 0;
        mAuxInfo.sleepMode = 0;
        mAuxInfo.hasElectHeat = 0;
        mAuxInfo.voice = 0;
        mAuxInfo.hasEco = 0;
        mAuxInfo.hasHealth = 0;
    }

    /**
     * 定时功能
     *
     * @param view
     */
    public void onTimerButton(final View view) {

        // Opens the weekly timer screen with the current state attached. putExtra accepts an
        // AuxInfo, which means the type is Serializable or Parcelable.
        Intent intent = new Intent();
        intent.setClass(mContext, SetWeekTimeActivity.class);
        intent.putExtra("INTENT_ADD_TIME_NEW", mAuxInfo);
        startActivity(intent);
    }

    /**
     * 控制设备
     *
     * @param auxInfo
     */
    private void controlEair(final AuxInfo auxInfo) {

        // Only one command is sent at a time. A call made during a send returns at once, and its
        // changes stay only in mAuxInfo until a poll replaces them.
        if (!isControl) {
            isControl = true;

            // A wise_eye value of 1 is cleared to 0 on the object being sent, before it is
            // encoded.
            if (auxInfo.wise_eye == 1) {
                auxInfo.wise_eye = 0;
            }
            // Polling is stopped before the send, so refreshAir cannot replace mAuxInfo with
            // device state while this command is on its way. The callback below restarts polling
            // in every outcome if the fragment is still resumed; else onResume restarts it.
            stopRefresh();

            // The command bytes are built from the whole AuxInfo for the sub-device, so every
            // field goes to the device, not only the one just changed.
            byte[] data = mBlAuxParse.controlAuxBySub(mControlDevice.getSubDevice(), auxInfo);
            mOldModuleAuthUnit.sendData(AuxApplication.mControlDevice, data, new AsyncTaskCallBack() {

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(final ManageDevice manageDevice, final SendDataResultInfo resultData) {

                    // A null result is reported as a network error, and a non-zero code becomes
                    // toast text from ErrCodeParseUnit. Code 0 only logs the reply.
                    if (resultData != null) {
                        if (resultData.resultCode == 0) {
                            Log.e("receive data", CommonUnit.parseData(resultData.data));
                        } else {
                            CommonUnit.toastShow(
                                    mContext, ErrCodeParseUnit.parser(mContext, resultData.getResultCode()));
                        }
                    } else {
                        CommonUnit.toastShow(mContext, R.string.err_network);
                    }
                    // The guard is cleared and polling is resumed (unless the fragment was paused
                    // meanwhile) on success, on an error code and on a null result alike. Without
                    // this, later commands would be dropped for good.
                    isControl = false;
                    if (isResumed()) {
                        startRefresh();
                    }
                    // If the voice dialog is still open, it is closed once the command it
                    // triggered has finished.
                    if (mySoundControlDialog != null && mySoundControlDialog.isShowing()) {
                        mySoundControlDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        SpeechUtility.getUtility().checkServiceInstalled();

        // The device is reloaded on every resume, so a device picked elsewhere while paused
        // replaces the one used in setContentView. Without a usable device, the method returns
        // before it touches the views (unbound when setContentView returned early) or starts
        // polling or animations.
        mControlDevice = AuxApplication.mControlDevice;
        if (mControlDevice == null || mControlDevice.getAcInfo() == null) {
            if (AuxApplication.getInstance().mActivityList.size() == 0) {
                return;
            }
            CommonUnit.toastShow(mContext, R.string._select_another_deivce);
            CommonUnit.toActivity(mContext, DeviceActivity.class);
            return;
        }

        //更改turnplateview滚动条字体颜色
        mTempWheel.setValueTextColor(mContext, Color.WHITE);
        // Every resume sets the wheel text colours again: white for the selected value and the
        // green colour resource for the other items.
        mModeHangHpWheel.setValueTextColor(mContext, Color.WHITE);
        mModeHangKfWheel.setValueTextColor(mContext, Color.WHITE);
        mModeCabinetHpWheel.setValueTextColor(mContext, Color.WHITE);
        mModeCabinetKfWheel.setValueTextColor(mContext, Color.WHITE);
        mWind1Wheel.setValueTextColor(mContext, Color.WHITE);
        mWind1WheelSmall.setValueTextColor(mContext, Color.WHITE);
        mWind2Wheel.setValueTextColor(mContext, Color.WHITE);

        //更改turnplateview渲染器中的字体颜色
        mTempWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeHangHpWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeHangKfWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeCabinetHpWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mModeCabinetKfWheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mWind1Wheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mWind1WheelSmall.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        mWind2Wheel.setItemTextColor(mContext, getResources().getColor(R.color.color_green));
        // The extra-functions panel starts closed on each resume, with the up arrow showing.
        mMoreUpButton.setVisibility(View.VISIBLE);
        mMoreLayout.setVisibility(View.GONE);

        // The state is reloaded from the device before polling starts, so edits that were never
        // sent are dropped.
        mAuxInfo = mControlDevice.getAuxInfo();

        startRefresh();

        // The up-arrow animation is created only when none exists. onPause cancels it and clears
        // the field, so the next resume starts a fresh one.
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
            }, 0, 1 * 1000);
        }
        // Weather is requested again on every resume, not only the first time.
        downLoadWeather();

    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        Log.i("startrefresh", "startrefresh");
        // The null check stops repeated calls from creating a second timer. The first poll runs at
        // once and then every 5000 ms, on the Timer's own thread, where refreshAir's blocking
        // sends do not hold up the UI.
        if (mRefreshEairTimer == null) {
            mRefreshEairTimer = new Timer();
            mRefreshEairTimer.schedule(new TimerTask() {

                @Override
                public void run() {

                    refreshAir();
                }
            }, 0, 5 * 1000);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        Log.i("stoprefresh", "stoprefresh");
        // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
        // startRefresh builds a new timer.
        if (mRefreshEairTimer != null) {
            mRefreshEairTimer.cancel();
            mRefreshEairTimer = null;
        }
    }

    private void initWeatherView() {
        // Integer.parseInt throws on text that is not a number. The only caller,
        // GetWeatherTask.onPostExecute, wraps this call in a try.
        if (mControlDevice.getWeatherInfo() != null) {
            WeatherInfo weatherInfo = mControlDevice.getWeatherInfo();
            if (weatherInfo.getPm25().getPm25() != null) {
                int pm25 = Integer.parseInt(weatherInfo.getPm25().getPm25());
                maAcAirView.setText(
                        getString(R.string.format_pm25, pm25));
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        Log.i(">>>>>>>>>>>>>>>>>>>>>>>onPause", "");
        // All three timers are cancelled on pause, so no polling and no image updates run while
        // the fragment is not resumed.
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
     * 刷新设备状态
     */
    private void refreshAir() {

        // The server time difference is fetched again on each poll, before the device queries.
        CheckSerDataUnit checkSerDataUnit = new CheckSerDataUnit();
        /**************** 服务器时间更新 */
        checkSerDataUnit.getSerDateDiff();

        // Both query packets are built up front, and the two queries then run one after the other
        // on this Timer thread.
        byte[] querAcinfoData = mBlAuxParse.querrySubDevData(mControlDevice.getSubDevice());
        byte[] queryAuxinfo = mBlAuxParse.querrySubDevState(mControlDevice.getSubDevice());

        // ac info
        SendDataResultInfo sendDataResultInfo =
                mDataPassthroughtUnit.sendData(
                        mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(), querAcinfoData);
        // If the AcInfo query returns null or a non-zero code, the poll goes on to the AuxInfo
        // query. If the query succeeds but parsing gives null or throws NullPointerException, the
        // whole poll ends here and AuxInfo is not queried.
        if (sendDataResultInfo != null && sendDataResultInfo.resultCode == 0) {
            try {
                AcInfo acinfo = mBlAuxParse.parseAcComInfo(sendDataResultInfo.data);
                if (acinfo == null) {
                    return;
                }
                mControlDevice.setAcInfo(acinfo);
            }catch (NullPointerException e){
                return;
            }
        }

        // air info
        sendDataResultInfo =
                mDataPassthroughtUnit.sendData(
                        mControlDevice.getDeviceMac(), mControlDevice.getDeviceType(), queryAuxinfo);
        // A null or failed AuxInfo reply ends the poll without touching mAuxInfo or the screen.
        if (sendDataResultInfo == null) {
            return;
        }
        if (sendDataResultInfo.resultCode != 0) {
            return;
        } else {
            AuxInfo localmAuxinfo = mBlAuxParse.parseAuxInfo(sendDataResultInfo.data);
            if (localmAuxinfo == null) {
                return;
            }
            // The parsed state replaces mAuxInfo as a whole. Any edits that the dial or buttons
            // made to mAuxInfo but had not sent yet are overwritten here.
            mAuxInfo = localmAuxinfo;
            mControlDevice.setAuxInfo(mAuxInfo);
            Log.e("刷新风速", "" + mAuxInfo.windSpeed);
        }

        // Once the fragment is detached, getActivity() returns null and the redraw is skipped; the
        // device object still holds the new state.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    initView();
                }
            });

        }
    }


    private RecognizerListener mRecoListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onResult(final RecognizerResult results, final boolean isLast) {

            // Each partial result is appended. Matching runs only once isLast is true, on the
            // lower-cased whole text, so English phrases match regardless of case.
            String text = JsonParser.parseIatResult(results.getResultString());
            soundResult.append(text);
            String result = soundResult.toString().toLowerCase();
            if (isLast) {
                // With the unit on, the checks below run in order and the first match wins. For
                // example, "auto mode then power off" matches the power-off check first. With the
                // unit off, only the power-on words are accepted.
                if (mAuxInfo.open == 1) {
                    // 关机
                    if ((result.contains("关机")) || (result.contains("power off"))) {
                        powerOffSettings();
                    }
                    // 自动模式
                    else if ((result.contains("自动模式")) || (result.contains("auto mode"))) {
                        mAuxInfo.mode = 0;
                        changeModeSettings();
                    }
                    // 除湿模式
                    else if ((result.contains("除湿模式")) || (result.contains("dry mode"))) {
                        mAuxInfo.mode = 2;
                        changeModeSettings();
                    }
                    // 开冷气
                    else if ((result.contains("冷气模式"))
                            || (result.contains("开冷气"))
                            || (result.contains("cooling mode"))
                            || (result.contains("start cooling"))) {
                        mAuxInfo.mode = 1;
                        changeModeSettings();
                    }
                    // 开加热
                    else if ((result.contains("加热模式"))
                            || (result.contains("开加热"))
                            || (result.contains("heating mode"))
                            || (result.contains("start heating"))) {
                        mAuxInfo.mode = 4;
                        changeModeSettings();
                    }
                    // 送风模式
                    else if ((result.contains("送风模式")) || (result.contains("fan mode"))) {
                        mAuxInfo.mode = 6;
                        // For acType 1, fan mode turns windSpeed 5 or 7 into 3. Other acType
                        // values keep their current speed.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mAuxInfo.windSpeed == 5) {
                                mAuxInfo.windSpeed = 3;
                            } else if (mAuxInfo.windSpeed == 7) {
                                mAuxInfo.windSpeed = 3;
                            }
                        }
                        changeModeSettings();
                    }
                    // 加一度
                    else if ((result.contains("加一度")) || (result.contains("increase one degree"))) {
                        // In auto or fan mode, a temperature command is refused. A toast is shown,
                        // with a separate string for acType other than 1, the animation stops, the
                        // buffer is cleared, and the method returns without sending.
                        if ((mAuxInfo.mode == 0) || (mAuxInfo.mode == 6)) {
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(
                                        getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
                            }
                            mySoundControlDialog.stopSoundAnim();
                            soundResult.delete(0, soundResult.length());
                            return;
                        }
                        mAuxInfo.tem += 1;
                        // Caps the temperature at 32. For example, tem 31 becomes 32, and tem 32
                        // becomes 33 and is pulled back to 32. setTem05 is cleared only when this
                        // cap applies.
                        if (mAuxInfo.tem >= 32) {
                            mAuxInfo.tem = 32;
                            mAuxInfo.setTem05 = 0;
                        }
                    }
                    // 减一度
                    else if ((result.contains("减一度")) || (result.contains("decrease one degree"))) {
                        if ((mAuxInfo.mode == 0) || (mAuxInfo.mode == 6)) {
                            if (mControlDevice.getAcInfo().acType == 1) {
                                Toast.makeText(getActivity(), R.string.auto_blast_un_use_temp, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(
                                        getActivity(), R.string.auto_blast_un_use_temp_cabinetry, Toast.LENGTH_SHORT).show();
                            }
                            mySoundControlDialog.stopSoundAnim();
                            soundResult.delete(0, soundResult.length());
                            return;
                        }
                        mAuxInfo.tem -= 1;
                        // Floors the temperature at 16. For example, tem 17 becomes 16, and tem 16
                        // becomes 15 and is pulled back to 16. Both cases meet the check, so
                        // setTem05 is cleared.
                        if (mAuxInfo.tem <= 16) {
                            mAuxInfo.tem = 16;
                            mAuxInfo.setTem05 = 0;
                        }
                    }
                    // 自动风量
                    else if ((result.contains("自动风量")) || (result.contains("auto air volume"))) {
                        // For acType 1, auto wind is refused in fan mode and otherwise uses speed
                        // 5. Any other acType uses speed 7.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            if (mAuxInfo.mode == 6) {
                                Toast.makeText(mContext, R.string.blast_un_use, Toast.LENGTH_SHORT).show();
                                mySoundControlDialog.stopSoundAnim();
                                soundResult.delete(0, soundResult.length());
                                return;
                            }
                            mAuxInfo.windSpeed = 5;
                        } else {
                            mAuxInfo.windSpeed = 7;
                        }
                    }
                    // 最低风量
                    else if ((result.contains("最低风量")) || (result.contains("lowest air volume"))) {
                        // Lowest wind is 3 for either acType. Middle and highest differ by type:
                        // acType 1 uses 2 and 1, and the other types use 1 and 5.
                        if (mControlDevice.getAcInfo().acType == 1) {
                            mAuxInfo.windSpeed = 3;
                        } else {
                            mAuxInfo.windSpeed = 3;
                        }
                    }
                    // 中等风量
                    else if ((result.contains("中等风量")) || (result.contains("middle air volume"))) {
                        if (mControlDevice.getAcInfo().acType == 1) {
                            mAuxInfo.windSpeed = 2;
                        } else {
                            mAuxInfo.windSpeed = 1;
                        }
                    }
                    // 最高风量
                    else if ((result.contains("最高风量")) || (result.contains("highest air volume"))) {
                        if (mControlDevice.getAcInfo().acType == 1) {
                            mAuxInfo.windSpeed = 1;
                        } else {
                            mAuxInfo.windSpeed = 5;
                        }
                    } else {
                        // Text that matches no command is shown as a toast, the buffer is cleared,
                        // and nothing is sent.
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        mySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                } else {
                    if ((result.contains("开机")) || (result.contains("power on"))) {
                        powerOnSettings();
                    } else {
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        mySoundControlDialog.stopSoundAnim();
                        soundResult.delete(0, soundResult.length());
                        return;
                    }
                }
                // The buffer is cleared before the send so the next utterance starts fresh.
                // controlEair's callback closes the dialog when the command finishes.
                soundResult.delete(0, soundResult.length());
                controlEair(mAuxInfo);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, String msg) {
        }

        @Override
        public void onError(final SpeechError error) {

            // mySoundControlDialog is set here because listening starts only from that dialog's
            // button. The error path resets the button image and clears the buffer so a retry
            // starts fresh.
            Toast.makeText(mContext, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
            mySoundControlDialog.stopSoundAnim();
            soundResult.delete(0, soundResult.length());
        }

        @Override
        public void onEndOfSpeech() {

            // The end of speech closes the dialog and resets its button and animation.
            Toast.makeText(mContext, R.string.end_talking, Toast.LENGTH_SHORT).show();
            mySoundControlDialog.setBtnSoundBackGround(R.drawable.sound_control_normal1);
            mySoundControlDialog.stopSoundAnim();
            if (mySoundControlDialog.isShowing()) {
                mySoundControlDialog.dismiss();
            }
        }

        @Override
        public void onBeginOfSpeech() {

            mySoundControlDialog.startSoundAnim();
            Toast.makeText(mContext, R.string.begin_talking, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 匹配各种空调型号设置UI显示
     */
    private void initView() {

        // The optional feature buttons are hidden at the start of every redraw. Their colours and
        // icons below are still updated from the state.
        mCleanButton.setVisibility(View.GONE);
        mMildewButton.setVisibility(View.GONE);
        mScreenButton.setVisibility(View.GONE);
        mSoundBtn.setVisibility(View.GONE);
        mCloseSoundBtn.setVisibility(View.GONE);

        try {
            if (mControlDevice.getAcInfo() != null) {
                // The error button appears only when there is an error code and the up arrow is
                // visible, which means while the extra panel is closed.
                mAcTemView.setText(getString(R.string.format_tem, mControlDevice.getAcInfo().roomEnvironTem));
                if (mControlDevice.getAcInfo().error != 0 && mMoreUpButton.getVisibility() == View.VISIBLE) {
                    mAirErrorBtn.setVisibility(View.VISIBLE);
                } else {
                    mAirErrorBtn.setVisibility(View.GONE);
                }
            }

            // Without any state yet, only the room temperature and the error button are updated.
            if (mAuxInfo == null) {
                return;
            }

            //设置温度
            mAcSetTemView.setTem(mAuxInfo.tem, mAuxInfo.setTem05, 1);

            mScreenButton.setVisibility(View.GONE);
            mCleanButton.setVisibility(View.GONE);
            mMildewButton.setVisibility(View.GONE);

            // The open flag chooses between the running and the switched-off layouts. When the
            // unit is off, any open extra-feature dialog of either type is hidden.
            if (mAuxInfo.open == 1) {
                // 滑动关机的值置0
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

            switch (mAuxInfo.mode) {
                case 0:
                    mShowModeView.setText(this.getString(R.string.format_mode, getString(R.string.mode_auto)));
                    break;
                case 1:
                    mShowModeView.setText(this.getString(R.string.format_mode, getString(R.string.mode_cool)));
                    break;
                case 2:
                    mShowModeView.setText(
                            this.getString(R.string.format_mode, getString(R.string.mode_arefaction)));
                    break;
                case 4:
                    mShowModeView.setText(this.getString(R.string.format_mode, getString(R.string.mode_hot)));
                    break;
                case 6:
                    // In fan mode the temperature display shows the room temperature, with no half
                    // degree, in place of the set temperature.
                    mAcSetTemView.setTem(mControlDevice.getAcInfo().roomEnvironTem, 0, 1);
                    mShowModeView.setText(this.getString(R.string.format_mode, getString(R.string.mode_blast)));
                    break;
                default:
                    mShowModeView.setText("");
                    break;
            }


            // 更新更多功能界面
            moreMulitAdapter.RefreshAuxInfo(mAuxInfo);
            // The grid adapter receives each new state and redraws its items from it.
            moreMulitAdapter.notifyDataSetChanged();

            // Picks the wind label index. Speeds 1, 2 and 3 use entries 3, 2 and 1 in both
            // branches. Speed 5 uses entry 0 only outside fan mode, and any other value falls back
            // to entry 1. For example, windSpeed 5 in fan mode shows entry 1.
            if (mAuxInfo.mode == 6) {
                switch (mAuxInfo.windSpeed) {
                    case 1:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[3]));
                        break;
                    case 2:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[2]));
                        break;
                    case 3:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[1]));
                        break;
                    default:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[1]));
                        break;

                }
            } else {
                switch (mAuxInfo.windSpeed) {
                    case 1:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[3]));
                        break;
                    case 2:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[2]));
                        break;
                    case 3:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[1]));
                        break;
                    case 5:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[0]));
                        break;
                    default:
                        mShowWindView.setText(
                                this.getString(R.string.format_wind, mWind1StringArray[1]));
                        break;

                }
            }

            // A voice value of 1 or 2 replaces the wind label set just above with its own text.
            if (mAuxInfo.voice == 1) {
                mShowWindView.setText(
                        this.getString(R.string.format_wind, getString(R.string.wind_voice_high)));
            } else if (mAuxInfo.voice == 2) {
                mShowWindView.setText(
                        this.getString(R.string.format_wind, getString(R.string.wind_voice_off)));
            }

            // The clean, mildew and display buttons follow their flags: 0 gives gray text and the
            // off icon, and any other value gives blue text and the on icon.
            if (mAuxInfo.hasClean == 0) {
                mCleanButton.setTextColor(getResources().getColor(R.color.color_gray));
                mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.clean_valid, 0, 0);
            } else {
                mCleanButton.setTextColor(getResources().getColor(R.color.color_blue));
                mCleanButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.clean_valid_pressed, 0, 0);
            }

            if (mAuxInfo.mouldProof == 0) {
                mMildewButton.setTextColor(getResources().getColor(R.color.color_gray));
                mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.mildew_invalid, 0, 0);
            } else {
                mMildewButton.setTextColor(getResources().getColor(R.color.color_blue));
                mMildewButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.mildew_valid, 0, 0);
            }

            if (mAuxInfo.showDisplyBoard == 0) {
                mScreenButton.setTextColor(getResources().getColor(R.color.color_gray));
                mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.show_invalid, 0, 0);
            } else {
                mScreenButton.setTextColor(getResources().getColor(R.color.color_blue));
                mScreenButton.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.show_valid, 0, 0);
            }

            // Any open extra-feature dialog is refreshed with the same state as the main screen.
            if (BLMoreTypeHangTwoAlert.isDlgShow()) {
                BLMoreTypeHangTwoAlert.refresh(mContext, mAuxInfo);
            }

            if (BLMoreTypeCabinetTwoAlert.isDlgShow()) {
                BLMoreTypeCabinetTwoAlert.refresh(mContext, mAuxInfo);
            }
        } catch (Exception e) {
            // Any exception during the redraw is logged, and the rest of the redraw is skipped
            // until the next call.
            Log.i("error", e.getMessage(), e);// 捕获空指针等代码异常及布局变换的异常
        }
    }


    /**
     * 下载天气
     */
    private void downLoadWeather() {
        // Without a stored city code, the device location is found first and its city code is
        // used. GetWeatherTask.onPostExecute then stores that city so later calls can skip
        // locating.
        if (TextUtils.isEmpty(mControlDevice.getCityCode())) {// 如果没定位
            mGPSUnit = new GPSUnit(mContext);
            mGPSUnit.startLocation(new GPSUnit.GPSLocationListener() {

                @Override
                public void gpsEnd(final CityInfo cityInfo) {

                    new GetWeatherTask().execute(cityInfo.getCode());
                }
            });
        } else {
            new GetWeatherTask().execute(mControlDevice.getCityCode());
        }
    }


    // 获取城市天气情况
    class GetWeatherTask extends AsyncTask<String, Void, WeatherInfo> {

        @Override
        protected WeatherInfo doInBackground(final String... params) {

            // Runs off the UI thread. The request is the fixed base address followed by the city
            // code, and the reply is parsed into a WeatherInfo, which may be null.
            JSONAccessor jsonAccessor = new JSONAccessor(mContext, 2);
            jsonAccessor.enableJsonLog(true);
            WeatherInfo weatherInfo = jsonAccessor.execute(
                    "http://tqapi.mobile.360.cn/app/meizu/city/" + params[0], null, WeatherInfo.class);
            return weatherInfo;

        }

        @Override
        protected void onPostExecute(final WeatherInfo result) {

            super.onPostExecute(result);
            if (result != null) {
                try {
                    // The weather is stored on the device before the city check. The first time,
                    // the city name and code come from the third row of result.getArea() and are
                    // saved through ManageDeviceDao.
                    mControlDevice.setWeatherInfo(result);
                    // 第一次添加要取出城市
                    if (TextUtils.isEmpty(mControlDevice.getCityCode())) {
                        // If getArea() is missing or too short, or if initWeatherView throws, the
                        // empty catch below swallows the exception, and the weather stays stored
                        // without a city.
                        mControlDevice.setCity(result.getArea()[2][0]);
                        mControlDevice.setCityCode(result.getArea()[2][1]);
                        ManageDeviceDao manageDeviceDao = new ManageDeviceDao(getHelper());
                        manageDeviceDao.createOrUpdate(mControlDevice);
                    }
                    initWeatherView();
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // 退出时释放连接
        if (mIat != null) {
            // The recognizer is cancelled before it is destroyed, which stops any session still
            // running.
            mIat.cancel();
            mIat.destroy();
        }
    }


    /**
     * Loads the device's sleep curve. It shows a progress dialog and pauses polling, then sends a
     * fixed query in the background and stores the parsed points under the device's SleepLine.
     * Finally it resumes polling and opens SleepLineListActivity.
     */
    class QuerySleepLineInfoTask
            extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {

        MyProgressDialog myProgressDialog;
        ManageDevice manageDevice;
        /**
         * The default name comes from a string resource and is replaced by the stored name when a
         * line already exists. getString is called during construction, so the fragment must be
         * attached when the task is created.
         */
        String oldName = getString(R.string.sleep_line);

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            myProgressDialog = MyProgressDialog.createDialog(mContext);
            myProgressDialog.setMessage(R.string.logining);
            myProgressDialog.show();
            // Polling is paused while the sleep line is fetched and stored, and onPostExecute
            // resumes it if the fragment is still resumed; else onResume does.
            stopRefresh();
        }

        @Override
        protected SendDataResultInfo doInBackground(final ManageDevice... params) {

            manageDevice = params[0];
            byte[] querySleepInfoData =
                    EairSendDataUnit.getdataData("BB000680000002004101FB7D");
            SendDataResultInfo sleepInfoResultInfo =
                    mDataPassthroughtUnit.sendData(
                            manageDevice.getDeviceMac(), manageDevice.getDeviceType(), querySleepInfoData);
            if (sleepInfoResultInfo != null && sleepInfoResultInfo.resultCode == 0) {

                Log.e("睡眠曲线　获取", CommonUnit.parseData(sleepInfoResultInfo.data));
                manageDevice.setSleepInfoList(mBlAuxParse.parseSleepInfoList(sleepInfoResultInfo.data));

                if (manageDevice.getSleepInfoList() != null && !manageDevice.getSleepInfoList().isEmpty()) {

                    try {
                        sleepLineDao = new SleepLineDao(getHelper());
                        sleepLinePointDao = new SleepLinePointDao(getHelper());
                        SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
                        if (sleepLine == null) {
                            // A device with no stored line gets a new one for the points,
                            // made as SleepLineListActivity makes it.
                            sleepLine = sleepLineDao.createSleepLine(oldName, manageDevice.getDeviceMac(), mAuxInfo.sleepMode == 1);
                        } else {
                            // An existing line keeps its stored name, gets its selected flag from
                            // sleepMode == 1, and has all its old points deleted, so the stored
                            // points match what the device just returned.
                            oldName = sleepLine.getName();
                            if (mAuxInfo.sleepMode == 1) {
                                sleepLine.setSelected(true);
                            } else {
                                sleepLine.setSelected(false);
                            }
                            sleepLineDao.createOrUpdate(sleepLine);
                            sleepLinePointDao.deleteSleepLinePointBySleepLineId(sleepLine.getId());
                        }
                        // Each device point is stored twice with the same temperature, wind and
                        // order i + 1: once for mode 1 and once for mode 4. For example, a 3-point
                        // curve gives 6 rows, ordered 1..3 within each mode.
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
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sleepInfoResultInfo;
        }

        @Override
        protected void onPostExecute(final SendDataResultInfo result) {

            super.onPostExecute(result);
            myProgressDialog.dismiss();
            // This local oldName is read again from the database on the UI thread, so the list
            // screen gets the stored line name, or the default text if no line exists.
            String oldName = getString(R.string.sleep_line);
            try {
                if (sleepLineDao == null) {
                    sleepLineDao = new SleepLineDao(getHelper());
                }
                SleepLine sleepLine = sleepLineDao.getSleepLineByMac(manageDevice.getDeviceMac());
                if (sleepLine == null) {
                } else {
                    oldName = sleepLine.getName();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (isResumed()) {
                startRefresh();
            }
            if (result != null) {
                // Result codes 0 and -5 both open the sleep-line list, with the current mode and
                // the line name. Any other code becomes an error toast.
                if (result.getResultCode() == 0 || result.getResultCode() == -5) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SleepLineListActivity.class);
                    intent.putExtra("mode", mAuxInfo.mode);
                    intent.putExtra("INTENT_DATA", oldName);
                    startActivity(intent);
                } else {
                    CommonUnit.toastShow(getActivity(), ErrCodeParseUnit.parser(getActivity(), result
                            .getResultCode()));
                }
            } else {
                CommonUnit.toastShow(getActivity(), R.string.err_network);
            }
        }
    }
}
