/*
 * Stand-in for the Xiaomi account sign-in (OAuth) SDK (closed sign-in service). Signing in grants
 * an access token for the account named by the setting standin.oauth.account (default "mi-user")
 * from the running cloud stand-in (standin.cloud.CloudServer), so that the token works there. The
 * result reaches the calling activity's onActivityResult for the given request code, on the main
 * thread: RESULT_OK with the extras access_token, expires_in, mac_key, mac_algorithm, token_type,
 * scope and user_id; RESULT_CANCELED with "error" when no account server runs.
 */
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import org.json.JSONObject;

import standin.cloud.CloudServer;
import standin.cloud.CloudState;

public class XiaomiOAuthorize {

    public static void startGetAccessToken(final Activity activity, long appId, String redirectUri,
                                           Bundle options, final int requestCode) {
        final Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        CloudState state = CloudServer.state();
        try {
            if (state == null) {
                data.putExtra("error", "sign-in service unreachable");
            } else {
                JSONObject grant = state.signInOAuth(System.getProperty("standin.oauth.account", "mi-user"));
                data.putExtra("access_token", grant.getString("token"));
                data.putExtra("expires_in", grant.getString("expire"));
                data.putExtra("mac_key", grant.getString("mac_key"));
                data.putExtra("mac_algorithm", grant.getString("mac_algorithm"));
                data.putExtra("token_type", "mac");
                data.putExtra("scope", "1 3");
                data.putExtra("user_id", grant.getString("mapuid"));
                resultCode = Activity.RESULT_OK;
            }
        } catch (Exception e) {
            data.putExtra("error", e.toString());
        }
        final int result = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, requestCode, result, data);
            }
        });
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
