/*
 * Base for job handlers: its id is the job type WorkExecutor dispatches to it, and release runs
 * when the executor loop stops.
 */
package miot.service.common.workexecutor;

import android.content.Context;

public abstract class Worker {

    private Context context = null;
    private int     id      = 0;

    public Worker(Context context, int id) {
        this.context = context;
        this.id      = id;
    }

    public Context getContext() {
        return context;
    }

    public int getId() {
        return id;
    }

    public abstract void handleJob(Job j);

    public abstract void release();

}
