/*
 * Stand-in for the MiPush service's delivery path: keeps the registration ids that
 * com.xiaomi.mipush.sdk.MiPushClient handed out, and delivers a command result or a message to the
 * app's PushMessageReceiver (the receiver the manifest declares for com.xiaomi.mipush.RECEIVE_MESSAGE)
 * as a broadcast posted on the main thread.
 */
package standin.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushChannel {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    /** Intent extra holding the MiPushMessage or MiPushCommandMessage. */
    public static final String EXTRA_PAYLOAD = "mipush_payload";

    private static final Map<String, Context> registered = new HashMap<>();

    /** A new registration id for this app; it stays valid until unregister. */
    public static synchronized String register(Context context) {
        for (Map.Entry<String, Context> e : registered.entrySet()) {
            if (e.getValue() == context.getApplicationContext()) {
                return e.getKey();
            }
        }
        String regId = UUID.randomUUID().toString().replace("-", "");
        registered.put(regId, context.getApplicationContext());
        return regId;
    }

    public static synchronized void unregister(Context context) {
        registered.values().remove(context.getApplicationContext());
    }

    static synchronized boolean isRegistered(String regId) {
        return registered.containsKey(regId);
    }

    /** Delivers a pass-through message to the app holding regId; false when none does. */
    static boolean deliver(String regId, String content) {
        Context context;
        synchronized (PushChannel.class) {
            context = registered.get(regId);
        }
        if (context == null) {
            return false;
        }
        send(context, new MiPushMessage(content));
        return true;
    }

    public static void send(final Context context, Serializable payload) {
        final Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PAYLOAD, payload);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
