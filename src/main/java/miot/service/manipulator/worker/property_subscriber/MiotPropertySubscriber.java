/*
 * Keeps per-device lists of property subscriptions for cloud-connected devices, registers them
 * with the cloud event API, and turns incoming device-event push messages into listener callbacks.
 * subscribe and unsubscribe update a shared map keyed by device address, call MiotccApi, and
 * return an ExecuteResult whose status is 0 on success. When the singleton is first built it
 * registers itself as the processor for DeviceEvent push messages. process then looks up that
 * device's list in the same map to decide which listeners to notify. The map and the lists are
 * concurrent collections, so process can iterate while subscriptions change.
 */
package miot.service.manipulator.worker.property_subscriber;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import miot.aidl.IPropertyChangedListener;
import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.miotpush.MiotpnManager;
import miot.service.common.miotpush.MiotpnMessageProcessor;
import miot.service.common.miotpush.MiotpnMessageType;
import miot.service.common.miotpushevent.MiotpeManager;
import miot.service.common.utils.Logger;
import miot.service.manipulator.worker.ExecuteResult;
import miot.service.manipulator.worker.job.PropertySubscriptionInfo;
import miot.typedef.people.People;
import miot.typedef.property.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米家设备属性订阅类
 */
public class MiotPropertySubscriber implements MiotpnMessageProcessor, PropertySubscriber {

    private static final String TAG = MiotPropertySubscriber.class.getSimpleName();
    /**
     * Created lazily under lock. The Context from the first getInstance call is the one used for
     * all cloud calls and for the push registration.
     */
    private static MiotPropertySubscriber instance = null;
    private static Object lock = MiotPropertySubscriber.class;

    private Context context = null;
    /**
     * The key is the device address from getDeviceAddress, the same did that push messages carry,
     * and the value holds every subscription for that device. The lists are CopyOnWriteArrayList,
     * so process loops over a snapshot while subscribe or unsubscribe modify them. Lists emptied
     * by removals stay in the map.
     */
    private Map<String, List<PropertySubscriptionInfo>> subscriptions = new ConcurrentHashMap<>();


    private MiotPropertySubscriber(Context context) {

        this.context = context;

        // Registering here sends DeviceEvent push messages to process. The constructor is private
        // and only called from getInstance, so the registration happens once.
        MiotpnManager.getInstance(this.context)
                .registerProcessor(MiotpnMessageType.DeviceEvent, this);
    }

    /**
     * 获取小米家设备属性订阅类实例
     * @param context 上下文
     * @return 小米家设备属性订阅类实例
     */
    public static MiotPropertySubscriber getInstance(Context context) {
        synchronized (lock) {
            if (null == instance) {
                instance = new MiotPropertySubscriber(context);
            }
        }

        return instance;
    }

