/*
 * Processes event subscribe and unsubscribe jobs. It picks an EventSubscriber by the
 * subscription's connection type, calls subscribe or unsubscribe according to the job's operate
 * type, and replies through the generic completion handler. handleJob is synchronized, so two jobs
 * handed to this worker instance never run at once.
 */
package miot.service.manipulator.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manipulator.worker.event_subscriber.EventSubscriber;
import miot.service.manipulator.worker.event_subscriber.EventSubscriberFactory;
import miot.service.manipulator.worker.job.EventSubscriptionInfo;
import miot.service.manipulator.worker.job.JobEventSubscription;
import miot.typedef.device.ConnectionType;
import miot.typedef.people.People;

public class EventSubscriptionWorker extends Worker {

    private static final String logTag = EventSubscriptionWorker.class.getSimpleName();

    public EventSubscriptionWorker(Context context, int workerId) {
        super(context, workerId);
    }

    @Override
    public void release() {

    }

    @Override
    public synchronized void handleJob(Job job) {
        JobEventSubscription jobEventSubscription = (JobEventSubscription) job;
        People people = jobEventSubscription.getPeople();
        EventSubscriptionInfo subscriptionInfo = jobEventSubscription.getSubscriptionInfo();
        IGenericCompletionHandler completionHandler = jobEventSubscription.getCompletionHandler();

        ConnectionType connectionType = subscriptionInfo.getConnectionType();
        // The subscriber depends on the connection type copied from the first event in
        // addEventListener or removeEventListener.
        EventSubscriber subscriber = EventSubscriberFactory.getSubscriber(getContext(), connectionType);
        if (subscriber == null) {
            Log.e(logTag, "Cannot find EventSubscriber");
            // Without a subscriber the job ends here and the completion handler is never called.
            return;
        }

        ExecuteResult result = null;
        // An operate type other than the two listed leaves result null and reaches the null check
        // below.
        switch (jobEventSubscription.getOperateType()) {
            case SUBSCRIBING:
                result = subscriber.subscribe(people, subscriptionInfo);
                break;
            case UNSUBSCRIBE:
                result = subscriber.unsubscribe(people, subscriptionInfo);
                break;
        }

        if (result == null) {
            Log.e(logTag, "EventSubscriber execute failed");
            return;
        }

        try {
            if (result.getCode() == 0) {
                completionHandler.onSucceed();
            } else {
                // Failures are logged at error level before the code and message are forwarded to
                // the client.
                Log.e(logTag, result.getMessage());

                completionHandler.onFailed(result.getCode(), result.getMessage());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
