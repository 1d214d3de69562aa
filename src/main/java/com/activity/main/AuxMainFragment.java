/*
 * Shows the home list of air conditioners, merging cloud devices held by AuxDeviceManager with
 * stored devices read through ManageDeviceDao into one AuxBlDeviceAdapter. Cloud device changes
 * arrive as local broadcasts, handled only between onResume and onPause; each change reloads the
 * adapter and may prompt to connect a newly seen Wi-Fi device. Stored devices are reloaded by an
 * 8-second Timer, which also asks devices of type 20132 for their online sub devices and writes
 * each sub device as its own row. Tapping a stored device runs QueryAuxDeviceInfoTask, which
 * queries the device over the passthrough channel before opening the control screen, while tapping
 * a cloud device opens AirconMainActivity by id.
 */
package com.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.V2VersionInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.activity.aoux.AuxSettingActivity;
import com.activity.aoux.ChooseDeviceActivity;
import com.activity.aoux.account.AccountActivity;
import com.activity.aoux.guide.AuxGuideActivity;
import com.android.volley.toolbox.ImageLoader;
import com.elrorel.smarthome.R;
import com.obsaDex.AuxBlDeviceAdapter;
import com.obsaDex.BlToAuxAdapter;
import com.norvidor.auxair.activity.ConfigDeviceActivity;
import com.norvidor.auxair.activity.HomeControlMenuActivity;
import com.norvidor.auxair.common.AutoUnit;
import com.norvidor.auxair.common.CheckSerDataUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.Constants;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.data.SubAcDev;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.net.EairSendDataUnit;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.SubDevName;
import com.common.BaseFragment;
import com.drabeNo.ImageManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.AirconFactory;
import com.model.AirconDeviceModel.RealAirCondition;
import com.model.AuxDeviceManager;
import com.model.aircon.AuxAirConditionHH;
import com.util.NetworkUtils;
import com.widget.CircleImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import miot.api.DeviceConnector;
import miot.api.DeviceManager;
import miot.api.MiotManager;
import miot.service.common.miotcloud.client.common.MiotccSettings;
import miot.service.common.miotcloud.client.common.MiotccSettingsStore;
import miot.service.common.widget.CustomPullDownRefreshListView;
import miot.service.common.widget.dialog.MLAlertDialog;
import miot.typedef.people.People;

public class AuxMainFragment extends BaseFragment {
    private static final String TAG = AuxMainFragment.class.getSimpleName();
    @InjectView(R.id.iv_title_return)
    ImageView mIvTitleReturn;
    @InjectView(R.id.iv_title_new_device)
    ImageView ivTitleNewDevice;
    @InjectView(R.id.iv_title)
    ImageView mIvTitle;
    @InjectView(R.id.iv_title_more)
    ImageView mIvTitleMore;
    @InjectView(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.view_offline)
    FrameLayout mViewOffline;
    @InjectView(R.id.lv_aux_devices)
    CustomPullDownRefreshListView mLvAuxDevices;
    /**
     * Receives cloud devices through updateMiDevices and stored devices through updateBlDevices;
     * every update in this class is followed by notifyDataSetChanged so the list redraws.
     */
    private AuxBlDeviceAdapter mAuxDevicesAdapter;
    /**
     * Shared instance from AuxDeviceManager.getInstance, assigned near the end of onCreateView;
     * click, refresh and broadcast handlers all read it, so it must be set before any of them can
     * run.
     */
    private AuxDeviceManager mAuxDeviceManager;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Non-null once a new-device prompt has been built; checkNewDevice dismisses and clears it,
     * and a dismissed but non-null dialog is replaced by a fresh one the next time a prompt is
     * due.
     */
    private MLAlertDialog mNewDeviceDialog;
    /**
     * Registered in onResume with the actions listed in registerReceiver and unregistered in
     * onPause, so broadcasts sent while the fragment is paused are never handled here. The
     * aux.device.id extra is read for every action, but only BIND_DEVICE_SUCCEED uses it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("aux.device.id");
            Log.d(TAG, "action: " + intent.getAction() + deviceId);
            // Two action prefixes are in use, com.elrorel and com.aux. Each case string must
            // match the registerReceiver filter exactly, or that case never fires.
            switch (intent.getAction()) {
                case "com.elrorel.smarthome.action.BIND_SERVICE_SUCCEED":
                    initUserInfo();
                    // Discovery starts here once the service is bound, or directly in onCreateView
                    // when the network is already up.
                    mAuxDeviceManager.startDiscovery();
                    break;
                case "com.elrorel.smarthome.action.BIND_SERVICE_FAILED":
                    Log.e(TAG, "bindService failed");
                    break;
                case "com.elrorel.smarthome.action.DISCOVERY_DEVICE_SUCCEED":
                    // Discovery success and failure are handled alike: the list gets postRefresh
                    // 500 ms later through mHandler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLvAuxDevices.postRefresh();
                        }
                    }, 500);
                    break;
                case "com.elrorel.smarthome.action.DISCOVERY_DEVICE_FAILED":
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLvAuxDevices.postRefresh();
                        }
                    }, 500);
                    break;
                case "com.aux.smarthome.action.DEVICE_FOUND":
                    // Every cloud device is subscribed and asked for its base properties on each
                    // DEVICE_FOUND, not only the one just found.
                    List<AbstractAircon> wanDevices = mAuxDeviceManager.getWanDevices();
                    for (AbstractAircon aircon : wanDevices) {
                        aircon.subscribe();
                        aircon.requestBaseProperty();
                    }
                    mAuxDevicesAdapter.updateMiDevices(wanDevices);
                    mAuxDevicesAdapter.notifyDataSetChanged();
                    // checkNewDevice runs after each change to the device list, so the title badge
                    // and the prompt follow the current Wi-Fi device list.
                    checkNewDevice();
                    break;
                // LOST and UPDATE share one branch: the adapter takes the current list again, but
                // nothing is subscribed or requested.
                case "com.aux.smarthome.action.DEVICE_LOST":
                case "com.aux.smarthome.action.DEVICE_UPDATE":
                    mAuxDevicesAdapter.updateMiDevices(mAuxDeviceManager.getWanDevices());
                    mAuxDevicesAdapter.notifyDataSetChanged();
                    checkNewDevice();
                    break;
                case "com.elrorel.smarthome.action.BIND_DEVICE_SUCCEED":
                    // When no cloud device matches this id, nothing is subscribed.
                    AbstractAircon aircon = mAuxDeviceManager.getWanDevice(deviceId);
                    if (aircon != null) {
                        aircon.subscribe();
                        aircon.requestBaseProperty();
                    }
                    break;
                case "com.elrorel.smarthome.action.BIND_DEVICE_FAILED":
                    break;
                case "com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED":
                    mAuxDevicesAdapter.notifyDataSetChanged();
                    break;
                case "com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_FAILED":
                    Log.e(TAG, "request failed");
                    mAuxDevicesAdapter.notifyDataSetChanged();
                    break;
                case "com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION":
                    mAuxDevicesAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * True from a connectToCloud call that returned 0 until its handler reports success or
     * failure; while true, checkNewDevice hides the badge and drops any prompt.
     */
    private boolean mIsConnecting = false;
    /**
     * These parsers and units, together with mManageDeviceDao, are rebuilt by initBlLogic on each
     * onResume when BL support is on, and are then used by refreshDeviceList on the Timer thread
     * and by QueryAuxDeviceInfoTask in the background.
     */
    private DataPassthroughtUnit mDataPassthroughtUnit;
    private BLNetworkDataParse mBlNetworkDataParse;
    private BLAuxParse mBlAuxParse;
    private SettingUnit mSettingUnit;
    private AutoUnit mAutoUnit;
    private ManageDeviceDao mManageDeviceDao;
    /**
     * Filled by the first getHelper call and reused after that.
     */
    private volatile com.norvidor.auxair.db.data.DatabaseHelper mHelper;
    /**
     * Null whenever no refresh is scheduled; stopRefresh cancels and clears it, because a
     * cancelled Timer cannot take new tasks.
     */
    private Timer mRefreshDeviceTimer;