    @Override
    public ExecuteResult subscribe(People people, PropertySubscriptionInfo subscription) {

        String did = subscription.getDeviceAddress();

        String msg;
        int status = 0;

        // The subscription is recorded before the cloud call so that every failure path below can
        // undo it. A duplicate is detected with contains, that is by equals, and is rejected with
        // 2007 without any cloud call.
        List<PropertySubscriptionInfo> subscribers = subscriptions.get(did);
        if (null != subscribers) {
            if (subscribers.contains(subscription)) {
                msg = String.format("%s already subscribed notifications on this device", subscription.getDeviceId());
                return new ExecuteResult(2007, msg);
            }
            subscribers.add(subscription);
        } else {
            subscribers = new CopyOnWriteArrayList<>();
            subscribers.add(subscription);
            subscriptions.put(did, subscribers);
        }

        // The loop runs at most once because every branch ends in break. This lets each failure
        // set status and msg and then reach the single return. Each failure removes the entry
        // added above, so the map holds only subscriptions the cloud accepted.
        while (true) {   // 单次循环

            if (null == people) {
                status = 2007;
                msg = "XiaomiAccount not login";
                subscriptions.get(did).remove(subscription);
                break;
            }

            // The alias from the push-event manager is passed to the cloud with the subscription.
            // Without it the subscription is rolled back with status 2007.
            String alias = MiotpeManager.getInstance(context).getAlias();
            if (null == alias) {
                status = 2007;
                msg = "XiaomiPush not started";
                subscriptions.get(did).remove(subscription);
                break;
            }

            // Event names are the internal names of each requested property's definition. For
            // example, definitions named "power" and "mode" give events ["power", "mode"].
            List<String> events = new ArrayList<>();
            for (Property property : subscription.getProperties()) {
                events.add(property.getDefinition().getInternalName());
            }

            // 调用MIOT WS API，订阅有效期3600秒
            MiotccHttpResponse rsp = MiotccApi.subscribeEvents(context, people, did, events,
                    3600, alias);

            // Three checks run in order: a non-zero code on the HTTP response, a missing JSON body
            // (1009), then a non-zero code inside the JSON body. The first check that fails
            // decides status and msg.
            if (rsp.getCode() != 0) {
                Log.e(TAG, "subscribe property failed: " + rsp.getJsonResponse());
                subscriptions.get(did).remove(subscription);
                status = rsp.getCode();
                msg = rsp.getDescription();
                break;
            }

            if (null == rsp.getJsonResponse()) {
                status = 1009;
                msg = "JSON response is null";
                subscriptions.get(did).remove(subscription);
                break;
            }

            MiotccJsonResponse jsonRsp = new MiotccJsonResponse(rsp.getJsonResponse());
            if (0 != jsonRsp.getCode()) {
                subscriptions.get(did).remove(subscription);
                status = jsonRsp.getCode();
                msg = jsonRsp.getMessage();
                break;
            }

            msg = "OK";
            status = 0;
            break;
        }

        return new ExecuteResult(status, msg);
    }

    @Override
    public ExecuteResult unsubscribe(People people, PropertySubscriptionInfo subscription) {

        String did = subscription.getDeviceAddress();

        String msg;
        int status = 0;

        // Uses the same single-pass pattern as subscribe. The local checks come first, so a
        // subscription missing from the map returns 2007 without any cloud call.
        while (true) {  // 单次循环

            // A list emptied by earlier removals passes this null check but then fails the
            // contains check below.
            List<PropertySubscriptionInfo> subscribers = subscriptions.get(did);
            if (null == subscribers) {
                msg = String.format("%s not subscribed this device", subscription.getDeviceId());
                status = 2007;
                break;
            }
            if (!subscribers.contains(subscription)) {
                msg = String.format("%s not subscribed this device", subscription.getDeviceId());
                status = 2007;
                break;
            }

            if (null == people) {
                status = 2007;
                msg = "XiaomiAccount not login";
                break;
            }

            String alias = MiotpeManager.getInstance(context).getAlias();
            if (null == alias) {
                status = 2007;
                msg = "XiaomiPush not started";
                break;
            }

            List<String> events = new ArrayList<>();
            for (Property property : subscription.getProperties()) {
                events.add(property.getDefinition().getInternalName());
            }

            MiotccHttpResponse rsp =
                    MiotccApi.unsubscribeEvents(context, people, did, events, alias);

            // On any cloud failure the local entry is kept, so process keeps dispatching events to
            // its listeners.
            if (rsp.getCode() != 0) {
                status = rsp.getCode();
                msg = rsp.getDescription();
                break;
            }

            if (null == rsp.getJsonResponse()) {
                status = 1009;
                msg = "JSON response is null";
                break;
            }

            MiotccJsonResponse jsonRsp = new MiotccJsonResponse(rsp.getJsonResponse());
            if (0 != jsonRsp.getCode()) {
                status = jsonRsp.getCode();
                msg = jsonRsp.getMessage();
                break;
            }

            // Removal happens only after the cloud confirms. This is the reverse of subscribe,
            // which adds first and removes on failure.
            subscriptions.get(did).remove(subscription);

            msg = "OK";
            status = 0;
            break;
        }

        return new ExecuteResult(status, msg);
    }

