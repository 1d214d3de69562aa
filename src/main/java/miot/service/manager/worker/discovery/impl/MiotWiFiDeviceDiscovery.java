/*
 * Polls Wi-Fi scans and reports access points whose SSID contains "_miio" or "_miap" and whose
 * signal is above -70 dBm, as found, lost or updated devices. start() fetches the system services,
 * registers a receiver for scan-result broadcasts and posts CMD_START_SCAN. The handler starts a
 * scan only while Wi-Fi is connected and the screen is on, then reposts itself every
 * scanIntervalMs. Each results broadcast runs updateDeviceList, which diffs the results against an
 * SSID-keyed cache and makes at most one listener call per category. refresh() clears the cache
 * and forces a scan; it is rate-limited and does nothing until start has run.
 */
package miot.service.manager.worker.discovery.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import miot.service.manager.worker.discovery.DeviceDiscovery;
import miot.service.manager.worker.discovery.DiscoveryType;
import miot.service.manager.worker.discovery.impl.device.MiotWifiDevice;
import miot.typedef.device.Device;
import miot.typedef.devicefactory.DeviceFactory;
import miot.typedef.people.People;

public class MiotWiFiDeviceDiscovery implements DeviceDiscovery {
    private static final String TAG = MiotWiFiDeviceDiscovery.class.getSimpleName();

    /**
     * Gates the verbose logging in the handler, notifyListener and updateDeviceList, including the
     * full cache dump.
     */
    private boolean debugEnabled = false;
    private Listener listener;
    private DiscoveryType discoveryType;
    private Context context;

    private WifiManager wifiManager;
    private PowerManager powerManager;
    private ConnectivityManager connectivityManager;

    /**
     * Set by start and cleared by stop; refresh and the timer push-back in updateDeviceList do
     * nothing while it is false.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    // 广播重复注册开关
    private boolean receiverRegistered;
    private int scanIntervalMs; // wifi 扫描间隔
    private int refreshIntervalMs; // 刷新间隔
    private long lastUpdateTime; // 最后一次更新时间
    private long lastRefreshTime; // 最后一次刷新时间
    /**
     * Static, so every instance shares one cache; being keyed by SSID, two access points with the
     * same SSID share a single entry.
     */
    private static HashMap<String, WifiScanResult> scanResultCache = new HashMap<>(); // 扫描结果缓存

    /**
     * Any SCAN_RESULTS_AVAILABLE_ACTION broadcast triggers a diff, whichever caller started the
     * scan.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                updateDeviceList();
            }
        }
    };
    private static final int CMD_START_SCAN = 1;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs this object.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_START_SCAN:
                    if (debugEnabled) {
                        Log.d(TAG, "recv msg CMD_START_SCAN");
                    }

                    // When the scan is skipped the message is still reposted, so polling resumes
                    // by itself once Wi-Fi and screen are back.
                    if (isWifiConnectedAndScreenOn()) {
                        wifiManager.startScan();
                    }
                    // Clearing queued copies first keeps at most one scan timer pending, even when
                    // updateDeviceList has also posted one.
                    handler.removeMessages(CMD_START_SCAN);
                    handler.sendEmptyMessageDelayed(CMD_START_SCAN, scanIntervalMs);
                    break;
            }
        }
    };

    public MiotWiFiDeviceDiscovery(Context context) {
        setContext(context);
    }

    /**
     * 启动发现设备
     */
    @Override
    public synchronized void start(People people) {
        Log.d(TAG, "start");
        // A second start while running is ignored, so the receiver and timer are not duplicated.
        if (running.get()) return;

        // Fixed intervals: a timed scan every 25 s, and refresh allowed at most once per second.
        scanIntervalMs = 25000;
        refreshIntervalMs = 1000;

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        registerScanReceiver();
        running.set(true);
        // The first check runs at once; later ones follow every scanIntervalMs.
        handler.sendEmptyMessage(CMD_START_SCAN);
    }

    @Override
    public synchronized void stop() {
        Log.d(TAG, "stop");
        // The cache is left as is, so devices still cached are not reported lost when discovery
        // stops.
        if (!running.get()) return;

        unregisterScanReceiver();
        running.set(false);

        // Dropping the pending message ends the loop, because the handler only reschedules itself
        // when it runs.
        handler.removeMessages(CMD_START_SCAN);
    }

