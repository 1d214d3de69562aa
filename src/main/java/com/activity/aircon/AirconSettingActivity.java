/*
 * Settings screen for one air conditioner held in mAircon, which the base activity supplies, and
 * with no device the screen closes at once. onCreate binds the rows through ButterKnife and sends
 * most of them through gotoPage, which passes the device id on to the next screen. Renaming and
 * unbinding go to the MIoT DeviceManager and report back through completion callbacks, which touch
 * the screen only while it is not finishing. Firmware state comes either from the device's cached
 * MiotFirmware or from a local broadcast that mReceiver handles between onResume and onPause, and
 * both paths end in parseFirmware.
 */
package com.activity.aircon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.activity.aircon.elecconsume.ElecConsumeActivity;
import com.activity.aircon.miband.AirconBandActivity;
import com.activity.aircon.sleepcurve.AirconSleepCurveActivity;
import com.activity.aircon.upgrade.AirconUpgradeActivity;
import com.activity.main.AuxMainActivity;
import com.elrorel.smarthome.R;
import com.common.BaseAirconActivity;
import com.model.AirconDeviceModel.RealAirCondition;

import miot.api.DeviceManager;
import miot.api.MiotManager;
import miot.api.device.AbstractDevice;
import miot.service.common.widget.dialog.MLAlertDialog;
import miot.service.common.widget.dialog.XQProgressDialog;
import miot.typedef.device.Device;
import miot.typedef.device.DeviceDefinition;
import miot.typedef.device.firmware.MiotFirmware;
import miot.typedef.property.PropertyList;

public class AirconSettingActivity extends BaseAirconActivity {
    private static final String TAG = AirconSettingActivity.class.getSimpleName();
    /**
     * The rows and labels below are filled by the generated injector during ButterKnife.inject in
     * onCreate and stay null before that call.
     */
    @InjectView(R.id.view_sleep_curve)
    RelativeLayout viewSleepCurve;
    @InjectView(R.id.view_property)
    RelativeLayout viewProperty;
    @InjectView(R.id.view_elec_consumption)
    RelativeLayout viewElecConsumption;
    @InjectView(R.id.view_power_limit)
    RelativeLayout viewPowerLimit;
    @InjectView(R.id.view_aircon_name)
    RelativeLayout viewAirconName;
    @InjectView(R.id.tv_aircon_name)
    TextView tvAirconName;
    @InjectView(R.id.view_unbind)
    RelativeLayout viewUnbind;
    @InjectView(R.id.view_band_control)
    RelativeLayout viewBandControl;
    @InjectView(R.id.view_firmware_upgrade)
    RelativeLayout viewFirmwareUpgrade;
    @InjectView(R.id.tv_new_firmware)
    TextView tvNewFirmware;

    /**
     * Built once in initProgressDialog, only when a device is present. It is shown after a rename
     * request has been sent and dismissed by either rename callback.
     */
    private XQProgressDialog mXQProgressDialog;

    /**
     * The injector attaches this to the back arrow through a debounced listener.
     */
    @OnClick(R.id.iv_title_return)
    void titleReturn() {
        finish();
    }

