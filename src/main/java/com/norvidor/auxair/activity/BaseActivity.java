package com.norvidor.auxair.activity;

import android.app.Activity;
import android.os.Bundle;

import com.Application.AuxApplication;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.auxair.db.data.DatabaseHelper;

/**
 * Base of the LAN screens: registers the screen in the application's activity list while it
 * lives, and hands out the LAN database helper.
 */
public class BaseActivity extends Activity {
	protected AuxApplication mApplication;
	private DatabaseHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (AuxApplication) getApplication();
		mApplication.mActivityList.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.mActivityList.remove(this);
		if (mHelper != null) {
			OpenHelperManager.releaseHelper();
			mHelper = null;
		}
	}

	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return mHelper;
	}
}
