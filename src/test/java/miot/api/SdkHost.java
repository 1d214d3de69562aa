package miot.api;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import miot.service.common.miotcloud.client.common.MiotccSettings;
import miot.service.common.miotcloud.client.common.MiotccSettingsStore;
import miot.service.connection.DeviceConnectionService;
import miot.service.manager.DeviceManagerService;
import miot.service.manager.worker.discovery.impl.MiotWanDeviceDiscovery;
import miot.service.manipulator.DeviceManipulatorService;
import miot.service.negotiator.NegotiatorService;
import miot.service.people.PeopleManagerService;
import miot.typedef.device.firmware.MiotFirmware;
import miot.typedef.people.People;
import miot.typedef.property.PropertyList;
import miot.typedef.timer.Timer;
import standin.cloud.CloudServer;

/**
 * The host's part for the SDK under Robolectric: the cloud stand-in, the phone's Wi-Fi, the app's
 * own service binders registered before MiotManager binds, and waiting for callbacks while the
 * main looper runs.
 */
public class SdkHost {

    public static final String MODEL = "aux.aircondition.v1";

    /**
     * Starts the cloud and waits for the start's open task (AuxApplication) to bind the services.
     *
     * @return 0 when the start reports the services bound
     */
    public static int open(Application app) throws Exception {
        // one process, one application: the cloud discovery kept from an earlier test reads this
        // test's network
        MiotWanDeviceDiscovery.getInstance(app).setContext(app);
        MiotccSettings settings = new MiotccSettings();
        settings.setCloudUrl(CloudServer.start());
        new MiotccSettingsStore(app).save(settings);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("AA:BB:CC:DD:EE:FF");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        final AtomicReference<String> opened = new AtomicReference<String>();
        IntentFilter filter = new IntentFilter("com.elrorel.smarthome.action.BIND_SERVICE_SUCCEED");
        filter.addAction("com.elrorel.smarthome.action.BIND_SERVICE_FAILED");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                opened.set(intent.getAction());
            }
        }, filter);
        // the open and close tasks of earlier tests' starts and ends may still be queued before this
        // start's own open task, and answer first (a stale one fails after its wait): let them all
        // run, and take the last answer, this start's own
        FutureTask<Void> drained = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        while (!drained.isDone()) {
            idle();
            Thread.sleep(10);
        }
        idle();
        return await(opened).endsWith("SUCCEED") ? 0 : 3001;
    }

    /**
     * Robolectric creates no bound service: the binders of the SDK's services (as the manifest
     * names them) are registered before MiotManager binds.
     */
    public static void registerServices(Application app) {
        register(app, "miot.aidl.IDeviceManagerService", DeviceManagerService.class);
        register(app, "miot.aidl.IDeviceManipulatorService", DeviceManipulatorService.class);
        register(app, "miot.aidl.INegotiatorService", NegotiatorService.class);
        register(app, "miot.aidl.IPeopleManagerService", PeopleManagerService.class);
        register(app, "IMiotMonitorService", DeviceConnectionService.class);
    }

    private static void register(Application app, String action, Class<? extends Service> clazz) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(clazz, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, clazz), binder);
    }

    /**
     * Signs an account in at the cloud and saves it as the app's login does.
     */
    public static People signIn(String name) throws Exception {
        org.json.JSONObject grant = CloudServer.state().signInOAuth(name);
        People people = new People();
        people.setOAuthAccessToken(grant.getString("token"));
        people.setOAuthTokenStartAt(System.currentTimeMillis() / 1000L);
        people.setOAuthTokenExpiresIn(grant.getLong("expire"));
        people.setName(name);
        people.setUserId(grant.getString("mapuid"));
        people.setOAuthClientId(76188235173L);
        MiotManager.getPeopleManager().savePeople(people);
        idle();
        return people;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The value once it is set, running the main looper meanwhile; fails after 10 s.
     */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /**
     * The next screen started, running the main looper meanwhile; fails after 10 s.
     */
    public static Intent awaitStarted() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = null;
        for (int i = 0; i < 1000 && (next = app.getNextStartedActivity()) == null; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNotNull("no screen started", next);
        return next;
    }

    /**
     * Keeps what a call answers: "ok", its value, or "failed code message".
     */
    public static class Outcome implements DeviceManager.CompletionHandler, DeviceManipulator.CompletionHandler,
            DeviceManipulator.InvokeCompletionHandler, DeviceManipulator.ReadPropertyCompletionHandler,
            DeviceManager.QueryFirmwareHandler, DeviceManager.AddTimerCompletionHandler,
            DeviceManager.TimerListener, DeviceConnector.ConnectHandler {
        public final AtomicReference<Object> value = new AtomicReference<Object>();

        public Object get() throws InterruptedException {
            return await(value);
        }

        @Override
        public void onSucceed() {
            value.set("ok");
        }

        @Override
        public void onSucceed(PropertyList properties) {
            value.set(properties);
        }

        @Override
        public void onSucceed(MiotFirmware firmware) {
            value.set(firmware);
        }

        @Override
        public void onSucceed(int timerId) {
            value.set(timerId);
        }

        @Override
        public void onSucceed(List<Timer> timers) {
            value.set(timers);
        }

        @Override
        public void onFailed(int error, String message) {
            value.set("failed " + error + " " + message);
        }
    }
}
