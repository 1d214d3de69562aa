/*
 * Links push-channel registration to the cloud account service through one shared instance.
 * asyncRegisterMipushDevice starts MiotpnManager, and its success callback stores the reported
 * regId and alias, then registers them with the cloud through registerDeviceIdForMipush.
 * unregisterDevice stops the push channel and asks the cloud to unregister, using whatever regId a
 * previous success callback stored, or null if none has run. The alias is cleared both when cloud
 * registration fails and when unregistration succeeds.
 */
package miot.service.common.miotpushevent;

import android.content.Context;
import android.util.Log;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.miotpush.MiotpnManager;
import miot.typedef.people.People;

public class MiotpeManager {
    private static final String TAG = MiotpeManager.class.getSimpleName();
    private static MiotpeManager sInstance = null;
    /**
     * The lock is the class object itself, so getInstance shares a monitor with any static
     * synchronized code on this class.
     */
    private static Object sLock = MiotpeManager.class;

    private String regId = null;
    private Context mContext = null;
    private String alias = null;

    private MiotpeManager(Context context) {
        mContext = context;
    }

    public static MiotpeManager getInstance(Context context) {
        synchronized (sLock) {
            if (null == sInstance) {
                // Only the first caller's context is kept, and later calls return this instance
                // whatever context they pass.
                sInstance = new MiotpeManager(context);
            }
            return sInstance;
        }
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void asyncRegisterMipushDevice(final People people) {
        Log.d(TAG, "asyncRegisterMipushDevice");
        MiotpnManager.getInstance(mContext).start(new MiotpnManager.StartListener() {
            @Override
            public void onRegisterSucceed(Context context, String alias, String regId) {
                Log.d(TAG, "MiotpnManager start onSucceed");
                // regId and alias are stored before the server call; alias is cleared again if that
                // registration fails.
                MiotpeManager.this.setRegId(regId);
                MiotpeManager.this.setAlias(alias);
                // This runs synchronously on the callback's thread.
                int errorCode = registerDeviceIdForMipush(context, people, regId, alias);
                if (errorCode != 0) {
                    Log.e(TAG, String.format("registerDeviceIdForMipush failed: %d", errorCode));
                    MiotpeManager.this.setAlias((String) null);
                }
            }

            @Override
            public void onRegisterFailed(Context context, long errorCode, String msg) {
                Log.e(TAG, "MiotpnManager start onFailed");
            }
        });
    }

    public void unregisterDevice(final People people) {
        // The push channel is stopped before, and regardless of, the outcome of the cloud
        // unregistration below.
        MiotpnManager.getInstance(mContext).stop();
        MiotccApi.unregisterPush(mContext, people, regId, new MiotccApi.UnregisterDeviceHandler() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "unregisterDeviceIdForMipush onSucceed");
                // The alias is cleared only on success, so after an error getAlias still returns
                // the old alias.
                MiotpeManager.this.setAlias((String) null);
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, String.format("onFailure: %d %s", code, message));
            }
        });
    }

    /**
     * Returns 0 only when both the HTTP code and the JSON body code are 0; otherwise it returns
     * the first nonzero one, checking HTTP first. For example, HTTP code 0 with JSON code 3
     * returns 3, and the message is logged.
     */
    private int registerDeviceIdForMipush(Context context, People people, String regId, String alias) {
        int errorCode = 0;
        String errorMsg = null;
        // The response is returned directly, so this call blocks the calling thread until the
        // cloud answers.
        MiotccHttpResponse miotccHttpResponse = MiotccApi.registerPush(context, people, alias, regId);
        if (miotccHttpResponse.getCode() != 0) {
            errorCode = miotccHttpResponse.getCode();
            errorMsg = miotccHttpResponse.getDescription();
        } else {
            MiotccJsonResponse jsonResponse = new MiotccJsonResponse(miotccHttpResponse.getJsonResponse());
            if (jsonResponse.getCode() != 0) {
                errorCode = jsonResponse.getCode();
                errorMsg = jsonResponse.getMessage();
            } else {
                Log.d(TAG, "registerDeviceIdForMipush OK!");
            }
        }
        if (errorCode != 0) {
            Log.d(TAG, errorMsg);
        }
        return errorCode;
    }
}
