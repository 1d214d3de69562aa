/*
 * Lets the user create or edit one air-conditioner timer: on and off times, repeat days, mode,
 * temperature, fan speed and a remark. onCreateView reads an AirconTimer from the fragment bundle,
 * or starts a new one for the current device. It then loads that timer's values into working
 * fields through initTimerFiled and wires each row to a dialog that edits those fields and
 * refreshes the row's detail text. The confirm button assembles a timer from the working fields
 * with buildTimerFromUi, validates it, and hands it to AirconTimerLoader to add or edit.
 * mTimerCallback closes the screen on success or shows a toast on failure, and the back arrow
 * compares the working fields with mOriginTimer to decide whether to ask before leaving.
 */
package com.activity.aircon.timer;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrorel.smarthome.R;
import com.common.BaseAirconFragment;
import com.model.aircon.AirConditionBaseService;
import com.model.airconTimer.AirconTimer;
import com.model.airconTimer.AirconTimerLoader;
import com.model.airconTimer.Repeat;
import com.model.airconTimer.TimerAction;
import com.model.airconTimer.TimerUtils;
import com.widget.NumberPicker;
import com.widget.TimePicker;

import java.util.List;

import miot.service.common.widget.dialog.MLAlertDialog;
import miot.service.common.widget.dialog.XQProgressDialog;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.MutableDateTime;

