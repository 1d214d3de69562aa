/*
 * Hosts the device manipulation service. onCreate builds one WorkExecutor, registers five workers
 * (action invocation, property subscription, property getting, property setting and event
 * subscription) and starts it, and onDestroy stops it. Each bind returns a new
 * DeviceManipulatorServiceImpl tied to that shared executor and to a caller package name, so every
 * binder client submits its jobs into the same executor.
 */
package miot.service.manipulator;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import miot.service.common.workexecutor.WorkExecutor;
import miot.service.manipulator.worker.ActionInvocationWorker;
import miot.service.manipulator.worker.EventSubscriptionWorker;
import miot.service.manipulator.worker.PropertyGettingWorker;
import miot.service.manipulator.worker.PropertySettingWorker;
import miot.service.manipulator.worker.PropertySubscriptionWorker;

public class DeviceManipulatorService extends Service {

    private static final String logTag = DeviceManipulatorService.class.getSimpleName();

    /**
     * Shared by every binder returned from onBind; null until onCreate runs.
     */
    private WorkExecutor executor = null;

    @Override
    public void onCreate() {
        Log.d(logTag, "onCreate");

        executor = new WorkExecutor();

        executor.registerWorker(new ActionInvocationWorker(this, 1));
        executor.registerWorker(new PropertySubscriptionWorker(this, 5));
        executor.registerWorker(new PropertyGettingWorker(this, 3));
        executor.registerWorker(new PropertySettingWorker(this, 4));
        executor.registerWorker(new EventSubscriptionWorker(this, 2));

        // Started only after every worker is registered, so the executor begins with its full set
        // of workers.
        executor.start();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");

        executor.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(logTag, "onBind");

        // Each bind gets a fresh binder, stamped with the package name resolved at this moment.
        return new DeviceManipulatorServiceImpl(getCallerPackageName(), executor);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(logTag, "onRebind");

        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(logTag, "onUnbind");

        return super.onUnbind(intent);
    }

    private String getCallerPackageName() {
        // 根据系统返回的UID，查询对应的package名称
        int callingUid = Binder.getCallingUid();
        return getPackageManager().getNameForUid(callingUid);
    }
}