    /**
     * Returns true once at least one subscriber of the device has reached its listener call. A
     * JSONException from the outer parsing ends the work and returns the flag as it stood at that
     * point.
     */
    @Override
    public boolean process(JSONObject message) {

        boolean isSuccess = false;

        Log.d(TAG, "onProcess: " + message.toString());

        final String PROP_KEY = "prop.";
        final String VALUE = "value";

        try {

            // did, model and attrs are required fields. org.json's getString and getJSONArray
            // throw JSONException when a key is missing, and the outer catch then returns false.
            String did = message.getString("did");
            String model = message.getString("model");

            JSONArray attrs = message.getJSONArray("attrs");
            if (null == attrs) {
                Log.e(TAG, String.format("%s is null", "attrs"));
                return isSuccess;
            }

            // Only the first element of attrs is handled. The expected shape is
            // {"did":..,"model":..,"attrs":[{"time":..,"key":"prop.<name>","value":[<v>]}]}, and
            // time, key and value are required in the same way.
            JSONObject attr = attrs.getJSONObject(0);
            if (null == attr) {
                Log.e(TAG, String.format("%s size is 0", "attrs"));
                return isSuccess;
            }
            String timestamp = attr.getString("time");
            String key = attr.getString("key");
            JSONArray value = attr.getJSONArray(VALUE);
            if (null == value) {
                Log.e(TAG, String.format("%s size is 0", VALUE));
                return isSuccess;
            }

            if (!key.startsWith(PROP_KEY)) {
                Log.e(TAG, String.format("%s not startsWith %S", key, PROP_KEY));
                return isSuccess;
            }

            // Strips the prefix, so key "prop.power" gives propertyName "power". That name is used
            // for both getListener and findProperty.
            String propertyName = key.substring(PROP_KEY.length());
            // Uses the same did key that subscribe stored, so messages for devices with no
            // subscription are dropped here.
            List<PropertySubscriptionInfo> subscribers = subscriptions.get(did);
            if (null == subscribers) {
                Log.e(TAG, "Subscriber list is null");
                return isSuccess;
            }

            // Each subscription to this device is handled on its own. A problem with one
            // subscription only skips that one through continue.
            for (PropertySubscriptionInfo subscriber : subscribers) {

                IPropertyChangedListener listener = subscriber.getListener(propertyName);
                if (null == listener) {
                    Log.e(TAG, String.format("[%s] [%s] IPropertyChangedListener is null.",
                            did, propertyName));
                    continue;
                }

                Property property = subscriber.findProperty(propertyName);
                if (null == property) {
                    Log.e(TAG, String.format("[%s] [%s] property is not found.", did, propertyName));
                    continue;
                }

                Object dataValue = null;
                try {
                    // Reads value[0] according to the property's declared type, and FLOAT is read
                    // as a double. Any other type leaves dataValue null, which is skipped below. A
                    // JSON value of the wrong kind, such as "on" for an INTEGER property, throws
                    // JSONException and skips only this subscriber.
                    switch (property.getDefinition().getDataType().getType()) {
                        case BOOLEAN:
                            dataValue = value.getBoolean(0);
                            break;
                        case DOUBLE:
                            dataValue = value.getDouble(0);
                            break;
                        case FLOAT:
                            dataValue = value.getDouble(0);
                            break;
                        case INTEGER:
                            dataValue = value.getInt(0);
                            break;
                        case LONG:
                            dataValue = value.getLong(0);
                            break;
                        case STRING:
                            dataValue = value.getString(0);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                if (null == dataValue) {
                    Log.e(TAG, String.format("[%s] [%s].dataValue is null.", did, propertyName));
                    continue;
                }

                // setDataValue can reject the value, and in that case this subscriber's listener
                // is not called.
                if (!property.setDataValue(dataValue)) {
                    Log.e(TAG, String.format("[%s] property(%s) setDataValue(%s) failed.", did, propertyName, dataValue));
                    continue;
                }

                // Listeners are notified only when the stored value changed, so a repeated
                // identical value stops here.
                if (!property.getPropertyValue().isChanged()) {
                    Log.e(TAG, String.format("[%s] property(%s) value(%s) is not changed.", did, propertyName, dataValue));
                    continue;
                }

                // A RemoteException from the listener is only printed. Flow still reaches
                // cleanState, and the message still counts as success.
                try {
                    Logger.saveLog(MiotPropertySubscriber.class.getSimpleName() +
                            " onPropertyChanged: " +
                            property.getDefinition().getFriendlyName() + " " +
                            property.getCurrentValue().toString());

                    listener.onPropertyChanged(property);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                property.getPropertyValue().cleanState();

                isSuccess = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return isSuccess;
    }


}
