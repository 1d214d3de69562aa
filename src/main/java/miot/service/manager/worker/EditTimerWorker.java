/*
 * Sends a JobEditTimer's timer to the cloud through MiotccApi.editScene and reports through the
 * job's completion handler. Success needs a logged-in account, HTTP code 0, JSON code 0 and a
 * non-null result object. The contents of the result are not read.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.timer.JobEditTimer;

public class EditTimerWorker extends Worker {

    public EditTimerWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {

        JobEditTimer job = (JobEditTimer) paramJob;
        try {
            Context ctx = getContext();
            // No request is made without an account, and the job fails with 1005, the
            // not-logged-in code the other workers share.
            if (job.getPeople() == null) {
                job.getCompletionHandler().onFailed(1005, "XiaomiAccount not login");
                return;
            }
            MiotccHttpResponse response = MiotccApi.editScene(ctx, job.getPeople(), job.getTimer());
            if (response.getCode() != 0) {
                job.getCompletionHandler().onFailed(response.getCode(), response.getDescription());
            } else {
                MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());
                if (jsonResponse.getCode() != 0) {
                    job.getCompletionHandler().onFailed(jsonResponse.getCode(), jsonResponse.getMessage());
                } else {
                    if (jsonResponse.getResult() == null) {
                        // A reply with JSON code 0 but no result object still counts as a failure,
                        // reported as code 0 with a null message.
                        job.getCompletionHandler().onFailed(0, null);
                    } else {
                        job.getCompletionHandler().onSucceed();
                    }
                }
            }
        } catch (RemoteException e) {
            // A RemoteException thrown by the handler is only printed, and no further callback is
            // attempted.
            e.printStackTrace();
        }
    }

    @Override
    public void release() { }
}
