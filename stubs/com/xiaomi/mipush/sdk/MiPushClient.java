/*
 * Stand-in for the MiPush SDK's client (closed SDK): registering gets a registration id from the
 * push stand-in (standin.cloud.PushChannel) and hands it to the app's PushMessageReceiver as the
 * result of the "register" command; the cloud stand-in then pushes to that id.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;

import standin.cloud.PushChannel;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = PushChannel.register(context);
        Logger.log("registerPush " + appId + ": " + regId);
        PushChannel.send(context.getApplicationContext(), new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(regId), 0L, null));
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
        PushChannel.unregister(context);
    }
}
