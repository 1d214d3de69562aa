/*
 * Common fragment base. It owns a main-thread Handler whose pending work is cleared on destroy,
 * applies the title bar to each created view, and guards toasts with an attachment check. It also
 * swaps fragments in the host activity by FragmentFactory ids, which double as transaction tags.
 * showFragment and getFragmentByTag call getActivity(), so the fragment must be attached.
 */
package com.common;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Bound to the main looper, so posted work runs on the UI thread; onDestroy removes every
     * callback and message, so nothing a subclass posted runs after destruction.
     */
    protected Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses overriding onViewCreated must call super, or their view skips the title bar
        // setup.
        TitleBarUtil.setTitleBar(getActivity(), view);
    }

    /*
     * Show short Toast
     */
    protected void showShortToast(String message) {
        if (isValid()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * Show short Toast
     */
    protected void showShortToast(int resId) {
        if (isValid()) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * Show long Toast
    */
    protected void showLongToast(String message) {
        if (isValid()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Show long Toast
     */
    protected void showLongToast(int resId) {
        if (isValid()) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Show a fragment
     */
    public void showFragment(int containerId, String fragmentId) {
        showFragment(containerId, fragmentId, null);
    }

    /*
     * Show a fragment
     */
    public void showFragment(int containerId, String fragmentId, Bundle fragmentBundle) {
        showFragment(containerId, fragmentId, fragmentBundle, false);
    }

    /**
     * Replaces whatever occupies containerId in the activity's manager with a new instance tagged
     * fragmentId, which getFragmentByTag then finds. For example, showFragment(id,
     * FragmentFactory.FRAGMENT_TIMER_LIST) builds a TimerListFragment with no arguments and no
     * back-stack entry. commit() schedules the change rather than applying it at once, and it
     * throws if the activity has already saved its state.
     */
    public void showFragment(int containerId, String fragmentId, Bundle fragmentBundle, boolean addToBackStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = newFragmentByTag(fragmentId);
        if (fragmentBundle != null) {
            fragment.setArguments(fragmentBundle);
        }
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
        } else {
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            fragmentTransaction.replace(containerId, fragment, fragmentId);

            if (addToBackStack) {
                fragmentTransaction.addToBackStack(null);
            }

            fragmentTransaction.commit();
        }
    }

    /*
     * Get a fragment
     */
    public Fragment getFragmentByTag(String fragmentId) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(fragmentId);
    }

    /*
     * Create a fragment
     */
    protected Fragment newFragmentByTag(String fragmentId) {
        return FragmentFactory.createFragment(fragmentId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean consumeBackKey() {
        return false;
    }

    /**
     * isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on the other
     * checks; all must pass before a toast is shown.
     */
    protected boolean isValid() {
        Activity activity = getActivity();
        if (null != activity &&
                !activity.isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) &&
                isAdded() && !isRemoving()) {
            return true;
        }
        return false;
    }

}
