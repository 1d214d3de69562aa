/*
 * Acts as the launch screen. On each resume it registers for the bind-service broadcasts. If the
 * people manager is already bound, it sends the user to the account screen, or to the main screen
 * when the user is also logged in. If the bind succeeds later, the receiver picks the same target
 * and posts a delayed start, which onPause cancels; both paths share mIntent and mStartRunnable.
 * When BroadLink support is on, each resume also restarts the BroadLink network, reloads stored
 * devices into the application-wide list and the network unit, and copies the city database when
 * it has no rows.
 */
package com.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.blnetworkunit.ScanDevice;

import com.Application.AuxApplication;
import com.activity.aoux.account.AccountActivity;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CityDBCopyUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.db.data.CityDatabaseHelper;
import com.norvidor.auxair.db.data.CityInfo;
import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.CityInfoDao;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.common.BaseActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;
import java.util.List;

import miot.api.MiotManager;
import miot.api.PeopleManager;

public class StartupActivity extends BaseActivity {
    private static final String TAG = StartupActivity.class.getSimpleName();
    /**
     * Target screen, written by both startup() and the bind-success receiver; the delayed runnable
     * reads it only when it runs, so the last write before then wins.
     */
    private Intent mIntent;
    /**
     * Kept so onPause can remove the pending delayed start; it stays non-null after the runnable
     * has run or been removed.
     */
    private Runnable mStartRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_startup);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps a single registration per visible
        // period, so bind broadcasts are received only between onResume and onPause.
        registerReceiver();
        startup();
    }

    /**
     * 启动页面,判断是否已经登录并跳转到相应页面
     */
    private void startup() {
        PeopleManager peopleManager = MiotManager.getPeopleManager();
        //已经绑定上
        if (peopleManager.isBound()) {
            mIntent = new Intent(this, AccountActivity.class);
            //登录过
            if (peopleManager.isLogin()) {
                mIntent = new Intent(this, AuxMainActivity.class);
            }
            // NEW_TASK with CLEAR_TASK starts the target in a fresh task, so back navigation does
            // not return to this launch screen.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
            // finish() does not leave the method, so the BroadLink check below still runs for a
            // bound user.
            finish();
        }
        if (AuxApplication.getSupportBL()) {
            init();
        }

    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrorel.smarthome.action.BIND_SERVICE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.BIND_SERVICE_FAILED");
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.elrorel.smarthome.action.BIND_SERVICE_SUCCEED":
                    mIntent = new Intent(StartupActivity.this, AccountActivity.class);
                    // Same choice as startup(): a logged-in user goes to the main screen, anyone
                    // else to the account screen.
                    if (MiotManager.getPeopleManager().isLogin()) {
                        mIntent = new Intent(StartupActivity.this, AuxMainActivity.class);
                    }
                    // Navigation waits 1500 ms. onPause removes this posted runnable, and
                    // startup() navigates again on resume. This path sets none of the
                    // task-clearing flags used in startup().
                    mHandler.postDelayed(mStartRunnable = new Runnable() {
                        @Override
                        public void run() {
                            startActivity(mIntent);
                            finish();
                        }
                    }, 1500);
                    break;
                case "com.elrorel.smarthome.action.BIND_SERVICE_FAILED":
                    Log.e(TAG, "bind failed");
                    break;
            }

        }
    };

    @Override
    protected void onPause() {
        // Unregistering and removing the posted start together keep a paused activity from
        // navigating on a late bind result.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        if (mStartRunnable != null) {
            mHandler.removeCallbacks(mStartRunnable);
        }
        super.onPause();
    }


    private void init() {
        // setting in broadlink
        new SettingUnit(getApplicationContext());
        AuxApplication.getInstance();
        AuxApplication.isZh = CommonUnit.isZh(AuxApplication.getAppContext());

        // init device info
        queryAllDevices();
        CityInfoDao cityInfoDao = null;
        CityDatabaseHelper cityDatabaseHelper = null;
        try {
            cityDatabaseHelper = new CityDatabaseHelper(
                    getApplicationContext());
            cityDatabaseHelper.getWritableDatabase();
            cityInfoDao = new CityInfoDao(cityDatabaseHelper);

            // copy city database
            List<CityInfo> cityList = cityInfoDao.queryForAll();
            // The copy runs only when the city query yields null or an empty list, so a city table
            // that already has rows is left as is.
            if (cityList == null || cityList.isEmpty()) {
                CityDBCopyUnit cityDBCopyUnit = new CityDBCopyUnit(
                        getApplicationContext());
                cityDBCopyUnit.copyDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cityDatabaseHelper != null) {
                cityDatabaseHelper.close();
            }
        }
    }

    /**
     * Brings up or restarts the BroadLink network unit, then repopulates
     * AuxApplication.allDeviceList from the device table and adds each stored device to the unit.
     */
    public void queryAllDevices() {
        // The first call creates the network unit through the application; later calls restart the
        // unit that already exists.
        if (AuxApplication.mBlNetworkUnit == null) {
            AuxApplication application = (AuxApplication) this.getApplication();
            application.initBLNetWork();
        } else {
            AuxApplication.mBlNetworkUnit.networkRestart();
        }
        AuxApplication.mBlNetworkUnit.probeRestart();
        DatabaseHelper databaseHelper = null;
        try {
            // realization data.
            databaseHelper = OpenHelperManager.getHelper(this,
                    DatabaseHelper.class);
            ManageDeviceDao deviceService = new ManageDeviceDao(
                    databaseHelper);
            // Cleared first because this runs on every resume with BroadLink support, so reloading
            // does not duplicate entries.
            AuxApplication.allDeviceList.clear();
            // Get all devices
            AuxApplication.allDeviceList.addAll(deviceService
                    .queryAllDevices());

            ScanDevice scanDevice;
            for (ManageDevice manageDevice : AuxApplication.allDeviceList) {
                // Set up device property information.

                scanDevice = new ScanDevice();
                // TextUtils.isEmpty treats null and zero-length names alike, so a null name is
                // never copied into the scan device.
                scanDevice.deviceName = TextUtils
                        .isEmpty(manageDevice.getDeviceName()) ? ""
                        : manageDevice.getDeviceName();
                scanDevice.deviceType = manageDevice.getDeviceType();
                scanDevice.id = manageDevice.getTerminalId();
                scanDevice.lock = manageDevice.getDeviceLock();
                scanDevice.mac = manageDevice.getDeviceMac();
                scanDevice.password = manageDevice.getDevicePassword();
                scanDevice.publicKey = manageDevice.getPublicKey();
                // The cast keeps only the low 16 bits, for example 70000 becomes 4464.
                scanDevice.subDevice = (short) manageDevice.getSubDevice();

                // Set for local device,so that you can find more device.
                AuxApplication.mBlNetworkUnit.addDevice(scanDevice);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // Released only when a helper was obtained, so a failed getHelper does not release a
            // reference that was never taken.
            if (databaseHelper != null) {
                OpenHelperManager.releaseHelper();
            }
        }
    }
}
