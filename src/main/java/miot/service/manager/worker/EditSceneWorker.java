/*
 * Worker whose handleJob ignores every job it receives and calls no completion handler. release
 * has nothing to free.
 */
package miot.service.manager.worker;

import android.content.Context;

import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;

public class EditSceneWorker extends Worker {

    public EditSceneWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {
    }

    @Override
    public void release() { }
}
