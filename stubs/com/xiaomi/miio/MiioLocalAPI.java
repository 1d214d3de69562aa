/*
 * Stand-in for the miio local API (closed SDK that talks to devices on the LAN). Its answers come
 * from the simulated air conditioners of the cloud stand-in (standin.cloud): smart config makes a
 * device join the given network for the given user, after which it appears in the cloud's
 * /user/device_new: each device in setup mode whose access point the phone's Wi-Fi scan shows
 * (an SSID with "_miio", naming the model: "aux-aircondition-cc1_miio0101" is aux.aircondition.cc1,
 * its MAC the access point's BSSID), the one of the given MAC only when one is given; the token
 * request answers {"id":1,"result":{"token","did","model"}} for the device at that address, or
 * {"id":1,"error":{"code":-1,"message":...}}.
 *
 * Settings (system properties): standin.miio.joinMillis (time a device takes to join, default 1000).
 */
package com.xiaomi.miio;

import android.app.ActivityThread;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import standin.cloud.CloudServer;
import standin.cloud.CloudState;

public class MiioLocalAPI {
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(CloudServer.DAEMON);
    private static final List<Future<?>> pending = new ArrayList<>();

    public static void async_get_token(final String address, final MiioLocalRpcResponse response, int timeout) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CloudState state = CloudServer.state();
                JSONObject reply = new JSONObject();
                try {
                    JSONObject device = state == null ? null : state.localInfo(address);
                    reply.put("id", 1);
                    if (device == null) {
                        reply.put("error", new JSONObject().put("code", -1).put("message", "no device at " + address));
                    } else {
                        reply.put("result", device);
                    }
                } catch (JSONException e) {
                    // not reached
                }
                response.onResponse(reply.toString());
            }
        });
    }

    public static void async_smart_config_with_uid(String ssid, String passwd, String bssid, String capabilities,
                                                   int uid, MiioLocalResponse response) {
        smartConfig(ssid, bssid, null, uid, response);
    }

    public static void async_smart_config_mac_with_uid(String ssid, String passwd, String bssid,
                                                       String capabilities, String mac, int uid,
                                                       MiioLocalResponse response) {
        smartConfig(ssid, bssid, mac, uid, response);
    }

    /** Devices that have not joined yet stay off the network. */
    public static void stop_smart_config() {
        synchronized (pending) {
            for (Future<?> f : pending) {
                f.cancel(false);
            }
            pending.clear();
        }
    }

    private static void smartConfig(final String ssid, final String bssid, final String mac, final int uid,
                                    final MiioLocalResponse response) {
        final List<ScanResult> heard = new ArrayList<>();
        for (ScanResult r : ((WifiManager) ActivityThread.currentApplication()
                .getSystemService(Context.WIFI_SERVICE)).getScanResults()) {
            if (r.SSID.contains("_miio") && (mac == null || r.BSSID.equalsIgnoreCase(mac))) {
                heard.add(r);
            }
        }
        final Future<?>[] self = new Future<?>[1];
        synchronized (pending) {
            self[0] = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (pending) {
                        pending.remove(self[0]);
                    }
                    CloudState state = CloudServer.state();
                    if (state == null) {
                        response.onResponse(MiioLocalResult.FAILED);
                        return;
                    }
                    for (ScanResult r : heard) {
                        state.configure(r.SSID.split("_")[0].replace("-", "."), r.BSSID.toUpperCase(), ssid, bssid,
                                Integer.toString(uid));
                    }
                    response.onResponse(MiioLocalResult.SUCCESS);
                }
            }, Long.getLong("standin.miio.joinMillis", 1000), TimeUnit.MILLISECONDS);
            pending.add(self[0]);
        }
    }
}
