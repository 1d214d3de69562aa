/*
 * Shows a centred dialog for entering a name, with yes and cancel buttons whose click handlers the
 * caller supplies. `createDialog` stores the new dialog in a static field, and all instance
 * methods find their views on that field rather than on `this`. So `createDialog` must be called
 * first, and only the most recently created dialog is ever affected. The name field starts with
 * whatever the layout holds. `getName` reads its current text and passes it to the callback at
 * once. Touches outside the dialog do not close it.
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

public class MySleepLineNameDialog extends Dialog {

	private static MySleepLineNameDialog customProgressDialog = null;
	private static AutoUnit mAutoUnit = null;

	public MySleepLineNameDialog(Context context) {
		super(context);
	}

	public MySleepLineNameDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MySleepLineNameDialog createDialog(Context context) {
		customProgressDialog = new MySleepLineNameDialog(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.my_sleep_line_name_dialog_layout);

		EditText nameEditText = (EditText) customProgressDialog
				.findViewById(R.id.name_edit_text);
		Button btnCancel = (Button) customProgressDialog
				.findViewById(R.id.btn_cancel);
		Button btnYes = (Button) customProgressDialog
				.findViewById(R.id.btn_yes);

		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		customProgressDialog.setCanceledOnTouchOutside(false);
		return customProgressDialog;
	}

	public void setYesBtnListener(View.OnClickListener listener) {
		Button btnYes = (Button) customProgressDialog
				.findViewById(R.id.btn_yes);
		btnYes.setOnClickListener(listener);
	}

	public void getName(OnTouchListener listener) {
		EditText nameEditText = (EditText) customProgressDialog
				.findViewById(R.id.name_edit_text);
		// The callback runs before this method returns, receiving the text as typed, which may be
		// empty.
		listener.onTouchListener(nameEditText.getText().toString());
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
	 * A layout without a `message` view leaves the text unset; the static dialog is returned so
	 * that calls can be chained.
	 */
	public MySleepLineNameDialog setMessage(String strMessage) {
		TextView message = (TextView) customProgressDialog
				.findViewById(R.id.message);

		if (message != null) {
			message.setText(strMessage);
		}

		return customProgressDialog;
	}

	public interface OnTouchListener {
		void onTouchListener(String name);
	}

}