    /**
     * Inflates the layout, binds views, wires list and header listeners, then loads user info,
     * starts discovery and refreshes the list only when the network is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aux_main, container, false);
        // Must run before initTitle and the listener setup below, which read the injected view
        // fields.
        ButterKnife.inject(this, view);
        initTitle();
        mAuxDevicesAdapter = new AuxBlDeviceAdapter(getActivity());
        mLvAuxDevices.setAdapter(mAuxDevicesAdapter);
        mLvAuxDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions whose item is null are ignored.
                AbstractAircon aircon = (AbstractAircon) adapterView.getItemAtPosition(position);
                if (aircon != null) {
                    gotoAirconPage(aircon);
                }
            }
        });
        mLvAuxDevices.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Virtual devices get no unbind prompt. Returning true in every case consumes the
                // long press, so no item click follows it.
                final AbstractAircon aircon = (AbstractAircon) adapterView.getItemAtPosition(position);
                if (aircon != null && !aircon.isVirtual()) {
                    showUnbindDialog(aircon);
                }
                return true;
            }
        });
        mLvAuxDevices.setRefreshListener(new CustomPullDownRefreshListView.OnRefreshListener() {
            @Override
            public void startRefresh() {
                // A nonzero return calls postRefresh at once; on 0 the list waits for a
                // DISCOVERY_DEVICE broadcast, whose handler calls postRefresh 500 ms later.
                int ret = mAuxDeviceManager.refreshDiscovery();
                if (ret != 0) {
                    mLvAuxDevices.postRefresh();
                }
            }
        });
        mCivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AccountActivity.class);
                startActivity(intent);
            }
        });
        mViewOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            }
        });
        // Assigned only now, but before startDiscovery below and before any listener above can
        // fire.
        mAuxDeviceManager = AuxDeviceManager.getInstance();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // When offline, user info and discovery wait for BIND_SERVICE_SUCCEED, whose handler runs
        // both.
        if (NetworkUtils.isNetworkAvailable() == true) {
            initUserInfo();
            mAuxDeviceManager.startDiscovery();
            mLvAuxDevices.doRefresh();
        }
        return view;
    }

    /**
     * The left title button opens the guide when no Wi-Fi device is pending and otherwise hands
     * off to connectDevice; the right one opens AuxSettingActivity.
     */
    private void initTitle() {
        mIvTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the badge before the guide opens keeps it off until checkNewDevice shows
                // it again.
                if (mAuxDeviceManager.getWifiDevices().size() == 0) {
                    ivTitleNewDevice.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), AuxGuideActivity.class);
                    startActivity(intent);
                } else {
                    connectDevice();
                }
            }
        });
        mIvTitle.setImageResource(R.drawable.aux_title);
        mIvTitleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AuxSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The negative button opens ConfigDeviceActivity; the positive one hides the new-device badge
     * and opens the guide.
     */
    private void showConnectDialog() {
        new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_connect)
                .setNegativeButton(R.string.bl_connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), ConfigDeviceActivity.class);
                        startActivity(intent);
                    }
                })
                .setPositiveButton(R.string.mi_connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ivTitleNewDevice.setVisibility(View.GONE);
                        Intent intent = new Intent(getActivity(), AuxGuideActivity.class);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Stored devices, wrapped as BlToAuxAdapter, go through QueryAuxDeviceInfoTask with their
     * ManageDevice. Cloud devices open AirconMainActivity by device id only when online; offline
     * ones get an information dialog instead.
     */
    private void gotoAirconPage(AbstractAircon aircon) {
        if (aircon instanceof BlToAuxAdapter) {
            new QueryAuxDeviceInfoTask().execute(((BlToAuxAdapter)aircon).getManageDevice());
        } else {
            if (aircon.isOnline()) {
                // An online device still requesting its base properties is ignored on tap, with no
                // message.
                if (aircon.isRequestingBaseProperty() == false ) {
                    String deviceId = aircon.getDeviceId();
                    Intent intent = new Intent(getActivity(), AirconMainActivity.class);
                    intent.putExtra("aux.device.id", deviceId);
                    startActivity(intent);
                }
            } else {
                new MLAlertDialog.Builder(getActivity())
                        .setTitle(R.string.aux_device_offline_title)
                        .setMessage(R.string.aux_device_offline)
                        .setPositiveButton(R.string.aux_ok, null)
                        .show();
            }
        }
    }

    /**
     * Confirming dispatches on the wrapper type: BlToAuxAdapter to unbindBlDevice, everything else
     * to unbindMiDevice.
     */
    private void showUnbindDialog(final AbstractAircon aircon) {
        new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.aircon_unbind_dialog_title)
                .setNegativeButton(R.string.aux_cancel, null)
                .setPositiveButton(R.string.aux_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (aircon instanceof BlToAuxAdapter) {
                            unbindBlDevice(aircon);
                        } else {
                            unbindMiDevice(aircon);
                        }
                    }
                })
                .show();
    }

    /**
     * Only RealAirCondition devices are unbound; other types return with no action. On success the
     * device leaves AuxDeviceManager's cloud list at once, and the adapter reload or failure toast
     * is posted through mHandler only while the fragment is still added, so a late callback does
     * not touch a detached fragment.
     */
    private void unbindMiDevice(final AbstractAircon aircon) {
        if (aircon instanceof RealAirCondition) {
            AuxAirConditionHH auxAirConditionHH = ((RealAirCondition) aircon).getAuxAirConditionHH();
            MiotManager.getDeviceManager().disclaimOwnership(auxAirConditionHH, new DeviceManager.CompletionHandler() {
                @Override
                public void onSucceed() {
                    Log.d(TAG, "disclaimOwnership onSucceed");
                    mAuxDeviceManager.removeWanDevice(aircon.getDeviceId());
                    if (isAdded() == true) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAuxDevicesAdapter.updateMiDevices(mAuxDeviceManager.getWanDevices());
                                mAuxDevicesAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int errCode, String description) {
                    Log.e(TAG, "disclaimOwnership onFailed " + errCode + description);
                    if (isAdded() == true) {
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
     * Deletes the stored row on a DeleteDeviceThread, then drops the device from the shared
     * allDeviceList without waiting for that thread.
     */
    private void unbindBlDevice(AbstractAircon aircon) {
        if (aircon instanceof BlToAuxAdapter) {
            ManageDevice device = ((BlToAuxAdapter) aircon).getManageDevice();
            new DeleteDeviceThread(device).start();
            AuxApplication.allDeviceList.remove(device);
            if (device.getSubDevice() == 0) {
                // Only top-level devices, with sub device 0, are removed from mBlNetworkUnit; sub
                // device rows only leave the stored list and the database.
                AuxApplication.mBlNetworkUnit.removeDevice(device.getDeviceMac());
            }
        }
    }

    /**
     * Prefills the field with the saved cloud url when MiotccSettingsStore has saved settings,
     * otherwise with a default. On OK the entered text is shown in a toast and saved through
     * writeUrl.
     */
    private void showUrlDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_url, null);
        final EditText etUrl = (EditText) view.findViewById(R.id.et_url);
        String url = "http://cloud.example";
        MiotccSettingsStore store = new MiotccSettingsStore(getActivity());
        MiotccSettings settings = store.getSaved();
        if (settings != null) {
            url = settings.getCloudUrl();
        }
        etUrl.setText(url);
        new MLAlertDialog.Builder(getActivity())
                .setTitle("URL")
                .setView(view)
                .setNegativeButton(R.string.aux_cancel, null)
                .setPositiveButton(R.string.aux_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String url = etUrl.getText().toString();
                        showShortToast(url);
                        writeUrl(url);
                    }
                })
                .show();
    }

    /**
     * Saves a new MiotccSettings object whose only field set here is the cloud url.
     */
    private void writeUrl(String url) {
        MiotccSettingsStore store = new MiotccSettingsStore(getActivity());
        MiotccSettings settings = new MiotccSettings();
        settings.setCloudUrl(url);
        store.save(settings);
    }

    /**
     * Fills the header from the signed-in People; when getPeople returns null, the header is left
     * unchanged and an error is logged.
     */
    private void initUserInfo() {
        People people = MiotManager.getPeopleManager().getPeople();
        if (people == null) {
            Log.e(TAG, "people is null");
        } else {
            String iconUrl = people.getIconOriginal();
            // The avatar shows user_default while loading and on a load error.
            if (iconUrl != null && TextUtils.isEmpty(iconUrl) == false) {
                ImageLoader imageLoader = ImageManager.getInstance(getActivity()).getImageLoader();
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(mCivAvatar,
                        R.drawable.user_default, R.drawable.user_default);
                imageLoader.get(iconUrl, listener);
            }
            String name = people.getName();
            String userId = people.getUserId();
            // The name wins over the user id; when both are null or empty, the text view keeps its
            // previous text.
            if (name != null && TextUtils.isEmpty(name) == false) {
                mTvUserName.setText(people.getName());
            } else if (userId != null && TextUtils.isEmpty(userId) == false){
                mTvUserName.setText(people.getUserId());
            }
        }
    }

    /**
     * No pending Wi-Fi device, or a connect in progress, hides the badge and drops the dialog.
     * Otherwise, when no dialog is showing, showNewDeviceDialog is called once if any device is
     * not on the ignore list.
     */
    private void checkNewDevice() {
        if (mAuxDeviceManager.getWifiDevices().size() == 0 || mIsConnecting == true) {
            ivTitleNewDevice.setVisibility(View.GONE);
            if (mNewDeviceDialog != null) {
                mNewDeviceDialog.dismiss();
                mNewDeviceDialog = null;
            }
        } else {
            ivTitleNewDevice.setVisibility(View.VISIBLE);
            if (mNewDeviceDialog == null || mNewDeviceDialog.isShowing() == false) {
                for (AbstractAircon aircon : mAuxDeviceManager.getWifiDevices()) {
                    if (mAuxDeviceManager.isIgnoreDevice(aircon) == false) {
                        showNewDeviceDialog();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Built with create rather than show so the dismiss listener is attached before the dialog
     * appears.
     */
    private void showNewDeviceDialog() {
        mNewDeviceDialog = new MLAlertDialog.Builder(getActivity())
                .setTitle(R.string.aux_new_device_title)
                .setMessage(R.string.aux_new_devices_description)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ivTitleNewDevice.setVisibility(View.GONE);
                        connectDevice();
                    }
                })
                .create();
        // Any dismissal puts the first pending Wi-Fi device on the ignore list, so checkNewDevice
        // will not prompt again for that device.
        mNewDeviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mAuxDeviceManager.getWifiDevices().size() > 0) {
                    AbstractAircon aircon = mAuxDeviceManager.getWifiDevices().get(0);
                    mAuxDeviceManager.putIgnoreDevice(aircon.getDeviceId(), aircon);
                }
            }
        });
        mNewDeviceDialog.show();
    }

    /**
     * With exactly one pending Wi-Fi device that is a RealAirCondition, connects it to the cloud
     * directly. Any other count, including 0, opens ChooseDeviceActivity with no transition
     * animation. A single pending device of another type is left alone.
     */
    private void connectDevice() {
        if (mAuxDeviceManager.getWifiDevices().size() == 1) {
            AbstractAircon aircon = mAuxDeviceManager.getWifiDevices().get(0);
            if (aircon instanceof RealAirCondition) {
                AuxAirConditionHH auxAirConditionHH = ((RealAirCondition) aircon).getAuxAirConditionHH();
                int ret = auxAirConditionHH.connectToCloud(new DeviceConnector.ConnectHandler() {
                    @Override
                    public void onSucceed() {
                        Log.d(TAG, "connectDevice onSucceed");
                        mIsConnecting = false;
                    }

                    @Override
                    public void onFailed(int errCode, String description) {
                        Log.e(TAG, "connectDevice onFailed: " + errCode + description);
                        mIsConnecting = false;
                    }
                });
                // Only a 0 return marks a connection as in progress, while the pending list is
                // cleared and the badge hidden either way.
                if (ret == 0) {
                    mIsConnecting = true;
                }
                mAuxDeviceManager.clearWifiDevices();
                ivTitleNewDevice.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(getActivity(), ChooseDeviceActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Registers the receiver before the refresh below, so broadcasts raised by that refresh are
     * handled. When online it hides the offline overlay and reloads the cloud list; when offline
     * it shows the overlay, which opens wireless settings on tap. BL setup and the 8-second timer
     * start whatever the network state.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        Log.d(TAG, "onResume");
        if (NetworkUtils.isNetworkAvailable() == true) {
            mViewOffline.setVisibility(View.GONE);
            mLvAuxDevices.doRefresh();
            mAuxDevicesAdapter.updateMiDevices(mAuxDeviceManager.getWanDevices());
            mAuxDevicesAdapter.notifyDataSetChanged();
            checkNewDevice();
        } else {
            mViewOffline.setVisibility(View.VISIBLE);
        }
        if (AuxApplication.getSupportBL()) {
            initBlLogic();
            startRefresh();
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrorel.smarthome.action.BIND_SERVICE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.BIND_SERVICE_FAILED");
        filter.addAction("com.elrorel.smarthome.action.DISCOVERY_DEVICE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.DISCOVERY_DEVICE_FAILED");
        filter.addAction("com.aux.smarthome.action.DEVICE_FOUND");
        filter.addAction("com.aux.smarthome.action.DEVICE_LOST");
        filter.addAction("com.aux.smarthome.action.DEVICE_UPDATE");
        filter.addAction("com.elrorel.smarthome.action.BIND_DEVICE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.BIND_DEVICE_FAILED");
        filter.addAction("com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_FAILED");
        filter.addAction("com.aux.smarthome.action.BASE_PROPERTY_NOTIFICATION");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }
    /**
     * Mirrors onResume: the receiver is unregistered and the timer stopped, so a paused fragment
     * neither handles broadcasts nor polls stored devices.
     */
    @Override
    public void onPause() {
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        stopRefresh();
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every injected view field once the view hierarchy is gone.
        ButterKnife.reset(this);
    }

    /**
     * Builds new parser and unit objects on each call; mDataPassthroughtUnit wraps the shared
     * AuxApplication.mBlNetworkUnit. If ManageDeviceDao construction throws, the error is printed
     * and mManageDeviceDao keeps its previous value, which is null on the first run.
     */
    private void initBlLogic() {
        mBlAuxParse = new BLAuxParse();
        mSettingUnit = new SettingUnit(getActivity());
        mAutoUnit = new AutoUnit(getActivity());
        mDataPassthroughtUnit = new DataPassthroughtUnit(
                AuxApplication.mBlNetworkUnit);
        mBlNetworkDataParse = new BLNetworkDataParse();
        DatabaseHelper databaseHelper = OpenHelperManager.getHelper(getActivity(),
                DatabaseHelper.class);
        try {
            mManageDeviceDao = new ManageDeviceDao(databaseHelper);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the fragment, the same lock refreshDeviceList holds, so a caller waits while
     * a refresh pass runs, including that pass's 200 ms pauses.
     */
    public synchronized com.norvidor.auxair.db.data.DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(), com.norvidor.auxair.db.data.DatabaseHelper.class);
        }
        return mHelper;
    }

    /**
     * Schedules refreshDeviceList at once and then every 8000 ms on the Timer's own thread. Each
     * call adds one more task, so callers pair it with stopRefresh: onResume with onPause, and
     * QueryAuxDeviceInfoTask's onPreExecute with its onPostExecute.
     */
    private void startRefresh() {
        if (mRefreshDeviceTimer == null) {
            mRefreshDeviceTimer = new Timer();
        }
        mRefreshDeviceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshDeviceList();
            }
        }, 0, 8000);

    }

    private void stopRefresh() {
        if (mRefreshDeviceTimer != null) {
            mRefreshDeviceTimer.cancel();
            // purge drops the cancelled tasks, and nulling the field makes the next startRefresh
            // build a new Timer.
            mRefreshDeviceTimer.purge();
            mRefreshDeviceTimer = null;
        }
    }

    /**
     * Runs on the Timer thread. Each row from getDeviceList becomes an AbstractAircon through
     * AirconFactory, and the adapter update is posted through mHandler. A SQLException skips that
     * update but not the sub device scan that follows.
     */
    private synchronized void refreshDeviceList() {
        try {
            List<ManageDevice> manageDevices = mManageDeviceDao.getDeviceList();
            final List<AbstractAircon> aircons = new ArrayList<AbstractAircon>();
            for (ManageDevice device : manageDevices) {
                AbstractAircon aircon = AirconFactory.createAircon(getActivity(), device);
                aircons.add(aircon);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAuxDevicesAdapter.updateBlDevices(aircons);
                    mAuxDevicesAdapter.notifyDataSetChanged();
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Rows whose mac contains ':' are the sub device rows written by querrySubDevName and are
        // not scanned again. Only devices of type 20132 are asked for their online sub devices.
        for (ManageDevice manageDevice : AuxApplication.allDeviceList) {
            if (manageDevice.getDeviceMac().contains(":")) {
                continue;
            }
            if (manageDevice.getDeviceType() == 20132) {
                byte[] data = mBlAuxParse.querryOnlineDev();
                SendDataResultInfo acInfoResultInfo = mDataPassthroughtUnit.sendData(
                        manageDevice.getDeviceMac(), manageDevice.getDeviceType(), data);
                // The reply is used only when the send returned resultCode 0 and isCheckSumRight
                // then returns 0.
                if (acInfoResultInfo != null && acInfoResultInfo.resultCode == 0) {
                    int checkResult = mBlAuxParse.isCheckSumRight(acInfoResultInfo.data);
                    if (checkResult == 0) {
                        byte[] onlineDev = mBlAuxParse.parseQuerryOnlineDev(acInfoResultInfo.data);
                        if (onlineDev != null) {
                            // each online sub device id takes 6 bytes
                            int count = onlineDev.length / 6;
                            for (int i = 0; i < count; i++) {
                                byte[] bs = new byte[6];
                                System.arraycopy(onlineDev, i * 6, bs, 0, 6);
                                querrySubDevName(bs, manageDevice, mDataPassthroughtUnit);
                                try {
                                    // Sleeps 200 ms after each full chunk, the last one included,
                                    // so the name queries to one device are spaced apart.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Leftover bytes fewer than 6 are still sent as one query: a 14-byte
                            // reply gives two 6-byte queries and then one query of 2 bytes.
                            int size = onlineDev.length % 6;
                            if (size > 0) {
                                byte[] bs = new byte[size];
                                System.arraycopy(onlineDev, count * 6, bs, 0, size);
                                querrySubDevName(bs, manageDevice, mDataPassthroughtUnit);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the device for the names of the sub devices in bs and stores each returned name as its
     * own ManageDevice row. Each row is a clone of the parent whose mac becomes the parent mac,
     * ':' and the sub device id, so parent "p" with id 5 gives "p:5"; the name comes from the
     * reply, the sub device index from SubAcDev, and latitude and longitude from the parent.
     * createOrUpdate lets later passes rewrite the same rows instead of adding new ones.
     */
    private void querrySubDevName(byte[] bs, ManageDevice device, DataPassthroughtUnit unit) {
        byte[] querry = mBlAuxParse.querrySubDevName(bs);
        SendDataResultInfo acInfoResultInfo = unit.sendData(
                device.getDeviceMac(), device.getDeviceType(), querry);
        ArrayList<SubDevName> list = new ArrayList<SubDevName>();
        if (acInfoResultInfo != null && acInfoResultInfo.resultCode == 0) {
            ArrayList<SubDevName> list2 = mBlAuxParse.parseSubName(
                    acInfoResultInfo.data, bs.length);
            if (list2 != null) {
                list.addAll(list2);
                try {
                    for (SubDevName subDevName : list) {
                        SubAcDev mSubAcDev = new SubAcDev(
                                device.getDeviceMac(), subDevName.getSubDevId());

                        ManageDevice tempdevice = device.clone();
                        tempdevice.setDeviceMac(device.getDeviceMac() + ":"
                                + subDevName.getSubDevId());
                        // Built here when initBlLogic left it null, from the application context
                        // rather than getActivity.
                        if (mManageDeviceDao == null) {
                            mManageDeviceDao = new ManageDeviceDao(
                                    OpenHelperManager.getHelper(AuxApplication.getAppContext(), DatabaseHelper.class));
                        }
                        tempdevice.setSubDevice(mSubAcDev.getIndex());
                        tempdevice.setDeviceName(subDevName.getSubDevName());
                        tempdevice.setLatitude(device.getLatitude());
                        tempdevice.setLongitude(device.getLongitude());
                        mManageDeviceDao.createOrUpdate(tempdevice);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Builds the row id as the stored mac plus ":" and the sub device number when that number is
     * above 0 and the mac lacks it, e.g. mac "m" with sub device 3 gives "m:3". A SQLException is
     * printed and the row stays.
     */
    class DeleteDeviceThread extends Thread {
        ManageDevice manageDevice;

        DeleteDeviceThread(ManageDevice manageDevice) {
            this.manageDevice = manageDevice;
        }

        @Override
        public void run() {
            super.run();
            try {

                // Uses getHelper rather than mManageDeviceDao, so deletion works even when
                // initBlLogic never built that DAO.
                ManageDeviceDao dao = new ManageDeviceDao(getHelper());
                String mac = manageDevice.getDeviceMac();
                if (manageDevice.getSubDevice() > 0 && !mac.contains(":")) {
                    mac += ":" + manageDevice.getSubDevice();
                }
                dao.deleteById(mac);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Loads what the control screen needs for one stored device before opening it. doInBackground
     * keeps its single ManageDevice param in manageDevice, and onPostExecute reads it back. The
     * result is null for no reply, a failed parse or any exception; a non-zero code for a failed
     * device query; and code 0 on success.
     */
    class QueryAuxDeviceInfoTask extends AsyncTask<ManageDevice, Void, SendDataResultInfo> {
        MyProgressDialog myProgressDialog;
        V2VersionInfo mV2VersionInfo;
        ManageDevice manageDevice;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //AsyncTask消息处理函数开始进行调度时，自动被调用。一般用来提示"正在加载..."之类的，或者其它任务每执行前的准备动作;
            myProgressDialog = MyProgressDialog.createDialog(getActivity());
            myProgressDialog.setMessage(R.string.logining);
            myProgressDialog.show();
            Log.d(TAG, "onPreExecute");
            // The timer is stopped for the whole task and restarted in onPostExecute, so no new
            // refresh pass starts during these queries.
            stopRefresh();
        }

        @Override
        protected SendDataResultInfo doInBackground(ManageDevice... params) {
            try {
                manageDevice = params[0];

                SendDataResultInfo resultData = null;
                SendDataResultInfo auxInfo = null;
                // Top-level devices are first asked for their firmware version, which picks the
                // hardware platform mBlAuxParse is initialised for; sub devices, with index above
                // 0, skip this step and use the parser as it is.
                if (manageDevice.getSubDevice() == 0) {
                    // These three values are passed to both send calls below as the time, interval
                    // and repeat count arguments.
                    int time = 3;
                    int interval = 3;
                    int repeatCount = 2;
                    // Device type 20010 uses the v2 version query and parser; every other type
                    // uses oldSendData with command 0x74 and the v1 parser.
                    if (manageDevice.getDeviceType() == 20010) {

                        byte[] deviceInfo = mBlNetworkDataParse
                                .v2GetDeviceVersionInfo();
                        Log.d(TAG, "deviceInfo1: " + deviceInfo);
                        resultData = AuxApplication.mBlNetworkUnit
                                .sendData(
                                        manageDevice.getDeviceMac(),
                                        mBlNetworkDataParse
                                                .v2GetDeviceVersionInfo(),
                                        time, interval, repeatCount);
                    } else {
                        resultData = AuxApplication.mBlNetworkUnit
                                .oldSendData(manageDevice.getDeviceMac(),
                                        null,
                                        (short) 0x74, time, interval,
                                        repeatCount);
                    }
                    // No reply ends the task with the network error toast; a non-zero code is
                    // returned as it is, for the error-code toast.
                    if (resultData == null) {
                        return null;
                    }
                    if (resultData.resultCode == 0) {
                        if (manageDevice.getDeviceType() == 20010) {
                            mV2VersionInfo = mBlNetworkDataParse
                                    .v2DeviceVersionParse(resultData.data);
                        } else {
                            mV2VersionInfo = mBlNetworkDataParse
                                    .v1DeviceVersionParse(resultData.data);
                        }
                        // A missing version or one of 0 or less ends the task as a network error.
                        // A version below 10000 selects HW_8782 and init(3), anything else HW_7681
                        // and init(2); for example 9500 gives HW_8782 and init(3).
                        if (mV2VersionInfo != null
                                && mV2VersionInfo.localVersion > 0) {
                            manageDevice
                                    .setLocalVersion(mV2VersionInfo.localVersion);
                            manageDevice
                                    .setHwPlatform(mV2VersionInfo.localVersion < 10000 ? Constants.HW_PLATFORM.HW_8782
                                            : Constants.HW_PLATFORM.HW_7681);
                            mBlAuxParse
                                    .init(manageDevice.getHwPlatform() == Constants.HW_PLATFORM.HW_8782 ? 3
                                            : 2);
                        } else {
                            return null;
                        }
                    } else {
                        Log.d(TAG, "test: " + resultData.resultCode);
                        return resultData;
                    }
                }

                // First query: AC info. Sub devices use querrySubDevData with parseAcComInfo,
                // while the top level sends a fixed frame parsed by parseAcInfo.
                byte[] querAcinfoData;
                if (manageDevice.getSubDevice() > 0) {
                    querAcinfoData = mBlAuxParse.querrySubDevData(manageDevice
                            .getSubDevice());
                } else {
                    querAcinfoData = EairSendDataUnit
                            .getdataData("BB0006800000020021011B7E");
                }
                SendDataResultInfo acInfoResultInfo = mDataPassthroughtUnit
                        .sendData(manageDevice.getDeviceMac(),
                                manageDevice.getDeviceType(), querAcinfoData);
                // When this send fails, its result, or null, becomes the task result through the
                // else branch at the end.
                if (acInfoResultInfo != null
                        && acInfoResultInfo.resultCode == 0) {
                    try {
                        AcInfo mAcInfo;
                        if (manageDevice.getSubDevice() > 0) {
                            mAcInfo = mBlAuxParse
                                    .parseAcComInfo(acInfoResultInfo.data);
                        } else {
                            mAcInfo = mBlAuxParse
                                    .parseAcInfo(acInfoResultInfo.data);
                        }
                        // A null parse or a NullPointerException while parsing ends the task as a
                        // network error with the AC info left unset.
                        if (mAcInfo == null) {
                            return null;
                        }
                        manageDevice.setAcInfo(mAcInfo);
                    } catch (NullPointerException e) {
                        return null;
                    }

                    // Second query: state, chosen by sub device index as above and parsed into
                    // AuxInfo with the same null handling.
                    byte[] queryAuxinfo;
                    if (manageDevice.getSubDevice() > 0) {
                        queryAuxinfo = mBlAuxParse.querrySubDevState(manageDevice
                                .getSubDevice());
                    } else {
                        queryAuxinfo = EairSendDataUnit
                                .getdataData("BB0006800000020011012B7E");
                    }
                    auxInfo = mDataPassthroughtUnit.sendData(
                            manageDevice.getDeviceMac(),
                            manageDevice.getDeviceType(), queryAuxinfo);
                    Log.d(TAG, "auxInfo: " + auxInfo.resultCode);
                    if (auxInfo != null && auxInfo.resultCode == 0) {
                        try {
                            AuxInfo mAuxInfo = mBlAuxParse
                                    .parseAuxInfo(auxInfo.data);
                            if (mAuxInfo != null) {
                                manageDevice.setAuxInfo(mAuxInfo);
                            } else {
                                return null;
                            }
                        } catch (NullPointerException e) {
                            return null;
                        }

                        // Third query: the period task list. A failed send or parse here is not
                        // fatal, since the list stays unset and the task still returns the code-0
                        // state result.
                        byte[] queryPeriodTask = null;
                        if (manageDevice.getSubDevice() > 0) {
                            queryPeriodTask = mBlAuxParse
                                    .querryPeriodTaskListBySub(manageDevice
                                            .getSubDevice());
                        } else {
                            queryPeriodTask = mBlAuxParse.querryPeriodTaskList();
                        }
                        SendDataResultInfo auxInfoAdd = mDataPassthroughtUnit
                                .sendData(manageDevice.getDeviceMac(),
                                        manageDevice.getDeviceType(), queryPeriodTask,
                                        true);
                        if (auxInfoAdd != null && auxInfoAdd.resultCode == 0) {
                            try {
                                manageDevice
                                        .setPeriodTaskList(mBlAuxParse.parsePeriodTaskList(auxInfoAdd.data));

                            } catch (NullPointerException e) {
                                e.getStackTrace();
                            }
                        }

                        // While AuxApplication.mTimeDiff is 0, a separate thread asks
                        // CheckSerDataUnit for the server time difference; the task does not wait
                        // for it.
                        if (AuxApplication.mTimeDiff == 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CheckSerDataUnit checkSerDataUnit = new CheckSerDataUnit();
                                    checkSerDataUnit.getSerDateDiff();
                                }
                            }).start();
                        }
                    }
                } else {
                    auxInfo = acInfoResultInfo;
                }
                // After a full pass this holds the code-0 state result; a failed state send
                // returns its own result or null.
                return auxInfo;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);
            //任务执行完毕之后会调用此方法
            //一般来讲，这里就是对任务执行完毕后剩下的工作的一些收尾
            myProgressDialog.dismiss();
            // Restarts the refresh stopped in onPreExecute, whatever the outcome.
            startRefresh();
            if (result != null) {
                if (result.resultCode == 0) {
                    // The next screen works on AuxApplication.mControlDevice, and the sleep-curve
                    // seeding below reads its AC info too.
                    AuxApplication.mControlDevice = manageDevice;
                    // Default sleep curves are seeded on a background thread for every type except
                    // 20132, and HomeControlMenuActivity is started below without waiting for that
                    // thread.
                    if (manageDevice.getDeviceType() != 20132) {
                        //在这里对数据库进行插入
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                SleepLineDao sleepLineDao = null;
                                try {
                                    sleepLineDao = new SleepLineDao(getHelper());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                SleepLinePointDao sleepLinePointDao = null;
                                try {
                                    sleepLinePointDao = new SleepLinePointDao(getHelper());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                SleepLine sleepLine = new SleepLine();
                                List<SleepLine> lines = new ArrayList<SleepLine>();
                                List<SleepLine> linesbymac = new ArrayList<SleepLine>();
                                try {
                                    lines.addAll(sleepLineDao.queryForAll());
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    linesbymac.addAll(sleepLineDao.getSleepLineListByMac(manageDevice.getDeviceMac()));
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                //如果没有给当前设备配置睡眠曲线就要进行该设备的默认配置,如果有就不需要了。注意id标识的唯一性包括会使用到的温度线表id
                                if (linesbymac.isEmpty()) {
                                    int[] code_first_default_sleeptemp = getResources().getIntArray(R.array.colde_less_than_5s_child_temp);
                                    int[] code_second_default_sleeptemp = getResources().getIntArray(R.array.colde_less_than_8s_child_temp);
                                    int[] code_third_default_sleeptemp = getResources().getIntArray(R.array.colde_more_than_9s_child_temp);
                                    int[] heat_first_default_sleeptemp = getResources().getIntArray(R.array.heat_less_than_5s_child_temp);
                                    int[] heat_second_default_sleeptemp = getResources().getIntArray(R.array.heat_less_than_8s_child_temp);
                                    int[] heat_third_default_sleeptemp = getResources().getIntArray(R.array.heat_more_than_9s_child_temp);
                                    // An acChild of 1 creates four curves named from
                                    // default_child_sleepLine; any other value creates one curve
                                    // named default_sleep_line.
                                    if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
                                        String[] sleeplinename = getResources().getStringArray(R.array.default_child_sleepLine);
                                        for (int i = 0; i < 4; i++) {
                                            // Ids continue after the last row queryForAll
                                            // returned, or start at i + 1 when none came back;
                                            // lines is reloaded after each write so the next curve
                                            // counts from the fresh list. If the last returned row
                                            // has id 7, this curve gets 8. The one SleepLine
                                            // object is reused and rewritten with each new id.
                                            if (lines.isEmpty()) {
                                                sleepLine.setId(i + 1);
                                            } else {
                                                sleepLine.setId(lines.get(lines.size() - 1).getId() + 1);
                                            }
                                            sleepLine.setSelected(false);
                                            sleepLine.setUsed(false);
                                            sleepLine.setName(sleeplinename[i]);
                                            sleepLine.setType(AuxApplication.mControlDevice.getAcInfo().acType);
                                            sleepLine.setMac(manageDevice.getDeviceMac());
                                            try {
                                                sleepLineDao.createOrUpdate(sleepLine);
                                                lines.clear();
                                                lines.addAll(sleepLineDao.queryForAll());
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                            // Point counts are fixed per curve: 0 and 3 take 48
                                            // points from the third arrays, 1 takes 60 from the
                                            // first, and 2 takes 54 from the second. Each array
                                            // must hold at least that many entries.
                                            switch (i) {
                                                case 0:
                                                    for (int j = 0; j < 48; j++) {

                                                        // Each step writes two points with the same order
                                                        // number, linked to the curve by its id: mode 1 from
                                                        // the code array and mode 4 from the heat array,
                                                        // both at wind speed 1.
                                                        SleepLinePoint sleepLinePoint = new SleepLinePoint();
                                                        sleepLinePoint.setTemp(code_third_default_sleeptemp[j]);
                                                        sleepLinePoint.setSleepLineId(sleepLine.getId());
                                                        sleepLinePoint.setOrder(j + 1);
                                                        sleepLinePoint.setMode(1);
                                                        sleepLinePoint.setWindSpeed(1);
                                                        SleepLinePoint sleepLinePointheat = new SleepLinePoint();
                                                        sleepLinePointheat.setTemp(heat_third_default_sleeptemp[j]);
                                                        sleepLinePointheat.setSleepLineId(sleepLine.getId());
                                                        sleepLinePointheat.setOrder(j + 1);
                                                        sleepLinePointheat.setMode(4);
                                                        sleepLinePointheat.setWindSpeed(1);
                                                        try {
                                                            sleepLinePointDao.createOrUpdate(sleepLinePoint);
                                                            sleepLinePointDao.createOrUpdate(sleepLinePointheat);
                                                        } catch (SQLException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    break;
                                                case 1:
                                                    for (int j = 0; j < 60; j++) {
                                                        SleepLinePoint sleepLinePoint = new SleepLinePoint();
                                                        sleepLinePoint.setTemp(code_first_default_sleeptemp[j]);
                                                        sleepLinePoint.setSleepLineId(sleepLine.getId());
                                                        sleepLinePoint.setOrder(j + 1);
                                                        sleepLinePoint.setMode(1);
                                                        sleepLinePoint.setWindSpeed(1);

                                                        SleepLinePoint sleepLinePointheat = new SleepLinePoint();
                                                        sleepLinePointheat.setTemp(heat_first_default_sleeptemp[j]);
                                                        sleepLinePointheat.setSleepLineId(sleepLine.getId());
                                                        sleepLinePointheat.setOrder(j + 1);
                                                        sleepLinePointheat.setMode(4);
                                                        sleepLinePointheat.setWindSpeed(1);
                                                        try {
                                                            sleepLinePointDao.createOrUpdate(sleepLinePoint);
                                                            sleepLinePointDao.createOrUpdate(sleepLinePointheat);
                                                        } catch (SQLException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    break;
                                                case 2:
                                                    for (int j = 0; j < 54; j++) {
                                                        SleepLinePoint sleepLinePoint = new SleepLinePoint();
                                                        sleepLinePoint.setTemp(code_second_default_sleeptemp[j]);
                                                        sleepLinePoint.setSleepLineId(sleepLine.getId());
                                                        sleepLinePoint.setOrder(j + 1);
                                                        sleepLinePoint.setMode(1);
                                                        sleepLinePoint.setWindSpeed(1);

                                                        SleepLinePoint sleepLinePointheat = new SleepLinePoint();
                                                        sleepLinePointheat.setTemp(heat_second_default_sleeptemp[j]);
                                                        sleepLinePointheat.setSleepLineId(sleepLine.getId());
                                                        sleepLinePointheat.setOrder(j + 1);
                                                        sleepLinePointheat.setMode(4);
                                                        sleepLinePointheat.setWindSpeed(1);
                                                        try {
                                                            sleepLinePointDao.createOrUpdate(sleepLinePoint);
                                                            sleepLinePointDao.createOrUpdate(sleepLinePointheat);
                                                        } catch (SQLException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    break;
                                                case 3:
                                                    for (int j = 0; j < 48; j++) {
                                                        SleepLinePoint sleepLinePoint = new SleepLinePoint();
                                                        sleepLinePoint.setTemp(code_third_default_sleeptemp[j]);
                                                        sleepLinePoint.setSleepLineId(sleepLine.getId());
                                                        sleepLinePoint.setOrder(j + 1);
                                                        sleepLinePoint.setMode(1);
                                                        sleepLinePoint.setWindSpeed(1);

                                                        SleepLinePoint sleepLinePointheat = new SleepLinePoint();
                                                        sleepLinePointheat.setTemp(heat_third_default_sleeptemp[j]);
                                                        sleepLinePointheat.setSleepLineId(sleepLine.getId());
                                                        sleepLinePointheat.setOrder(j + 1);
                                                        sleepLinePointheat.setMode(4);
                                                        sleepLinePointheat.setWindSpeed(1);
                                                        try {
                                                            sleepLinePointDao.createOrUpdate(sleepLinePointheat);
                                                            sleepLinePointDao.createOrUpdate(sleepLinePoint);
                                                        } catch (SQLException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    } else {
                                        // The single-curve path uses the same id rule, then writes
                                        // 48 point pairs from the third arrays.
                                        if (lines.isEmpty()) {
                                            sleepLine.setId(1);
                                        } else {
                                            sleepLine.setId(lines.get(lines.size() - 1).getId() + 1);
                                        }
                                        sleepLine.setSelected(false);
                                        sleepLine.setName(getResources().getString(R.string.default_sleep_line));
                                        sleepLine.setType(AuxApplication.mControlDevice.getAcInfo().acType);
                                        sleepLine.setMac(manageDevice.getDeviceMac());
                                        try {
                                            sleepLineDao.createOrUpdate(sleepLine);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        for (int i = 0; i < 48; i++) {

                                            SleepLinePoint sleepLinePoint = new SleepLinePoint();
                                            sleepLinePoint.setTemp(code_third_default_sleeptemp[i]);
                                            sleepLinePoint.setSleepLineId(sleepLine.getId());
                                            sleepLinePoint.setOrder(i + 1);
                                            sleepLinePoint.setMode(1);
                                            sleepLinePoint.setWindSpeed(1);
                                            SleepLinePoint sleepLinePointheat = new SleepLinePoint();
                                            sleepLinePointheat.setTemp(heat_third_default_sleeptemp[i]);
                                            sleepLinePointheat.setSleepLineId(sleepLine.getId());
                                            sleepLinePointheat.setOrder(i + 1);
                                            sleepLinePointheat.setMode(4);
                                            sleepLinePointheat.setWindSpeed(1);
                                            try {
                                                sleepLinePointDao.createOrUpdate(sleepLinePoint);
                                                sleepLinePointDao.createOrUpdate(sleepLinePointheat);
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                            }
                        }).start();
                    }


                    // On the first entry for this mac, the classic style is set to 3 when acChild
                    // is 1 and to 1 otherwise; the flag is then cleared so this runs only once per
                    // mac.
                    if (mSettingUnit.getFirstInAppByMac(manageDevice
                            .getDeviceMac())) {
                        if (AuxApplication.mControlDevice.getAcInfo().acChild == 1) {
                            mSettingUnit
                                    .setClassicStyle(
                                            3,
                                            manageDevice.getDeviceMac());
                        } else {
                            mSettingUnit.setClassicStyle(
                                    1,
                                    manageDevice.getDeviceMac());
                        }
                        mSettingUnit.setFirstInAppByMac(
                                manageDevice.getDeviceMac(), false);
                    }
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HomeControlMenuActivity.class);
                    startActivity(intent);
                } else {
                    // A non-zero code shows a toast with the code and the text ErrCodeParseUnit
                    // gives for it.
                    CommonUnit
                            .toastShow(
                                    getActivity(),
                                    "错误码--->"
                                            + result.getResultCode()
                                            + "\n"
                                            + ErrCodeParseUnit.parser(getActivity(), result.getResultCode()));
                }
            } else {
                // A null result covers no reply, a failed or empty parse, and any exception in
                // doInBackground.
                CommonUnit.toastShow(getActivity(), R.string.err_network);
            }

        }
    }
}
