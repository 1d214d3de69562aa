/*
 * Stand-in for the MiPush SDK's receiver base class (closed SDK): a BroadcastReceiver that hands
 * the payload of the push stand-in's broadcast (standin.cloud.PushChannel) to onCommandResult or
 * onReceiveMessage.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import standin.cloud.PushChannel;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable payload = intent.getSerializableExtra(PushChannel.EXTRA_PAYLOAD);
        if (payload instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) payload);
        } else if (payload instanceof MiPushMessage) {
            onReceiveMessage(context, (MiPushMessage) payload);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
