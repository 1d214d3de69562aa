/*
 * Plays a repeating ribbon animation for the air conditioner's cold and hot modes. startAnim picks
 * a step length from the wind speed and, when the mode changes, schedules initRibbon through
 * ViewHandler. addRibbon then adds an image, animates it and schedules itself again, so the loop
 * runs through the handler's message queue until clearRibbon or detaching removes the pending
 * messages. Every ribbon, animation and message reads the shared mDuration and mCurrentMode at the
 * moment that step runs.
 */
package com.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrorel.smarthome.R;
import com.model.aircon.AirConditionBaseService;

import java.lang.ref.WeakReference;

import miot.service.common.utils.DisplayUtils;

public class AirconRibbonView extends FrameLayout {
    private static final String TAG = AirconRibbonView.class.getSimpleName();

    private FrameLayout mViewRibbonParent;
    private ViewHandler mHandler;
    private Context mContext;

    /**
     * Child count at which addRibbon queues removal of the oldest ribbon; since removal is queued
     * at once and the next add waits 1.5 steps, no more than three are shown.
     */
    private static final int COUNT_RIBBON = 3;
    private static final int MSG_INIT_RIBBON = 10;
    private static final int MSG_ADD_RIBBON = 11;
    private static final int MSG_REMOVE_RIBBON = 12;
    private static final int MSG_CLEAR_RIBBON = 13;

    /**
     * Length in ms of one animation step; the next ribbon follows after 1.5 steps, and each ribbon
     * animates for 3 steps.
     */
    private int mDuration = 1400;

    private AirConditionBaseService.Mode mCurrentMode = AirConditionBaseService.Mode.undefined;

    private static final int IMAGE_WIDTH = 300;
    private static final int IMAGE_HEIGHT = 300;
    private int mImageWidth = 0;
    private int mImageHeight = 0;

