/*
 * Hosts the home control screen for the selected device inside a left sliding menu. onCreate
 * restores the selected device saved by onSaveInstanceState, makes sure the shared network unit
 * exists and configures the menu. It then picks one home fragment from the style stored for the
 * device's MAC, or for the MAC and sub-device when the sub-device number is non-zero. The chosen
 * fragment is kept in one of five fields that the getters expose, while the other four stay null.
 */
package com.norvidor.auxair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.Application.AuxApplication;
import com.norvidor.auxair.common.SettingUnit;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.fragment.ChildHomeControlFragment;
import com.norvidor.auxair.fragment.ClassicHomeControlFragment;
import com.norvidor.auxair.fragment.ClassicHomeControlFragment4Mulit;
import com.norvidor.auxair.fragment.TechnologyHomeControl4Mulit;
import com.norvidor.auxair.fragment.TechnologyHomeControlFragment;
import com.norvidor.auxair.net.UpdateUnit;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mi.miotservice.R;

public class HomeControlMenuActivity extends MenuBaseActivity {
	public SlidingMenu slidingMenu;
	private AuxApplication mApplaction = null;
	private ImageButton btnMenu;
	private ClassicHomeControlFragment mHomeFragment;
	private TechnologyHomeControlFragment mHomeFragment2;
	private ChildHomeControlFragment mHomeFragment3;
	private ClassicHomeControlFragment4Mulit mHomeFragment4;
	private TechnologyHomeControl4Mulit mHomeFragment5;
	private SettingUnit mSettingUnit;
	private UpdateUnit mUpdateUnit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the process is recreated the application-wide device may be gone, so the copy
		// saved under "device" is put back before anything below reads
		// AuxApplication.mControlDevice.
		if (savedInstanceState != null) {
			ManageDevice device = (ManageDevice) savedInstanceState.get("device");
			if (device != null) {
				AuxApplication.mControlDevice = device;
			}
		}
		mApplaction = (AuxApplication) this.getApplication();
		// The network unit is static and may be null after a restart; it is created here only when
		// it is missing.
		if (AuxApplication.mBlNetworkUnit == null) {
			mApplaction.initBLNetWork();
		}
		// set the behind view menu
		slidingMenu = getSlidingMenu();
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSettingUnit = new SettingUnit(this);
		setContentView(com.elrorel.smarthome.R.layout.content_frame);
		// Sub-device 0 uses the per-device style with values 1 to 3. Any other style value leaves
		// the content frame without a fragment.
		if (AuxApplication.mControlDevice.getSubDevice() == 0) {
			if (mSettingUnit.getClassicStyle(AuxApplication.mControlDevice.getDeviceMac()) == 1) {
				mHomeFragment = new ClassicHomeControlFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(com.elrorel.smarthome.R.id.content_frame, mHomeFragment)
						.commit();
			} else if (mSettingUnit.getClassicStyle(AuxApplication.mControlDevice.getDeviceMac()) == 2) {
				mHomeFragment2 = new TechnologyHomeControlFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(com.elrorel.smarthome.R.id.content_frame, mHomeFragment2)
						.commit();
			} else if (mSettingUnit.getClassicStyle(AuxApplication.mControlDevice.getDeviceMac()) == 3) {
				mHomeFragment3 = new ChildHomeControlFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(com.elrorel.smarthome.R.id.content_frame, mHomeFragment3)
						.commit();
			}
		} else {
			// The sub-device number becomes a string key, so 2 becomes "2", and only styles 1 and
			// 2 have a fragment here.
			String subDev = AuxApplication.mControlDevice.getSubDevice() + "";
			if (mSettingUnit.getSubClassicStyle(AuxApplication.mControlDevice.getDeviceMac(), subDev) == 1) {
				mHomeFragment4 = new ClassicHomeControlFragment4Mulit();
				getSupportFragmentManager().beginTransaction()
						.replace(com.elrorel.smarthome.R.id.content_frame, mHomeFragment4)
						.commit();
			} else if (mSettingUnit.getSubClassicStyle(AuxApplication.mControlDevice.getDeviceMac(), subDev) == 2) {
				mHomeFragment5 = new TechnologyHomeControl4Mulit();
				getSupportFragmentManager().beginTransaction()
						.replace(com.elrorel.smarthome.R.id.content_frame, mHomeFragment5)
						.commit();
			}
		}
		// The menu button lives in the layout set above, so findView has to run after
		// setContentView and before setListener, which would otherwise use a null button.
		findView();
		setListener();
	}

	/**
	 * Returns the classic fragment, or null when another style was chosen; the other getters
	 * behave the same way for their own fragment.
	 */
	public ClassicHomeControlFragment getmHomeFragment() {
		return mHomeFragment;
	}

	public TechnologyHomeControlFragment getmHomeFragment2() {
		return mHomeFragment2;
	}

	public ChildHomeControlFragment getmHomeFragment3() {
		return mHomeFragment3;
	}

	public void setmHomeFragment(ClassicHomeControlFragment mHomeFragment) {
		this.mHomeFragment = mHomeFragment;
	}

	public void setmHomeFragment2(TechnologyHomeControlFragment mHomeFragment2) {
		this.mHomeFragment2 = mHomeFragment2;
	}

	public void setmHomeFragment3(ChildHomeControlFragment mHomeFragment3) {
		this.mHomeFragment3 = mHomeFragment3;
	}

	public ClassicHomeControlFragment4Mulit getmHomeFragment4() {
		return mHomeFragment4;
	}

	public void setmHomeFragment4(ClassicHomeControlFragment4Mulit mHomeFragment4) {
		this.mHomeFragment4 = mHomeFragment4;
	}

	public TechnologyHomeControl4Mulit getmHomeFragment5() {
		return mHomeFragment5;
	}

	public void setmHomeFragment5(TechnologyHomeControl4Mulit mHomeFragment5) {
		this.mHomeFragment5 = mHomeFragment5;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Bringing the activity back with a new intent closes the sliding menu, so the control
		// content is visible.
		this.getSlidingMenu().showContent();
	}

	private void findView() {
		btnMenu = (ImageButton) this.findViewById(com.elrorel.smarthome.R.id.btn_menu);
	}

	private void setListener() {
		btnMenu.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// A click on the menu button slides the left menu open.
				getSlidingMenu().showMenu();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The device is put into the bundle before the superclass call, so it is part of the state
		// that onCreate reads back.
		outState.putSerializable("device", AuxApplication.mControlDevice);
		super.onSaveInstanceState(outState);
	}
}
