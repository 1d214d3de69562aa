/*
 * Builds the voice-control dialog as a bottom-anchored window and keeps the most recently built
 * one in a static field that every other method acts on. createDialog and createOpenAirDialog
 * inflate the same layout and wire the return button; only createDialog adds a looping scroll of
 * the prompt text. setBtnSoundControlListener and setBtnSoundBackGround work on the sound button,
 * and startSoundAnim and stopSoundAnim start and clear the sound animation view. One of the create
 * methods must run first, since the other methods look up their views through the static dialog.
 */
package com.norvidor.auxair.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.Settings;

public class MySoundControlDialog extends Dialog	{

	/**
	 * Shared by all instances and replaced on each create call, so the button and animation
	 * methods affect the newest dialog, not the instance they are called on.
	 */
	private static MySoundControlDialog mySoundControlDialog = null;
	/**
	 * Also static; each constructor overwrites it, and startSoundAnim uses it to load the
	 * animation resource.
	 */
	private static Context context = null;
	private static int i = 0;
	public MySoundControlDialog(Context context) {
		super(context);
		MySoundControlDialog.context = context;
	}

	public MySoundControlDialog(Context context, int theme) {
		super(context, theme);
		MySoundControlDialog.context = context;
	}
	
	public static MySoundControlDialog createDialog(Context context) {
		// 加载自定义样式dialog
		mySoundControlDialog = new MySoundControlDialog(context, R.style.CustomProgressDialog);
		// 设置自定义样式dialog的布局
		mySoundControlDialog.setContentView(R.layout.my_sound_control_layout);
		ImageButton btnReturn = (ImageButton) mySoundControlDialog.findViewById(R.id.btn_return);
		final TextView airOrderView = (TextView) mySoundControlDialog.findViewById(R.id.air_order_view);
		// The prompt text depends on the controlled device: acType 1 shows air_order, and any
		// other type shows air_order_cabinetry.
		if(AuxApplication.mControlDevice.getAcInfo().acType == 1) {
			airOrderView.setText(R.string.air_order);
		} else {
			airOrderView.setText(R.string.air_order_cabinetry);
		}
		mySoundControlDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				
				
				ValueAnimator animator1 = ObjectAnimator.ofFloat(airOrderView, "alpha",
						1, 0.5F);  
				animator1.setDuration(5000);  
				animator1.setInterpolator(new AccelerateInterpolator());  
				
				// Moves the prompt from 50 px below its current y to one view-height above it over
				// 15 s, restarting forever, with decelerating speed.
				final ValueAnimator animatorY1 = ObjectAnimator.ofFloat(airOrderView,"y",
						airOrderView .getY() + 50, airOrderView .getY() -airOrderView .getHeight());
				animatorY1.setDuration(15000);
				animatorY1.setRepeatCount(ValueAnimator.INFINITE);
				animatorY1.setStartDelay(10);
				animatorY1.setInterpolator(new DecelerateInterpolator());  
				animatorY1.start();
				// The animation repeats without end, so it is cancelled when the text view leaves
				// the window; the listener removes itself so it runs only once.
				airOrderView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {
					}

					@Override
					public void onViewDetachedFromWindow(View v) {
						v.removeOnAttachStateChangeListener(this);
						animatorY1.cancel();
					}
				});
			}
		});
		btnReturn.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				mySoundControlDialog.dismiss();
			}
		});
		
		// Width fills the screen and height is Settings.P_HEIGHT minus Settings.STATUS_HEIGHT,
		// with the window pinned to the bottom edge.
		WindowManager.LayoutParams m_lp = mySoundControlDialog.getWindow().getAttributes();
		m_lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
		m_lp.height = Settings.P_HEIGHT - Settings.STATUS_HEIGHT; 
		m_lp.gravity = Gravity.BOTTOM;
		// Touching outside does not dismiss the dialog, so the return button is the on-screen way
		// to close it.
		mySoundControlDialog.setCanceledOnTouchOutside(false);
		return mySoundControlDialog;
	}
	
	/**
	 * Same window setup as createDialog with the fixed open_air_order prompt, but no scrolling
	 * animation.
	 */
	public static MySoundControlDialog createOpenAirDialog(Context context) {
		// 加载自定义样式dialog
		mySoundControlDialog = new MySoundControlDialog(context, R.style.CustomProgressDialog);
		// 设置自定义样式dialog的布局
		mySoundControlDialog.setContentView(R.layout.my_sound_control_layout);
		ImageButton btnReturn = (ImageButton) mySoundControlDialog.findViewById(R.id.btn_return);
		final TextView airOrderView = (TextView) mySoundControlDialog.findViewById(R.id.air_order_view);
		airOrderView.setText(R.string.open_air_order);
		btnReturn.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				mySoundControlDialog.dismiss();
			}
		});
		
		WindowManager.LayoutParams m_lp = mySoundControlDialog.getWindow().getAttributes();
		m_lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
		m_lp.height = Settings.P_HEIGHT - Settings.STATUS_HEIGHT; 
		m_lp.gravity = Gravity.BOTTOM;
		mySoundControlDialog.setCanceledOnTouchOutside(false);
		return mySoundControlDialog;
	}
	
	
	
	/**
	 * Looks up the button through the static dialog, so it binds the listener on whichever dialog
	 * was created last.
	 */
	public void setBtnSoundControlListener(OnSingleClickListener listener) {
		ImageButton btn = (ImageButton) mySoundControlDialog.findViewById(R.id.btn_sound);
		btn.setOnClickListener(listener);
	}
	
	public void setBtnSoundBackGround(int resourceId) {
		ImageButton btn = (ImageButton) mySoundControlDialog.findViewById(R.id.btn_sound);
		btn.setBackgroundResource(resourceId);
	}
	
	/**
	 * 开始声音动画
	 */
	public static void startSoundAnim() {
		// Throws a NullPointerException if no dialog has been created yet, because the static
		// field is still null.
		final View view = mySoundControlDialog.findViewById(R.id.sound_anim_view);
		Animation mSoundAnim = AnimationUtils.loadAnimation(context, R.anim.sound_anim);
		// Makes the view visible only while the animation runs and hides it again when the
		// animation ends.
		mSoundAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.INVISIBLE);
				
			}
		});
		view.startAnimation(mSoundAnim);
	}
	
	/**
	 * 停止声音动画
	 */
	public static void stopSoundAnim() {
		View view = mySoundControlDialog.findViewById(R.id.sound_anim_view);
		view.clearAnimation();
	}
	
}
