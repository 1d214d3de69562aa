package com.activity.aircon.timer;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;
import com.common.FragmentFactory;

/**
 *  This activity use the EditTimerFragment to accept the creating or editing timer.
 */
public class EditTimerActivity extends BaseActivity {
    /**
     * Log tag for this activity.
     */
    private final static String TAG = EditTimerActivity.class.getSimpleName();

    /**
     * Set only by newFragmentByTag and null until then, so onBackPressed checks it before calling
     * quitEdit.
     */
    private EditTimerFragment mEditTimerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_timer);

        Bundle bundle = getIntent().getBundleExtra("com.elrorel.smarthome.AUX_FRAGMENT_BUNDLE");
        showFragment(R.id.view_fragment, "fragment.edit.timer", bundle);
    }

    @Override
    public void onBackPressed() {
        // The fragment decides first: quitEdit asks before dropping changes and closes the screen
        // itself, so the question never shows over a closed screen.
        if (mEditTimerFragment != null && mEditTimerFragment.isVisible()) {
            mEditTimerFragment.quitEdit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected Fragment newFragmentByTag(String tag) {
        Fragment fragment = null;

        // Any other tag yields null.
        if ("fragment.edit.timer".equals(tag)) {
            mEditTimerFragment = (EditTimerFragment) FragmentFactory.createFragment("fragment.edit.timer");
            fragment = mEditTimerFragment;
        }

        return fragment;
    }
}
