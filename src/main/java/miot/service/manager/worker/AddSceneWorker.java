package miot.service.manager.worker;

import android.content.Context;

import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.timer.JobAddTimer;

public class AddSceneWorker extends Worker {

    public AddSceneWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);
    }

    @Override
    public void handleJob(Job paramJob) {

        // Every job handed to this worker must be a JobAddTimer; any other type throws
        // ClassCastException.
        JobAddTimer job = (JobAddTimer) paramJob;
    }

    @Override
    public void release() { }
}