    public AirconRibbonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirconRibbonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.aircon_wave_view, this);
        mViewRibbonParent = (FrameLayout)findViewById(R.id.view_ribbon_parent);
        mHandler = new ViewHandler(this);

        mImageWidth = DisplayUtils.dip2px(context, IMAGE_WIDTH);
        mImageHeight = DisplayUtils.dip2px(context, IMAGE_HEIGHT);
    }

    private static class ViewHandler extends Handler {
        /**
         * Holds the view weakly so delayed messages do not keep a detached view alive; a message
         * that arrives after the view is collected is ignored.
         */
        private final WeakReference<AirconRibbonView> mViewWeakRef;

        public ViewHandler(AirconRibbonView backgroundView) {
            mViewWeakRef = new WeakReference<AirconRibbonView>(backgroundView);
        }

        @Override
        public void handleMessage(Message msg) {
            AirconRibbonView airconRibbonView = mViewWeakRef.get();
            if (airconRibbonView == null) {
                Log.d(TAG, "airconRibbonView is null");
                return;
            }

            switch (msg.what) {
                case MSG_INIT_RIBBON:
                    airconRibbonView.initRibbon();
                    break;
                case MSG_ADD_RIBBON:
                    airconRibbonView.addRibbon();
                    break;
                case MSG_REMOVE_RIBBON:
                    airconRibbonView.removeRibbon();
                    break;
                case MSG_CLEAR_RIBBON:
                    airconRibbonView.clearRibbon();
                    break;
                default:
                    break;
            }
        }
    }

    public void startAnim(final AirConditionBaseService.Mode mode, final AirConditionBaseService.WindSpeed speed) {
        mDuration = getDuration(speed);
        // Only a mode change restarts the loop; the same mode with a new speed only updates
        // mDuration, which later ribbons pick up. During the 1.5-step wait the running loop
        // continues until initRibbon clears it.
        if (mCurrentMode == AirConditionBaseService.Mode.undefined || mCurrentMode != mode) {
            mCurrentMode = mode;
            mHandler.sendEmptyMessageDelayed(MSG_INIT_RIBBON, (mDuration * 3) / 2);
        }
    }

    /**
     * Maps wind speed to step length: V_1 is 1800 ms, falling by 200 ms per level down to V_5 at
     * 1000 ms, and V_255 or any other value uses 1400. A null speed throws from the switch.
     */
    private int getDuration(final AirConditionBaseService.WindSpeed speed) {
        int duration = 1400;
        switch (speed) {
            case V_255:
                duration = 1400;
                break;
            case V_1:
                duration = 1800;
                break;
            case V_2:
                duration = 1600;
                break;
            case V_3:
                duration = 1400;
                break;
            case V_4:
                duration = 1200;
                break;
            case V_5:
                duration = 1000;
                break;
        }
        return duration;
    }

    public void stopAnim() {
        mCurrentMode = AirConditionBaseService.Mode.undefined;
        // A pending MSG_INIT_RIBBON is not removed, but with the mode now undefined it only clears
        // again.
        clearRibbon();
    }

    private void initRibbon() {
        // Clearing first removes any pending MSG_ADD_RIBBON, so a mode change never leaves two add
        // loops running.
        clearRibbon();
        if (mCurrentMode == AirConditionBaseService.Mode.V_cold || mCurrentMode == AirConditionBaseService.Mode.V_hot) {
            addRibbon();
        }
    }

    public void addRibbon() {
        ImageView ivRibbon = new ImageView(mContext);
        if (mCurrentMode == AirConditionBaseService.Mode.V_cold) {
            ivRibbon.setImageResource(R.drawable.aircon_cold_ribbon);
        } else if (mCurrentMode == AirConditionBaseService.Mode.V_hot) {
            ivRibbon.setImageResource(R.drawable.aircon_hot_ribbon);
        }

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(mImageWidth, mImageHeight, Gravity.CENTER);
        ivRibbon.setLayoutParams(layoutParams);
        ivRibbon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mViewRibbonParent.addView(ivRibbon, layoutParams);
        mViewRibbonParent.requestLayout();

        animRun(ivRibbon);

        // Timing at 1400 ms: ribbons start at 0, 2100 and 4200 ms. The third add makes three
        // children, and the queued remove takes child 0 just as its 4200 ms animation ends.
        mHandler.sendEmptyMessageDelayed(MSG_ADD_RIBBON, (mDuration * 3) / 2);
        if (mViewRibbonParent.getChildCount() >= COUNT_RIBBON) {
            mHandler.sendEmptyMessage(MSG_REMOVE_RIBBON);
        }
        this.invalidate();
    }

    public void removeRibbon() {
        if (mViewRibbonParent.getChildCount() > 0) {
            // Index 0 is the oldest ribbon, since addView appends to the end.
            mViewRibbonParent.removeViewAt(0);
        }
        this.invalidate();
    }

    public void clearRibbon() {
        mHandler.removeMessages(MSG_ADD_RIBBON);
        mViewRibbonParent.removeAllViews();
        this.invalidate();
    }

    private void animRun(View view) {
        ObjectAnimator oaPre = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f);
        oaPre.setDuration(mDuration);

        ObjectAnimator oaPreY =
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f);
        oaPreY.setDuration(mDuration);

        ObjectAnimator oaPreX =
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f);
        oaPreX.setDuration(mDuration);

        ObjectAnimator oaScaleY =
                ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 3f);
        oaScaleY.setDuration(mDuration * 2);

        ObjectAnimator oaScaleX =
                ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 3f);
        oaScaleX.setDuration(mDuration * 2);

        ObjectAnimator oaAlphaOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0);
        oaAlphaOut.setDuration(mDuration * 2);

        // Phase one, lasting one step, fades in from 0.1 and grows from 1x to 1.5x. Phase two,
        // lasting two steps, grows to 3x while fading to 0. The with links start animators
        // together, and before starts phase two after oaPreX, so a ribbon animates for three steps
        // in total.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaPre).with(oaPreY);
        animatorSet.play(oaPreY).with(oaPreX);
        animatorSet.play(oaPreX).before(oaScaleY);
        animatorSet.play(oaScaleY).with(oaScaleX);
        animatorSet.play(oaScaleX).with(oaAlphaOut);

        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes both self-scheduling messages so the loop stops while the view is detached.
        mHandler.removeMessages(MSG_INIT_RIBBON);
        mHandler.removeMessages(MSG_ADD_RIBBON);
        super.onDetachedFromWindow();
    }
}
