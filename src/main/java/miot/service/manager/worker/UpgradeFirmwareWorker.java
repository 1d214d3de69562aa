/*
 * Runs one firmware-upgrade job taken from the work executor: it checks the account, asks the
 * cloud to upgrade the job's device by its id, and answers through the job's AIDL completion
 * handler. A RemoteException from that handler is printed and dropped, so a failed callback does
 * not stop the worker.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.firmware.JobUpgradeFirmware;

public class UpgradeFirmwareWorker extends Worker {

    public UpgradeFirmwareWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {

        // The executor is expected to route only JobUpgradeFirmware jobs here; any other type
        // throws ClassCastException.
        JobUpgradeFirmware job = (JobUpgradeFirmware) paramJob;
        IGenericCompletionHandler handler = job.getCompletionHandler();
        try {
            // A missing account fails with 1005 before any cloud request is made.
            if (job.getPeople() == null) {
                handler.onFailed(1005, "XiaomiAccount not login");
                return;
            }
            // The job must carry a device; the account is checked above, but a null device would
            // throw here.
            MiotccHttpResponse response = MiotccApi.upgradeDevice(getContext(), job.getPeople(), job.getDevice().getDeviceId());
            // HTTP-level failure is checked first, then the code inside the JSON body.
            if (response.getCode() != 0) {
                handler.onFailed(response.getCode(), response.getDescription());
            } else {
                MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());
                if (jsonResponse.getCode() != 0) {
                    handler.onFailed(jsonResponse.getCode(), jsonResponse.getMessage());
                } else {
                    handler.onSucceed();
                }
            }
        } catch (RemoteException e) {
            // Reached when the handler's process cannot be called; the job then ends without any
            // report.
            e.printStackTrace();
        }
    }

    /**
     * The worker holds no resources of its own, so release has nothing to free.
     */
    @Override
    public void release() { }
}
