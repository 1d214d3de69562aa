/*
 * Processes property listener jobs. A PropertySubscriber obtained for the subscription's
 * connection type subscribes or unsubscribes the listed properties according to the job's operate
 * type, and the outcome goes to the generic completion handler. The PropertySubscriptionInfo comes
 * either from addPropertyChangedListener, whose entries carry the client's listener, or from
 * removePropertyChangedListener, whose entries carry null. handleJob is synchronized, so jobs on
 * this worker instance run one after another.
 */
package miot.service.manipulator.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manipulator.worker.job.JobPropertySubscription;
import miot.service.manipulator.worker.job.PropertySubscriptionInfo;
import miot.service.manipulator.worker.property_subscriber.PropertySubscriber;
import miot.service.manipulator.worker.property_subscriber.PropertySubscriberFactory;
import miot.typedef.device.ConnectionType;
import miot.typedef.people.People;

public class PropertySubscriptionWorker extends Worker {

    private static final String logTag = PropertySubscriptionWorker.class.getSimpleName();

    public PropertySubscriptionWorker(Context context, int workerId) {
        super(context, workerId);
    }

    @Override
    public void release() {

    }

    @Override
    public synchronized void handleJob(Job job) {
        JobPropertySubscription jobPropertySubscription = (JobPropertySubscription) job;
        People people = jobPropertySubscription.getPeople();
        PropertySubscriptionInfo subscriptionInfo = jobPropertySubscription.getSubscriptionInfo();
        IGenericCompletionHandler completionHandler = jobPropertySubscription.getCompletionHandler();

        ConnectionType connectionType = subscriptionInfo.getConnectionType();
        // Requested from the factory on every job for the connection type; null ends the job
        // without a reply.
        PropertySubscriber subscriber = PropertySubscriberFactory.createSubscriber(getContext(), connectionType);
        if (subscriber == null) {
            Log.e(logTag, "Cannot find PropertySubscriber");
            return;
        }

        ExecuteResult result = null;
        // Any operate type other than SUBSCRIBE or UNSUBSCRIBE leaves result null, so the job ends
        // at the check below without notifying the client.
        switch (jobPropertySubscription.getOperateType()) {
            case SUBSCRIBE:
                result = subscriber.subscribe(people, subscriptionInfo);
                break;
            case UNSUBSCRIBE:
                result = subscriber.unsubscribe(people, subscriptionInfo);
                break;
        }

        if (result == null) {
            Log.e(logTag, "PropertySubscriber execute failed");
            return;
        }

        try {
            if (result.getCode() == 0) {
                completionHandler.onSucceed();
            } else {
                // Unlike EventSubscriptionWorker, this worker logs failures at debug level before
                // forwarding them.
                Log.d(logTag, result.getMessage());
                completionHandler.onFailed(result.getCode(), result.getMessage());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
