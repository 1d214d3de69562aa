/*
 * Shows the app version and the controlled device's firmware version, with buttons to open the
 * firmware update screen or to check for an app update. The device comes from
 * AuxApplication.mControlDevice. If it is null, no views, helpers or listeners are set up, and the
 * user may be sent back to DeviceActivity. Each onResume asks UpdateUnit for the firmware version.
 * Type 10 replies are parsed with the v1 parser and all others with v2. Device type 20132 has its
 * firmware section hidden and is never queried.
 */
package com.norvidor.auxair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkdataparse.V2VersionInfo;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.net.OldNetUnit;
import com.norvidor.auxair.net.UpdateUnit;
import com.norvidor.auxair.view.OnSingleClickListener;

public class VesionInfoActivity extends TitleActivity {
    private TextView    mFirmwareVersion;
    private TextView    mAppVersion;
    private Button      mBtnUpdateFirmware;
    private Button      mBtnUpdateApp;
    private BLNetworkDataParse  mBlNetworkDataParse;
    private V2VersionInfo       mV2VersionInfo = new V2VersionInfo();
    private ManageDevice mControlDevice;
    private OldNetUnit      mNewModuleNetUnit;
    private UpdateUnit      mUpdateUnit;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vesion_info_layout);
        setBackVisible();
        setTitle(R.string.vesion_info);
		mControlDevice = AuxApplication.mControlDevice;
        if (mControlDevice == null) {
        	// When the activity list is empty, no redirect happens and the bare layout stays on
        	// screen with nothing bound.
        	if (AuxApplication.getInstance().mActivityList.size() != 0) {
				CommonUnit.toastShow(this, R.string._select_another_deivce);
				CommonUnit.toActivity(this, DeviceActivity.class);
			}
		}else{
        mBlNetworkDataParse = new BLNetworkDataParse();
        mNewModuleNetUnit = new OldNetUnit();
        mUpdateUnit = new UpdateUnit(mControlDevice,this);

        mFirmwareVersion = (TextView)findViewById(R.id.firmware_version);
        mBtnUpdateFirmware = (Button)findViewById(R.id.btn_update_firmware);
        mAppVersion = (TextView)findViewById(R.id.app_version);
        mBtnUpdateApp = (Button)findViewById(R.id.btn_update_app);
        // Type 20132 hides the firmware row here. onResume skips the firmware query for the same
        // type.
        if(AuxApplication.mControlDevice.getDeviceType() == 20132){
        	findViewById(R.id.firmware_upgrade_ll).setVisibility(View.GONE);
        } else {
        	findViewById(R.id.firmware_upgrade_ll).setVisibility(View.VISIBLE);
        }
        
        setListener();
        mAppVersion.setText(getString(R.string.format_app_version, CommonUnit.getVersionName(this)));
		}
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover the no-device path, where onCreate leaves mUpdateUnit unset.
        if(mControlDevice != null && mControlDevice.getDeviceType()!=20132&&mUpdateUnit!=null)
        mUpdateUnit.checkFirmwareVersion(new UpdateUnit.UpdateCallBack() {

            @Override
            public void onSuccess(SendDataResultInfo mInfo) {
    
                if(mControlDevice.getDeviceType() == 10){
                    // If either parser returns null, the firmware label keeps its previous text.
                    mV2VersionInfo = mBlNetworkDataParse.v1DeviceVersionParse(mInfo.data);
                    if(mV2VersionInfo == null){
                        return;
                    }
                    mFirmwareVersion.setText(getString(R.string.format_firmware_version, mV2VersionInfo.localVersion));
                }else{
                    mV2VersionInfo = mBlNetworkDataParse.v2DeviceVersionParse(mInfo.data);
                    if(mV2VersionInfo == null){
                        return;
                    }
                    mFirmwareVersion.setText(getString(R.string.format_firmware_version, mV2VersionInfo.localVersion));
                }
            }
        });
    }

    private void setListener() {
        mBtnUpdateFirmware.setOnClickListener(new OnSingleClickListener(){

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VesionInfoActivity.this, FirmwareUpdate.class);
                startActivity(intent);
                // This screen is finished, so returning from the update screen does not land here.
                finish();
            }
            
        });
        
        mBtnUpdateApp.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				mUpdateUnit.checkApkUpdate();
			}
		});
    }
}