    @Override
    public synchronized void refresh(People people) {
        Log.d(TAG, "refresh");
        if (!running.get() || !canRefresh()) {
            return;
        }

        //清空缓存并重新填充
        scanResultCache.clear();
        // With the cache emptied, the next results pass reports every matching SSID as found and
        // none as lost.
        wifiManager.startScan();
        // canRefresh measures the refresh interval from this stamp.
        lastRefreshTime = System.currentTimeMillis();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setDiscoveryType(DiscoveryType deviceType) {
        this.discoveryType = deviceType;
    }

    @Override
    public DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    /**
     * The flag keeps the receiver from being registered twice and lets unregisterScanReceiver skip
     * unregistering a receiver that was never registered, which Android rejects with
     * IllegalArgumentException.
     */
    private void registerScanReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            context.registerReceiver(scanReceiver, new IntentFilter(
                    WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    private void unregisterScanReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(scanReceiver);
        }
    }

    /**
     * The level bound is strict: "x_miio1" at -65 dBm passes, the same SSID at -70 fails.
     */
    private boolean isTargetDevice(ScanResult res) {
        return res.level > -70 && (res.SSID.contains("_miio") || res.SSID.contains("_miap"));
    }

    /**
     * Chooses which listener callback notifyListener calls.
     */
    public enum NotifyState {
        found,
        lost,
        update
    }

    /**
     * Turns each result into a Device through DeviceFactory and delivers the whole batch in one
     * callback; null or empty lists send nothing, so listeners never get empty batches. The
     * listener must be set before results arrive.
     */
    private void notifyListener(List<ScanResult> results, NotifyState state) {

        if (results == null || (results != null && results.isEmpty())) {
            return;
        }

        ArrayList<Device> devices = new ArrayList<>();

        for (ScanResult res : results) {
            if (debugEnabled) {
                Log.d(TAG, "notify state: " + state + ", device ssid:" + res.SSID);
            }
            // setSsid also derives the model from the SSID.
            MiotWifiDevice device = new MiotWifiDevice();
            device.setBssid(res.BSSID);
            device.setSsid(res.SSID);
            device.setCapabilities(res.capabilities);
            device.setLevel(res.level);

            devices.add(DeviceFactory.createFrom(context, device));
        }

        switch (state) {
            case found:
                listener.onDeviceFound(discoveryType, devices);
                break;
            case lost:
                listener.onDeviceLost(discoveryType, devices);
                break;
            case update:
                listener.onDeviceUpdate(discoveryType, devices);
                break;
            default:
                break;
        }
    }

    /**
     * Cache entry: lastTime stamps the updateDeviceList pass that last saw the SSID, and level is
     * kept apart to detect signal changes.
     */
    public class WifiScanResult {
        ScanResult scanResult;
        long lastTime;
        int level;
    }

    private void logScanCache() {
        Set<String> keys = scanResultCache.keySet();
        for (String key : keys) {
            WifiScanResult wifiScanResult = scanResultCache.get(key);
            Log.e(TAG, "cache ssid: " + wifiScanResult.scanResult.SSID + ", bssid: " + wifiScanResult.scanResult.BSSID + ", capabilities" + wifiScanResult.scanResult.capabilities + ", lastTime: " + wifiScanResult.lastTime + ", level: " + wifiScanResult.level);
        }
    }

    /**
     * Sorts matching results into new SSIDs (found), cached SSIDs with a changed level (update),
     * and cached SSIDs absent from this scan (lost), then notifies and may push back the next
     * timed scan.
     */
    private void updateDeviceList() {
        if (debugEnabled) {
            Log.d(TAG, "updateDeviceList");
        }
        // One timestamp for the whole pass; every entry seen now gets exactly this value, which is
        // what lets the lost check compare with !=.
        long curTime = System.currentTimeMillis();

        List<ScanResult> foundList = new ArrayList<>();
        List<ScanResult> signalChangeList = new ArrayList<>();
        List<ScanResult> lostList = new ArrayList<>();

        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult res : results) {
            if (!isTargetDevice(res)) continue;

            // If an SSID appears twice in one result list, the second copy updates the first entry
            // and counts as a signal change when its level differs.
            WifiScanResult item = scanResultCache.get(res.SSID);
            if (item == null) {
                WifiScanResult newItem = new WifiScanResult();
                newItem.scanResult = res;
                newItem.lastTime = curTime;
                newItem.level = res.level;
                scanResultCache.put(res.SSID, newItem);
                foundList.add(res);
            } else {
                // An entry present in these results stays cached however long the gap since it
                // was last seen; only a changed level is reported.
                if (item.level != res.level) {
                    signalChangeList.add(res);
                }
                item.scanResult = res;
                item.lastTime = curTime;
                item.level = res.level;
            }
        }

        // One scan without an SSID is enough to drop it: an access point falling to -72 dBm is
        // reported lost, and found again once it rises above -70. The iterator's remove is used
        // because removing through the map while iterating it would throw.
        Iterator<String> iterator = scanResultCache.keySet().iterator();
        while (iterator.hasNext()) {
            String ssid = iterator.next();
            WifiScanResult item = scanResultCache.get(ssid);
            if (curTime != item.lastTime) {
                lostList.add(item.scanResult);
                iterator.remove();
            }
        }

        // Callbacks always come in the order found, lost, update.
        notifyListener(foundList, NotifyState.found);
        notifyListener(lostList, NotifyState.lost);
        notifyListener(signalChangeList, NotifyState.update);

        // 结果比扫描间隔来得早时，推迟下一次定时扫描
        if (curTime - lastUpdateTime < scanIntervalMs && running.get()) {
            // Example: results 10 s after the previous pass (10000 < 25000) move the next timed
            // scan to 25 s from now; results 30 s later leave the timer alone. On the first pass
            // lastUpdateTime is 0, so nothing is moved.
            handler.removeMessages(CMD_START_SCAN);
            handler.sendEmptyMessageDelayed(CMD_START_SCAN, scanIntervalMs);
        }

        if (debugEnabled) {
            logScanCache();
        }
        // Set last so the check above compares against the previous pass.
        lastUpdateTime = curTime;
    }

    /**
     * A null active network counts as not connected, as does a connected network that is not
     * Wi-Fi.
     */
    private boolean isWifiConnectedAndScreenOn() {
        boolean isScreenOn = powerManager.isScreenOn();

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = networkInfo != null &&
                        (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) &&
                        networkInfo.isConnected();

        return connected && isScreenOn;
    }

    /**
     * lastRefreshTime starts at 0, so the first refresh passes the time check; later a refresh 400
     * ms after the last is refused against the 1000 ms interval. Wi-Fi must also be enabled.
     */
    private boolean canRefresh() {
        long curTime = System.currentTimeMillis();
        long timeDif = curTime - lastRefreshTime;
        if (timeDif >= refreshIntervalMs && wifiManager.isWifiEnabled()) {
            return true;
        }
        return false;
    }
}
