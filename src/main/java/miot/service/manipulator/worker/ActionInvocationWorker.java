/*
 * Runs action invocation jobs. It finds the target device through DevicesManager, checks that the
 * device has the requested service type, picks an ActionInvoker for that device and runs the
 * action, then reports to the job's completion handler. A missing device, service or invoker is
 * reported as 1005 with a short message through fail. A non-zero code from the invoker is passed
 * to the client along with its message.
 */
package miot.service.manipulator.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.DevicesManager;
import miot.service.manipulator.worker.action_invoker.ActionInvoker;
import miot.service.manipulator.worker.action_invoker.ActionInvokerFactory;
import miot.service.manipulator.worker.job.JobActionInvocation;
import miot.typedef.device.Device;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.people.People;

public class ActionInvocationWorker extends Worker {

    private static final String logTag = ActionInvocationWorker.class.getSimpleName();

    public ActionInvocationWorker(Context context, int workerId) {
        super(context, workerId);
    }

    @Override
    public void release() {

    }

    @Override
    public void handleJob(Job job) {
        // Only JobActionInvocation instances may be routed here, since any other Job type fails
        // this cast with ClassCastException.
        JobActionInvocation jobActionInvocation = (JobActionInvocation) job;
        People people = jobActionInvocation.getPeople();

        // 查找用户拥有的Device
        String deviceId = jobActionInvocation.getActionInfo().getDeviceId();
        Device device = DevicesManager.getInstance().findDevice(deviceId);
        if (device == null) {
            Log.e(logTag, String.format("Cannot find device: %s", deviceId));
            // Each lookup failure replies before returning, so the client is told why the job
            // stopped.
            fail(jobActionInvocation, "device not found");
            return;
        }

        // 查找预期使用的Service
        ServiceType serviceType = jobActionInvocation.getActionInfo().getServiceType();
        if (device.getService(serviceType) == null) {
            Log.e(logTag, String.format("Cannot find service: %s", serviceType));
            fail(jobActionInvocation, "service not found");
            return;
        }

        // The invoker is chosen per device by ActionInvokerFactory; null means no invoker was
        // found for this device.
        ActionInvoker actionInvoker = ActionInvokerFactory.createInvoker(device);
        if (actionInvoker == null) {
            Log.e(logTag, "Cannot find ActionExecutor");
            fail(jobActionInvocation, "action invoker not found");
            return;
        }

        ExecuteResult executeResult = actionInvoker.doAction(getContext(), people,
                jobActionInvocation.getActionInfo(), jobActionInvocation.getDeviceId());

        // A null result returns without calling the handler, so the client receives no reply for
        // this job.
        if (executeResult == null) {
            Log.e(logTag, "Error: ActionExecutor.doAction return null");
            return;
        }

        try {
            if (executeResult.getCode() == 0) {
                // Success returns the ActionInfo's results, so the invoker's output reaches the
                // client through that same ActionInfo object.
                jobActionInvocation.getCompletionHandler().onSucceed(
                        jobActionInvocation.getActionInfo().getResults());
            } else {
                jobActionInvocation.getCompletionHandler().onFailed(executeResult.getCode(),
                        executeResult.getMessage());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every early failure in handleJob uses code 1005; a RemoteException from the handler call is
     * only printed.
     */
    private void fail(JobActionInvocation job, String message) {
        try {
            job.getCompletionHandler().onFailed(1005, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
