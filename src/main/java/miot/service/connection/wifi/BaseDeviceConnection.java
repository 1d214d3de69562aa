/*
 * Shows a status line, a password field and a connect button, and reports its outcome through the
 * caller's ResultReceiver. onCreate reads the account, the target device and the Wi-Fi scan list,
 * keeping the device's own access point apart from the networks the user can choose. The button
 * stores the typed password and a start time, then hands over to the subclass's startSmartConfig.
 * The subclass reports progress through onDevicesFound and the end through onConnectFinished or
 * onNoDeviceFound. Every end goes through finishWith, which sends at most one result and closes
 * the screen.
 */
package miot.service.connection.wifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.miotservice.R;

import java.util.ArrayList;
import java.util.List;

import miot.service.common.account.XiaomiAccountManager;
import miot.typedef.device.Device;
import miot.typedef.people.People;

/**
 * Screen that connects a new device to the network the phone is on and binds it to the account.
 * The intent carries the device (EXTRA_DEVICE, found by its access point) and a ResultReceiver
 * (EXTRA_RESULT) that gets 0 when the device is bound, else an error code with EXTRA_MESSAGE.
 */
public abstract class BaseDeviceConnection extends Activity {

    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_MESSAGE = "message";

    protected boolean useFilteredResults = true;
    protected List<ScanResult> scanResults = new ArrayList<ScanResult>();
    protected List<ScanResult> filteredScanResults = new ArrayList<ScanResult>();
    protected int selectedIndex = 0;
    /**
     * The scan entry whose BSSID matches the device id; it stays null when the intent has no
     * device or the device is not in the scan.
     */
    protected ScanResult deviceScanResult;
    protected String password;
    protected People people;
    protected SmartHomeDeviceManager smartHomeDeviceManager;
    /**
     * Set when the connect button is pressed, just before startSmartConfig runs.
     */
    protected long startTime;

    /**
     * Cleared after the first send, so only one result code ever reaches the caller, whichever
     * path ends the screen first.
     */
    private ResultReceiver resultReceiver;
    private TextView statusView;

    /**
     * Sends the selected network's credentials to the device(s).
     */
    public abstract void startSmartConfig();

    public abstract String getStatusTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        people = XiaomiAccountManager.getInstance().getPeople();
        smartHomeDeviceManager = new SmartHomeDeviceManager(this, people);
        resultReceiver = getIntent().getParcelableExtra(EXTRA_RESULT);
        Device device = getIntent().getParcelableExtra(EXTRA_DEVICE);

        // the networks to choose from are the ones that are no device's own access point; the
        // one the phone is on comes first
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // With no connection info, current stays null and no network is moved to the front.
        String current = wm.getConnectionInfo() == null ? null
                : ConnectionUtils.normalizeSsid(wm.getConnectionInfo().getSSID());
        scanResults = wm.getScanResults();
        for (ScanResult result : scanResults) {
            if (device != null && result.BSSID.equalsIgnoreCase(device.getDeviceId())) {
                deviceScanResult = result;
            } else if (!result.SSID.contains("_miio") && !result.SSID.contains("_miap")) {
                // The phone's current network goes to index 0 and the others keep scan order: for
                // scans [A, Home, B] with current "Home", the list becomes [Home, A, B]. Names
                // containing "_miio" or "_miap" are left out.
                filteredScanResults.add(result.SSID.equals(current) ? 0 : filteredScanResults.size(), result);
            }
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(this);
        // Shows the first choice, which is the current network when it was in the scan.
        statusView.setText(filteredScanResults.isEmpty() ? "" : filteredScanResults.get(0).SSID);
        final EditText passwordView = new EditText(this);
        passwordView.setHint(R.string.kuailian_password);
        Button connectButton = new Button(this);
        connectButton.setText(R.string.kuailian_connect);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network to offer, the screen ends with code 1005 before startSmartConfig
                // is reached.
                if (filteredScanResults.isEmpty()) {
                    finishWith(1005, "no network");
                    return;
                }
                // The button stays disabled for the rest of this screen, so startSmartConfig runs
                // at most once per press sequence.
                v.setEnabled(false);
                password = passwordView.getText().toString();
                startTime = System.currentTimeMillis();
                startSmartConfig();
                statusView.setText(getStatusTitle());
            }
        });
        layout.addView(statusView);
        layout.addView(passwordView);
        layout.addView(connectButton);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        // Search is stopped before any result is sent, on every destroy.
        smartHomeDeviceManager.stopSearch();
        // isFinishing is false when the activity is destroyed only to be recreated, so "cancelled"
        // is reported only when the screen really closes. When a result was already sent,
        // resultReceiver is null and nothing more goes out.
        if (isFinishing()) {
            finishWith(1005, "cancelled");
        }
        super.onDestroy();
    }

    public void onDevicesFound(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread lets the subclass call this from any thread; the count is appended
                // to the status title, for example "title (3)".
                statusView.setText(getStatusTitle() + " (" + count + ")");
            }
        });
    }

    public void onConnectFinished() {
        // Code 0 with a null message tells the caller the device is bound.
        finishWith(0, null);
    }

    public void onNoDeviceFound() {
        finishWith(1012, "no device found");
    }

    private void finishWith(int code, String message) {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_MESSAGE, message);
            resultReceiver.send(code, bundle);
            resultReceiver = null;
        }
        finish();
    }
}
