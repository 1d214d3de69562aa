/*
 * Hosts the device search: it sets the guide layout and shows the "fragment.aux.guide" fragment in
 * the view_fragment container.
 */
package com.activity.aoux.guide;

import android.os.Bundle;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;

public class AuxGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_guide);
        showFragment(R.id.view_fragment, "fragment.aux.guide", null, false);
    }
}
