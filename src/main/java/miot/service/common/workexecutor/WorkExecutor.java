/*
 * Runs submitted jobs one at a time on a single background thread, handing each job to the Worker
 * registered under the job's type. Callers register workers, call start to launch the loop, submit
 * jobs from any thread, and call stop, which drops pending jobs and queues an EmptyJob. When the
 * loop takes that job it releases every worker and ends, so stop only takes effect once the job
 * already running finishes.
 */
package miot.service.common.workexecutor;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class WorkExecutor implements Runnable {

    private static final String TAG = WorkExecutor.class.getSimpleName();

    private Thread  workerThread                      = null;
    private BlockingQueue<Job> jobQueue               = null;
    /**
     * Keyed by Worker id; a job of type emptyJobType is never dispatched here, so a worker with
     * that id receives no jobs.
     */
    private Map<Integer, Worker> workers              = new HashMap<>();

    public WorkExecutor() {
        // Holds at most 128 pending jobs; add on a full queue throws IllegalStateException rather
        // than blocking.
        jobQueue = new ArrayBlockingQueue<>(128);
    }

    public void registerWorker(Worker worker) {
        // A second worker with the same id replaces the first.
        workers.put(worker.getId(), worker);
    }

    public void start() {
        // Does nothing while a loop thread is recorded, so repeated calls start only one thread.
        if (null == workerThread) {
            workerThread = new Thread(this);
            workerThread.start();
        }
    }

    public void stop() {
        if (null != workerThread) {
            // Pending jobs are cleared first so the stop job is not queued behind them and the
            // queue has room for it.
            clearJobs();
            submit(new EmptyJob());
            // Clearing the field lets start launch a new thread; the old loop exits by itself once
            // it takes the stop job.
            workerThread = null;
        }
    }

    synchronized public int submit(Job j) {
        // Returns 0 whenever add succeeds; a full queue shows up as the exception instead.
        jobQueue.add(j);
        return 0;
    }

    synchronized public void clearJobs() {
        jobQueue.clear();
    }

    @Override
    public void run() {
        while (true) {
            try {
                Job j = jobQueue.take();
                if (j.getType() != EmptyJob.emptyJobType) {
                    Worker w = workers.get(j.getType());
                    if (null != w) {
                        w.handleJob(j);
                    } else {
                        // A job with no matching worker is logged and dropped.
                        Log.d(TAG, String.format("worker not found, %s job not execute!", j.getType()));
                    }
                } else {
                    // an EmptyJob is the stop signal: release all workers and leave the loop
                    for (Worker w : workers.values()) {
                        w.release();
                    }
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        // Drops any jobs still queued when the loop ends.
        jobQueue.clear();
    }
}
