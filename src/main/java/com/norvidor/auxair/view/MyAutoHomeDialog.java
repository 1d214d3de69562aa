/*
 * Shows a centred dialog for entering a distance, prefilled from `AutoUnit`, with yes and cancel
 * buttons whose click handlers the caller supplies. `createDialog` stores the new dialog in a
 * static field, and every instance method looks up views on that field rather than on `this`. So
 * `createDialog` must run first, and if several dialogs are created, all calls act on the latest
 * one. `getKM` reads the field's current text and hands it synchronously to the given callback.
 */
package com.norvidor.auxair.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.AutoUnit;

public class MyAutoHomeDialog extends Dialog {

	private static MyAutoHomeDialog customProgressDialog = null;
	private static AutoUnit mAutoUnit = null;

	public MyAutoHomeDialog(Context context) {
		super(context);
	}

	public MyAutoHomeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyAutoHomeDialog createDialog(Context context) {
		customProgressDialog = new MyAutoHomeDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.my_auto_home_dialog_layout);

		EditText kmEditText = (EditText) customProgressDialog
				.findViewById(R.id.km_edit_text);
		Button btnCancel = (Button) customProgressDialog
				.findViewById(R.id.btn_cancel);
		Button btnYes = (Button) customProgressDialog
				.findViewById(R.id.btn_yes);

		mAutoUnit = new AutoUnit(context);
		kmEditText.setText(String.valueOf(mAutoUnit.getAutoHomeDistance()));
		// Changing the live window attributes centres the dialog, and touches outside do not
		// cancel it.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		customProgressDialog.setCanceledOnTouchOutside(false);
		return customProgressDialog;
	}

	public void setYesBtnListener(View.OnClickListener listener) {
		Button btnYes = (Button) customProgressDialog
				.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(listener);
	}

	public void getKM(OnTouchListener listener) {
		EditText kmEditText = (EditText) customProgressDialog
				.findViewById(R.id.km_edit_text);
		listener.onTouchListener(kmEditText.getText().toString());
	}

	public void setCancelBtnListener(View.OnClickListener listener) {
		Button btnCancel = (Button) customProgressDialog
				.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(listener);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}

	}

	/**
	 * Returns the static dialog so that calls can be chained; a layout without a `message` view is
	 * ignored.
	 */
	public MyAutoHomeDialog setMessage(String strMessage) {
		TextView message = (TextView) customProgressDialog
				.findViewById(R.id.message);

		if (message != null) {
			message.setText(strMessage);
		}

		return customProgressDialog;
	}

	public interface OnTouchListener {
		void onTouchListener(String km);
	}

}
