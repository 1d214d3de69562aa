/*
 * Shows one of two web pages inside a WebView, chosen by the string extra aux.h5. onCreate binds
 * the views, then derives both the title and the page from the same tag and loads the page through
 * Settings.server. Any tag other than the two known ones, including a missing extra, falls back to
 * the schedule-repair page and title.
 */
package com.activity.aoux;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elrorel.smarthome.R;
import com.common.BaseActivity;
import com.norvidor.auxair.common.Settings;

public class AuxH5Activity extends BaseActivity {

    private static final String REPAIR_PROGRESS_URL = "http://203.0.113.10/mall/page/webapp/worksheetQuery.html";
    private static final String SCHEDULE_REPAIR_URL = "http://203.0.113.10/mall/page/webapp/reportWorksheet.html";

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.wv_aux)
    WebView wvAux;

    @OnClick(R.id.iv_title_return)
    void titleReturn() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aux_repair);
        ButterKnife.inject(this);

        String tag = getIntent().getStringExtra("aux.h5");
        tvTitle.setText(getTitleFromTag(tag));

        wvAux.getSettings().setJavaScriptEnabled(true);
        wvAux.loadUrl(Settings.server(getUrlFromTag(tag)));
        // Loading the URL in the same view and returning true keeps links tapped inside the page
        // in this WebView, instead of handing them to another app.
        wvAux.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Tag aux.h5.repair.progress gives REPAIR_PROGRESS_URL. A null or unknown tag keeps the
     * default SCHEDULE_REPAIR_URL. equals is called on the literals, so a null tag does not throw.
     */
    private String getUrlFromTag(String tag) {
        String url = SCHEDULE_REPAIR_URL;
        if ("aux.h5.schedule.repair".equals(tag)) {
            url = SCHEDULE_REPAIR_URL;
        } else if ("aux.h5.repair.progress".equals(tag)) {
            url = REPAIR_PROGRESS_URL;
        }
        return url;
    }

    /**
     * Uses the same branches and default as getUrlFromTag, so for any tag the title matches the
     * page loaded.
     */
    private String getTitleFromTag(String tag) {
        String title = getString(R.string.aux_schedule_repair);
        if ("aux.h5.schedule.repair".equals(tag)) {
            title = getString(R.string.aux_schedule_repair);
        } else if ("aux.h5.repair.progress".equals(tag)) {
            title = getString(R.string.aux_repair_progress);
        }
        return title;
    }

}
