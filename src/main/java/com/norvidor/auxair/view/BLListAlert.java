/*
 * Builds a list dialog anchored to the bottom of the screen from a title and string items, and
 * returns it without showing it. Tapping row i closes the dialog and then passes i to the
 * OnAlertSelectId callback. The cancel button and a touch outside only close it, so the callback
 * never runs for them.
 */
package com.norvidor.auxair.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrorel.smarthome.R;

/**
 * 底部选项列表：点第i项回调i；取消按钮只关闭。返回的对话框由调用者show
 */
public class BLListAlert {

	public static Dialog showAlert(Context context, String title, String[] items,
			final OnAlertSelectId alertDo) {
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.bl_list_alert_layout, null);
		TextView titleView = (TextView) layout.findViewById(R.id.alert_title);
		ListView listView = (ListView) layout.findViewById(R.id.alert_list);
		Button cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
		titleView.setText(title);
		// An empty or null title hides the header row instead of leaving a blank strip.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.bl_list_alert_item, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before the callback runs, so the dialog is closing even if the
				// callback throws.
				dlg.dismiss();
				alertDo.onClick(position);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Setting gravity on the window attributes anchors the sheet to the screen's bottom edge.
		dlg.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		return dlg;
	}

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}
}
