/*
 * Sets the home layout and fills its fragment container with the fragment that FragmentFactory
 * makes for fragment.aux.main, with no back-stack entry.
 */
package com.activity.main;

import android.os.Bundle;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;

/**
 * Home screen: hosts the device list of AuxMainFragment.
 */
public class AuxMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_main);

        showFragment(R.id.view_fragment, "fragment.aux.main", null, false);
    }

}
