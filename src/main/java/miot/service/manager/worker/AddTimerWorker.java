/*
 * Sends a JobAddTimer's timer to the cloud and reports the outcome through the job's completion
 * handler. handleJob first checks for a logged-in account and then calls MiotccApi.addScene with
 * the timer. It then checks the HTTP-level code and the JSON-level code in turn before it reads
 * the result object.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.timer.JobAddTimer;

import org.json.JSONObject;

public class AddTimerWorker extends Worker {

    public AddTimerWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {

        JobAddTimer job = (JobAddTimer) paramJob;
        try {
            Context ctx = getContext();
            // Without a logged-in account no request is sent, and the job fails with 1005, the
            // not-logged-in code the other workers also use.
            if (job.getPeople() == null) {
                job.getCompletionHandler().onFailed(1005, "XiaomiAccount not login");
                return;
            }
            MiotccHttpResponse response = MiotccApi.addScene(ctx, job.getPeople(), job.getTimer());
            if (response.getCode() != 0) {
                job.getCompletionHandler().onFailed(response.getCode(), response.getDescription());
            } else {
                MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());
                if (jsonResponse.getCode() != 0) {
                    job.getCompletionHandler().onFailed(jsonResponse.getCode(), jsonResponse.getMessage());
                } else {
                    JSONObject jsonObject = jsonResponse.getResult();
                    if (jsonObject == null) {
                        // A reply with JSON code 0 but no result object still counts as a failure,
                        // reported as code 0 with a null message.
                        job.getCompletionHandler().onFailed(0, null);
                    } else {
                        // optInt yields 0 when us_id is absent or can't be read as a number, so
                        // such a result succeeds with 0.
                        int result = jsonObject.optInt("us_id");
                        job.getCompletionHandler().onSucceed(result);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() { }
}
