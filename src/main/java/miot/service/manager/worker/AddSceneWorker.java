/*
 * Worker for scene-adding jobs. handleJob only casts the incoming job to JobAddScene and calls no
 * completion handler, and release has nothing to free.
 */
package miot.service.manager.worker;

import android.content.Context;

import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.scene.JobAddScene;

public class AddSceneWorker extends Worker {

    public AddSceneWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {

        JobAddScene job = (JobAddScene) paramJob;
    }

    @Override
    public void release() { }
}
