package miot.service.negotiator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class  NegotiatorService extends Service {
    private static final String logTag = NegotiatorService.class.getSimpleName();

    /**
     * The system calls this method when the service is first created.
     */ 
	@Override
	public void onCreate() {
        Log.d(logTag, "onCreate");
		super.onCreate();
	}

	/**
	 * The system calls this method when the service is no longer used
     * and is being destroyed.
	 */
	@Override
	public void onDestroy() {
        Log.d(logTag, "onDestroy");
		super.onDestroy();
	}

    /**
     * The system calls this method when another component wants to bind to the service .
     * If you enable only IPC access, then the service runs only when the service is
     * bound to another component. If multiple client components bind to the
     * service at once, then the system destroys the service after all of them unbind.
     */
	@Override
	public IBinder onBind(Intent intent) {
        Log.d(logTag, "onBind");
        return new NegotiatorServiceImpl(this);
	}

	/**
	 * The system calls this method when another component wants to bind to the service
     * after onUnbind(Intent) has already been called.
	 */
	@Override
	public void onRebind(Intent intent) {
        Log.d(logTag, "onRebind");
		super.onRebind(intent);
	}

	/**
	 * The system calls this method when all clients have disconnected from a particular
     * interface published by the Service.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
        Log.d(logTag, "onUnbind");
		return super.onUnbind(intent);
	}
}