    /**
     * Injection has to follow setContentView, because the injector looks the views up in the
     * layout that call inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircon_setting);
        ButterKnife.inject(this);

        // Without a device nothing below is set up, including the progress dialog and every row
        // listener.
        if (mAircon == null) {
            Log.e(TAG, "mAircon is null");
            finish();
        } else {
            initProgressDialog();
            tvAirconName.setText(mAircon.getName());

            viewAirconName.setOnClickListener(new View.OnClickListener() {   //改名
                @Override
                public void onClick(View v) {
                    showRenameDialog();
                }
            });

            viewSleepCurve.setOnClickListener(new View.OnClickListener() {   //睡眠曲线
                @Override
                public void onClick(View v) {
                    gotoPage(AirconSleepCurveActivity.class);
                }
            });

            viewProperty.setOnClickListener(new View.OnClickListener() {     //属性
                @Override
                public void onClick(View v) {
                    gotoPage(AirconPropertyActivity.class);
                }
            });

            viewUnbind.setOnClickListener(new View.OnClickListener() {   //解绑
                @Override
                public void onClick(View v) {
                    showUnbindDialog();
                }
            });
            // A virtual device gets no unbind row, so showUnbindDialog can only be reached from a
            // real device's screen.
            if (mAircon.isVirtual()) {
                viewUnbind.setVisibility(View.GONE);
            }

            //只有真实设备并且为我的设备才可以升级
            if (!mAircon.isVirtual() && mAircon.getOwnerShip() == Device.Ownership.MINE) {
                viewFirmwareUpgrade.setVisibility(View.VISIBLE);
                // Uses the cached firmware when present. Otherwise the result comes back as a
                // QUERY_FIRMWARE_SUCCEED broadcast, which mReceiver only hears between onResume
                // and onPause, so the query is sent once the screen is resumed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        queryFirmware();
                    }
                });
            } else {
                viewFirmwareUpgrade.setVisibility(View.GONE);
            }

            // This unconditional GONE hides the band row on every SDK level, so its listener below
            // cannot fire while the row stays hidden.
            viewBandControl.setVisibility(View.GONE);    //手环控制，隐藏
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                viewBandControl.setVisibility(View.GONE);
            }
            viewBandControl.setOnClickListener(new View.OnClickListener() {   //手环控制
                @Override
                public void onClick(View v) {
                    gotoPage(AirconBandActivity.class);
                }
            });

            viewElecConsumption.setOnClickListener(new View.OnClickListener() {   //用电量
                @Override
                public void onClick(View v) {
                    gotoPage(ElecConsumeActivity.class);
                }
            });

            // The listener is attached even when the row is GONE, and it can only be triggered for
            // a real device owned by the user, whose row is made visible above.
            viewFirmwareUpgrade.setOnClickListener(new View.OnClickListener() {   //固件升级
                @Override
                public void onClick(View v) {
                    gotoPage(AirconUpgradeActivity.class);
                }
            });

            viewPowerLimit.setOnClickListener(new View.OnClickListener() {   //用电限制
                @Override
                public void onClick(View v) {
                    gotoPage(AirconPowerLimitActivity.class);
                }
            });
        }
    }

    /**
     * Registering here and unregistering in onPause keeps mReceiver attached only while the screen
     * is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    /**
     * The message comes from the MIoT service library's own resources rather than the app's R
     * class. The dialog is cancelable, so back dismisses it even if no rename callback ever
     * arrives.
     */
    private void initProgressDialog() {
        mXQProgressDialog = new XQProgressDialog(this);
        mXQProgressDialog.setMessage(getString(com.mi.miotservice.R.string.timer_setting));
        mXQProgressDialog.setCancelable(true);
    }

    /**
     * Each sub-screen opened here receives only the device id, under the extra key aux.device.id,
     * not the device object itself.
     */
    private void gotoPage(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("aux.device.id", mAircon.getDeviceId());
        startActivity(intent);
    }

