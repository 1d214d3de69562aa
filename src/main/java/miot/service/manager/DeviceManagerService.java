/*
 * Runs the device-manager Android service. onCreate builds one WorkExecutor, registers a worker
 * for each job kind under its numeric action id, and then starts the executor; onDestroy stops it.
 * Each bind returns a new DeviceManagerServiceImpl that shares this executor and carries the
 * package name found from the caller's uid, so client requests become jobs on the same executor.
 */
package miot.service.manager;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import miot.service.common.workexecutor.WorkExecutor;
import miot.service.manager.worker.AddSceneWorker;
import miot.service.manager.worker.AddTimerWorker;
import miot.service.manager.worker.DeviceModificationWorker;
import miot.service.manager.worker.DiscoveryWorker;
import miot.service.manager.worker.EditSceneWorker;
import miot.service.manager.worker.EditTimerWorker;
import miot.service.manager.worker.OwnershipWorker;
import miot.service.manager.worker.QueryFirmwareWorker;
import miot.service.manager.worker.QueryPowerConsumptionWorker;
import miot.service.manager.worker.QuerySceneListWorker;
import miot.service.manager.worker.QuerySceneWorker;
import miot.service.manager.worker.QueryTimerListWorker;
import miot.service.manager.worker.QueryTimerWorker;
import miot.service.manager.worker.RemoveSceneWorker;
import miot.service.manager.worker.RemoveTimerWorker;
import miot.service.manager.worker.UpgradeFirmwareWorker;

public class DeviceManagerService extends Service {

	private static final String tag = DeviceManagerService.class.getSimpleName();
	
	/**
	 * Created in onCreate and stopped in onDestroy. onBind reads it, and the Android service
	 * lifecycle runs onCreate before any onBind.
	 */
	private WorkExecutor workExecutor;

	@Override
	public void onCreate() {
		Log.d(tag, "onCreate");
        super.onCreate();

        // second argument is the job action id each worker handles
        workExecutor = new WorkExecutor();
        workExecutor.registerWorker(new DiscoveryWorker(this, 1));
        workExecutor.registerWorker(new OwnershipWorker(this, 2));
        workExecutor.registerWorker(new QueryFirmwareWorker(this, 4097));
        workExecutor.registerWorker(new UpgradeFirmwareWorker(this, 4098));
        workExecutor.registerWorker(new QuerySceneListWorker(this, 16388));
        workExecutor.registerWorker(new QuerySceneWorker(this, 16387));
        workExecutor.registerWorker(new AddSceneWorker(this, 16385));
        workExecutor.registerWorker(new RemoveSceneWorker(this, 16389));
        workExecutor.registerWorker(new EditSceneWorker(this, 16386));
        workExecutor.registerWorker(new QueryTimerListWorker(this, 20484));
        workExecutor.registerWorker(new QueryTimerWorker(this, 20483));
        workExecutor.registerWorker(new AddTimerWorker(this, 20481));
        workExecutor.registerWorker(new RemoveTimerWorker(this, 20485));
        workExecutor.registerWorker(new EditTimerWorker(this, 20482));
        workExecutor.registerWorker(new QueryPowerConsumptionWorker(this, 12289));
        workExecutor.registerWorker(new DeviceModificationWorker(this, 8193));

        // Started only after all sixteen workers are registered, so the executor begins with its
        // full set of workers.
        workExecutor.start();
    }

	@Override
	public void onDestroy() {
		Log.d(tag, "onDestroy");
		// Stops the executor that every binder handed out by onBind also holds, and does so before
		// the base teardown.
		workExecutor.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(tag, "onBind");
		// Builds a new binder object on each call, but all of them share the one executor. The
		// package name is resolved once, here, and stamped on every job that binder submits.
		return new DeviceManagerServiceImpl(this, getCallingPackage(), workExecutor);
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(tag, "onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(tag, "onUnbind");
		return super.onUnbind(intent);
	}

	/*
	 * NOTE: the way to get caller package is NOT reliable because there is no guarantee the caller package name is 
	 * the caller's application package name: see Binder.getCallingUid()
	 */
	private String getCallingPackage() {
		// Binder.getCallingUid gives the uid of the current incoming binder transaction.
		// getNameForUid maps that uid to a name, which can be a shared-user name rather than a
		// package, or null for an unknown uid.
		int uid = Binder.getCallingUid();
		return  getPackageManager().getNameForUid(uid);
	}

}
