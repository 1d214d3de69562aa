/*
 * Shows a centred dialog with a message and confirm and cancel buttons, and returns the dialog so
 * that callers can dismiss it.
 */
package com.norvidor.auxair.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;

/**
 * 确认框：一段提示文字，确定按钮回调0，取消按钮回调1
 */
public class BLAlert {

	public static Dialog showAlert(Context context, int textId, OnAlertSelectId alertDo) {
		// Loads the string resource and passes it to the String overload.
		return showAlert(context, context.getString(textId), alertDo);
	}

	public static Dialog showAlert(Context context, String text, final OnAlertSelectId alertDo) {
		// The dialog is final so that the click listeners can dismiss it.
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.bl_alert_layout, null);
		TextView messageView = (TextView) layout.findViewById(R.id.alert_message);
		Button confirmButton = (Button) layout.findViewById(R.id.btn_confirm);
		Button cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
		messageView.setText(text);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the callback runs, so the callback may open another
				// dialog.
				dlg.dismiss();
				alertDo.onClick(0);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				alertDo.onClick(1);
			}
		});
		// The centre gravity is set before show, so the window uses it when it first appears.
		dlg.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Touching outside closes the dialog without calling alertDo, so the caller gets neither 0
		// nor 1.
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}
}