    /**
     * The field is prefilled with the current name, and the clear icon empties it, which through
     * the watcher below also disables OK.
     */
    private void showRenameDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename_device, null);
        final EditText etRename = (EditText) view.findViewById(R.id.et_rename);
        Log.d(TAG, "name: " + mAircon.getName());
        etRename.setText(mAircon.getName());
        ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etRename.setText(null);
            }
        });
        final MLAlertDialog dialog = new MLAlertDialog.Builder(this)
                .setTitle(R.string.aircon_rename)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String name = etRename.getText().toString();
                                // A non-zero result means no request is pending, so a toast is
                                // shown instead of the progress dialog. For example, an empty name
                                // gives 1004, which shows both the illegal-name toast inside
                                // renameDevice and the set-failed toast here.
                                final int ret = renameDevice(name);
                                if (ret != 0) {
                                    showShortToast(R.string.aux_set_failed);
                                } else {
                                    mXQProgressDialog.show();
                                }
                            }
                        }
                ).create();
        dialog.show();

        // The watcher reacts only to edits made after show, so OK starts enabled. Clearing the
        // field disables it and typing any character enables it again, while an empty name sent
        // some other way is still caught by renameDevice.
        etRename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (TextUtils.isEmpty(s.toString())) {
                    positive.setEnabled(false);
                } else {
                    positive.setEnabled(true);
                }
            }
        });
    }

    /**
     * Returns 1004 for an empty name without sending anything. For a RealAirCondition it returns
     * modifyDevice's result, and otherwise -1.
     */
    private int renameDevice(String name) {
        int ret = 0;
        if (TextUtils.isEmpty(name)) {
            showShortToast(R.string.aircon_name_illegal);
            ret = 1004;
        } else {
            // The list carries only the Name property, so nothing else about the device is changed
            // by this request.
            PropertyList propertyList = new PropertyList();
            propertyList.initProperty(DeviceDefinition.Name, name);
            if (mAircon instanceof RealAirCondition) {
                AbstractDevice abstractDevice = ((RealAirCondition) mAircon).getAuxAirConditionHH();
                ret = MiotManager.getDeviceManager().modifyDevice(abstractDevice, propertyList, new DeviceManager.CompletionHandler() {
                    @Override
                    public void onSucceed() {
                        Log.d(TAG, "modifyDevice onSucceed");
                        // The callback checks isFinishing, so a reply that arrives after the user
                        // has left does not update a closing screen. The name on mAircon changes
                        // at once, while the label and dialog change 300 ms later through
                        // mHandler.
                        if (!AirconSettingActivity.this.isFinishing()) {
                            mAircon.setName(name);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvAirconName.setText(name);
                                    mXQProgressDialog.dismiss();
                                }
                            }, 300);
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        Log.d(TAG, "modifyDevice onFailed " + errCode + description);
                        if (!AirconSettingActivity.this.isFinishing()) {
                            // On failure mAircon keeps its old name, and only the toast and the
                            // dialog dismissal are posted, with the same 300 ms delay.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showShortToast(R.string.aux_set_failed);
                                    mXQProgressDialog.dismiss();
                                }
                            }, 300);
                        }
                    }
                });
            } else {
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * The filter listens for both firmware query outcomes on the same receiver that onPause later
     * removes.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.QUERY_FIRMWARE_FAILED");
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * With no cached firmware this only starts queryFirmwareInfo on the device, and the answer is
     * expected to come back as a broadcast that mReceiver passes to parseFirmware.
     */
    private void queryFirmware() {
        MiotFirmware firmware = mAircon.getMiotFirmware();
        if (firmware == null) {
            mAircon.queryFirmwareInfo();
        } else {
            parseFirmware(firmware);
        }
    }

    /**
     * The new-firmware label is shown when the device is not on the latest version and made
     * INVISIBLE otherwise, so it keeps its space in the row. A null firmware leaves the label as
     * it was.
     */
    private void parseFirmware(final MiotFirmware firmware) {
        if (firmware == null) {
            Log.d(TAG, "parseFirmware is null");
        } else {
            boolean isLatest = firmware.isLatestVersion();
            if (!isLatest) {
                tvNewFirmware.setVisibility(View.VISIBLE);
            } else {
                tvNewFirmware.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * This is only a confirmation step, and nothing is sent to the device manager until OK is
     * pressed.
     */
    private void showUnbindDialog() {
        new MLAlertDialog.Builder(this)
                .setTitle(R.string.aircon_unbind_dialog_title)
                .setNegativeButton(R.string.aux_cancel, null)
                .setPositiveButton(R.string.aux_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindDevice();
                    }
                }).show();
    }

    /**
     * Only a RealAirCondition is unbound, and for any other device this call does nothing.
     */
    private void unbindDevice() {
        if (mAircon instanceof RealAirCondition) {
            AbstractDevice abstractDevice = ((RealAirCondition) mAircon).getAuxAirConditionHH();
            MiotManager.getDeviceManager().disclaimOwnership(abstractDevice, new DeviceManager.CompletionHandler () {
                @Override
                public void onSucceed() {
                    Log.d(TAG, "disclaimOwnership onSucceed");
                    if (!isFinishing()) {
                        mAuxDeviceManager.removeWanDevice(mAircon.getDeviceId());
                        Intent intent = new Intent(AirconSettingActivity.this, AuxMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailed(int errCode, String description) {
                    Log.d(TAG, "disclaimOwnership onFailed " + errCode + description);
                    if (!isFinishing()) {
                        // On failure the device stays bound and the screen stays open. The answer
                        // comes on a binder thread, so the toast is shown from the main thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showShortToast(R.string.aux_unbind_failed);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The firmware is read from the AUX_FIRMWARE extra. A FAILED action matches no case, so it
     * leaves the label unchanged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.elrorel.smarthome.action.QUERY_FIRMWARE_SUCCEED":
                    MiotFirmware firmware = intent.getParcelableExtra("com.elrorel.smarthome.AUX_FIRMWARE");
                    parseFirmware(firmware);
                    break;
            }
        }
    };
}
