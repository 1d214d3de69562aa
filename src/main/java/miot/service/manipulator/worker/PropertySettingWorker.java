/*
 * Handles property write jobs. A PropertySetter chosen by the PropertyInfo's connection type
 * writes the values from that PropertyInfo. The worker replies with onSucceed on code 0, or with
 * onFailed and the code and message otherwise. handleJob is synchronized, so writes through this
 * worker are applied one at a time.
 */
package miot.service.manipulator.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manipulator.worker.job.JobPropertySetting;
import miot.service.manipulator.worker.property_setter.PropertySetter;
import miot.service.manipulator.worker.property_setter.PropertySetterFactory;
import miot.typedef.people.People;

public class PropertySettingWorker extends Worker {
    private static final String logTag = PropertySettingWorker.class.getSimpleName();

    public PropertySettingWorker(Context context, int workerId) {
        super(context, workerId);
    }

    @Override
    public void release() {

    }

    @Override
    public synchronized void handleJob(Job job) {
        JobPropertySetting jobPropertySetting = (JobPropertySetting) job;

        People people = jobPropertySetting.getPeople();
        // The setter is picked by connection type alone, not by device or service.
        PropertySetter setter = PropertySetterFactory.createSetter(jobPropertySetting.getPropertyInfo().getConnectionType());

        if (setter == null) {
            Log.e(logTag, "Cannot find PropertySetter");
            // Returning here leaves the client's handler uncalled.
            return;
        }

        ExecuteResult executeResult = setter.setProperty(getContext(), people, jobPropertySetting.getPropertyInfo(), jobPropertySetting.getDeviceId());

        try {
            if (executeResult.getCode() == 0) {
                jobPropertySetting.getCompletionHandler().onSucceed();
            } else {
                Log.d(logTag, executeResult.getMessage());
                // Failure messages are logged at debug level, then forwarded with their code.
                jobPropertySetting.getCompletionHandler().onFailed(executeResult.getCode(), executeResult.getMessage());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
