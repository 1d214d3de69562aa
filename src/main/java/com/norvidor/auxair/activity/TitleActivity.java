package com.norvidor.auxair.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.view.OnSingleClickListener;

/**
 * Base of the LAN screens with a title bar above their layout: back, title, a right button, a
 * save button and the device list's back button. All buttons stay hidden until a screen asks.
 */
public class TitleActivity extends BaseActivity {
	private ImageButton mBackButton;
	private ImageButton mDeviceListBackButton;
	private TextView mTitleView;
	private Button mRightButton;
	private Button mSaveButton;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.title_layout);
		ViewGroup body = (ViewGroup) findViewById(R.id.title_body);
		getLayoutInflater().inflate(layoutResID, body, true);
		mBackButton = (ImageButton) findViewById(R.id.btn_back);
		mDeviceListBackButton = (ImageButton) findViewById(R.id.btn_device_list_back);
		mTitleView = (TextView) findViewById(R.id.title);
		mRightButton = (Button) findViewById(R.id.btn_right);
		mSaveButton = (Button) findViewById(R.id.btn_title_save);
		mTitleView.setText(getTitle());
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	public void setBackVisible() {
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				back();
			}
		});
	}

	public void setDeviceListBackVisible() {
		mDeviceListBackButton.setVisibility(View.VISIBLE);
	}

	public void setDeviceListBackBtnClickListener(View.OnClickListener listener) {
		mDeviceListBackButton.setOnClickListener(listener);
	}

	public void setRightButtonClickListener(int textId, View.OnClickListener listener) {
		mRightButton.setText(textId);
		mRightButton.setVisibility(View.VISIBLE);
		mRightButton.setOnClickListener(listener);
	}

	public void setSaveButtonClickListener(View.OnClickListener listener) {
		mSaveButton.setVisibility(View.VISIBLE);
		mSaveButton.setOnClickListener(listener);
	}

	/**
	 * Leaves the screen; a screen that must undo something first overrides it.
	 */
	public void back() {
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
