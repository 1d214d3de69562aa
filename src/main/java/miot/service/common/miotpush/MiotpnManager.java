/*
 * Singleton that tracks registration with the push service and holds the per-type message
 * processors that MiotpnReceiver consults. start moves the status from UnRegister to Registering
 * and asks the push client to register with the configured app id and key. The receiver later
 * reports the outcome through onRegisterSucceed, which sets Registered, or onRegisterFailed, which
 * returns to UnRegister, and each passes it on to the listener given to start. stop only works
 * from Registered and returns the status to UnRegister.
 */
package miot.service.common.miotpush;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

import miot.typedef.config.AppConfigManager;
import miot.typedef.config.AppConfiguration;

public class MiotpnManager {

    private static final String logTag = MiotpnManager.class.getSimpleName();

    static private MiotpnManager instance = null;
    /**
     * Creation is guarded by the class object, while the synchronized instance methods lock on the
     * instance itself.
     */
    static private Object lock = MiotpnManager.class;

    private Context context = null;

    private RegisterStatus status = RegisterStatus.UnRegister;
    private StartListener startListener = null;

    /**
     * One primary and one fallback processor per type; registering again for the same type
     * replaces the earlier one.
     */
    private Map<MiotpnMessageType, MiotpnMessageProcessor> processors = new HashMap<>();
    private Map<MiotpnMessageType, MiotpnMessageProcessor> fallbackProcessors = new HashMap<>();

    public interface StartListener {
        void onRegisterSucceed(Context context, String deviceId, String regId);

        void onRegisterFailed(Context context, long code, String reason);
    }

    private enum RegisterStatus {
        UnRegister,
        Registering,
        Registered
    }

    static public MiotpnManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new MiotpnManager(context);
            }
        }
        return instance;
    }

    private MiotpnManager(Context context) {
        this.context = context;
    }

    public synchronized void registerProcessor(MiotpnMessageType messageType, MiotpnMessageProcessor processor) {
        processors.put(messageType, processor);
    }

    /**
     * Returns null when the string maps to no type or when no processor is registered for that
     * type.
     */
    public synchronized MiotpnMessageProcessor getProcessor(String typeName) {
        MiotpnMessageProcessor result = null;
        MiotpnMessageType messageType = MiotpnMessageType.fromString(typeName);
        if (messageType != null) {
            result = processors.get(messageType);
        }
        return result;
    }

    public synchronized void registerFallbackProcessor(MiotpnMessageType messageType, MiotpnMessageProcessor processor) {
        fallbackProcessors.put(messageType, processor);
    }

    public synchronized MiotpnMessageProcessor getFallbackProcessor(String typeName) {
        MiotpnMessageProcessor result = null;
        MiotpnMessageType messageType = MiotpnMessageType.fromString(typeName);
        if (messageType != null) {
            result = fallbackProcessors.get(messageType);
        }
        return result;
    }

    public synchronized boolean start(StartListener listener) {
        boolean result = false;
        // A second start while Registering or Registered is refused and returns false.
        if (getStatus() != RegisterStatus.UnRegister) {
            Log.d(logTag, String.format("start failed, status is %s", status));
        } else if (listener == null) {
            Log.d(logTag, "start failed, listener is null");
        } else {
            Log.d(logTag, "start");

            startListener = listener;
            setStatus(RegisterStatus.Registering);

            AppConfiguration appConfig = AppConfigManager.getInstance(context)
                    .getAppConfig();
            String appId = String.valueOf(appConfig.getAppId());
            String appKey = appConfig.getAppKey();
            MiPushClient.registerPush(context, appId, appKey);

            // True only means registration was requested; the outcome arrives later through
            // onRegisterSucceed or onRegisterFailed.
            result = true;
        }
        return result;
    }

    public synchronized boolean stop() {
        boolean result = false;
        // stop is refused while Registering, so a pending registration cannot be cancelled here.
        if (getStatus() != RegisterStatus.Registered) {
            Log.d(logTag, String.format("stop failed, status is %s", status));
        } else {
            Log.d(logTag, "stop");
            setStatus(RegisterStatus.UnRegister);

            MiPushClient.unregisterPush(context);

            result = true;
        }
        return result;
    }

    /**
     * Called from the receiver without the instance lock; relies on the startListener set by an
     * earlier start.
     */
    public void onRegisterSucceed(String deviceId, String regId) {
        Log.d(logTag, String.format("onRegisterSucceed: %s", regId));
        setStatus(RegisterStatus.Registered);
        startListener.onRegisterSucceed(context, deviceId, regId);
    }

    public void onRegisterFailed(long result, String reason) {
        Log.e(logTag, "onRegisterFailed " + result + reason);
        setStatus(RegisterStatus.UnRegister);
        startListener.onRegisterFailed(context, result, reason);
    }

    public RegisterStatus getStatus() {
        return status;
    }

    public void setStatus(RegisterStatus status) {
        this.status = status;
    }

}
