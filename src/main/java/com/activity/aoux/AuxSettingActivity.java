/*
 * Builds a settings menu whose rows open web pages or the info screen. onCreate binds the rows,
 * hides four of them with View.GONE and attaches click handlers. While hidden, those rows take no
 * clicks, so only the about row can be clicked. gotoPage is the single way into AuxH5Activity and
 * passes the page choice as a tag.
 */
package com.activity.aoux;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;

public class AuxSettingActivity extends BaseActivity {
    private static final String TAG = AuxSettingActivity.class.getSimpleName();

    @InjectView(R.id.view_schedule_install)
    RelativeLayout viewScheduleInstall;
    @InjectView(R.id.view_schedule_repair)
    RelativeLayout viewScheduleRepair;
    @InjectView(R.id.view_repair_progress)
    RelativeLayout viewRepairProgress;
    @InjectView(R.id.view_opinion_feedback)
    RelativeLayout viewOpinionFeedback;
    @InjectView(R.id.view_about)
    RelativeLayout viewAbout;

    @OnClick(R.id.iv_title_return)
    void titleReturn() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_setting);
        ButterKnife.inject(this);

        // View.GONE also takes the row out of layout, so its listener only matters if the row's
        // visibility is changed later.
        viewScheduleInstall.setVisibility(View.GONE);
        viewScheduleInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage("aux.h5.schedule.repair");
            }
        });

        viewScheduleRepair.setVisibility(View.GONE);
        viewScheduleRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage("aux.h5.schedule.repair");
            }
        });

        viewRepairProgress.setVisibility(View.GONE);
        viewRepairProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage("aux.h5.repair.progress");
            }
        });

        // Hidden and given no click listener.
        viewOpinionFeedback.setVisibility(View.GONE);

        // Opens AuxInfoActivity, which shows the fragment.aux.info page.
        viewAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuxSettingActivity.this, AuxInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts AuxH5Activity with the tag under extra key aux.h5. AuxH5Activity maps
     * aux.h5.schedule.repair and aux.h5.repair.progress to their own page and title, and any other
     * value to the schedule-repair page.
     */
    private void gotoPage(String tag) {
        Intent intent = new Intent(this, AuxH5Activity.class);
        intent.putExtra("aux.h5", tag);
        startActivity(intent);
    }

}
