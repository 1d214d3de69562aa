package miot.service.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text line that, once started, takes turns between an upper and a lower text every few seconds.
 * Setting a text from outside stops the turns and shows that text alone.
 */
public class AutoTextView extends TextView {
    private static final long SWITCH_INTERVAL_MS = 3000;

    private CharSequence mUpText = "";
    private CharSequence mDownText = "";
    private boolean mShowingUp = false;
    private boolean mSwitching = false;

    private final Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            mShowingUp = !mShowingUp;
            showCurrent();
            postDelayed(this, SWITCH_INTERVAL_MS);
        }
    };

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUpText(CharSequence text) {
        mUpText = text;
    }

    public void setDownText(CharSequence text) {
        mDownText = text;
    }

    /**
     * Shows the upper text now and switches from then on; a second call restarts the turns.
     */
    public void startAnim() {
        removeCallbacks(mSwitchRunnable);
        mShowingUp = true;
        showCurrent();
        postDelayed(mSwitchRunnable, SWITCH_INTERVAL_MS);
    }

    public void stopAnim() {
        removeCallbacks(mSwitchRunnable);
    }

    private void showCurrent() {
        mSwitching = true;
        setText(mShowingUp ? mUpText : mDownText);
        mSwitching = false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mSwitching) {
            removeCallbacks(mSwitchRunnable);
        }
        super.setText(text, type);
    }
}
