/*
 * Receives messages and command results from the push client. Each message's JSON content is split
 * into a type and a body, and the body goes to the processor that MiotpnManager has registered for
 * that type, then to the fallback processor if the first one returns false. Results of the
 * register command are passed to MiotpnManager, which updates its status and notifies the start
 * listener.
 */
package miot.service.common.miotpush;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import miot.service.common.utils.Logger;
import miot.service.common.utils.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MiotpnReceiver extends PushMessageReceiver {

    private static final String logTag = MiotpnReceiver.class.getSimpleName();

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        JSONObject data;
        try {
            // Content that is not a JSON object is logged and dropped.
            data = new JSONObject(message.getContent());
            String deviceData = "onReceiveMessage: type=" + data.optString("type");
            Log.d(logTag, deviceData);
            Logger.saveLog(deviceData);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String type = data.optString("type");
        // body is null when the key is missing or is not an object, and processors receive that
        // null.
        JSONObject body = data.optJSONObject("body");
        MiotpnMessageProcessor processor = MiotpnManager.getInstance (
                context).getProcessor(type);
        // The fallback is consulted only when a primary processor exists and returns false; with
        // no primary, the message is only logged as unhandled.
        if (processor != null) {
            if (!processor.process(body)) {
                MiotpnMessageProcessor fallbackProcessor = MiotpnManager
                        .getInstance(context).getFallbackProcessor(type);
                if (fallbackProcessor != null) {
                    fallbackProcessor.process(body);
                } else {
                    Log.e(logTag, String.format(
                            "MiotpnMessageHandler not found: %s", type));
                }
            }
        } else
            Log.e(logTag, String.format(
                    "MiotpnMessageHandler not found: %s", type));
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(logTag, "onCommandResult: " + message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // For register, the first argument carries the registration id; it is null when no
        // arguments come back.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        if ("register".equals(command)) {
            // Result code 0 means success; any other code is passed on together with the reason.
            if (message.getResultCode() == 0L) {
                // The device id comes from SystemInfo, not from the push message.
                String deviceId = SystemInfo.getInstance(context).getDeviceId();
                MiotpnManager.getInstance(context).onRegisterSucceed(deviceId, cmdArg1);
            } else {
                long errorCode = message.getResultCode();
                String reason = message.getReason();
                MiotpnManager.getInstance(context).onRegisterFailed(errorCode, reason);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {

            } else {

            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {

            } else {

            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {

            } else {

            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {

            } else {

            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {

            } else {

            }
        }
    }
}
