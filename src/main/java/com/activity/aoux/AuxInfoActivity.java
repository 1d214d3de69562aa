/*
 * Shows the page tagged fragment.aux.info in the layout's view_fragment container, passing no
 * arguments.
 */
package com.activity.aoux;

import android.os.Bundle;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;

public class AuxInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_info);

        showFragment(R.id.view_fragment, "fragment.aux.info", null, false);
    }

}
