package com.norvidor.auxair.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.norvidor.auxair.fragment.MenuLeftFragment;

/**
 * Host of the sliding side menu: the menu from MenuLeftFragment lies behind the screen's content.
 * Registers the screen in the application's activity list while it lives.
 */
public class MenuBaseActivity extends SlidingFragmentActivity {
	protected AuxApplication mApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (AuxApplication) getApplication();
		mApplication.mActivityList.add(this);
		FrameLayout menuFrame = new FrameLayout(this);
		menuFrame.setId(R.id.menu_frame);
		setBehindContentView(menuFrame);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuLeftFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.mActivityList.remove(this);
	}
}
