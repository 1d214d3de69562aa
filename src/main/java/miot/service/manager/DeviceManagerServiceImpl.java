/*
 * Implements the binder interface that clients of the device-manager service call. addDeviceModels
 * hands the model list straight to the DeviceModelManager singleton. Every other method follows
 * one pattern: log the request with the caller's package, wrap the operator, that package, the
 * arguments and the client's callback in a job of the matching class, then submit it to the shared
 * WorkExecutor and return the int that submit yields. This class never invokes the callbacks
 * itself; it only passes them along inside the jobs.
 */
package miot.service.manager;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import miot.aidl.IAddTimerCompletionHandler;
import miot.aidl.IDeviceManagerService;
import miot.aidl.IDiscoveryListener;
import miot.aidl.IGenericCompletionHandler;
import miot.aidl.IPowerConsumeHandler;
import miot.aidl.IQueryFirmwareHandler;
import miot.aidl.ISceneHandler;
import miot.aidl.ITimerHandler;
import miot.service.common.workexecutor.WorkExecutor;
import miot.service.manager.worker.job.JobDiscovery;
import miot.service.manager.worker.job.JobOwnership;
import miot.service.manager.worker.job.firmware.JobQueryFirmware;
import miot.service.manager.worker.job.firmware.JobUpgradeFirmware;
import miot.service.manager.worker.job.modification.JobModification;
import miot.service.manager.worker.job.power.JobQueryPowerConsumption;
import miot.service.manager.worker.job.scene.JobAddScene;
import miot.service.manager.worker.job.scene.JobEditScene;
import miot.service.manager.worker.job.scene.JobQueryScene;
import miot.service.manager.worker.job.scene.JobQuerySceneList;
import miot.service.manager.worker.job.scene.JobRemoveScene;
import miot.service.manager.worker.job.timer.JobAddTimer;
import miot.service.manager.worker.job.timer.JobEditTimer;
import miot.service.manager.worker.job.timer.JobQueryTimer;
import miot.service.manager.worker.job.timer.JobQueryTimerList;
import miot.service.manager.worker.job.timer.JobRemoveTimer;
import miot.typedef.device.Device;
import miot.typedef.model.DeviceModel;
import miot.typedef.model.DeviceModelManager;
import miot.typedef.people.People;
import miot.typedef.property.PropertyList;
import miot.typedef.scene.Scene;
import miot.typedef.timer.Timer;

public class DeviceManagerServiceImpl extends IDeviceManagerService.Stub {
	
	private static String tag = DeviceManagerServiceImpl.class.getSimpleName();
	
	private Context context;
	/**
	 * Set once by the constructor from the value DeviceManagerService resolved at bind time. Every
	 * job this binder submits carries this same string, because it is never resolved again per
	 * call.
	 */
	private String callingPackage = null;	
	/**
	 * Shared with the owning service and with every other binder it has handed out, so jobs from
	 * all clients go to one executor.
	 */
	private WorkExecutor workExecutor;

	public DeviceManagerServiceImpl(Context context, String callingPackage, WorkExecutor workExecutor) {
		this.context = context;
		this.callingPackage = callingPackage;
		this.workExecutor = workExecutor;
	}
	
	@Override
	public int addDeviceModels(List<DeviceModel> modelList) {
		Log.d(tag, "addDeviceModels");
		// Runs synchronously on the calling binder thread instead of being queued as a job.
		DeviceModelManager.getInstance(context).addDeviceModels(modelList);
		// The result is fixed at 0, whatever the model manager does with the list, including a
		// null or empty list.
		return 0;
	}
	
	@Override
	public int startDiscovery(People operator, IGenericCompletionHandler handler, IDiscoveryListener listener) 
			throws RemoteException {
		Log.d(tag, String.format("startDiscovery (%s)", callingPackage));
		// Start is the only discovery operation given a listener; the stop and refresh methods
		// below pass null in its place.
		JobDiscovery job = new JobDiscovery(operator, callingPackage, JobDiscovery.OperationType.Start, handler, listener);
		// Returns whatever submit gives back for this job without reading it. The same holds for
		// every submitting method below.
		return workExecutor.submit(job);
	}
	
