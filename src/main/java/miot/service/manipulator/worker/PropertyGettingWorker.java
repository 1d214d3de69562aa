/*
 * Handles property read jobs. A PropertyGetter chosen by the PropertyInfo's connection type reads
 * the values. On code 0 the worker returns that PropertyInfo's property list to the client;
 * otherwise it sends the code and message. handleJob is synchronized, so reads through this worker
 * run one at a time.
 */
package miot.service.manipulator.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manipulator.worker.job.JobPropertyGetting;
import miot.service.manipulator.worker.property_getter.PropertyGetter;
import miot.service.manipulator.worker.property_getter.PropertyGetterFactory;
import miot.typedef.people.People;

public class PropertyGettingWorker extends Worker {

    private static final String logTag = PropertyGettingWorker.class.getSimpleName();

    public PropertyGettingWorker(Context context, int workerId) {
        super(context, workerId);
    }

    @Override
    public void release() {

    }

    @Override
    public synchronized void handleJob(Job job) {
        JobPropertyGetting jobPropertyGetting = (JobPropertyGetting) job;

        People people = jobPropertyGetting.getPeople();
        PropertyGetter getter = PropertyGetterFactory.createPropertyGetter(
                jobPropertyGetting.getPropertyInfo().getConnectionType());

        if (getter == null) {
            Log.e(logTag, "Cannot find PropertyGetter");
            // No getter for the connection type ends the job without any reply to the handler.
            return;
        }

        ExecuteResult executeResult = getter.doGet(getContext(), people,
                jobPropertyGetting.getPropertyInfo(), jobPropertyGetting.getDeviceId());

        try {
            if (executeResult.getCode() == 0) {
                // The list sent back is the one inside the job's PropertyInfo, so the getter's
                // results reach the client only if they are stored there.
                jobPropertyGetting.getCompletionHandler().onSucceed(jobPropertyGetting.getPropertyInfo().getPropertyList());
            } else {
                Log.d(logTag, executeResult.getMessage());
                jobPropertyGetting.getCompletionHandler().onFailed(executeResult.getCode(), executeResult.getMessage());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
