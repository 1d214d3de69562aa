/*
 * Exercises the home device list and the activities it starts, against the SDK host and cloud
 * state that each test seeds. setUp opens the SDK on the Robolectric application and empties the
 * device manager; tearDown pauses the home activity if one was built, stops discovery and drains
 * pending SDK work. Tests build AuxMainActivity either through openHome or stage by stage, poll
 * with SdkHost.idle and short sleeps until the list or manager reaches the expected state, and
 * follow each started intent from SdkHost.awaitStarted by building the next activity from that
 * intent.
 */
package com.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import com.activity.aircon.CloudAirconHost;
import com.activity.aoux.AuxInfoActivity;
import com.activity.aoux.AuxSettingActivity;
import com.activity.aoux.guide.AuxGuideActivity;
import com.common.AuxConstants;
import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.RealAirCondition;
import com.model.AuxDeviceManager;
import com.model.aircon.AirConditionBaseService;
import com.norvidor.auxair.common.CommonUnit;

import miot.api.SdkHost;
import miot.typedef.people.People;
import standin.cloud.CloudServer;

/**
 * The home list and the screens it opens, on the cloud stand-in: a device's control screen, unbind,
 * the new-device guide, and the settings hub's about page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    private Application app;
    /**
     * Stays null in tests that never open the home list, such as the settings test, which is why
     * tearDown checks it.
     */
    private ActivityController<AuxMainActivity> home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // 0 is the success code SdkHost.open returns.
        assertEquals(0, SdkHost.open(app));
        // AuxDeviceManager is a singleton from getInstance, so devices from an earlier test are
        // cleared here.
        AuxDeviceManager.getInstance().clearDevices();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause();
        }
        AuxDeviceManager.getInstance().stopDiscovery();
        SdkHost.idle();
    }

    private ListView openHome() {
        // setup runs create, start, postCreate, resume and visible in one call.
        home = Robolectric.buildActivity(AuxMainActivity.class).setup();
        return (ListView) home.get().findViewById(R.id.lv_aux_devices);
    }

    /** The list position of the device once the home list shows it with its properties read. */
    private static int awaitRow(ListView list, String did) throws InterruptedException {
        // At most 1000 rounds of idle plus 10 ms, about 10 s. A row counts only if it is a
        // RealAirCondition with this id whose base properties are no longer being requested, so
        // the demo entry and half-read rows are skipped; the first such position is returned.
        for (int i = 0; i < 1000; i++) {
            for (int row = 0; row < list.getCount(); row++) {
                Object item = list.getItemAtPosition(row);
                if (item instanceof RealAirCondition && did.equals(((AbstractAircon) item).getDeviceId())
                        && !((AbstractAircon) item).isRequestingBaseProperty()) {
                    return row;
                }
            }
            SdkHost.idle();
            Thread.sleep(10);
        }
        fail("not listed: " + did);
        // fail throws, so this return only satisfies the compiler.
        return -1;
    }

    @Test
    public void homeListShowsTheAccountsDeviceAndOpensItsControlScreen() throws Exception {
        People me = SdkHost.signIn("ivan");
        // addAircon returns the new device's id, bound to the signed-in user's id.
        String did = CloudServer.state().addAircon(AuxConstants.AUX_AIRCONDITION_HC1, me.getUserId());
        // the SDK answers the refresh that the screen asks for when made before the screen resumes
        home = Robolectric.buildActivity(AuxMainActivity.class).create();
        // The real sleep lets that answer arrive between create and the remaining lifecycle steps.
        Thread.sleep(1500);
        home.start().postCreate(null).resume().visible();
        ListView list = (ListView) home.get().findViewById(R.id.lv_aux_devices);
        // The title area shows the signed-in account's name.
        assertEquals("ivan", ((TextView) home.get().findViewById(R.id.tv_user_name)).getText().toString());
        int row = awaitRow(list, did);
        // that answer ends the refresh line
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The view id comes from the SDK's own resources, not the app's R.
        assertEquals(View.GONE, list.findViewById(com.mi.miotservice.R.id.pull_down_refresh_text).getVisibility());
        final AbstractAircon aircon = (AbstractAircon) list.getItemAtPosition(row);
        // the listed device is subscribed: the first power change at the cloud reaches it as a push,
        // and the reread that the push starts answers (the list ignores a tap meanwhile)
        new CloudAirconHost(me, did, aircon).call("/openapp/device/rpc/" + did,
                new JSONObject().put("method", "setPower").put("params", new JSONArray().put("on")));
        // Both conditions are needed: the power must read on and no reread may still be pending,
        // or the item click below would be ignored.
        CloudAirconHost.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return aircon.getPowerStatus() == AirConditionBaseService.PowerStatus.V_on
                        && !aircon.isRequestingBaseProperty();
            }
        });

        // The id passed equals the row position.
        list.performItemClick(null, row, row);
        // The click's intent is taken from the SDK host and the control screen is built with that
        // same intent.
        Intent control = SdkHost.awaitStarted();
        assertEquals(AirconMainActivity.class.getName(), control.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AirconMainActivity.class, control).setup().get();
        // The control screen's title shows the listed device's name.
        assertEquals(aircon.getName(), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void longPressUnbindsTheDeviceAndTheListDropsIt() throws Exception {
        String did = CloudServer.state().addAircon(AuxConstants.AUX_AIRCONDITION_HC1,
                SdkHost.signIn("jana").getUserId());
        ListView list = openHome();
        int row = awaitRow(list, did);

        // The long-click listener is called directly with a null view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        // The long press is expected to show an AlertDialog; its positive button confirms the
        // unbind.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to about 10 s until the manager no longer holds the device.
        for (int i = 0; i < 1000 && AuxDeviceManager.getInstance().getWanDevice(did) != null; i++) {
            SdkHost.idle();
            Thread.sleep(10);
        }
        assertNull(AuxDeviceManager.getInstance().getWanDevice(did));
        // One more idle so the list can catch up with the manager before it is checked.
        SdkHost.idle();
        // Each remaining row must be either not an air conditioner or a different device.
        for (int r = 0; r < list.getCount(); r++) {
            Object item = list.getItemAtPosition(r);
            assertTrue(!(item instanceof AbstractAircon) || !did.equals(((AbstractAircon) item).getDeviceId()));
        }
    }

    @Test
    public void guideFindsANewDeviceByItsAccessPointAndConnectsIt() throws Exception {
        SdkHost.signIn("kofi");
        ListView list = openHome();
        // On the home screen the title's return view starts the guide.
        home.get().findViewById(R.id.iv_title_return).performClick();
        Intent next = SdkHost.awaitStarted();
        assertEquals(AuxGuideActivity.class.getName(), next.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(AuxGuideActivity.class, next).setup().get();

        // Two scan results: an ordinary network and an access point of the kind the guide looks
        // for.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "AA:BB:CC:DD:EE:FF", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("aux-aircondition-v1_miio0301", "28:6C:07:00:AC:01", "[ESS]", -50, 2412)));
        Intent connect = null;
        // The scan broadcast is resent each round until some activity start appears, for at most
        // 500 rounds; getNextStartedActivity consumes the intent it returns.
        for (int i = 0; i < 500 && connect == null; i++) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            SdkHost.idle();
            Thread.sleep(10);
            connect = shadowOf(app).getNextStartedActivity();
        }
        // the guide asks the SDK to connect it: the Wi-Fi password screen
        Activity password = Robolectric.buildActivity(
                Class.forName(connect.getComponent().getClassName()).asSubclass(Activity.class), connect).setup().get();
        // Starting the password screen finishes the guide.
        assertTrue(guide.isFinishing());
        // The form is the content view's first child; its child 1 is the password field and child
        // 2 the button, so these positions must hold.
        ViewGroup form = (ViewGroup) ((ViewGroup) password.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("secret");
        form.getChildAt(2).performClick();
        // Up to 40 s of main-clock time, in 1 s steps with 100 ms real sleeps, for the connection
        // to finish the screen.
        for (int i = 0; i < 40 && !password.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        assertTrue(password.isFinishing());

        // back on the home list, it refreshes and shows the device as the account's
        home.pause().resume();
        // Polls up to about 10 s for the refreshed list to show the connected device.
        for (int i = 0; i < 1000 && !listsRealDevice(list); i++) {
            SdkHost.idle();
            Thread.sleep(10);
        }
        assertTrue(listsRealDevice(list));
    }

    @Test
    public void twoNewDevicesNearbyAreOfferedInOneDialog() throws Exception {
        SdkHost.signIn("rosa");
        // Both scan results are device access points, so discovery should find two Wi-Fi devices.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("aux-aircondition-v1_miio0301", "28:6C:07:00:AC:01", "[ESS]", -50, 2412),
                ShadowScanResult.newInstance("aux-aircondition-v1_miio0302", "28:6C:07:00:AC:02", "[ESS]", -50, 2412)));
        AuxDeviceManager manager = AuxDeviceManager.getInstance();
        // Discovery runs before the home list opens, so both devices are already known when it
        // starts.
        manager.startDiscovery();
        for (int i = 0; i < 500 && manager.getWifiDevices().size() < 2; i++) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            SdkHost.idle();
            Thread.sleep(10);
        }
        assertEquals(2, manager.getWifiDevices().size());
        openHome();
        int showing = 0;
        // Counts dialogs still showing among all those shown; exactly one means both devices were
        // offered together rather than one dialog each.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            showing += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);
    }

    /** Whether the list shows a device of the model that the access point's name gives. */
    private static boolean listsRealDevice(ListView list) {
        for (int row = 0; row < list.getCount(); row++) {
            Object item = list.getItemAtPosition(row);
            // Compares the model reported by the device object with the V1 model constant.
            if (item instanceof RealAirCondition && AuxConstants.AUX_AIRCONDITION_V1.equals(
                    ((RealAirCondition) item).getAuxAirConditionHH().getDeviceModel())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsHubOpensTheAboutPage() throws Exception {
        // Built on its own without the home list, so home stays null for tearDown.
        Activity settings = Robolectric.buildActivity(AuxSettingActivity.class).setup().get();
        settings.findViewById(R.id.view_about).performClick();
        Intent next = SdkHost.awaitStarted();
        assertEquals(AuxInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AuxInfoActivity.class, next).setup().get();
        // The expected text is the version format string filled with CommonUnit's version name for
        // the app.
        assertEquals(about.getString(R.string.aux_version, CommonUnit.getVersionName(about)),
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
