/*
 * Bound Android service that gives each binding client a new DeviceConnectionServiceImpl built
 * with the caller's package name and this service; the other lifecycle callbacks only log and
 * defer to the base class.
 */
package miot.service.connection;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class DeviceConnectionService extends Service {

    private static final String TAG = DeviceConnectionService.class.getSimpleName();

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent ) {
        Log.d(TAG, "onBind");
        return new DeviceConnectionServiceImpl(getCallerPackageName(), this);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Maps the UID from Binder.getCallingUid to a name through PackageManager; getNameForUid
     * returns null for an unknown UID.
     */
    private String getCallerPackageName() {
        int uid = Binder.getCallingUid();
        return getPackageManager().getNameForUid(uid);
    }
}
