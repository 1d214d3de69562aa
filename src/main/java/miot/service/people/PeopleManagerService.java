package miot.service.people;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import miot.service.common.account.XiaomiAccountManager;
import miot.service.common.miotpushevent.MiotpeManager;
import miot.typedef.people.People;

public class PeopleManagerService extends Service {
    private static final String logTag = PeopleManagerService.class.getSimpleName();

    @Override
    public void onCreate() {
        Log.d(logTag, "onCreate");
        super.onCreate();
        XiaomiAccountManager.getInstance().init(this);
        People people = XiaomiAccountManager.getInstance().getPeople();
        if (people != null) {
            MiotpeManager.getInstance(this).asyncRegisterMipushDevice(people);
        }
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
        return new PeopleManagerServiceImpl(getCallingPackage(), this);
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

    private String getCallingPackage() {
        int uid = Binder.getCallingUid();
        PackageManager pm = getPackageManager();
        String pkgName = pm.getNameForUid(uid);
        return pkgName;
    }

}
