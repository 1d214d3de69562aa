/*
 * Shows a bundled HTML introduction page from the app's assets in a WebView, picking the Chinese
 * or English file by CommonUnit.isZh.
 */
package com.norvidor.auxair.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;

public class AuxIntroductionActivity extends TitleActivity{

	private WebView mWebView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aux_introduction_layout);	
		setBackVisible();
		
		mWebView=(WebView)findViewById(R.id.web_view);
		// JavaScript is enabled before either page loads so scripts in the asset pages can run;
		// the lint suppression above covers this call.
		mWebView.getSettings().setJavaScriptEnabled(true);
		if(CommonUnit.isZh(this)){
			mWebView.loadUrl("file:///android_asset/introduction.htm");
		}else{
			mWebView.loadUrl("file:///android_asset/introduction_en.htm");
		}
		
		
		
	}
}
