package com.util;

import android.os.AsyncTask;

public class AsyncTaskUtils {
    /**
     * Runs the task on the shared thread pool, so tasks started one after another run side by
     * side instead of waiting in AsyncTask's serial queue.
     */
    @SafeVarargs
    public static <Params> void exe(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
