/*
 * Drives the main control screen for one air conditioner, held in mAircon by the base activity.
 * onCreate binds the views, builds the flip and fade animators and wires each control to a call on
 * mAircon that takes an ActionCallback; the callbacks stop the button's wave effect and, on
 * success, call refreshStatus, which redraws the status views from the model's current values.
 * While the screen is resumed, a single-thread scheduler asks the model for its properties every
 * 10 seconds, and a local broadcast receiver calls refreshStatus when property actions arrive;
 * onPause stops both. Firmware state is checked on each resume and may badge the title and offer
 * an upgrade.
 */
package com.activity.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activity.aircon.AirconSettingActivity;
import com.activity.aircon.timer.TimerListActivity;
import com.activity.aircon.upgrade.AirconUpgradeActivity;
import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;
import com.common.FontManager;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.aircon.AirConditionAdditionalService.Clean;
import com.model.aircon.AirConditionAdditionalService.MildewProof;
import com.model.aircon.AirConditionBaseService.Mode;
import com.model.aircon.AirConditionBaseService.PowerStatus;
import com.model.aircon.AirConditionBaseService.WindSpeed;
import com.widget.AirconRibbonView;
import com.widget.NumberPickerAircon;
import com.widget.ShadeRingView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import miot.service.common.utils.DisplayUtils;
import miot.service.common.utils.Logger;
import miot.service.common.widget.AutoTextView;
import miot.service.common.widget.WaveView;
import miot.service.common.widget.dialog.MLAlertDialog;
import miot.typedef.device.Device;
import miot.typedef.device.firmware.MiotFirmware;

/**
 * The view fields are package-private because the ViewInjector in this package assigns them. They
 * are usable only after ButterKnife.inject in onCreate.
 */
public class AirconMainActivity extends BaseAirconActivity {
    private static final String TAG = AirconMainActivity.class.getSimpleName();

    /**
     * Opaque ARGB accent colour for the powered-on state; GRAY_COLOR replaces it when power is
     * off.
     */
    public static final int BLUE_COLOR = 0xff55badc;
    public static final int GRAY_COLOR = 0xff999999;
    /**
     * Base step in milliseconds: each fade half lasts 400, the Y flip lasts 800, and the fade of
     * the mode or speed text is posted 400 after the flip starts.
     */
    private static int ALPHA_AINM_DURATION = 400;
    /**
     * Colour argument handed to every WaveView.start call on this screen.
     */
    public static final int WAVE_COLOR = 44003;

    @InjectView(R.id.view_aircon)
    FrameLayout mViewAircon;
    @InjectView(R.id.arv_anim_aircon)
    AirconRibbonView mArvAnim;

