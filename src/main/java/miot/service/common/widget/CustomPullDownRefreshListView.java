package miot.service.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mi.miotservice.R;

/**
 * List that refreshes when pulled down from its top. While a refresh runs, a header line says so;
 * the owner ends it with postRefresh once the new data is in. The header takes list position 0,
 * where getItemAtPosition gives null.
 */
public class CustomPullDownRefreshListView extends ListView {

    public interface OnRefreshListener {
        void startRefresh();
    }

    private OnRefreshListener mRefreshListener;
    private View mRefreshView;
    private boolean mRefreshing = false;
    private float mDownY = -1;
    private final float mPullDistance;

    public CustomPullDownRefreshListView(Context context) {
        this(context, null);
    }

    public CustomPullDownRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public CustomPullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPullDistance = 80 * getResources().getDisplayMetrics().density;
        View header = LayoutInflater.from(context).inflate(R.layout.pull_down_refresh_header, this, false);
        mRefreshView = header.findViewById(R.id.pull_down_refresh_text);
        mRefreshView.setVisibility(View.GONE);
        addHeaderView(header, null, false);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Shows the refresh line and asks the listener for new data, unless a refresh is running.
     */
    public void doRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mRefreshView.setVisibility(View.VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.startRefresh();
        }
    }

    /**
     * Ends the running refresh and hides its line.
     */
    public void postRefresh() {
        mRefreshing = false;
        mRefreshView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && isAtTop() && ev.getY() - mDownY > mPullDistance) {
                    doRefresh();
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
}
