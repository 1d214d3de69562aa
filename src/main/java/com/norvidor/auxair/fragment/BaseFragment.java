/*
 * Turns the fragment's view creation into the abstract setContentView and hands out one LAN
 * database helper per fragment. The helper is taken on first use and released when the fragment is
 * destroyed.
 */
package com.norvidor.auxair.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvidor.auxair.db.data.DatabaseHelper;

/**
 * Base of the LAN fragments: each builds its view in setContentView, and gets the LAN database
 * helper from getHelper.
 */
public abstract class BaseFragment extends Fragment {
	private DatabaseHelper mHelper;

	public abstract View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Subclasses build their view here instead of overriding onCreateView.
		return setContentView(inflater, container, savedInstanceState);
	}

	public DatabaseHelper getHelper() {
		if (mHelper == null) {
			// Taken lazily on first call, so a fragment that never touches the database never
			// takes a helper.
			mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return mHelper;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// releaseHelper runs only if getHelper took one, so each acquire is matched by exactly one
		// release. Clearing the field makes a later getHelper take a fresh helper.
		if (mHelper != null) {
			OpenHelperManager.releaseHelper();
			mHelper = null;
		}
	}
}
