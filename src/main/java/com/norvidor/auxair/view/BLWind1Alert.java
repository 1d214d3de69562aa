/*
 * Shows a bottom-anchored dialog with a seek bar and four check boxes for picking one of four
 * levels, and reports the chosen code through OnAlertSelectId. Level codes 1, 2, 3 and 5 match
 * progress 100, 66, 33 and 0, and four, three, two or one checked boxes. Dragging updates the
 * boxes at once and the bar snaps to the nearest step when released. The code is reported through
 * a Handler delay that restarts on each change. The Handler, Runnable and code are static, so each
 * showAlert call replaces them.
 */
package com.norvidor.auxair.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.elrorel.smarthome.R;

public class BLWind1Alert {

	public interface OnAlertSelectId {
		public void onClick(int eqId);
	}

	/**
	 * A wind value other than 1, 2, 3 or 5 leaves the boxes and bar at their layout defaults,
	 * while the code stays 5.
	 */
	public static Dialog showAlert(Context context, int wind,
			final OnAlertSelectId alertDo) {
		mOnSelected = 5;
		final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.alert_wind1_layout, null);
		layout.setMinimumWidth(10000);
		SeekBar windBar = (SeekBar) layout.findViewById(R.id.wind_bar);
		final CheckBox wind1 = (CheckBox) layout.findViewById(R.id.wind_1);
		final CheckBox wind2 = (CheckBox) layout.findViewById(R.id.wind_2);
		final CheckBox wind3 = (CheckBox) layout.findViewById(R.id.wind_3);
		final CheckBox wind4 = (CheckBox) layout.findViewById(R.id.wind_4);
		// A range of 0 to 100 with fixed steps at 0, 33, 66 and 100.
		windBar.setMax(100);
		switch (wind) {
		case 1:
			mOnSelected = 1;
			wind1.setChecked(true);
			wind2.setChecked(true);
			wind3.setChecked(true);
			wind4.setChecked(true);
			windBar.setProgress(100);
			break;
		case 2:
			mOnSelected = 2;
			wind1.setChecked(true);
			wind2.setChecked(true);
			wind3.setChecked(true);
			wind4.setChecked(false);
			windBar.setProgress(66);
			break;

		case 3:
			mOnSelected = 3;
			wind1.setChecked(true);
			wind2.setChecked(true);
			wind3.setChecked(false);
			wind4.setChecked(false);
			windBar.setProgress(33);
			break;
		case 5:
			mOnSelected = 5;
			wind1.setChecked(true);
			wind2.setChecked(false);
			wind3.setChecked(false);
			wind4.setChecked(false);
			windBar.setProgress(0);
			break;

		default:
			break;
		}
		windBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Snaps to the step whose band holds the progress: below 17 goes to 0, 17 to 49 to
				// 33, 50 to 82 to 66, and 83 or more to 100. For example, 60 becomes 66, and that
				// setProgress runs onProgressChanged again.
				if (seekBar.getProgress() < 17) {
					seekBar.setProgress(0);
				} else if (seekBar.getProgress() >= 17
						&& seekBar.getProgress() < 50) {
					seekBar.setProgress(33);
				} else if (seekBar.getProgress() >= 50
						&& seekBar.getProgress() < 83) {
					seekBar.setProgress(66);
				} else {
					seekBar.setProgress(100);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Uses the same band limits as the snapping, so the boxes and code match the step
				// the bar will land on.
				if (progress < 17) {
					mOnSelected = 5;
					wind1.setChecked(true);
					wind2.setChecked(false);
					wind3.setChecked(false);
					wind4.setChecked(false);
				} else if (progress >= 17 && progress < 50) {
					mOnSelected = 3;
					wind1.setChecked(true);
					wind2.setChecked(true);
					wind3.setChecked(false);
					wind4.setChecked(false);
				} else if (progress >= 50 && progress < 83) {
					mOnSelected = 2;
					wind1.setChecked(true);
					wind2.setChecked(true);
					wind3.setChecked(true);
					wind4.setChecked(false);
				} else {
					mOnSelected = 1;
					wind1.setChecked(true);
					wind2.setChecked(true);
					wind3.setChecked(true);
					wind4.setChecked(true);
				}
				// Debounce: report the selection only once the bar has been still for 500 ms
				mHand.removeCallbacks(runnable);
				mHand.postDelayed(runnable, 500);

			}
		});
		// The switch above calls setProgress before any listener is attached, so the starting
		// value is never reported; the Handler and runnable only need to exist before the first
		// user change.
		mHand = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				 // Reads mOnSelected when it runs, so the report carries the latest band rather
				 // than the band at posting time.
				 alertDo.onClick(mOnSelected);

			}
		};

		// Cancelling adds nothing extra, so a report already posted to the Handler can still run
		// after the dialog closes.
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		// Bottom gravity with x 0; the attributes are applied before the content is set and the
		// dialog is shown.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		int y = 1000;
		lp.y = -y;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}

	private static Runnable runnable;
	private static Handler mHand;
	/**
	 * The last selected level code, reset to 5 at the start of each showAlert call.
	 */
	private static int mOnSelected;

}
