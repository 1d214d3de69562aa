/*
 * Maps a connection type to a shared EventSubscriber: BLE and MIOT_WAN get their singletons, and
 * every other type, MIOT_LAN included, gets null. type must be non-null because it is logged
 * first.
 */
package miot.service.manipulator.worker.event_subscriber;

import android.content.Context;
import android.util.Log;

import miot.typedef.device.ConnectionType;

public class EventSubscriberFactory {
	private static final String TAG = EventSubscriberFactory.class.getSimpleName();
	
	private EventSubscriberFactory() {}
	
	public static EventSubscriber getSubscriber(Context context, ConnectionType type) {
		EventSubscriber Invoker = null;

		Log.d(TAG, String.format("type: %s", type.toString()));

		switch (type) {
		case BLE:
			Invoker = BleEventSubscriber.getInstance(context);
			break;

		case MIOT_WAN:
			Invoker = MiotEventSubscriber.getInstance(context);
			break;

		default:
			break;
		}
		
		return Invoker;
	}
}
