/*
 * Hosts the page tagged fragment.choose.device in view_fragment and plays a slide-out animation
 * when the activity closes.
 */
package com.activity.aoux;

import android.os.Bundle;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;

public class ChooseDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_device);

        showFragment(R.id.view_fragment, "fragment.choose.device", null, false);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this transition replaces the default one. An enter value of
        // 0 means the screen revealed below gets no animation.
        overridePendingTransition(0, com.mi.miotservice.R.anim.slide_top_out); // 退出动画
    }

}
