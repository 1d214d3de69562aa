/*
 * Shows a titled bottom drawer holding a single-choice list of text items, and tapping the title
 * toggles the list. fillData builds one row per string, marks the chosen index, and keeps weak
 * references to the rows by position. selectItem uses them to move the check mark and reports the
 * new position through the callback. While the list is open, dispatchTouchEvent collapses it on a
 * downward swipe inside it and still passes every event on to the children.
 */
package com.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrorel.smarthome.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepCurveTimeDrawer extends FrameLayout {

    /**
     * Receives the position of a newly chosen row; it is not called when the current row is tapped
     * again.
     */
    public interface SCTimerChooseCallback {
        void onItemSelected(int position);
    }
    private static final String TAG = SleepCurveTimeDrawer.class.getSimpleName();
    private LayoutInflater mInflater;
    private LinearLayout mContentContainer;
    private List<String> mData;
    private View mTitleView;
    /**
     * Row views keyed by their position in the list given to fillData; selectItem looks up both
     * the old and the new row here.
     */
    private Map<Integer, WeakReference<View>> mViewMap = new HashMap<>();
    /**
     * Stays -1 until fillData gets an in-range index, and an index outside the list leaves the
     * previous value.
     */
    private int mCurrentSelect = -1;
    private SCTimerChooseCallback mCallback;


    public SleepCurveTimeDrawer(Context context) {
        super(context);
        init();
    }

    public SleepCurveTimeDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SleepCurveTimeDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.bottom_drawer_layout, this);
        mContentContainer = (LinearLayout) findViewById(R.id.container);
        mTitleView = findViewById(R.id.drawer_title);
        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                swap();
            }
        });
    }

    public void fillData(List<String> data, int Index, SCTimerChooseCallback callback) {
        if (data == null || data.size() == 0) return;
        // Only a valid index is stored. Rows are still built and marked against the raw Index, so
        // an out-of-range value marks no row.
        if ( Index >= 0 && Index < data.size()) {
            mCurrentSelect = Index;
        }
        mCallback = callback;
        this.mData = new ArrayList<>();
        mData.addAll(data);
        // Rows from an earlier call are removed before new ones are added, and the loop overwrites
        // mViewMap entries at the same positions.
        mContentContainer.removeAllViews();
        for (int i = 0 ;i < mData.size(); i++) {
            View v = addItemView(mContentContainer, mData.get(i), i == Index, i );
            mViewMap.put(i,new WeakReference<View>(v));
        }
    }

    public void swap() {
        // Only GONE and VISIBLE are toggled, so an INVISIBLE container is left as it is. The
        // parent is redrawn afterwards, so the drawer must sit inside a ViewGroup.
        if (mContentContainer.getVisibility() == View.GONE) {
            mContentContainer.setVisibility(View.VISIBLE);
        } else if (mContentContainer.getVisibility() == View.VISIBLE) {
            mContentContainer.setVisibility(View.GONE);
        }
        ViewGroup vg = (ViewGroup) getParent();
        vg.invalidate();
    }

    private View addItemView(LinearLayout container, String content, boolean checked, int index) {
        // Inflated without a parent, so the row's root layout params are ignored; the MATCH_PARENT
        // width is supplied when it is added below.
        View v = mInflater.inflate(R.layout.bottom_drawer_item, null);
        TextView titleTv = (TextView) v.findViewById(R.id.title);
        titleTv.setText(content);
        ImageView btn = (ImageView) v.findViewById(R.id.select_btn);
        btn.setSelected(checked);
        // The loop index is copied into a final local so the click listener selects this row's
        // position.
        final int finalPosition = index;
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(finalPosition);
            }
        });
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(v, lllp);
        return v;
    }

    private void selectItem(int position) {
        // The old row is unchecked, the new row checked, and the callback fired before
        // mCurrentSelect is updated, so mCurrentSelect still holds the previous position during
        // the callback.
        if (mCurrentSelect != position) {
            // no previous selection when fillData got an out-of-range index
            WeakReference<View> oldRef = mViewMap.get(mCurrentSelect);
            View v = oldRef != null ? oldRef.get() : null;
            if (v != null) {
                ImageView btn = (ImageView) v.findViewById(R.id.select_btn);
                btn.setSelected(false);
            }
            v = mViewMap.get(position).get();
            if (v != null) {
                ImageView btn = (ImageView) v.findViewById(R.id.select_btn);
                btn.setSelected(true);
                boolean isSelected = btn.isSelected();
                isSelected = btn.isSelected();
            }
            invalidate();
            if (mCallback != null) {
                mCallback.onItemSelected(position);
            }
            mCurrentSelect = position;
        }
    }

    private float mLastX = 0;
    private float mLastY = 0;
    Rect mRect = new Rect();
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // These coordinates are local to this layout, which matches the container's hit rectangle.
        float x = ev.getX();
        float y = ev.getY();
        boolean result;
        if (mContentContainer.getVisibility() == View.VISIBLE) {
            mContentContainer.getHitRect(mRect);
            if (mRect.contains((int)x, (int)y)) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // For example, last (100, 200) and now (103, 212) give dy 12 > 8 and 12 > 3,
                    // so the list closes.
                    case MotionEvent.ACTION_MOVE:
                        // a mostly vertical downward swipe collapses the list
                        if (y - mLastY > 8 && Math.abs(y - mLastY) > Math.abs(x - mLastX)) {
                            mContentContainer.setVisibility(View.GONE);
                            ViewGroup vg = (ViewGroup) getParent();
                            vg.invalidate();
                        }
                        break;
                }
            }
            // Updated for every event while the list is open, inside or outside it, so the next
            // move compares against the latest point.
            mLastX = x;
            mLastY = y;
            // The event reaches the children in both branches, so a swipe that closes the list is
            // not consumed here.
            result = super.dispatchTouchEvent(ev);
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }
}
