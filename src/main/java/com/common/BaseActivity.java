/*
 * Subclasses override handleMessage and send messages to mHandler from any thread to get work onto
 * the main thread; pending messages are dropped in onDestroy. showFragment turns a tag into a new
 * fragment, attaches any arguments and replaces the container's content under that same tag, so
 * callers can find it later with findFragmentByTag.
 */
package com.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

/**
 * Base activity of the cloud family: a main-thread Handler whose messages go to handleMessage(),
 * the local broadcast manager, a toast helper, and fragment switching by string tag through
 * FragmentFactory.
 */
public class BaseActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    protected Handler mHandler;

    protected LocalBroadcastManager mLocalBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                BaseActivity.this.handleMessage(msg);
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /*
     * Handle a message sent to mHandler
     */
    public void handleMessage(Message msg) {
    }

    /*
     * Show short Toast
     */
    protected void showShortToast(int resId) {
        // Skips the toast once the activity is finishing, so late callbacks raise no toast for a
        // closing screen.
        if (!isFinishing()) {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * Show a fragment
     */
    public void showFragment(int containerId, String fragmentId, Bundle fragmentBundle) {
        showFragment(containerId, fragmentId, fragmentBundle, false);
    }

    public void showFragment(int containerId, String fragmentId, Bundle fragmentBundle, boolean addToBackStack) {
        Fragment fragment = newFragmentByTag(fragmentId);
        // An unknown tag only logs an error, and the container keeps its current content.
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
            return;
        }
        if (fragmentBundle != null) {
            fragment.setArguments(fragmentBundle);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // The fragment id also serves as the fragment's tag, which is how AccountActivity finds
        // its login page again.
        fragmentTransaction.replace(containerId, fragment, fragmentId);
        if (addToBackStack) {
            // With a back-stack entry, pressing back restores the replaced fragment; without one,
            // the replaced fragment is gone.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /*
     * Create a fragment
     */
    protected Fragment newFragmentByTag(String fragmentId) {
        return FragmentFactory.createFragment(fragmentId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending message and runnable of this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
