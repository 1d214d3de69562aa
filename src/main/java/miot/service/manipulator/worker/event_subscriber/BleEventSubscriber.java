/*
 * Answers BLE event subscription requests with a lazily created, process-wide singleton. Its
 * subscribe and unsubscribe both return code 1003 with "not implemented".
 */
package miot.service.manipulator.worker.event_subscriber;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.service.manipulator.worker.job.EventSubscriptionInfo;
import miot.typedef.people.People;

public class BleEventSubscriber implements EventSubscriber {
	private static BleEventSubscriber instance = null;
	private static Object lock = BleEventSubscriber.class;
	private Context context = null;
	
	private BleEventSubscriber(Context context) {
		this.context = context;
	}
	
	/**
	 * Creation and lookup share one lock, so concurrent first calls get a single instance. The
	 * context from the first call is kept, and contexts passed later are ignored.
	 */
	public static BleEventSubscriber getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new BleEventSubscriber(context);
			}
			
			return instance;
		}
	}

	@Override
	public ExecuteResult subscribe(People accessor, EventSubscriptionInfo info) {
		ExecuteResult result = new ExecuteResult(1003, "not implemented");
		
		return result;
	}

	@Override
	public ExecuteResult unsubscribe(People accessor, EventSubscriptionInfo info) {
		ExecuteResult result = new ExecuteResult(1003, "not implemented");
		
		return result;
	}
}
