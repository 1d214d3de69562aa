/*
 * Runs the start-up screen: it registers every device stored in the database with the shared
 * network unit and makes sure the city table has data. After a three-second delay it opens
 * DeviceActivity and closes itself. The delay runs on a Timer that onDestroy cancels, so leaving
 * the screen early stops the jump. The nested token task, when run with a token, stores a new
 * login token and then chooses between DeviceActivity and LoginActivity.
 */
package com.norvidor.auxair.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.broadlink.blnetworkunit.ScanDevice;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CityDBCopyUnit;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.data.http.JSONAccessor;
import com.norvidor.auxair.db.data.CityDatabaseHelper;
import com.norvidor.auxair.db.data.CityInfo;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.dao.CityInfoDao;
import com.norvidor.auxair.db.data.dao.ManageDeviceDao;
import com.norvidor.auxair.net.data.GetNewTokenResultInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity {

    private SettingUnit    settingUnit;
    private Timer          timer;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.loading_layout );
        settingUnit = new SettingUnit( this );
        AuxApplication.getInstance();
        // isZh is a static flag on AuxApplication, computed from the application context each time
        // this screen is created.
        AuxApplication.isZh = CommonUnit.isZh( getApplicationContext() );

        // Devices are registered with the network unit before the timer is scheduled.
        querAllDevice();

        // add city data
        try {
            CityDatabaseHelper cityDatabaseHelper = new CityDatabaseHelper( this );
            cityDatabaseHelper.getWritableDatabase();
            CityInfoDao mCityDao = new CityInfoDao( cityDatabaseHelper );

            List<CityInfo> cityList = mCityDao.queryForAll();
            // The bundled city data is copied only when the query returns null or an empty table,
            // so later starts reuse it. Any exception in this block is swallowed, and start-up
            // carries on to the timer.
            if ( cityList == null || cityList.isEmpty() ) {
                CityDBCopyUnit cityDBCopyUnit = new CityDBCopyUnit( this );
                cityDBCopyUnit.copyDatabase();
            }
            cityDatabaseHelper.close();
        } catch ( Exception ex ) {

        }

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run () {
                toActivity();
            }
        };
        // After 3000 ms toActivity runs on the timer's own thread.
        timer.schedule( timerTask, 3000 );
    }

    @Override
    protected void onDestroy () {
        // Cancelling drops a pending jump, so a screen closed within the three seconds does not
        // start DeviceActivity.
        if ( timer != null ) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * jump to the next Activity
     */
    private void toActivity () {
        Intent intent = new Intent();
        intent.setClass( this, DeviceActivity.class );
        startActivity( intent );
        finish();
    }

    /**
     * querySQL For All Device
     */
    private void querAllDevice () {
        // The unit is created on first use; otherwise the existing one restarts its network.
        // Probing is restarted in both cases.
        if ( AuxApplication.mBlNetworkUnit == null ) {
            mApplication.initBLNetWork();
        } else {
            AuxApplication.mBlNetworkUnit.networkRestart();
        }
        AuxApplication.mBlNetworkUnit.probeRestart();
        try {
            ManageDeviceDao manageDeviceDao = new ManageDeviceDao( getHelper() );
            // The shared list is cleared before it is refilled, so repeated starts do not add
            // duplicates.
            AuxApplication.allDeviceList.clear();
            AuxApplication.allDeviceList.addAll( manageDeviceDao.queryAllDevices() );
            for ( ManageDevice manageDevice : AuxApplication.allDeviceList ) {
                // Each stored device is copied into a ScanDevice; a null or empty name becomes ""
                // and the sub-device number is narrowed to short.
                ScanDevice scanDevice = new ScanDevice();
                scanDevice.deviceName = TextUtils.isEmpty( manageDevice.getDeviceName() ) ? "" : manageDevice.getDeviceName();
                scanDevice.deviceType = manageDevice.getDeviceType();
                scanDevice.id = manageDevice.getTerminalId();
                scanDevice.lock = manageDevice.getDeviceLock();
                scanDevice.mac = manageDevice.getDeviceMac();
                scanDevice.password = manageDevice.getDevicePassword();
                scanDevice.publicKey = manageDevice.getPublicKey();
                scanDevice.subDevice = (short) manageDevice.getSubDevice();
                AuxApplication.mBlNetworkUnit.addDevice( scanDevice );
            }
        } catch ( SQLException e ) {
            // A database failure is only logged, and start-up continues with whatever the shared
            // list holds at that point.
            e.printStackTrace();
        }
    }

    /**
     * requests a new login token and opens the next screen
     */
    class getNewToken extends AsyncTask<String, Void, GetNewTokenResultInfo> {
        @Override
        protected GetNewTokenResultInfo doInBackground ( String... params ) {
            JSONAccessor jsonAccessor = new JSONAccessor( LoadingActivity.this, 2 );
            jsonAccessor.enableJsonLog( false );
            // params[0] is the current token, appended to the request URL; the reply is mapped
            // straight onto GetNewTokenResultInfo.
            String url = "https://api.aircond.sc.360.cn/api/user/getdevicelist" + "?token=" + params[0];
            GetNewTokenResultInfo posts = jsonAccessor.execute( url, null, GetNewTokenResultInfo.class );
            return posts;
        }

        @Override
        protected void onPostExecute ( GetNewTokenResultInfo result ) {
            super.onPostExecute( result );
            Intent intent = new Intent();
            // Code 0 means a new token was issued: the token, its lifetime and the time it was
            // saved are stored together, and the user goes to DeviceActivity. Any other code, or a
            // null reply, sends the user to LoginActivity. Both paths finish this screen.
            if ( result != null ) { // success
                if ( result.getCode() == 0 ) {
                    settingUnit.putLoginToken( result.getData().getAccess_token() );
                    settingUnit.putLoginTokenExpire( result.getData().getExpires_in() );
                    settingUnit.putLoginTokenTime( System.currentTimeMillis() );
                    intent.setClass( LoadingActivity.this, DeviceActivity.class );
                } else {
                    intent.setClass( LoadingActivity.this, LoginActivity.class );
                }
                LoadingActivity.this.startActivity( intent );
                LoadingActivity.this.finish();
            } else { // err
                intent.setClass( LoadingActivity.this, LoginActivity.class );
                LoadingActivity.this.startActivity( intent );
                LoadingActivity.this.finish();
            }
        }
    }

}