public class EditTimerFragment extends BaseAirconFragment {
    private static final String TAG = EditTimerFragment.class.getSimpleName();
    @InjectView(R.id.iv_title_return)
    ImageView ivTitleReturn;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_title_sure)
    TextView tvTitleSure;
    @InjectView(R.id.tv_timer_on_detail)
    TextView tvTimerOnDetail;
    @InjectView(R.id.view_timer_on)
    RelativeLayout viewTimerOn;
    @InjectView(R.id.tv_timer_off_detail)
    TextView tvTimerOffDetail;
    @InjectView(R.id.view_timer_off)
    RelativeLayout viewTimerOff;
    @InjectView(R.id.tv_repeat_detail)
    TextView tvRepeatDetail;
    @InjectView(R.id.view_repeat)
    RelativeLayout viewRepeat;
    @InjectView(R.id.tv_mode_detail)
    TextView tvModeDetail;
    @InjectView(R.id.view_mode)
    RelativeLayout viewMode;
    @InjectView(R.id.tv_temp_detail)
    TextView tvTempDetail;
    @InjectView(R.id.view_temp)
    RelativeLayout viewTemp;
    @InjectView(R.id.tv_speed_detail)
    TextView tvSpeedDetail;
    @InjectView(R.id.view_speed)
    RelativeLayout viewSpeed;
    @InjectView(R.id.view_remark)
    RelativeLayout viewRemark;
    @InjectView(R.id.tv_remark_detail)
    TextView tvRemarkDetail;

    /**
     * Timer as received from the bundle, or the fresh one in add mode. It serves as the baseline
     * for isModified and as the source that buildTimerFromUi clones.
     */
    private AirconTimer mOriginTimer;
    /**
     * Working values edited by the dialogs; they only reach a timer when buildTimerFromUi runs.
     */
    private Repeat mRepeat;
    private MutableDateTime mOnTime;
    private MutableDateTime mOffTime;
    /**
     * Whether each side is active. Each flag is set to true only when its time dialog is
     * confirmed, and nothing in this fragment sets it back to false.
     */
    private boolean mOn;
    private boolean mOff;
    /**
     * Power-on action properties, read and written by key: Mode, Temperature and WindSpeed.
     */
    public TimerAction mPowerOn;
    private String mRemark;
    /**
     * True when the bundle carried no timer; on confirm it selects addTimer instead of editTimer.
     */
    private boolean mIsAddTimer = false;

    /**
     * Picker views are inflated again on every dialog opening, and the OK handlers read from
     * whichever picker was inflated last.
     */
    private View mViewTimerPicker;
    private View mViewTempPicker;
    private TimePicker mTimePicker;
    private NumberPicker mTempPicker;
    /**
     * Day checks for the custom-repeat dialog, indexed Monday=0 to Sunday=6 to match its item
     * list; refilled from mRepeat each time that dialog opens.
     */
    private boolean[] mRepeatBooleanArray;

    private XQProgressDialog mXQProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_timer, container, false);

        // Views must be injected before any code below touches the bound fields.
        ButterKnife.inject(this, view);

        // Without an aircon there is no device to build a timer for, so the activity is finished;
        // the inflated view is still returned.
        if (mAircon == null) {
            getActivity().finish();
        } else {
            // A timer under this key means edit mode. When it is absent, a new timer is created
            // for the current device id and mIsAddTimer switches confirm to addTimer.
            mOriginTimer = mBundle.getParcelable("com.elrorel.smarthome.TIMER_INTENT_EXTRA");
            if (mOriginTimer == null) {
                mIsAddTimer = true;
                mOriginTimer = new AirconTimer(mAircon.getDeviceId());
            }

            // initTimerFiled must run first, because the detail texts set below read mOn, mOnTime,
            // mOffTime, mRepeat, mPowerOn and mRemark, which it fills.
            initTimerFiled();
            initTitle();
            initProgressDialog();

            viewTimerOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOnTimeDialog();
                }
            });

            viewTimerOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOffTimeDialog();
                }
            });

            // Time text is written only for enabled sides; a disabled side keeps whatever text the
            // layout gives it.
            if (mOn) {
                tvTimerOnDetail.setText(TimerUtils.formatTime(mOnTime.getHourOfDay(), mOnTime.getMinuteOfHour()));
            }
            if (mOff) {
                tvTimerOffDetail.setText(TimerUtils.formatTime(mOffTime.getHourOfDay(), mOffTime.getMinuteOfHour()));
            }

            String repeat = mRepeat.getRepeatString();
            tvRepeatDetail.setText(repeat);

            viewRepeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRepeatDialog();
                }
            });

            Log.d(TAG, "test");
            viewMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModeDialog();
                }
            });
            // An empty mode value leaves the row untouched. Otherwise the stored value is mapped
            // back to a Mode to choose its label.
            String modeValue = mPowerOn.getPropertyValue("Mode");
            if (!TextUtils.isEmpty(modeValue)) {
                AirConditionBaseService.Mode mode = AirConditionBaseService.Mode.retrieveType(modeValue);
                tvModeDetail.setText(mAircon.getModeDetailResId(mode));
            }

            viewTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTempDialog();
                }
            });

            String temp = mPowerOn.getPropertyValue("Temperature");
            if (!TextUtils.isEmpty(temp)) {
                tvTempDetail.setText(temp);
            }

            viewSpeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSpeedDialog();
                }
            });
            // Speed is stored as a numeric string, so it is parsed as a long before the lookup.
            String speedValue = mPowerOn.getPropertyValue("WindSpeed");
            if (!TextUtils.isEmpty(speedValue)) {
                AirConditionBaseService.WindSpeed speed = AirConditionBaseService.WindSpeed.retrieveType(Long.valueOf(speedValue));
                tvSpeedDetail.setText(mAircon.getSpeedResId(speed));
            }

            viewRemark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRemarkDialog();
                }
            });

            // The remark is written even when it is empty, unlike the mode, temperature and speed
            // rows.
            tvRemarkDetail.setText(mRemark);
        }

        return view;
    }

    private void initTitle() {
        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitEdit();
            }
        });

        tvTitle.setText(com.mi.miotservice.R.string.plug_timer_set);

        tvTitleSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a timer with neither side enabled is refused first,
                // then one that isLegal rejects. Only then is the request sent, and the progress
                // dialog stays up until mTimerCallback dismisses it.
                AirconTimer airconTimer = buildTimerFromUi();
                if (!airconTimer.mOn && !airconTimer.mOff) {
                    showShortToast(com.mi.miotservice.R.string.plug_timer_unset);
                } else if (!airconTimer.isLegal()) {
                    showShortToast(com.mi.miotservice.R.string.plug_timer_illegal);
                } else {
                    if (mIsAddTimer) {
                        AirconTimerLoader.getInstance().addTimer(airconTimer, mTimerCallback);
                    } else {
                        AirconTimerLoader.getInstance().editTimer(airconTimer, mTimerCallback);
                    }
                    mXQProgressDialog.show();
                }
            }
        });
    }

    private void initTimerFiled() {
        // The working fields take the clone() results and new mutable date-times from
        // toMutableDateTime. Dialog edits therefore change these objects and not the ones held by
        // mOriginTimer, which isModified compares against.
        mRepeat = (Repeat) mOriginTimer.mRepeat.clone();
        mOn = mOriginTimer.mOn;
        mOnTime = mOriginTimer.mOnTime.toMutableDateTime();
        mOff = mOriginTimer.mOff;
        mOffTime = mOriginTimer.mOffTime.toMutableDateTime();
        mPowerOn = (TimerAction) (mOriginTimer.mPowerOn.clone());
        mRemark = mOriginTimer.mRemark;
        // A remark equal to the timer_name string is replaced with timer_remark_default before
        // display.
        if (getString(R.string.timer_name).equals(mRemark)) {
            mRemark = getString(R.string.timer_remark_default);
        }
    }

    private void initProgressDialog() {
        mXQProgressDialog = new XQProgressDialog(getActivity());
        mXQProgressDialog.setMessage(getString(com.mi.miotservice.R.string.timer_setting));
        // Cancelable, so the user can close the dialog while a request is pending; the callback
        // still calls dismiss when the reply comes.
        mXQProgressDialog.setCancelable(true);
    }

    private AirconTimerLoader.TimerCallback mTimerCallback = new AirconTimerLoader.TimerCallback() {
        @Override
        public void onSucceed() {
            Log.d(TAG, "mTimerHandler onSucceed");

            // isAdded guards against a reply arriving after the fragment is detached, when
            // getActivity() would return null.
            if (isAdded()) {
                mXQProgressDialog.dismiss();
                getActivity().finish();
            }
        }

        @Override
        public void onFailed(int errorCode, String description) {
            Log.d(TAG, "mTimerHandler onFailed " + errorCode + description);

            // On failure the screen stays open with the same working values, so confirm can be
            // pressed again.
            if (isAdded()) {
                mXQProgressDialog.dismiss();
                showShortToast(R.string.aux_set_failed);
            }
        }
    };

    /**
     * Reached from the title's back arrow. It finishes straight away when nothing tracked has
     * changed, and otherwise asks first.
     */
    public void quitEdit() {
        if (isModified()) {
            showConfirmDialog();
        } else {
            getActivity().finish();
        }
    }

    /**
     * True when either enabled flag, either time, or the repeat differs from mOriginTimer. Edits
     * to mode, temperature, speed or remark alone leave it false, so quitEdit then finishes
     * without asking.
     */
    private boolean isModified() {
        return mOriginTimer.mOn != mOn ||
                !mOriginTimer.mOnTime.equals(mOnTime.toDateTime()) ||
                mOriginTimer.mOff != mOff ||
                !mOriginTimer.mOffTime.equals(mOffTime.toDateTime()) ||
                !mOriginTimer.mRepeat.equals(mRepeat);
    }

    private void showConfirmDialog() {
        new MLAlertDialog.Builder(getActivity())
                .setTitle(com.mi.miotservice.R.string.plug_dialog_confirm_abort)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(com.mi.miotservice.R.string.plug_confirm_abort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .show();
    }

    private void showRepeatDialog() {
        // getRepeatType is used directly as the preselected index, so its values line up with the
        // item order: once, everyday, workday, weekend, self-defined.
        int checkedItem = mRepeat.getRepeatType();
        String[] items = {
                getString(com.mi.miotservice.R.string.plug_timer_once),
                getString(com.mi.miotservice.R.string.plug_timer_everyday),
                getString(com.mi.miotservice.R.string.plug_timer_workday),
                getString(com.mi.miotservice.R.string.plug_timer_weekend),
                getString(com.mi.miotservice.R.string.plug_timer_sef_define)
        };

        new MLAlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Preset choices write a day mask directly: 0x7F has seven bits set, 0x1F
                        // five and 0x60 two. Choice 4 instead opens the per-day dialog, so the row
                        // text set below shows mRepeat as it stood before that dialog's OK.
                        switch (which) {
                            case 0: //once
                                mRepeat.setDays(0);
                                break;
                            case 1: //everyday
                                mRepeat.setDays(0x7F);
                                break;
                            case 2: //workday
                                mRepeat.setDays(0x1F);
                                break;
                            case 3: //weekend
                                mRepeat.setDays(0x60);
                                break;
                            case 4: //sef_define
                                showSubRepeatDialog();
                                break;
                            default:
                                break;
                        }
                        String repeat = mRepeat.getRepeatString();
                        tvRepeatDetail.setText(repeat);
                        // The dialog closes on the first tap, so it acts as a plain picker with no
                        // OK button.
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void showSubRepeatDialog() {
        // Taps only update mRepeatBooleanArray; on OK, setWeekday copies each of the seven entries
        // into mRepeat, one call per index.
        mRepeatBooleanArray = mRepeat.getRepeatBooleanArray();
        String[] items = {
                getString(com.mi.miotservice.R.string.plug_timer_monday),
                getString(com.mi.miotservice.R.string.plug_timer_tuesday),
                getString(com.mi.miotservice.R.string.plug_timer_wednesday),
                getString(com.mi.miotservice.R.string.plug_timer_thursday),
                getString(com.mi.miotservice.R.string.plug_timer_friday),
                getString(com.mi.miotservice.R.string.plug_timer_saturday),
                getString(com.mi.miotservice.R.string.plug_timer_sunday)
        };

        new MLAlertDialog.Builder(getActivity())
                .setTitle(com.mi.miotservice.R.string.plug_timer_repeat)
                .setMultiChoiceItems(items, mRepeatBooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        mRepeatBooleanArray[which] = isChecked;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < mRepeatBooleanArray.length; i++) {
                            mRepeat.setWeekday(i, mRepeatBooleanArray[i]);
                        }

                        String repeat = mRepeat.getRepeatString();
                        tvRepeatDetail.setText(repeat);
                    }
                })
                .show();
    }

    private String calTimeDiff(Repeat repeat, DateTime dateTime) {
        DateTime nextTimer = TimerUtils.getNextTimer(repeat, dateTime);
        DateTime now = new DateTime();

        StringBuilder sb = new StringBuilder();

        int day = Days.daysBetween(now, nextTimer).getDays();
        if (day > 0) {
            sb.append(day);
            sb.append(getString(com.mi.miotservice.R.string.day));
        }

        int hour = Hours.hoursBetween(now, nextTimer).getHours() % 24;
        if (hour > 0) {
            sb.append(hour);
            sb.append(getString(R.string.hour));
        }

        int minute = Minutes.minutesBetween(now, nextTimer).getMinutes() % 60;
        if (minute > 0) {
            sb.append(minute);
            sb.append(getString(R.string.minute));
        }

        if (TextUtils.isEmpty(sb)) {
            sb.append(getString(com.mi.miotservice.R.string.plug_timer_less_than_1min));
        }

        return sb.toString();
    }

    private void showOnTimeDialog() {
        // Each opening inflates a fresh picker view, seeded with the current on time in 24-hour
        // form.
        mViewTimerPicker = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_timer_picker, null);
        mTimePicker = (TimePicker) mViewTimerPicker.findViewById(R.id.tp_timer);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(mOnTime.getHourOfDay());
        mTimePicker.setCurrentMinute(mOnTime.getMinuteOfHour());

        new MLAlertDialog.Builder(getActivity())
                .setTitle(com.mi.miotservice.R.string.plug_timer_on_time)
                .setView(mViewTimerPicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming also enables the on side. Only hour and minute change, so the
                        // date part of mOnTime stays as it was.
                        mOn = true;
                        mOnTime.setHourOfDay(mTimePicker.getCurrentHour());
                        mOnTime.setMinuteOfHour(mTimePicker.getCurrentMinute());
                        tvTimerOnDetail.setText(TimerUtils.formatTime(mOnTime.getHourOfDay(), mOnTime.getMinuteOfHour()));
                    }
                })
                .show();
    }

    private void showOffTimeDialog() {
        mViewTimerPicker = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_timer_picker, null);
        mTimePicker = (TimePicker) mViewTimerPicker.findViewById(R.id.tp_timer);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(mOffTime.getHourOfDay());
        mTimePicker.setCurrentMinute(mOffTime.getMinuteOfHour());

        new MLAlertDialog.Builder(getActivity())
                .setTitle(com.mi.miotservice.R.string.plug_timer_off_time)
                .setView(mViewTimerPicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same as the on-time handler but for the off side: confirming enables it
                        // and replaces only hour and minute.
                        mOff = true;
                        mOffTime.setHourOfDay(mTimePicker.getCurrentHour());
                        mOffTime.setMinuteOfHour(mTimePicker.getCurrentMinute());
                        tvTimerOffDetail.setText(TimerUtils.formatTime(mOffTime.getHourOfDay(), mOffTime.getMinuteOfHour()));
                    }
                })
                .show();
    }

    private void showModeDialog() {
        // Items come from the aircon's supported modes, and the list order defines which mode each
        // clicked index maps back to.
        final List<AirConditionBaseService.Mode> modes = mAircon.getSupportModes();
        int size = modes.size();

        String[] items = new String[size];
        String value = mPowerOn.getPropertyValue("Mode");
        AirConditionBaseService.Mode timerMode = AirConditionBaseService.Mode.retrieveType(value);
        // Stays at 0 when the stored mode is not among the supported ones, so the first mode is
        // then preselected.
        int checkedItem = 0;
        for (int i = 0; i < size; i++) {
            items[i] = getString(mAircon.getModeDetailResId(modes.get(i)));
            if (timerMode == modes.get(i)) {
                checkedItem = i;
            }
        }
        new MLAlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AirConditionBaseService.Mode mode = modes.get(which);

                        // Stored as the mode's value, the same form that onCreateView passes to
                        // retrieveType when rebuilding the label.
                        mPowerOn.setPropertyValue("Mode", mode.getValue());
                        Log.d(TAG, "mode: " + mode.getValue());

                        tvModeDetail.setText(mAircon.getModeDetailResId(mode));

                        dialog.cancel();
                    }
                })
                .show();
    }

    private void showTempDialog() {
        mViewTempPicker = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_temp_picker, null);
        mTempPicker = (NumberPicker) mViewTempPicker.findViewById(R.id.np_temp);
        // Half steps are allowed, and an unset temperature starts the picker at 26.0.
        mTempPicker.setSupportHalf(true);
        if (!TextUtils.isEmpty(mPowerOn.getPropertyValue("Temperature"))) {
            mTempPicker.setHalfValue(Double.parseDouble(mPowerOn.getPropertyValue("Temperature")));
        } else {
            mTempPicker.setHalfValue(26.0);
        }

        new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.aircon_set_temp)
                .setView(mViewTempPicker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Written back with String.valueOf(double), so whole values read like
                        // "26.0" and halves like "26.5"; the next opening parses that string with
                        // parseDouble.
                        double temp = mTempPicker.getHalfValue();
                        mPowerOn.setPropertyValue("Temperature", String.valueOf(temp));
                        tvTempDetail.setText(String.valueOf(temp));
                    }
                })
                .show();
    }

    /**
     * Lists only supported wind speeds; index 0 is preselected when the stored speed is not among
     * them. A non-empty stored value is parsed as a long, so it must be a numeric string here.
     */
    private void showSpeedDialog() {
        final List<AirConditionBaseService.WindSpeed> speeds = mAircon.getSupportSpeeds();
        int size = speeds.size();

        String[] items = new String[size];
        String value = mPowerOn.getPropertyValue("WindSpeed");
        AirConditionBaseService.WindSpeed timerSpeed = TextUtils.isEmpty(value) ? null : AirConditionBaseService.WindSpeed.retrieveType(Long.valueOf(value));
        int checkedItem = 0;
        for (int i = 0; i < size; i++) {
            items[i] = getString(mAircon.getSpeedResId(speeds.get(i)));
            // Enum values are compared by identity; a null timerSpeed matches none of them, which
            // leaves index 0 selected.
            if (timerSpeed == speeds.get(i)) {
                checkedItem = i;
            }
        }
        new MLAlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AirConditionBaseService.WindSpeed speed = speeds.get(which);

                        // Stored as the decimal string of the speed's long value, matching the
                        // Long.valueOf parse used when it is read back.
                        mPowerOn.setPropertyValue("WindSpeed", String.valueOf(speed.getValue()));

                        tvSpeedDetail.setText(mAircon.getSpeedResId(speed));

                        dialog.cancel();
                    }
                })
                .show();
    }

    private void showRemarkDialog() {
        // Reuses the rename layout. The clear icon empties the field, and only OK copies its text
        // into mRemark, which may then be an empty string.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rename_device, null);
        final EditText etRemark = (EditText) view.findViewById(R.id.et_rename);
        etRemark.setText(mRemark);
        ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etRemark.setText(null);
            }
        });

        new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.timer_remark)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mRemark = etRemark.getText().toString();
                        tvRemarkDetail.setText(mRemark);
                    }
                })
                .show();
    }

    private AirconTimer buildTimerFromUi() {
        // Starts from a clone of mOriginTimer so that fields not edited here carry over, then
        // overwrites the edited ones. mRepeat and mPowerOn are assigned as the same objects this
        // fragment keeps editing.
        AirconTimer airconTimer = (AirconTimer) mOriginTimer.clone();
        airconTimer.mRepeat = mRepeat;
        airconTimer.mOn = mOn;
        airconTimer.mOnTime = mOnTime.toDateTime();
        airconTimer.mOff = mOff;
        airconTimer.mOffTime = mOffTime.toDateTime();
        airconTimer.mPowerOn = mPowerOn;
        airconTimer.mRemark = mRemark;
        return airconTimer;
    }

    @Override
    public void onDestroyView() {
        // A progress dialog that is still showing is dismissed before the view goes away, so it is
        // not left attached to the window.
        if (mXQProgressDialog != null) {
            mXQProgressDialog.dismiss();
        }
        super.onDestroyView();
        // Runs after super, nulling every bound view field, so no view is referenced once this
        // method returns.
        ButterKnife.reset(this);
    }
}
