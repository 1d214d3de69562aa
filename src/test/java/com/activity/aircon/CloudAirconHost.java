package com.activity.aircon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.common.AuxConstants;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AuxDeviceManager;

import miot.api.SdkHost;
import miot.typedef.people.People;
import standin.cloud.CloudServer;

/**
 * Signed in with one stand-in cloud air conditioner that AuxDeviceManager has discovered, so that
 * the device screens find it by its id; reads the stand-in device through the cloud's own API.
 */
public class CloudAirconHost {

    public final People me;
    public final String did;
    public final AbstractAircon aircon;

    public CloudAirconHost(People me, String did, AbstractAircon aircon) {
        this.me = me;
        this.did = did;
        this.aircon = aircon;
    }

    /** Signs the account in, gives it a new device and discovers it. */
    public static CloudAirconHost open(String account) throws Exception {
        SdkHost.open(RuntimeEnvironment.getApplication());
        final AuxDeviceManager manager = AuxDeviceManager.getInstance();
        manager.clearDevices();
        People me = SdkHost.signIn(account);
        final String did = CloudServer.state().addAircon(AuxConstants.AUX_AIRCONDITION_HC1, me.getUserId());
        manager.startDiscovery();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getWanDevice(did) != null;
            }
        });
        return new CloudAirconHost(me, did, manager.getWanDevice(did));
    }

    public void close() {
        AuxDeviceManager.getInstance().stopDiscovery();
        SdkHost.idle();
    }

    /** The screen started for this device, resumed, with its first answers drawn. */
    public <T extends Activity> T start(Class<T> screen) throws Exception {
        T activity = buildAndResume(screen);
        settle();
        return activity;
    }

    /** The screen started for this device and resumed, the main clock kept still. */
    public <T extends Activity> T buildAndResume(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(AuxConstants.AUX_DEVICE_ID, did);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper's work of the next second, delayed work included. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper (its clock kept) until the condition holds; fails after 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            SdkHost.idle();
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Whether the view or one of its descendants is a text view showing the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The stand-in device's property, as its get_prop answers. */
    public Object prop(String name) throws Exception {
        JSONObject data = new JSONObject().put("method", "get_prop").put("params", new JSONArray().put(name));
        return call("/openapp/device/rpc/" + did, data).getJSONArray("result").get(0);
    }

    /** Waits until the stand-in device's property reads as the value; the screens redraw meanwhile. */
    public void awaitProp(final String name, final Object value) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return String.valueOf(value).equals(String.valueOf(prop(name)));
            }
        });
        settle();
    }

    /** A call of the cloud's API as this account; its result. */
    public JSONObject call(String path, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(CloudServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("accessToken=" + URLEncoder.encode(me.getOAuthAccessToken(), "UTF-8") + "&data="
                + URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
        assertNotNull(reply.toString(), reply.opt("result"));
        return reply;
    }
}
