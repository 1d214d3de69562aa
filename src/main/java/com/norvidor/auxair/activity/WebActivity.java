/*
 * Shows a web page in a WebView, titled from the "title" extra. The URL comes from the
 * "Configure_fail" extra, and a bundled asset page is used when that extra is absent.
 */
package com.norvidor.auxair.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.elrorel.smarthome.R;

public class WebActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        setBackVisible();
        WebView view = (WebView) findViewById(R.id.web);
        String url = getIntent().getStringExtra("Configure_fail");
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        if (url == null) {
            view.loadUrl("file:///android_asset/auxair_configure_fail_reason_zh.html");
        } else {
            view.loadUrl(url);
        }
    }

}
