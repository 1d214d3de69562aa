package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The half-degree temperature wheel of the control screen. It tells its listener how far the wheel
 * is in front (alpha 1 while a finger turns it, 0 once it rests) and when a turn has come to rest.
 */
public class NumberPickerAircon extends NumberPicker {

    public interface ITouchEventListener {
        void onAlphaChange(float alpha);

        void onScrollIdle();
    }

    private ITouchEventListener mTouchEventListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public NumberPickerAircon(Context context) {
        super(context);
        init();
    }

    public NumberPickerAircon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberPickerAircon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE && mTouchEventListener != null) {
                    mTouchEventListener.onAlphaChange(0f);
                    mTouchEventListener.onScrollIdle();
                }
            }
        });
    }

    public void setTouchEventListener(ITouchEventListener listener) {
        mTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int stateBefore = mScrollState;
        boolean ret = super.dispatchTouchEvent(event);
        if (mTouchEventListener != null && isEnabled()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mTouchEventListener.onAlphaChange(1f);
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && stateBefore == OnScrollListener.SCROLL_STATE_IDLE
                    && mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                // A touch that did not turn the wheel ends here; a turn ends when it rests.
                mTouchEventListener.onAlphaChange(0f);
            }
        }
        return ret;
    }
}
