/*
 * Manages cloud event subscriptions for devices and delivers pushed events to listeners. subscribe
 * records an EventSubscriptionInfo in a per-device list, then asks the cloud to send matching
 * events to this app's push alias. unsubscribe asks the cloud to stop, then drops the record. The
 * singleton registers itself as the fallback processor for DeviceEvent push messages, so process
 * receives them, finds the subscriptions for the sending device and hands the event arguments to
 * each registered listener.
 */
package miot.service.manipulator.worker.event_subscriber;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.miotpush.MiotpnManager;
import miot.service.common.miotpush.MiotpnMessageProcessor;
import miot.service.common.miotpush.MiotpnMessageType;
import miot.service.common.miotpushevent.MiotpeManager;
import miot.service.manipulator.worker.ExecuteResult;
import miot.service.manipulator.worker.job.EventSubscriptionInfo;
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.people.People;
import miot.typedef.property.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotEventSubscriber implements MiotpnMessageProcessor, EventSubscriber {
	private static final String TAG = MiotEventSubscriber.class.getSimpleName();
	private static MiotEventSubscriber instance = null;
	private static Object lock = MiotEventSubscriber.class;
	private Context context = null;
	/**
	 * Maps a device address to its subscriptions. The concurrent map and copy-on-write lists let
	 * process iterate a list while subscribe and unsubscribe add or remove entries.
	 */
	private Map<String, List<EventSubscriptionInfo>> subscriptions = new ConcurrentHashMap<String, List<EventSubscriptionInfo>>();
	
	/**
	 * Registration happens here, so DeviceEvent messages reach process only after getInstance has
	 * been called once.
	 */
	private MiotEventSubscriber(Context context) {
		this.context = context;
		MiotpnManager pnMgr = MiotpnManager.getInstance(context);
		pnMgr.registerFallbackProcessor(MiotpnMessageType.DeviceEvent, this);
	}
	
	public static MiotEventSubscriber getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new MiotEventSubscriber(context);
			}
			
			return instance;
		}
	}

	/**
	 * The record is added before the cloud call. It is removed again when the accessor is missing,
	 * no push alias exists, the transport fails or the JSON body reports an error. A duplicate or
	 * missing alias gives 2007, a missing accessor gives 2008, and a failure gives the transport
	 * or body code. Success gives 0 with "OK".
	 */
	@Override
	public ExecuteResult subscribe(People accessor, EventSubscriptionInfo info) {
		int code = 2007;
		String message = null;
		String deviceAddr = info.getDeviceAddress();

		do {
			List<EventSubscriptionInfo> subscriber = subscriptions.get(deviceAddr);
			if (subscriber != null) {
				// contains relies on EventSubscriptionInfo equality, so an equal info already
				// registered ends the call with 2007 and sends nothing.
				if (subscriber.contains(info)) {
					message = String.format("%s already subscribed event on this device", info.getDeviceId());
					break;
				}
				
				subscriber.add(info);
			} else {
				subscriber = new CopyOnWriteArrayList<EventSubscriptionInfo>();
				subscriber.add(info);
				subscriptions.put(deviceAddr, subscriber);
			}

			if (null == accessor) {
				code = 2008;
				message = "XiaomiAccount not login";
				subscriptions.get(deviceAddr).remove(info);
				break;
			}
			
			String pnAlias = MiotpeManager.getInstance(context).getAlias();
			if (pnAlias == null) {
				message = "XiaomiPush not started";
				subscriptions.get(deviceAddr).remove(info);
				break;
			}
			
			List<String> eventExprs = new ArrayList<String>();
			for (EventInfo ev : info.getEventInfos()) {
				eventExprs.add(ev.getInternalName());
			}
			// Sends one expression per event, taken from each event's internal name, together with
			// 3600 and the push alias.
			MiotccHttpResponse rsp = MiotccApi.subscribeDeviceEvents(
					context, accessor, deviceAddr, eventExprs, 3600, pnAlias);
			
			if (rsp.getCode() != 0) {
				code = rsp.getCode();
				message = rsp.getDescription();
				subscriptions.get(deviceAddr).remove(info);
				break;
			}
			
			if (rsp.getJsonResponse() == null) {
				code = 1009;
				message = "JSON response is null";
				break;
			}
			
			MiotccJsonResponse jRsp = new MiotccJsonResponse(rsp.getJsonResponse());
			if (jRsp.getCode() != 0) {
				code = jRsp.getCode();
				message = jRsp.getMessage();
				subscriptions.get(deviceAddr).remove(info);
				break;
			}
			
			code = 0;
			message = "OK";
		} while (false);
		
		ExecuteResult result = new ExecuteResult(code, message);
		return result;
	}

	/**
	 * The checks mirror subscribe, but no early exit touches the record. It is removed only after
	 * both the transport and the JSON body report success. A missing subscription, login or alias
	 * gives 2007.
	 */
	@Override
	public ExecuteResult unsubscribe(People accessor, EventSubscriptionInfo info) {
		int code = 2007;
		String message = null;
		String deviceAddr = info.getDeviceAddress();

		do {
			List<EventSubscriptionInfo> subscriber = subscriptions.get(deviceAddr);
			if (subscriber == null) {
				message = String.format("%s not subscribed this device", info.getDeviceId());
				break;
			}

			if (!subscriber.contains(info)) {
				message = String.format("%s not subscribed this device", info.getDeviceId());
				break;
			}

			if (null == accessor) {
				message = "XiaomiAccount not login";
				break;
			}
			
			String pnAlias = MiotpeManager.getInstance(context).getAlias();
			if (pnAlias == null) {
				message = "XiaomiPush not started";
				break;
			}
			
			List<String> eventExprs = new ArrayList<String>();
			for (EventInfo ev : info.getEventInfos()) {
				eventExprs.add(ev.getInternalName());
			}
			MiotccHttpResponse rsp = MiotccApi.unsubscribeDeviceEvents(
					context, accessor, deviceAddr, eventExprs, pnAlias);
			
			if (rsp.getCode() != 0) {
				code = rsp.getCode();
				message = rsp.getDescription();
				break;
			}
			
			if (rsp.getJsonResponse() == null) {
				code = 1009;
				message = "JSON response is null";
				break;
			}
			
			MiotccJsonResponse jRsp = new MiotccJsonResponse(rsp.getJsonResponse());
			if (jRsp.getCode() != 0) {
				code = jRsp.getCode();
				message = jRsp.getMessage();
				break;
			}
			
			subscriptions.get(deviceAddr).remove(info);
			
			code = 0;
			message = "OK";
		} while (false);
		
		ExecuteResult result = new ExecuteResult(code, message);
		return result;
	}

	/**
	 * Returns true on every path, including after a JSON error. Only the first entry in attrs is
	 * read: its key names the event, and its value array holds the arguments.
	 */
	@Override
	public boolean process(JSONObject jMessage) {
		Log.d(TAG, "onProcess: " + jMessage.toString());

		try {
			String deviceId = jMessage.getString("did");
			@SuppressWarnings("unused")
			String model = jMessage.getString("model");
			
			JSONArray jAttrs = jMessage.getJSONArray("attrs");
			if (null == jAttrs) {
				Log.e(TAG, String.format("%s is null", "attrs"));
				return true;
			}
			
			JSONObject jAttr = jAttrs.getJSONObject(0);
			if (null == jAttr) {
				Log.e(TAG, String.format("%s size is 0", "attrs"));
				return true;
			}
			
			@SuppressWarnings("unused")
			String time = jAttr.getString("time");
			String key = jAttr.getString("key");
			
			JSONArray jValues = jAttr.getJSONArray("value");
			if (null == jValues) {
				Log.e(TAG, String.format("%s size is 0", "value"));
				return true;
			}
			
			// Only event keys, as subscribe sends them, are handled: "event.onFault" gives propKey
			// "onFault".
			final String PROPERTY_PREFIX = "event.";
			if (!key.startsWith(PROPERTY_PREFIX)) {
				Log.e(TAG, String.format("%s not startsWith %S", key, PROPERTY_PREFIX));
				return true;
			}
			
			String propKey = key.substring(PROPERTY_PREFIX.length());
			// Subscriptions are looked up by the message's did.
			List<EventSubscriptionInfo> subscriber = subscriptions.get(deviceId);
			if (subscriber == null) {
				Log.e(TAG, "Subscriber list is null");
				return true;
			}
			
			// Every subscription on the device that has both a listener and event info for the
			// name is notified. A subscription lacking either is skipped.
			for (EventSubscriptionInfo each : subscriber) {
				// look up the listener by property name
				if (each.getListener(propKey) == null) {
					Log.e(TAG, String.format("[%s] [%s] IEventListener is null.", deviceId, propKey));
					continue;
				}
				
				EventInfo eventInfo = each.findEventInfo(propKey);
				if (eventInfo == null) {
					Log.e(TAG, String.format("[%s] [%s] event is not found.", deviceId, propKey));
					continue;
				}
				// the values are the event's arguments in order
				List<Property> arguments = eventInfo.getArguments().getList();
				// Arguments are filled up to the shorter of the two lengths, so extra values or
				// extra arguments are ignored. For arguments [a, b] and values [1], only a is set,
				// to 1.
				for (int i = 0; i < arguments.size() && i < jValues.length(); i++) {
					arguments.get(i).setDataValue(jValues.get(i));
				}
				try {
					// The listener receives the event's own argument list, so the values stay in
					// the EventInfo after the call. A RemoteException is logged, and the loop
					// moves on to the next subscription.
					each.getListener(propKey).onEvent(propKey, eventInfo.getArguments());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return true;
	}
}
