/*
 * Shows the about screen under a title bar with a back control and makes the introduction text an
 * underlined link that opens AuxIntroductionActivity. onCreate must set the layout before the view
 * lookup and the listener wiring that depend on it.
 */
package com.norvidor.auxair.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.view.OnSingleClickListener;

public class AboutActivity extends TitleActivity {
    private TextView mIntroduction;
    private TextView mAppVersion, mFirmwareVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_layout);
        setBackVisible();
        setTitle(R.string.about_aux);

        mIntroduction = (TextView) findViewById(R.id.introduction);

        // setFlags replaces all paint flags with only the underline flag, so the text reads as a
        // link.
        mIntroduction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        setListener();
    }

    private void setListener() {

        mIntroduction.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, AuxIntroductionActivity.class);
                startActivity(intent);

            }
        });

    }

}
