/*
 * Centred wait dialog built from a layout that holds a message view. A dialog from createDialog
 * cannot be closed by a touch outside it.
 */
package com.norvidor.auxair.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.elrorel.smarthome.R;

/**
 * 等待框：转圈图标加一行提示文字
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.CustomProgressDialog);
		// setMessage finds R.id.message in this layout, so call it only on dialogs made here.
		dialog.setContentView(R.layout.my_progress_dialog_layout);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 设置提示文字
	 */
	public MyProgressDialog setMessage(int resId) {
		TextView message = (TextView) findViewById(R.id.message);
		message.setText(resId);
		// Returning this lets calls chain, as in createDialog(ctx).setMessage(id).show().
		return this;
	}
}