    @InjectView(R.id.iv_title_return)
    ImageView mIvTitleReturn;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.iv_title_share)
    ImageView mIvTitleShare;
    @InjectView(R.id.iv_title_more)
    ImageView mIvTitleMore;
    @InjectView(R.id.iv_title_new_firmware)
    ImageView mIvTitleNewFirmware;

    @InjectView(R.id.atv_current_status)
    AutoTextView mAftvCurrentStatus;

    @InjectView(R.id.srv_aircon_mode)
    ShadeRingView mSrvAirconMode;

    @InjectView(R.id.npa_temp)
    NumberPickerAircon mNpaTemp;

    @InjectView(R.id.view_add_temp)
    FrameLayout mViewAddTemp;

    @InjectView(R.id.tv_current_mode)
    TextView mTvCurrentMode;
    @InjectView(R.id.tv_current_speed)
    TextView mTvCurrentSpeed;

    @InjectView(R.id.view_sub_temp)
    FrameLayout mViewSubTemp;

    @InjectView(R.id.tv_aircon_power)
    TextView mTvAirconPower;
    @InjectView(R.id.wv_aircon_power)
    WaveView wvAirconPower;

    @InjectView(R.id.tv_aircon_timer)
    TextView mTvAirconTimer;

    @InjectView(R.id.tv_aircon_mode)
    TextView mTvAirconMode;
    @InjectView(R.id.wv_aircon_mode_clean)
    WaveView wvAirconModeClean;

    @InjectView(R.id.tv_aircon_clean)
    TextView mTvAirconClean;

    @InjectView(R.id.tv_aircon_speed)
    TextView mTvAirconSpeed;
    @InjectView(R.id.wv_aircon_speed_mould)
    WaveView wvAirconSpeedMould;

    @InjectView(R.id.tv_aircon_mould)
    TextView mTvAirconMould;

    @InjectView(R.id.view_aircon_tms)
    RelativeLayout viewAirconTms;

    @InjectView(R.id.tv_indoor_temp)
    TextView tvIndoorTemp;

    @InjectView(R.id.tv_indoor_temp_symbol)
    TextView tvIndoorTempSymbol;

    @InjectView(R.id.tv_indoor_tips)
    TextView tvIndoorTips;

    /**
     * Size in dp of the clean and mould icons; converted to pixels as mIconR.
     */
    private static final int ICON_R = 50;
    // 风纹动画起始半径
    private static final int WAVE_START_R = 27;
    // 风纹动画结束半径
    private static final int WAVE_END_R = 33;
    /**
     * Pixel radii in use until onCreate converts the dp constants. 81, 99 and 150 are those
     * constants times 3, and all three are overwritten by DisplayUtils.dip2px before any click
     * listener is set.
     */
    private int mWaveStartR = 81;
    private int mWaveEndR = 99;
    private int mIconR = 150;

    /**
     * Font asset loaded through FontManager; only the indoor temperature and its symbol use it.
     */
    private static final String FONT_NAME = "fonts/DINCond-Medium.otf";
    private Typeface mTypeface;

    /**
     * Flips the mode ring mSrvAirconMode and is shared by the mode and speed callbacks. mAlphaMode
     * fades mTvCurrentMode, and mAlphaSpeed fades mTvCurrentSpeed.
     */
    private AnimatorSet mRotateYAnim;
    private AnimatorSet mAlphaMode;
    private AnimatorSet mAlphaSpeed;
    /**
     * Created in each onResume, then shut down and nulled in onPause, so it is non-null only while
     * the screen is resumed.
     */
    private ScheduledExecutorService mRefreshDeviceExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircon_main);
        // Views must be bound before any field below is touched; the typeface lines right after
        // already need tvIndoorTemp.
        ButterKnife.inject(this);
        mTypeface = FontManager.getFont(this, FONT_NAME);
        tvIndoorTemp.setTypeface(mTypeface);
        tvIndoorTempSymbol.setTypeface(mTypeface);

        // mAircon comes from BaseAirconActivity; without it the screen closes. After finish() in
        // onCreate, Android goes straight to onDestroy, so onResume and onPause, which use mAircon
        // and the executor, are not reached in this case.
        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
        } else {
            initTitle();
            // Animators are built once here and restarted by the callbacks. Building them later
            // would leave mRotateYAnim null when a mode or speed result arrives.
            initRotateAnim(mSrvAirconMode);
            initModeAnim(mTvCurrentMode);
            initSpeedAnim(mTvCurrentSpeed);
            // Converts the dp radii to pixels for this screen's density; the wave starts and the
            // icon bounds use these pixel values.
            mWaveStartR = DisplayUtils.dip2px(this, WAVE_START_R);
            mWaveEndR = DisplayUtils.dip2px(this, WAVE_END_R);
            mIconR = DisplayUtils.dip2px(this, ICON_R);
            mNpaTemp.setTouchEventListener(new NumberPickerAircon.ITouchEventListener() {
                @Override
                public void onAlphaChange(float alpha) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvCurrentSpeed.setAlpha(1 - alpha);
                            mTvCurrentMode.setAlpha(1 - alpha);
                        }
                    });
                }

                @Override
                public void onScrollIdle() {
                    // Waits 300 ms after the picker stops, then reads its half-step value and
                    // sends setTemp only when that value differs from the model. For example, 25.5
                    // against 25.0 is sent, but 25.0 against 25.0 is not, so a scroll that ends
                    // where it began sends nothing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Double newTemp = mNpaTemp.getHalfValue();
                            Double oldTemp = mAircon.getTemp();
                            if (!newTemp.equals(oldTemp)) {
                                mAircon.setTemp(newTemp, mTempCallback);
                            }
                        }
                    }, 300);
                }
            });
            // Range is 16 to 32 in half steps. The value 25.0 shows only until refreshStatus in
            // onResume writes the model's temperature.
            mNpaTemp.setMinValue(16);
            mNpaTemp.setMaxValue(32);
            mNpaTemp.setSupportHalf(true);
            mNpaTemp.setHalfValue(25.0);
            mViewAddTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model makes the step change; the picker catches up through refreshStatus
                    // in mTempCallback.
                    mAircon.addTemp(mTempCallback);
                }
            });
            mViewSubTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAircon.subTemp(mTempCallback);
                }
            });
            mTvAirconPower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The wave starts before the request. A non-zero return means the request
                    // failed at once, so the wave is stopped here; on zero, mPowerCallback stops
                    // it on both success and failure.
                    wvAirconPower.start(mWaveStartR, mWaveEndR, WAVE_COLOR);
                    int ret = mAircon.togglePower(mPowerCallback);
                    if (ret != 0) {
                        showShortToast(R.string.aux_set_failed);
                        wvAirconPower.stop();
                    }
                }
            });
            mTvAirconTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AirconMainActivity.this, TimerListActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is set only for the timer screen. The device id
                    // travels under the "aux.device.id" key, as it does for the settings and
                    // upgrade screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("aux.device.id", mAircon.getDeviceId());
                    startActivity(intent);
                }
            });
            mTvAirconMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showModeDialog();
                }
            });
            mTvAirconClean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same start, request and immediate-failure pattern as power; otherwise
                    // mCleanCallback stops the wave.
                    wvAirconModeClean.start(mWaveStartR, mWaveEndR, WAVE_COLOR);
                    int ret = mAircon.toggleClean(mCleanCallback);
                    if (ret != 0) {
                        showShortToast(R.string.aux_set_failed);
                        wvAirconModeClean.stop();
                    }
                }
            });
            mTvAirconSpeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSpeedDialog();
                }
            });
            mTvAirconMould.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same pattern again; otherwise mMouldCallback stops the wave.
                    wvAirconSpeedMould.start(mWaveStartR, mWaveEndR, WAVE_COLOR);
                    int ret = mAircon.toggleMildewProof(mMouldCallback);
                    if (ret != 0) {
                        showShortToast(R.string.aux_set_failed);
                        wvAirconSpeedMould.stop();
                    }
                }
            });
        }
    }

    /**
     * Wires the title bar: return closes the screen, share is hidden, and more opens
     * AirconSettingActivity for this device. onResume sets the title text again, so a name changed
     * on another screen shows on return.
     */
    private void initTitle() {
        mIvTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AirconMainActivity.this.finish();
            }
        });
        mTvTitle.setText(mAircon.getName());
        mIvTitleShare.setVisibility(View.GONE);
        mIvTitleMore.setVisibility(View.VISIBLE);
        mIvTitleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AirconMainActivity.this, AirconSettingActivity.class);
                intent.putExtra("aux.device.id", mAircon.getDeviceId());
                startActivity(intent);
            }
        });
    }

    /**
     * Lists the modes the model supports as localised strings and pre-checks the current one,
     * found by == comparison; if none matches, item 0 is checked. For example, with modes [cold,
     * hot, wind] and hot active, checkItem is 1. An empty list gives a dialog with no items.
     */
    private void showModeDialog() {
        final List<Mode> modes = mAircon.getSupportModes();
        int size = modes.size();
        String items[] = new String[size];
        int checkItem = 0;
        for (int i = 0; i < size; ++i) {
            items[i] = getString(mAircon.getModeDetailResId(modes.get(i)));
            if (modes.get(i) == mAircon.getMode()) {
                checkItem = i;
            }
        }
        new MLAlertDialog.Builder(this)
                .setSingleChoiceItems(items, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Mode mode = modes.get(which);
                        mAircon.setMode(mode, mModeCallback);
                        // Disabled before the result arrives so the dialog cannot be reopened and
                        // a second mode sent while one is pending. mModeCallback makes the button
                        // clickable again.
                        mTvAirconMode.setClickable(false);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Works like showModeDialog but over getCurrentSupportSpeeds and the current wind speed. The
     * speed button stays unclickable until mSpeedCallback answers.
     */
    private void showSpeedDialog() {
        final List<WindSpeed> speeds = mAircon.getCurrentSupportSpeeds();
        int size = speeds.size();
        String items[] = new String[size];
        int checkItem = 0;
        for (int i = 0; i < size; ++i) {
            items[i] = getString(mAircon.getSpeedResId(speeds.get(i)));
            if (speeds.get(i) == mAircon.getWindSpeed()) {
                checkItem = i;
            }
        }
        new MLAlertDialog.Builder(this)
                .setSingleChoiceItems(items, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WindSpeed speed = speeds.get(which);
                        mAircon.setWindSpeed(speed, mSpeedCallback);
                        mTvAirconSpeed.setClickable(false);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Every callback branch first checks isFinishing, so a result that arrives while the screen is
     * closing touches no view. Temperature changes run no wave; success only redraws.
     */
    private ActionCallback mTempCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            if (!isFinishing()) {
                refreshStatus();
            }
        }

        @Override
        public void onFailed(int errCode, String description) {
            if (!isFinishing()) {
                showShortToast(R.string.aux_set_failed);
            }
        }
    };
    /**
     * Both branches stop the power wave started by the click; only success redraws.
     */
    private ActionCallback mPowerCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            if (!isFinishing()) {
                wvAirconPower.stop();
                refreshStatus();
            }
        }

        @Override
        public void onFailed(int errCode, String description) {
            if (!isFinishing()) {
                wvAirconPower.stop();
                showShortToast(R.string.aux_set_failed);
            }
        }
    };
    /**
     * On success the ring flips for 800 ms. 400 ms in, the mode text fades out and back in over
     * 800 ms and the button becomes clickable again, while refreshStatus runs at once, before the
     * delayed fade. It stops wvAirconModeClean, the wave the clean button uses.
     */
    private ActionCallback mModeCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            if (!isFinishing()) {
                wvAirconModeClean.stop();
                mRotateYAnim.start();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAlphaMode.start();
                        mTvAirconMode.setClickable(true);
                    }
                }, ALPHA_AINM_DURATION);
                refreshStatus();
            }
        }

        @Override
        public void onFailed(int errCode, String description) {
            if (!isFinishing()) {
                mTvAirconMode.setClickable(true);
                wvAirconModeClean.stop();
                showShortToast(R.string.aux_set_failed);
            }
        }
    };
    private ActionCallback mCleanCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            if (!isFinishing()) {
                wvAirconModeClean.stop();
                refreshStatus();
            }
        }

        @Override
        public void onFailed(int errCode, String description) {
            if (!isFinishing()) {
                wvAirconModeClean.stop();
                showShortToast(R.string.aux_set_failed);
            }
        }
    };
    /**
     * Mirrors mModeCallback with mAlphaSpeed and the speed button. It stops wvAirconSpeedMould,
     * the wave the mould button also uses.
     */
    private ActionCallback mSpeedCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            if (!isFinishing()) {
                wvAirconSpeedMould.stop();
                mRotateYAnim.start();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAlphaSpeed.start();
                        mTvAirconSpeed.setClickable(true);
                    }
                }, ALPHA_AINM_DURATION);
                refreshStatus();
            }
        }

        @Override
        public void onFailed(int errCode, String description) {
            if (!isFinishing()) {
                mTvAirconSpeed.setClickable(true);
                showShortToast(R.string.aux_set_failed);
                wvAirconSpeedMould.stop();
            }
        }
    };
    private ActionCallback mMouldCallback = new ActionCallback() {
        @Override
        public void onSucceed() {
            if (!isFinishing()) {
                wvAirconSpeedMould.stop();
                refreshStatus();
            }
        }

        @Override
        public void onFailed(int errCode, String description) {
            if (!isFinishing()) {
                showShortToast(R.string.aux_set_failed);
                wvAirconSpeedMould.stop();
            }
        }
    };

    /**
     * Rewrites the status views from mAircon's current values and sends no request itself. It is
     * called from onResume, from the receiver and from each successful callback, so it must give
     * the same result however often it runs.
     */
    private void refreshStatus() {
        // The text is String.valueOf of the reading with a fixed ".0" appended.
        tvIndoorTemp.setText(String.valueOf(mAircon.getIndoorTemp()) + ".0");
        mNpaTemp.setHalfValue(mAircon.getTemp());
        mTvCurrentMode.setText(mAircon.getCurrentModeDetailResId());
        // V_wind mode shows the indoor reading, its symbol and a tip in place of the temperature
        // picker; any other mode shows the picker and hides those three.
        if (mAircon.getMode() == Mode.V_wind) {
            mNpaTemp.setVisibility(View.GONE);
            tvIndoorTemp.setVisibility(View.VISIBLE);
            tvIndoorTempSymbol.setVisibility(View.VISIBLE);
            tvIndoorTips.setVisibility(View.VISIBLE);
        } else {
            mNpaTemp.setVisibility(View.VISIBLE);
            tvIndoorTemp.setVisibility(View.GONE);
            tvIndoorTempSymbol.setVisibility(View.GONE);
            tvIndoorTips.setVisibility(View.GONE);
        }
        String currentStatus = mAircon.getCurrentAdditionalStatus();
        // With an extra status, AutoTextView gets the status as up text and the indoor reading as
        // down text and animates between them. With an empty or null status, it shows only the
        // reading.
        if (!TextUtils.isEmpty(currentStatus)) {
            mAftvCurrentStatus.setDownText(getString(R.string.aircon_indoor_temp, mAircon.getIndoorTemp()));
            mAftvCurrentStatus.setUpText(currentStatus);
            mAftvCurrentStatus.startAnim();
        } else {
            mAftvCurrentStatus.setText(getString(R.string.aircon_indoor_temp, mAircon.getIndoorTemp()));
        }
        // Any power status other than V_on takes the off branch below.
        if (mAircon.getPowerStatus() == PowerStatus.V_on) {
            viewAirconTms.setAlpha(1.0f);
            mTvCurrentSpeed.setText(mAircon.getCurrentSpeedResId());
            tvIndoorTemp.setTextColor(BLUE_COLOR);
            tvIndoorTempSymbol.setTextColor(BLUE_COLOR);
            // Hot mode uses the warm colour pair on the ring and picker; every other powered mode
            // uses the blue pair.
            if (mAircon.getMode() == Mode.V_hot) {
                mSrvAirconMode.setColor(0xffd2c351, 0xffd07912);
                mNpaTemp.setTextColor(0xffd2c351);
            } else {
                mSrvAirconMode.setColor(BLUE_COLOR, 0xff1e7fd2);
                mNpaTemp.setTextColor(BLUE_COLOR);
            }
            // The ribbon animation runs only for cold and hot, and is given both the mode and the
            // wind speed.
            if (mAircon.getMode() == Mode.V_cold || mAircon.getMode() == Mode.V_hot) {
                mArvAnim.startAnim(mAircon.getMode(), mAircon.getWindSpeed());
            } else {
                mArvAnim.stopAnim();
            }
            // Target temperature can be changed only in cold, hot and dehumidifier modes.
            // Elsewhere, the plus and minus keys turn INVISIBLE, which keeps their layout space.
            if (mAircon.getMode() == Mode.V_cold || mAircon.getMode() == Mode.V_hot || mAircon.getMode() == Mode.V_dehumidifier) {
                mNpaTemp.setEnabled(true);
                mViewAddTemp.setVisibility(View.VISIBLE);
                mViewSubTemp.setVisibility(View.VISIBLE);
            } else {
                mNpaTemp.setEnabled(false);
                mViewAddTemp.setVisibility(View.INVISIBLE);
                mViewSubTemp.setVisibility(View.INVISIBLE);
            }
            mTvAirconMode.setVisibility(View.VISIBLE);
            mTvAirconSpeed.setVisibility(View.VISIBLE);
            mTvAirconClean.setVisibility(View.GONE);
            mTvAirconMould.setVisibility(View.GONE);
        } else {
            // Powered off: the block is dimmed to half alpha and the picker is disabled and grey.
            // The mode and speed buttons give way to clean and mould, whose icons show their on or
            // off state.
            viewAirconTms.setAlpha(0.5f);
            mArvAnim.stopAnim();
            mNpaTemp.setEnabled(false);
            mTvCurrentSpeed.setText(R.string.aircon_shutdown);
            mSrvAirconMode.setColor(GRAY_COLOR, 0xff333333);
            mNpaTemp.setTextColor(GRAY_COLOR);
            tvIndoorTemp.setTextColor(GRAY_COLOR);
            tvIndoorTempSymbol.setTextColor(GRAY_COLOR);
            mViewAddTemp.setVisibility(View.INVISIBLE);
            mViewSubTemp.setVisibility(View.INVISIBLE);
            mTvAirconMode.setVisibility(View.GONE);
            mTvAirconSpeed.setVisibility(View.GONE);
            mTvAirconClean.setVisibility(View.VISIBLE);
            Drawable airconClean = getResources().getDrawable(R.drawable.aircon_clean);
            if (mAircon.getCleanStatus() == Clean.V_on) {
                airconClean = getResources().getDrawable(R.drawable.aircon_clean_on);
            }
            if (airconClean != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so each icon is first
                // sized to an mIconR square. The null check only logs.
                airconClean.setBounds(0, 0, mIconR, mIconR);
                mTvAirconClean.setCompoundDrawables(null, airconClean, null, null);
            } else {
                Log.e(TAG, "airconClean is null");
            }
            mTvAirconMould.setVisibility(View.VISIBLE);
            Drawable airconMould = getResources().getDrawable(R.drawable.aircon_mould);
            if (mAircon.getMildewProof() == MildewProof.V_on) {
                airconMould = getResources().getDrawable(R.drawable.aircon_mould_on);
            }
            if (airconMould != null) {
                airconMould.setBounds(0, 0, mIconR, mIconR);
                mTvAirconMould.setCompoundDrawables(null, airconMould, null, null);
            } else {
                Log.e(TAG, "airconMould is null");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Draws the current state at once, then registers the receiver before polling starts, so a
        // broadcast that follows the first request, which runs at delay 0, can already be
        // received.
        refreshStatus();
        registerReceiver();
        mTvTitle.setText(mAircon.getName());
        refreshDevice();
        queryFirmware();
    }

    /**
     * Polls from the executor's background thread: the first run is immediate, then every 10000
     * ms. Each run only asks the model to request base and additional properties; only the
     * receiver and the callbacks redraw the screen. Each call creates a new executor, so onPause
     * must shut down the old one before the next onResume.
     */
    private void refreshDevice() {
        mRefreshDeviceExecutor = Executors.newSingleThreadScheduledExecutor();
        mRefreshDeviceExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mAircon != null) {
                    mAircon.requestBaseProperty();
                    mAircon.requestAdditionalProperty();
                }
            }
        }, 0, 10000, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes onResume: animations stop, the receiver is removed, and shutdown cancels the
        // periodic poll, since a shut-down ScheduledExecutorService does not rerun periodic tasks
        // by default.
        mArvAnim.stopAnim();
        mAftvCurrentStatus.stopAnim();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        mRefreshDeviceExecutor.shutdown();
        mRefreshDeviceExecutor = null;
    }

    /**
     * Registered on the local broadcast manager, so only broadcasts sent within this app arrive.
     * The actions use two prefixes, com.elrorel.smarthome and com.aux.smarthome, and must match
     * the senders exactly. The FAILED actions fall to the default branch, which does nothing.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_FAILED");
        filter.addAction("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_FAILED");
        filter.addAction("com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION");
        filter.addAction("com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION");
        filter.addAction("com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.QUERY_FIRMWARE_FAILED");
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action: " + action);
            switch (action) {
                // Both property-success actions and both notifications lead to the same full
                // refreshStatus; only the base notification also writes a log entry.
                case "com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED":
                    refreshStatus();
                    break;
                case "com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION":
                    Logger.saveLog("base property notification");
                    refreshStatus();
                    break;
                case "com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED":
                case "com.aux.smarthome.action.AUXILIARY_PROPERTY_NOTIFICATION":
                    refreshStatus();
                    break;
                case "com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED":
                    // The firmware is read from the "com.elrorel.smarthome.AUX_FIRMWARE" extra
                    // and passed to parseFirmware as is.
                    MiotFirmware firmware = intent.getParcelableExtra("com.elrorel.smarthome.AUX_FIRMWARE");
                    parseFirmware(firmware);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Nothing is released here; the executor and the receiver are handled in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds an 800 ms linear turn of the view about its Y axis from 0 to 180 degrees, and every
     * start begins again at 0. The large camera distance reduces the perspective distortion of the
     * view while it turns.
     */
    private void initRotateAnim(View view) {
        Log.d(TAG, "pivotX:" + view.getPivotX() + " pivotY:" + view.getPivotY());
        view.setCameraDistance(30000);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotationY", 0, 180);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(ALPHA_AINM_DURATION * 2);

        mRotateYAnim = new AnimatorSet();
        mRotateYAnim.play(rotation);
    }

    /**
     * Chains a 400 ms fade of the view from 1 to 0 and then a 400 ms fade from 0 to 1, 800 ms in
     * all; play(in).after(out) fixes that order.
     */
    private void initModeAnim(View view) {
        ObjectAnimator oaAlphaOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        oaAlphaOut.setDuration(ALPHA_AINM_DURATION);
        ObjectAnimator oaAlphaIn = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        oaAlphaIn.setDuration(ALPHA_AINM_DURATION);
        mAlphaMode = new AnimatorSet();
        mAlphaMode.play(oaAlphaIn).after(oaAlphaOut);
    }

    /**
     * Same two-step fade as initModeAnim, kept in mAlphaSpeed for the speed label.
     */
    private void initSpeedAnim(View view) {
        ObjectAnimator oaAlphaOut = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        oaAlphaOut.setDuration(ALPHA_AINM_DURATION);
        ObjectAnimator oaAlphaIn = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        oaAlphaIn.setDuration(ALPHA_AINM_DURATION);
        mAlphaSpeed = new AnimatorSet();
        mAlphaSpeed.play(oaAlphaIn).after(oaAlphaOut);
    }

    /**
     * Checks firmware only for a non-virtual device whose ownership is MINE. A cached MiotFirmware
     * is parsed at once. If there is none, the model is asked to query, and the receiver's
     * QUERY_FIRMWARE_SUCCEED branch passes a result to parseFirmware.
     */
    private void queryFirmware() {
        if (!mAircon.isVirtual() && mAircon.getOwnerShip() == Device.Ownership.MINE) {
            MiotFirmware firmware = mAircon.getMiotFirmware();
            if (firmware == null) {
                mAircon.queryFirmwareInfo();
            } else {
                parseFirmware(firmware);
            }
        }
    }

    /**
     * Re-checks isVirtual because the broadcast path does not go through queryFirmware's test;
     * ownership is not checked again. An outdated version shows the title badge and the upgrade
     * dialog, so a cached outdated firmware brings up the dialog on every resume.
     */
    private void parseFirmware(MiotFirmware firmware) {
        if (!mAircon.isVirtual()) {
            boolean isLatest = firmware.isLatestVersion();
            if (!isLatest) {
                mIvTitleNewFirmware.setVisibility(View.VISIBLE);
                showFirmwareUpdateDialog();
            } else {
                mIvTitleNewFirmware.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Upgrade hides the badge with INVISIBLE and opens AirconUpgradeActivity under the same
     * "aux.device.id" key; cancel is given no listener.
     */
    private void showFirmwareUpdateDialog() {
        new MLAlertDialog.Builder(this).setTitle(R.string.firmware_find_new_version)
                .setNegativeButton(R.string.firmware_upgrade_cancel, null)
                .setPositiveButton(R.string.firmware_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mIvTitleNewFirmware.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(AirconMainActivity.this, AirconUpgradeActivity.class);
                        intent.putExtra("aux.device.id", mAircon.getDeviceId());
                        startActivity(intent);
                    }
                }).show();
    }
}
