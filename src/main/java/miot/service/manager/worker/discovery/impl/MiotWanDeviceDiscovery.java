/*
 * Fetches an account's devices from the cloud and reports them to a discovery listener, with a
 * saved device cache giving an immediate first answer. One shared instance comes from getInstance.
 * start reports any cached devices for the given person, marks itself started and launches a
 * background fetch; refresh launches another fetch only while started, reported as refound. Each
 * fetch builds parameters from the current Wi-Fi connection and app configuration, calls the cloud
 * list API, parses the reply, saves devices marked mine or others' to the cache and hands the
 * converted devices to the listener, reporting failures through onError.
 */
package miot.service.manager.worker.discovery.impl;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.api.MiotManager;
import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.miotpush.MiotpnMessageProcessor;
import miot.service.connection.wifi.ConnectionUtils;
import miot.service.manager.worker.discovery.DeviceDiscovery;
import miot.service.manager.worker.discovery.DiscoveryType;
import miot.service.manager.worker.discovery.impl.device.MiotWanDevice;
import miot.service.manager.worker.discovery.impl.device.MiotWanDeviceCache;
import miot.typedef.config.AppConfigManager;
import miot.typedef.config.AppConfiguration;
import miot.typedef.device.Device;
import miot.typedef.devicefactory.DeviceFactory;
import miot.typedef.people.People;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotWanDeviceDiscovery implements MiotpnMessageProcessor, DeviceDiscovery {

    private static final String TAG = MiotWanDeviceDiscovery.class.getSimpleName();

    private static MiotWanDeviceDiscovery instance = null;
    private static Object lock = MiotWanDeviceDiscovery.class;
    private Context context;
    private boolean started;
    private Listener listener;
    private DiscoveryType discoveryType;

    /**
     * Creates the single instance on the first call under a class-wide lock; later calls return it
     * unchanged, so their context argument is not applied.
     */
    public static MiotWanDeviceDiscovery getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new MiotWanDeviceDiscovery(context);
            }
            return instance;
        }
    }

    private MiotWanDeviceDiscovery(Context context) {
        setContext(context);
    }
    
    /**
     * Accepts every push message without reading it, returning true.
     */
    @Override
    public boolean process(JSONObject msg) {
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setDiscoveryType(DiscoveryType type) {
        this.discoveryType = type;
    }

    @Override
    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    @Override
    public void start(People people) {
        Log.e(TAG, "start");
        // The cached list is reported on the caller's thread before the network fetch starts; a
        // non-null but empty cache still fires onDeviceFound with an empty list.
        if (!started) {
            List<MiotWanDevice> cachedDevices =
                MiotWanDeviceCache.getInstance(context).getSavedDevices(people);
            if (cachedDevices != null) {
                List<Device> devices = new ArrayList<Device>();
                for (MiotWanDevice dev : cachedDevices) {
                    Device device = DeviceFactory.createFrom(context, dev);
                    if (device != null) {
                        devices.add(device);
                    }
                }
                listener.onDeviceFound(discoveryType, devices);
            }

            started = true;
            // Constructing GetMiotDevice starts its own thread, so nothing else is needed to
            // launch the fetch.
            new GetMiotDevice(people, ListenerType.OnDeviceFound);
        }
    }

    @Override
    public void stop() {
        Log.e(TAG, "stop");
        // Only clears the flag; a fetch already running still finishes and reports, while later
        // refresh calls are ignored.
        if (started) {
            started = false;
        }
    }

    @Override
    public void refresh(People people) {
        Log.e(TAG, "refresh");
        if (started) {
            new GetMiotDevice(people, ListenerType.OnDeviceReFound);
        }
    }

    public enum ListenerType {
        OnDeviceFound,
        OnDeviceReFound
    }

    /**
     * Runs one cloud fetch per instance; listenerType decides whether a non-empty result goes to
     * onDeviceFound or onDeviceReFound.
     */
    private class GetMiotDevice implements Runnable {
        private People people;
        private ListenerType listenerType = ListenerType.OnDeviceFound;

        public GetMiotDevice(People people, ListenerType type) {
            this.people = people;
            this.listenerType = type;
            Thread thread = new Thread(this);
            thread.start();
        }

        @Override
        public void run() {
            Context context = MiotWanDeviceDiscovery.this.context;
            Listener listener = MiotWanDeviceDiscovery.this.listener;
            People people = this.people;
            List<Device> devices = null;

            // A missing person ends the fetch with error 4004 before any network call.
            if (people == null) {
                listener.onError(MiotWanDeviceDiscovery.this.discoveryType,
                        4004,
                        "Xiaomi Account not logged in");
                return;
            }

            devices = fetchDevices();
            // An empty list, whether from a failed step or an account with no devices, produces no
            // found or refound event; failures that carry a code have already gone through
            // onError.
            if (devices.size() > 0) {
                switch (this.listenerType) {
                    case OnDeviceFound:
                        MiotWanDeviceDiscovery.this.listener.onDeviceFound(discoveryType, devices);
                        break;

                    case OnDeviceReFound:
                        MiotWanDeviceDiscovery.this.listener.onDeviceReFound(discoveryType, devices);
                        break;
                }
            }
        }

        /**
         * Steps run in order: parameters, cloud call, HTTP code check, JSON presence, response
         * code check, cache save, conversion. Each early exit returns the empty list; a nonzero
         * HTTP or response code is also passed to onError, while missing parameters or JSON are
         * only logged.
         */
        private List<Device> fetchDevices() {
            List<Device> devices = new ArrayList<Device>();
            JSONObject params = buildParams();
            if (params == null) {
                Log.e(TAG, "genParams is null");
                return devices;
            }

            MiotccHttpResponse rsp = MiotccApi.listDevices(
                        MiotWanDeviceDiscovery.this.context, params, people);
            if (rsp.getCode() != 0) {
                MiotWanDeviceDiscovery.this.listener.onError(
                    MiotWanDeviceDiscovery.this.discoveryType,
                    rsp.getCode(), rsp.getDescription());
                return devices;
            }

            if (rsp.getJsonResponse() == null) {
                Log.e(TAG, "JSON response is null");
                return devices;
            }

            ParseResult result = parseResponse(
                    new MiotccJsonResponse(rsp.getJsonResponse()));

            if (result.getCode() != 0) {
                MiotWanDeviceDiscovery.this.listener.onError(
                    MiotWanDeviceDiscovery.this.discoveryType,
                    result.getCode(), result.getMessage());
                return devices;
            } 

            // The cache is written before conversion, so devices that DeviceFactory turns into
            // null are still saved.
            cacheDevices(result.getDevices());
            for (MiotWanDevice dev : result.getDevices()) {
                Device device = DeviceFactory.createFrom(
                    MiotWanDeviceDiscovery.this.context, dev);
                if (device != null) {
                    devices.add(device);
                }
            }
            return devices;
        }

        /**
         * Keeps only devices that are mine or others' and hands that subset to the cache for this
         * person.
         */
        private void cacheDevices(List<MiotWanDevice> devices) {
            List<MiotWanDevice> cachedDevices = new ArrayList<MiotWanDevice>();
            for (MiotWanDevice dev : devices) {
                if (dev.isMine() || dev.isOthers()) {
                    cachedDevices.add(dev);
                }
            }

            MiotWanDeviceCache.getInstance(MiotWanDeviceDiscovery.this.context)
                .saveDevices(people, cachedDevices);
        }

        /**
         * Returns null when there is no Wi-Fi connection info or BSSID, which makes the fetch stop
         * early. The SSID is normalized and the BSSID upper-cased; when the app configuration
         * lacks a device id, only those two fields are sent, otherwise the user id, device id and
         * token are added. A JSONException also yields null.
         */
        private JSONObject buildParams() {
            JSONObject json = new JSONObject();
            WifiManager wifiManager = (WifiManager)
                MiotWanDeviceDiscovery.this.context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getConnectionInfo() == null ||
                    wifiManager.getConnectionInfo().getBSSID() == null) {
                Log.e(TAG, "wifiManager getConnectionInfo is null");
                return null;
            }
            try {
                json.put("ssid", ConnectionUtils.normalizeSsid(
                        wifiManager.getConnectionInfo().getSSID()));
                json.put("bssid", wifiManager.getConnectionInfo().getBSSID().toUpperCase());

                AppConfiguration appConfig =
                        AppConfigManager.getInstance(
                            MiotWanDeviceDiscovery.this.context).getAppConfig();
                if (appConfig == null || TextUtils.isEmpty(appConfig.getDeviceId())) {
                    return json;
                }
                json.put("x-uid", MiotManager.getPeople().getUserId());
                json.put("x-did", appConfig.getDeviceId());
                json.put("x-token", appConfig.getDeviceToken());
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }

        /**
         * Carries the response code, message and parsed devices; code starts at 0 and the device
         * list starts empty.
         */
        private class ParseResult {
            private int code = 0;
            private String message = null;
            private List<MiotWanDevice> devices = new ArrayList<MiotWanDevice>();

            public ParseResult() {
            }

            public int getCode() {
                return this.code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getMessage() {
                return this.message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public List<MiotWanDevice> getDevices() {
                return this.devices;
            }

            public void addDevice(MiotWanDevice dev) {
                this.devices.add(dev);
            }
        }

        /**
         * Entries are read from result.list only when the response code is 0; an entry that throws
         * JSONException or parses to null is skipped, so a list of three entries with one bad
         * entry yields two devices. Code and message are copied whatever the outcome.
         */
        private ParseResult parseResponse(MiotccJsonResponse rsp) {
            ParseResult result = new ParseResult();
            if (rsp.getCode() == 0) {
                JSONObject resp = rsp.getResult();
                if (resp != null) {
                    JSONArray jsonList = resp.optJSONArray("list");
                    if (jsonList != null) {
                        for (int i = 0; i < jsonList.length(); i++) {
                            try {
                                MiotWanDevice dev = MiotWanDevice.parse(
                                        jsonList.getJSONObject(i));
                                if (dev != null) {
                                    result.addDevice(dev);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            result.setCode(rsp.getCode());
            result.setMessage(rsp.getMessage());
            return result;
        }
    }
}