	@Override
	public int stopDiscovery(People operator, IGenericCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("stopDiscovery (%s)", callingPackage));
		// Uses the same job class as start, with the Stop operation type and no listener.
		JobDiscovery job = new JobDiscovery(operator, callingPackage, JobDiscovery.OperationType.Stop, handler, null);
		return workExecutor.submit(job);
	}
	
	@Override
	public int refreshDiscovery(People operator, IGenericCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("refreshDiscovery (%s)", callingPackage));
		JobDiscovery job = new JobDiscovery(operator, callingPackage, JobDiscovery.OperationType.Refresh, handler, null);
		return workExecutor.submit(job);
	}
	
	@Override
	public int takeOwnership(People operator, Device device, IGenericCompletionHandler handler) {
		Log.d(tag, String.format("takeOwnership (%s)", callingPackage));
		// Take and disclaim build the same job class with the same arguments and differ only in
		// the operation type.
		JobOwnership job = new JobOwnership(operator, callingPackage, JobOwnership.OperationType.Take, device, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int disclaimOwnership(People operator, Device device, IGenericCompletionHandler handler) {
		Log.d(tag, String.format("disclaimOwnership (%s)", callingPackage));
		JobOwnership job = new JobOwnership(operator, callingPackage, JobOwnership.OperationType.Disclaim, device, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int queryFirmwareInfo(People operator, Device device, IQueryFirmwareHandler handler) 
			throws RemoteException {
		Log.d(tag, String.format("queryFirmwareInfo (%s)", callingPackage));
		// Both firmware queries share JobQueryFirmware and its handler type; only the operation
		// type separates info from upgrade info.
		JobQueryFirmware job = new JobQueryFirmware(operator, callingPackage, 
				JobQueryFirmware.OperationType.QueryInfo, device, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int queryFirmwareUpgradeInfo(People operator, Device device, IQueryFirmwareHandler handler) 
			throws RemoteException {
		Log.d(tag, String.format("queryFirmwareUpgradeInfo (%s)", callingPackage));
		JobQueryFirmware job = new JobQueryFirmware(operator, callingPackage, 
				JobQueryFirmware.OperationType.QueryUpgradeInfo, device, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int startUpgradeFirmware(People operator, Device device, IGenericCompletionHandler handler) 
			throws RemoteException {
		Log.d(tag, String.format("startUpgradeFirmware (%s)", callingPackage));
		// Unlike the queries, the upgrade has its own job class and reports through the generic
		// completion handler.
		JobUpgradeFirmware job = new JobUpgradeFirmware(operator, callingPackage, device, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int querySceneList(People operator, String deviceId, ISceneHandler handler) throws RemoteException {
		// The scene list is looked up by device id, while queryScene below takes a scene id.
		Log.d(tag, String.format("querySceneList: %s (%s)", deviceId, callingPackage));
		JobQuerySceneList job = new JobQuerySceneList(operator, callingPackage, deviceId, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int queryScene(People operator, String sceneId, ISceneHandler handler) throws RemoteException {
		Log.d(tag, String.format("queryScene: %s (%s)", sceneId, callingPackage));
		JobQueryScene job = new JobQueryScene(operator, callingPackage, sceneId, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int addScene(People operator, Scene scene, IGenericCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("addScene (%s)", callingPackage));
		// Add and edit pass the whole Scene object, while remove passes only the scene id.
		JobAddScene job = new JobAddScene(operator, callingPackage, scene, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int removeScene(People operator, String sceneId, IGenericCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("removeScene: %s (%s)", sceneId, callingPackage));
		JobRemoveScene job = new JobRemoveScene(operator, callingPackage, sceneId, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int editScene(People operator, Scene scene, IGenericCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("editScene (%s)", callingPackage));
		JobEditScene job = new JobEditScene(operator, callingPackage, scene, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int queryTimerList(People operator, String deviceId, ITimerHandler handler) throws RemoteException {
		Log.d(tag, String.format("queryTimerList: %s (%s)", deviceId, callingPackage));
		JobQueryTimerList job = new JobQueryTimerList(operator, callingPackage, deviceId, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int queryTimer(People operator, int timerId, ITimerHandler handler) throws RemoteException {
		// timerId is an int, yet %s still works because String.format boxes it and formats it with
		// toString.
		Log.d(tag, String.format("queryTimer: %s (%s)", timerId, callingPackage));
		JobQueryTimer job = new JobQueryTimer(operator, callingPackage, timerId, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int addTimer(People operator, Timer timer, IAddTimerCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("addTimer (%s)", callingPackage));
		// The only method here whose handler is IAddTimerCompletionHandler rather than the generic
		// completion handler.
		JobAddTimer job = new JobAddTimer(operator, callingPackage, timer, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int removeTimer(People operator, int timerId, IGenericCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("removeTimer: %s (%s)", timerId, callingPackage));
		JobRemoveTimer job = new JobRemoveTimer(operator, callingPackage, timerId, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int editTimer(People operator, Timer timer, IGenericCompletionHandler handler) throws RemoteException {
		Log.d(tag, String.format("editTimer (%s)", callingPackage));
		JobEditTimer job = new JobEditTimer(operator, callingPackage, timer, handler);
		return workExecutor.submit(job);
	}
	
	@Override
	public int getPowerConsumption(People operator, String deviceId, int unit, long startDate, 
			long endDate, IPowerConsumeHandler handler) throws RemoteException {
		Log.d(tag, String.format("getPowerConsumption (%s)", callingPackage));
		// unit, startDate and endDate go into the job unchecked; for example, an endDate earlier
		// than startDate is not rejected here.
		JobQueryPowerConsumption job = new JobQueryPowerConsumption(operator, callingPackage, 
																	deviceId, unit, startDate, endDate, handler);
		return workExecutor.submit(job);
	}

	@Override
	public int modifyDevice(People operator, Device device, PropertyList updatedDevice, IGenericCompletionHandler handler) throws RemoteException {
		// device is dereferenced for the log line, so a null device throws NullPointerException
		// before any job is built. The other methods only format their arguments, so a null id
		// there logs as "null".
		Log.d(tag, String.format("modifyDevice %s (%s)", device.getDeviceId(), callingPackage));
		// The device and the PropertyList of updated values go into the job as separate arguments;
		// this class does not merge them.
		JobModification job = new JobModification(operator, callingPackage, device, updatedDevice, handler);
		return workExecutor.submit(job);
	}
}
