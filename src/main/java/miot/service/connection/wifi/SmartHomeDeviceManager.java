/*
 * Drives a device search after smart config: it polls the cloud addDevice API with the phone's
 * current Wi-Fi SSID and BSSID, reports progress to the calling connection screen, and binds the
 * devices found when a single target device was chosen. startSearch resets state, arms a 60-second
 * timeout message and starts a status task whose check runnable sends the cloud query. Results and
 * timeouts meet in a main-thread handler that stops polling and reports either no devices found or
 * a finished connection. The search flag, found count, mode and connection are shared by
 * startSearch, stopSearch, the handler and the network callbacks.
 */
package miot.service.connection.wifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.miio.MiioLocalRpcResponse;

import java.util.ArrayList;
import java.util.List;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.Miotcc;
import miot.service.common.utils.CheckStatusHandlerTask;
import miot.service.manager.worker.discovery.impl.device.MiotWanDevice;
import miot.typedef.people.People;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartHomeDeviceManager {

    private static final String TAG = SmartHomeDeviceManager.class.getSimpleName();

    /**
     * Devices reported so far; reset on each startSearch and overwritten from arg1 by message 102.
     */
    private int     foundCount      = 0;
    boolean         searching       = false;
    /**
     * True when startSearch received a scan result; found devices are then bound instead of
     * counted.
     */
    boolean         singleDeviceMode= false;
    private Context context;
    private People people;
    private Handler handler;
    private ScanResult scanResult;
    private BaseDeviceConnection connection;
    CheckStatusHandlerTask statusTask;

    /**
     * 设备管理器。
     *
     * @param context 上下文
     * @param people  账户
     */
    protected SmartHomeDeviceManager(Context context, People people) {
        this.context = context;
        // A null account leaves people null, and polling then sends no requests.
        if (people != null) {
            this.people = people;
        }
        // Runs on the main looper, so the connection callbacks below happen on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    // 103 carries the devices found in single-device mode: polling stops and each
                    // device is bound in turn.
                    case 103:
                        if (statusTask != null) {
                            statusTask.stop();
                        }
                        List<MiotWanDevice> devices = (List<MiotWanDevice>) msg.obj;
                        for (MiotWanDevice device : devices) {
                            bindDevice(device);
                        }
                        break;
                    case 102:
                        // 102 takes its count from arg1 and stops smart config before running the
                        // finish steps it shares with 101.
                        foundCount = msg.arg1;
                        MiioLocalAPI.stop_smart_config();
                        // falls through
                    case 101:
                        // Removing the pending timeout keeps a finished search from being reported
                        // a second time.
                        handler.removeMessages(100);
                        handler.removeMessages(101);
                        if (statusTask != null) {
                            statusTask.stop();
                        }
                        // With no devices the screen is told none were found; in single-device
                        // mode a non-zero count gives no callback here, because binding reports
                        // completion instead.
                        if (foundCount == 0) {

                            connection.onNoDeviceFound();
                        } else {
                            if (!singleDeviceMode) {
                                searching = false;
                                connection.onConnectFinished();
                            }
                        }
                        break;

                }
                super.handleMessage(msg);
            }

        };
    }

    public void startSearch(Activity activity, ScanResult scanResult) {
        searching = true;
        // A null scan result means counting mode; any other result is kept as the target device.
        if (scanResult != null) {

            singleDeviceMode = true;
            this.scanResult = scanResult;

        } else {
            singleDeviceMode = false;
        }
        // The activity must be a BaseDeviceConnection, otherwise this cast throws
        // ClassCastException.
        connection = (BaseDeviceConnection) activity;
        foundCount = 0;
        handler.sendEmptyMessage(100);
        //开始计算超时，超时发送101
        handler.sendEmptyMessageDelayed(101, 60 * 1000);
        // Any earlier status task is stopped so only one poller runs at a time.
        if (statusTask != null) {
            statusTask.stop();
        }
        statusTask = new CheckStatusHandlerTask(activity, false);
        // The timeout runnable only logs; reporting the end of the search is left to message 101.
        statusTask.setTimeoutRunnable(new Runnable() {
            @Override
            public void run() {
                Log.e("Search", "StopSearch");
            }
        }, 47 * 1000);

        statusTask.setCheckStatusRunnable(new CheckStatusHandlerTask.MyRunnable() {
            @Override
            public void run(Handler handler) {
                WifiManager wm = (WifiManager) connection.getSystemService(Context.WIFI_SERVICE);
                Log.e(TAG, "StartCheckUpdateTask");
                // Polling needs a current BSSID; without one no request is sent, but the next
                // check is still scheduled.
                if (wm.getConnectionInfo() != null) {
                    if (wm.getConnectionInfo().getBSSID() != null) {
                        JSONObject wifi = new JSONObject();
                        try {

                            // The SSID is normalized and the BSSID upper-cased before sending; a
                            // JSONException is only printed, leaving that field out.
                            wifi.put("ssid", ConnectionUtils.normalizeSsid(wm.getConnectionInfo().getSSID()));
                            wifi.put("bssid", wm.getConnectionInfo().getBSSID().toUpperCase());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (people != null) {

                            MiotccApi.addDevice(context, wifi, people, new Miotcc.ResponseHandler() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    Log.e(TAG, response.toString());
                                    List<MiotWanDevice> devices = parseDevices(response.optJSONObject("result"));
                                    // Only a non-empty device list produces a message.
                                    if (devices.size() != 0) {
                                        Message msg = new Message();
                                        if (singleDeviceMode) {
                                            msg.what = 103;
                                            msg.obj = devices;

                                        } else {
                                            msg.what = 2;
                                            // In counting mode the total grows by each batch; for
                                            // example, 1 found earlier plus 2 now reports 3.
                                            foundCount = foundCount + devices.size();
                                            connection.onDevicesFound(foundCount);
                                        }
                                        // arg1 holds the size of this batch, not the running
                                        // total.
                                        msg.arg1 = devices.size();
                                        SmartHomeDeviceManager.this.handler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String error) {

                                }
                            });
                        }
                    }
                }
                statusTask.prepareNextCheckStatus();
            }
        }, 5 * 1000);

        statusTask.start();
    }

    public void stopSearch() {
        // Acts only while a search is running, so a second call does nothing.
        if (searching) {
            searching = false;
            handler.removeMessages(101);
            MiioLocalAPI.stop_smart_config();
            statusTask.stop();
        }
    }

    /**
     * Fetches the device token over the local network from the device's host, then binds the
     * device to the account in the cloud with that token.
     */
    private void bindDevice(final MiotWanDevice miotWanDevice) {
        MiioLocalAPI.async_get_token(miotWanDevice.getHost(), new MiioLocalRpcResponse() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = DeviceConnectionUap.parseJsonResponse(response);
                // A reply that cannot be parsed ends the connection without binding; after a bind
                // attempt, success and failure both end it.
                if (jsonObject == null) {
                    Message msg2 = new Message();
                    msg2.what = 102;
                    connection.onConnectFinished();
                } else {
                    Log.e("BindError", jsonObject.toString());
                    String token = jsonObject.optString("token");
                    // optString yields an empty token when the reply has none, and the bind
                    // request is still sent.
                    MiotccApi.bindDeviceAsync(context, people, miotWanDevice.getDeviceId(), miotWanDevice.getModel(), token, new Miotcc.ResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            Message msg2 = new Message();
                            msg2.what = 102;
                            connection.onConnectFinished();
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            Message msg2 = new Message();
                            msg2.what = 102;
                            connection.onConnectFinished();
                        }
                    });
                }
            }
        }, 9);
    }

    /**
     * 解析设备信息(内网)
     *
     * @param jsonObject JSONObject
     * @return 设备列表
     */
    private List<MiotWanDevice> parseDevices(JSONObject jsonObject) {
        // Returns an empty list for a null object or a missing list; entries that throw or that
        // MiotWanDevice.parse returns as null are skipped, and the rest keep their order.
        List<MiotWanDevice> list = new ArrayList<MiotWanDevice>();
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Log.d(TAG, String.format("device (%d): %s", i, obj.toString()));
                        MiotWanDevice device = MiotWanDevice.parse(obj);
                        if (device != null) {
                            list.add(device);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

}
