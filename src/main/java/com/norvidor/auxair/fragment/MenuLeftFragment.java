/*
 * Builds the side menu shown by HomeControlMenuActivity: it looks up the menu buttons, shows the
 * wastage and charge entries only for qualifying devices, and wires each button. The style button
 * rotates the stored home-control style of AuxApplication.mControlDevice, saved per mac (and per
 * sub-device number for sub-devices) through SettingUnit. It then swaps the matching fragment into
 * the activity's content_frame and closes the menu. The other buttons open activities, and the
 * device-list button also finishes the host activity. The host must be a HomeControlMenuActivity,
 * because its fragments, fragment manager and slidingMenu are used directly.
 */
package com.norvidor.auxair.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.activity.AboutActivity;
import com.norvidor.auxair.activity.DeviceActivity;
import com.norvidor.auxair.activity.HomeControlMenuActivity;
import com.norvidor.auxair.activity.QueryWastageActivity;
import com.norvidor.auxair.activity.SetChargeActivity;
import com.norvidor.auxair.activity.VesionInfoActivity;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.view.OnSingleClickListener;

public class MenuLeftFragment extends BaseFragment{
	private Button mBtnDeviceList;
	private Button mBtnAboutAux;
	private Button mBtnVesionInfo;
	private Button mBtnWastage; 
	private Button mBtnCharge;
	private Button mBtnWechatControl;
	private Button mBtnChangeStyle;
	
	/**
	 * Home-control fragments for a main device are taken from the activity in init. If the
	 * activity returned null, they are created on the first style switch.
	 */
	private ClassicHomeControlFragment mClassicHomeFragment;
	private TechnologyHomeControlFragment mTechnologyHomeFragment;
	private ChildHomeControlFragment mchildhomecontrolFragment;
	
	/**
	 * Fragments for sub-devices are never read from the activity, so they are built on first use
	 * and then reused.
	 */
	private ClassicHomeControlFragment4Mulit classicHomeControlFragment4Mulit;
	private TechnologyHomeControl4Mulit technologyHomeControl4Mulit;
	
	private HomeControlMenuActivity homeControlMenuActivity;
	
