/*
 * Worker whose handleJob and release have empty bodies, so any job handed to it returns with no
 * callback.
 */
package miot.service.manager.worker;

import android.content.Context;

import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;

public class QuerySceneWorker extends Worker {

    public QuerySceneWorker(Context context, int type) {
        super(context, type);
    }

    @Override
    public void handleJob(Job job) {

    }

    @Override
    public void release() {

    }

}
