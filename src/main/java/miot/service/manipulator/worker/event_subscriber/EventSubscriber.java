/*
 * Contract for adding and removing event subscriptions on behalf of an accessor. Both calls report
 * their outcome as an ExecuteResult.
 */
package miot.service.manipulator.worker.event_subscriber;

import miot.service.manipulator.worker.ExecuteResult;
import miot.service.manipulator.worker.job.EventSubscriptionInfo;
import miot.typedef.people.People;

public interface EventSubscriber {
	ExecuteResult subscribe(People accessor, EventSubscriptionInfo info);
	ExecuteResult unsubscribe(People accessor, EventSubscriptionInfo info);
}
