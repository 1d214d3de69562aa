/*
 * Binds to the monitor service through Binding, using the package name that MiotManager holds, and
 * keeps the remote proxy only while connected.
 */
package miot.api;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import miot.aidl.IMiotMonitorService;

public class MiotMonitor extends Binding {

    private static final String TAG = MiotMonitor.class.getSimpleName();
    private static final String SVC_NAME = IMiotMonitorService.class.getSimpleName();
    /**
     * Set from the binder on connect and reset to null on disconnect, so it stays null until a
     * bind connects.
     */
    private IMiotMonitorService mService;

    public MiotMonitor(Context context) {
        super(context);
    }

    public synchronized boolean bind() {
        return super.bind(MiotManager.getInstance().getPkgName(), SVC_NAME);
    }


    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        mService = IMiotMonitorService.Stub.asInterface(service);
    }

    @Override
    protected void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

}
