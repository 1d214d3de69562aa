package miot.service.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that swells from a start radius to an end radius around the view's centre and fades as it
 * grows, again and again until stopped; it marks a command that is waiting for its answer. The
 * colour's own alpha is ignored: the fade sets it.
 */
public class WaveView extends View {
    private static final long WAVE_DURATION_MS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStartR;
    private int mEndR;
    private long mStartTime;
    private boolean mRunning = false;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start(int startR, int endR, int color) {
        mStartR = startR;
        mEndR = endR;
        mPaint.setColor(color);
        mStartTime = SystemClock.uptimeMillis();
        mRunning = true;
        invalidate();
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mRunning) {
            return;
        }
        float fraction = ((SystemClock.uptimeMillis() - mStartTime) % WAVE_DURATION_MS)
                / (float) WAVE_DURATION_MS;
        mPaint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                mStartR + (mEndR - mStartR) * fraction, mPaint);
        postInvalidateOnAnimation();
    }
}
