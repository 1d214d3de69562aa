/*
 * Handles scene-list jobs: after checking that an account is present, it calls
 * MiotccApi.listScenes with the job's filter. It then checks the HTTP code and the code inside the
 * JSON body, reporting any failure through the scene handler's onFailed. A response without a
 * result object reports code 0 with a null message.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.scene.JobQuerySceneList;

public class QuerySceneListWorker extends Worker {

    public QuerySceneListWorker(Context context, int type) {
        super(context, type);
    }

    @Override
    public void handleJob(Job job) {
        JobQuerySceneList queryToDoListJob = (JobQuerySceneList) job;

        try {
            Context context = getContext();

            // Code 1005 is the same not-logged-in code the other query workers report.
            if (queryToDoListJob.getPeople() == null) {
                queryToDoListJob.getSceneHandler().onFailed(1005, "XiaomiAccount not login");
                return;
            }

            MiotccHttpResponse response = MiotccApi.listScenes(
                    context,
                    queryToDoListJob.getPeople(),
                    queryToDoListJob.getFilter());

            if (response.getCode() != 0) {
                queryToDoListJob.getSceneHandler().onFailed(response.getCode(), response.getDescription());
                return;
            }

            // The HTTP layer can succeed while the JSON body still carries its own error code, so
            // both are checked.
            MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());

            if (jsonResponse.getCode() != 0) {
                int code = jsonResponse.getCode();
                String message = jsonResponse.getMessage();
                queryToDoListJob.getSceneHandler().onFailed(code, message);
                return;
            }

            if (jsonResponse.getResult() == null) {
                queryToDoListJob.getSceneHandler().onFailed(0, null);
                return;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

}
