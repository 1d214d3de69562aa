/*
 * Shows a settings row with a title, an optional description, and either a switch or a progress
 * bar in the same place. A Builder collects the texts, initial state, progress flag and click
 * listener. Its build methods create the view once, fill it through fillData and attach the
 * listener to the whole row. After that, the row is updated through setTitle,
 * setProgressbarVisible and setChecked, and isChecked reads the switch.
 */
package com.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;

public class SwitchButtonLayout extends RelativeLayout {
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mDesc;
        private boolean mState = false;
        private boolean mProgressVisible = false;
        private OnClickListener mOnClickListener;
        /**
         * Holds the first built view, and any later build call, whichever overload, returns it
         * unchanged. Setters called after building therefore do not reach it.
         */
        private SwitchButtonLayout sbl = null;

        public Builder(Context context) {
            this.mContext = context;

        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }
        public Builder setDesc(String desc) {
            this.mDesc = desc;
            return this;
        }
        public Builder setState(boolean isChecked) {
            this.mState = isChecked;
            return this;
        }

        public Builder setProgressVisible(boolean visible) {
            this.mProgressVisible = visible;
            return this;
        }
        public Builder setOnClickListener(OnClickListener onClickListener ) {
            this.mOnClickListener = onClickListener;
            return this;
        }

        public SwitchButtonLayout build() {
            if (sbl != null) return sbl;

            sbl = new SwitchButtonLayout(mContext);
            sbl.fillData(this);
            // The listener goes on the row itself, so a tap anywhere on the row triggers it.
            if (mOnClickListener != null) {
                sbl.setOnClickListener(mOnClickListener);
            }
            return sbl;
        }

        public SwitchButtonLayout build(AttributeSet attrs) {
            if (sbl != null) return sbl;
            sbl = new SwitchButtonLayout(mContext, attrs);
            sbl.fillData(this);
            if (mOnClickListener != null) {
                sbl.setOnClickListener(mOnClickListener);
            }
            return sbl;
        }

        public SwitchButtonLayout build(AttributeSet attrs, int defStyle) {
            if (sbl != null) return sbl;
            sbl = new SwitchButtonLayout(mContext, attrs, defStyle);
            sbl.fillData(this);
            if (mOnClickListener != null) {
                sbl.setOnClickListener(mOnClickListener);
            }
            return sbl;
        }
    }

    private static final String TAG = SwitchButtonLayout.class.getSimpleName();
    private LayoutInflater mInflater;

    private TextView mTitleTv;
    private SwitchButton mButton;
    private ProgressBar mProgressbar;
    private TextView mDescTv;
    private Builder mBuilder;


    public SwitchButtonLayout(Context context) {
        super(context);
        init();
    }

    public SwitchButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.setting_switch_btn_layout, this);
        mTitleTv = (TextView) findViewById(R.id.switch_title);
        mDescTv = (TextView) findViewById(R.id.switch_desc);
        mButton = (SwitchButton) findViewById(R.id.switch_on_off);
        mButton.setEnabled(true);
        // The switch stays enabled but gets setOnTouchEnable(false). Within this class, its
        // checked state is set only through fillData and setChecked.
        mButton.setOnTouchEnable(false);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Called only from the Builder's build methods.
     */
    private void fillData(Builder builder) {
        this.mBuilder = builder;
        mTitleTv.setText(builder.mTitle);
        // A null or empty description hides the description line instead of leaving it blank.
        if(!TextUtils.isEmpty(builder.mDesc)) {
            mDescTv.setText(builder.mDesc);
            mDescTv.setVisibility(View.VISIBLE);
        } else {
            mDescTv.setVisibility(View.GONE);
        }

        mButton.setChecked(builder.mState);
        setProgressbarVisible(builder.mProgressVisible);
    }

    /**
     * Shows exactly one of the two: showing progress hides the switch, and hiding progress shows
     * it.
     */
    public void setProgressbarVisible(boolean visible) {
        if (visible) {
            mProgressbar.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.GONE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mButton.setVisibility(View.VISIBLE);
        }
    }

    public boolean isChecked() {
        return mButton.isChecked();
    }

    public void setChecked(boolean isChecked) {
        // Setting a state also ends any progress display: the switch is shown and the progress bar
        // hidden, whatever their visibility was before.
        mButton.setVisibility(View.VISIBLE);
        mButton.setChecked(isChecked);
        mProgressbar.setVisibility(View.GONE);
    }
}