	private SettingUnit mSettingUnit;
	
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_left_layout, container, false);	
		// The cast throws if another activity hosts this fragment. It runs before init, which
		// reads the activity's fragments.
		homeControlMenuActivity = (HomeControlMenuActivity) getActivity();
		mSettingUnit = new SettingUnit(getActivity());
		// findView must run before setListener, which attaches listeners to the buttons that
		// findView looks up.
		findView(view);
		init();
		setListener();
		return view;
	}
	
	private void init(){
		mClassicHomeFragment = homeControlMenuActivity.getmHomeFragment();
		mTechnologyHomeFragment = homeControlMenuActivity.getmHomeFragment2();
		mchildhomecontrolFragment =  homeControlMenuActivity.getmHomeFragment3();
	}
	
	private void findView(View view){
		mBtnChangeStyle = (Button)view.findViewById(R.id.btn_change_style);
		mBtnDeviceList = (Button) view.findViewById(R.id.btn_device_list);
		mBtnAboutAux = (Button) view.findViewById(R.id.btn_about);
		mBtnVesionInfo = (Button) view.findViewById(R.id.btn_vesion_info);
		mBtnWechatControl = (Button) view.findViewById(R.id.btn_wechat_control);
		mBtnWastage = (Button) view.findViewById(R.id.btn_wastage);
		mBtnCharge = (Button) view.findViewById(R.id.btn_charge);
		// Wastage and charge entries only for newer firmware and not for device type 20132
		if (AuxApplication.mControlDevice.getLocalVersion() >= 10015 && AuxApplication.mControlDevice.getDeviceType() != 20132) {
			view.findViewById(R.id.wastage_line).setVisibility(View.VISIBLE);
			view.findViewById(R.id.charge_line).setVisibility(View.VISIBLE);
			mBtnWastage.setVisibility(View.VISIBLE);
			mBtnCharge.setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.wastage_line).setVisibility(View.GONE);
			view.findViewById(R.id.charge_line).setVisibility(View.GONE);
			mBtnWastage.setVisibility(View.GONE);
			mBtnCharge.setVisibility(View.GONE);
		}
	}
	
	private void setListener(){
		mBtnChangeStyle.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// Sub-device 0 takes the main-device rotation 1 to 2 to 3 to 1, that is classic,
				// then technology, then child. A stored value outside 1 to 3 matches no branch, so
				// the click does nothing.
				if(AuxApplication.mControlDevice.getSubDevice() == 0) {
					if (mSettingUnit.getClassicStyle(AuxApplication.mControlDevice.getDeviceMac()) == 2) {
						mSettingUnit.setClassicStyle(3,AuxApplication.mControlDevice.getDeviceMac());
						if(mchildhomecontrolFragment ==null){
							mchildhomecontrolFragment = new ChildHomeControlFragment();
						}
						homeControlMenuActivity.getSupportFragmentManager()
						.beginTransaction().replace(R.id.content_frame, mchildhomecontrolFragment).commit();
						// showContent closes the sliding menu so the new home-control screen is
						// visible.
						homeControlMenuActivity.slidingMenu.showContent();
					} else if(mSettingUnit.getClassicStyle(AuxApplication.mControlDevice.getDeviceMac()) == 1){
						mSettingUnit.setClassicStyle(2,AuxApplication.mControlDevice.getDeviceMac());
						if(mTechnologyHomeFragment == null){
							mTechnologyHomeFragment = new TechnologyHomeControlFragment();		
						}
						homeControlMenuActivity.getSupportFragmentManager()
						.beginTransaction().replace(R.id.content_frame, mTechnologyHomeFragment).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					} else if(mSettingUnit.getClassicStyle(AuxApplication.mControlDevice.getDeviceMac()) == 3){
						mSettingUnit.setClassicStyle(1,AuxApplication.mControlDevice.getDeviceMac());
						if(mClassicHomeFragment == null){
							mClassicHomeFragment = new ClassicHomeControlFragment();
						}
						homeControlMenuActivity.getSupportFragmentManager()
						.beginTransaction().replace(R.id.content_frame, mClassicHomeFragment).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					}
				} else{
					// Sub-devices toggle between style 1 (classic) and style 2 (technology), keyed
					// by mac plus the sub-device number as text; for example, mac "AB" with
					// sub-device 3 uses "3". Any other stored value leaves the screen unchanged.
					if (mSettingUnit.getSubClassicStyle(AuxApplication.mControlDevice.getDeviceMac(), AuxApplication.mControlDevice.getSubDevice()+"") == 2) {
						mSettingUnit.setSubClassicStyle(1, AuxApplication.mControlDevice.getDeviceMac(), AuxApplication.mControlDevice.getSubDevice()+"");
						if (classicHomeControlFragment4Mulit==null) {
							classicHomeControlFragment4Mulit = new ClassicHomeControlFragment4Mulit();
						}
						homeControlMenuActivity.getSupportFragmentManager()
						.beginTransaction().replace(R.id.content_frame, classicHomeControlFragment4Mulit).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					} else if (mSettingUnit.getSubClassicStyle(AuxApplication.mControlDevice.getDeviceMac(), AuxApplication.mControlDevice.getSubDevice()+"") == 1) {
						mSettingUnit.setSubClassicStyle(2, AuxApplication.mControlDevice.getDeviceMac(), AuxApplication.mControlDevice.getSubDevice()+"");
						if(technologyHomeControl4Mulit == null){
							technologyHomeControl4Mulit = new TechnologyHomeControl4Mulit();		
						}
						homeControlMenuActivity.getSupportFragmentManager()
						.beginTransaction().replace(R.id.content_frame, technologyHomeControl4Mulit).commit();
						homeControlMenuActivity.slidingMenu.showContent();
					}
				}
			}
		});
		mBtnDeviceList.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DeviceActivity.class);
				startActivity(intent);
				// Because the host activity is finished, returning from DeviceActivity does not
				// come back to this menu.
				getActivity().finish();
			}
		});
		mBtnVesionInfo.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				// The version, about, wastage and charge buttons start their activity without
				// finishing this one, so Back returns here.
				Intent intent = new Intent();
				intent.setClass(getActivity(), VesionInfoActivity.class);
				startActivity(intent);
			}
		});
		mBtnAboutAux.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AboutActivity.class);
				startActivity(intent);
			}
		});
		mBtnWastage.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), QueryWastageActivity.class);
				startActivity(intent);
			}
		});
		mBtnCharge.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SetChargeActivity.class);
				startActivity(intent);
			}
		});
	}
}
