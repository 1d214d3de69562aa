package miot.service.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Polls a status on the main thread: the check runs every interval for as long as it asks for the
 * next round, and the timeout runs once unless the task is stopped first.
 */
public class CheckStatusHandlerTask {

	public interface MyRunnable {
		/**
		 * Calls prepareNextCheckStatus to be run again after the interval.
		 */
		void run(Handler handler);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final boolean checkAtStart;
	private Runnable timeoutRunnable;
	private int timeout;
	private MyRunnable checkStatusRunnable;
	private int interval;

	private final Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			if (checkStatusRunnable != null) {
				checkStatusRunnable.run(handler);
			}
		}
	};

	/**
	 * With checkAtStart false, the first check waits one interval.
	 */
	public CheckStatusHandlerTask(Context context, boolean checkAtStart) {
		this.checkAtStart = checkAtStart;
	}

	public void setTimeoutRunnable(Runnable runnable, int timeout) {
		this.timeoutRunnable = runnable;
		this.timeout = timeout;
	}

	public void setCheckStatusRunnable(MyRunnable runnable, int interval) {
		this.checkStatusRunnable = runnable;
		this.interval = interval;
	}

	public void start() {
		if (timeoutRunnable != null) {
			handler.postDelayed(timeoutRunnable, timeout);
		}
		handler.postDelayed(checkRunnable, checkAtStart ? 0 : interval);
	}

	public void prepareNextCheckStatus() {
		handler.removeCallbacks(checkRunnable);
		handler.postDelayed(checkRunnable, interval);
	}

	public void stop() {
		handler.removeCallbacks(checkRunnable);
		if (timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
		}
	}
}
