/*
 * Connection screen that starts smart config for the chosen Wi-Fi network and shows a status title
 * that changes with elapsed time. startSmartConfig first has the shared SmartHomeDeviceManager
 * start searching with this screen, then sends the network credentials and the account's user id
 * through the general smart-config call, or, when a target device scan result is set, through the
 * variant addressed by that device's uid. Both responses are ignored.
 */
package miot.service.connection.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.mi.miotservice.R;
import com.xiaomi.miio.MiioLocalAPI;
import com.xiaomi.miio.MiioLocalResponse;
import com.xiaomi.miio.MiioLocalResult;

import miot.service.common.utils.DeviceUtils;
import miot.typedef.people.PeopleDefinition;

public class DeviceConnectionNormal extends BaseDeviceConnection {

    @Override
    public void startSmartConfig() {
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // Nothing is sent when Wi-Fi is off or there is no connection info.
        if (wm.isWifiEnabled() && (wm.getConnectionInfo() != null)) {

            ScanResult si;
            // The selected index points into the filtered list when filtering is on, otherwise
            // into the full scan list.
            if (useFilteredResults) {
                si = filteredScanResults.get(selectedIndex);
            } else {
                si = scanResults.get(selectedIndex);
            }
            smartHomeDeviceManager.startSearch(DeviceConnectionNormal.this, deviceScanResult);
            if (deviceScanResult == null) {
                // The user id field goes through its string form to an Integer, so a non-numeric
                // value throws NumberFormatException.
                MiioLocalAPI.async_smart_config_with_uid(si.SSID, password, si.BSSID, si.capabilities, Integer.valueOf(people.getFieldValue(PeopleDefinition.UserId).toString()), new MiioLocalResponse() {
                    @Override
                    public void onResponse(MiioLocalResult result) {

                    }
                });
            } else {
                String deviceUid = DeviceUtils.getDeviceUid(deviceScanResult);
                MiioLocalAPI.async_smart_config_mac_with_uid(si.SSID, password, si.BSSID, si.capabilities, deviceUid, Integer.valueOf(people.getFieldValue(PeopleDefinition.UserId).toString()), new MiioLocalResponse() {
                    @Override
                    public void onResponse(MiioLocalResult result) {
                    }
                });
            }
        }
    }

    @Override
    public String getStatusTitle() {
        // Time elapsed since startTime picks one of four titles in 15-second steps; for example
        // 20000 ms falls in the second band.
        long s = System.currentTimeMillis() - startTime;

        if (s < 15000) {
            return getString(R.string.kuailian_sub_main_title_3_1);
        } else if (s < 30000) {
            return getString(R.string.kuailian_sub_main_title_3_2);
        } else if (s < 45000) {
            return getString(R.string.kuailian_sub_main_title_3_3);
        } else {
            return getString(R.string.kuailian_sub_main_title_3_4);
        }
    }
}
