/*
 * Exercises the start screen and the account screen against the cloud server through SdkHost.
 * setUp opens the SDK and drops any signed-in person, so each test starts logged out. Helpers type
 * into fields, register through the account screen and wait for the next started activity or the
 * next alert dialog. The tests cover routing by login state, register and login with a duplicate
 * phone and a wrong password, the toast shown without a network, the sign-in service button, the
 * account info fields and logout dropping the discovered devices.
 */
package com.activity.aoux.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.activity.main.AuxMainActivity;
import com.activity.main.StartupActivity;
import com.common.AuxConstants;
import com.elrorel.smarthome.R;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AuxDeviceManager;

import miot.api.MiotManager;
import miot.api.PeopleManager;
import miot.api.SdkHost;
import standin.cloud.CloudServer;

/**
 * The start and the account screens on the cloud stand-in: routing, register and login with their
 * errors, OAuth sign-in, account info and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private PeopleManager people;

    @Before
    public void setUp() throws Exception {
        // Nothing else runs unless open returns 0.
        assertEquals(0, SdkHost.open(RuntimeEnvironment.getApplication()));
        people = MiotManager.getPeopleManager();
        // Each test starts logged out, whatever the previous one left.
        people.deletePeople();
    }

    private static String started() throws InterruptedException {
        return SdkHost.awaitStarted().getComponent().getClassName();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void startOpensTheAccountScreenLoggedOutAndTheHomeListLoggedIn() throws Exception {
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertEquals(AccountActivity.class.getName(), started());

        SdkHost.signIn("gina");
        Robolectric.buildActivity(StartupActivity.class).setup();
        assertEquals(AuxMainActivity.class.getName(), started());
    }

    private static Activity register(String phone, String password) {
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Switches the screen to its register form; idle lets that switch run before the fields
        // are filled.
        screen.findViewById(R.id.tv_register_account).performClick();
        SdkHost.idle();
        type(screen, R.id.et_account, phone);
        type(screen, R.id.et_password, password);
        // Both password fields get the same text, so only the phone decides the outcome.
        type(screen, R.id.et_password_again, password);
        screen.findViewById(R.id.btn_register).performClick();
        return screen;
    }

    /** The message of the next dialog shown. */
    private static CharSequence awaitDialog() throws InterruptedException {
        // The dialog showing now is kept so a new one can be told apart; the loop polls up to 1000
        // × 10 ms, about 10 s.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == shown; i++) {
            SdkHost.idle();
            Thread.sleep(10);
        }
        shown = ShadowAlertDialog.getLatestAlertDialog();
        // After the wait the latest dialog must be showing; on a timeout this checks the dialog
        // that was already there.
        assertTrue(shown.isShowing());
        return shadowOf(shown).getMessage();
    }

    @Test
    public void registeredPhoneLogsInWithItsPasswordAndNotWithAWrongOne() throws Exception {
        register("13900001201", "secret1");
        // Registration alone signs the phone in and lands on the home list.
        assertEquals(AuxMainActivity.class.getName(), started());
        assertEquals("13900001201", people.getPeople().getName());

        // Only the local person is dropped and the cloud account stays, so registering the same
        // phone again must fail.
        people.deletePeople();
        Activity screen = register("13900001201", "secret3");
        assertEquals(screen.getString(R.string.account_already_exist), awaitDialog());

        screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        type(screen, R.id.et_account, "13900001201");
        type(screen, R.id.et_password, "secret2");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.account_password_wrong), awaitDialog());
        // A wrong password leaves no one logged in.
        assertFalse(people.isLogin());

        type(screen, R.id.et_password, "secret1");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(AuxMainActivity.class.getName(), started());
        // The signed-in user is the uid the server gave the phone when it registered.
        assertEquals(CloudServer.state().uidOf("13900001201"), people.getPeople().getUserId());
    }

    @Test
    public void loginWithoutANetworkSaysSo() throws Exception {
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Clearing the active network info makes the screen report that there is no network, by
        // toast.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(screen, R.id.et_account, "13900001202");
        type(screen, R.id.et_password, "secret1");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.network_disable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInServiceLogsInAndTheHomeListShowsTheAccountsDevice() throws Exception {
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The sign-in service button logs in as the server's "mi-user" account with no typing.
        screen.findViewById(R.id.tv_mi_account_login).performClick();
        assertEquals(AuxMainActivity.class.getName(), started());
        assertTrue(people.isLogin());
        assertEquals(CloudServer.state().uidOf("mi-user"), people.getPeople().getUserId());

        String did = CloudServer.state().addAircon(AuxConstants.AUX_AIRCONDITION_HC1, people.getPeople().getUserId());
        ActivityController<AuxMainActivity> home = Robolectric.buildActivity(AuxMainActivity.class).setup();
        ListView list = (ListView) home.get().findViewById(R.id.lv_aux_devices);
        boolean shown = false;
        // Polls up to 1000 × 10 ms for a row whose device id matches; shown stays true once set.
        for (int i = 0; i < 1000 && !shown; i++) {
            SdkHost.idle();
            Thread.sleep(10);
            for (int row = 0; row < list.getCount(); row++) {
                Object item = list.getItemAtPosition(row);
                shown |= item instanceof AbstractAircon && did.equals(((AbstractAircon) item).getDeviceId());
            }
        }
        // Pausing the home screen and stopping discovery end its background work before the
        // assertion can fail the test.
        home.pause();
        AuxDeviceManager.getInstance().stopDiscovery();
        assertTrue(shown);
    }

    @Test
    public void accountInfoShowsTheUserAndLogoutDropsTheDevices() throws Exception {
        String uid = SdkHost.signIn("hugo").getUserId();
        String did = CloudServer.state().addAircon(AuxConstants.AUX_AIRCONDITION_HC1, uid);
        AuxDeviceManager devices = AuxDeviceManager.getInstance();
        devices.startDiscovery();
        // Waits until discovery has the device, so logout has a device to drop.
        for (int i = 0; i < 1000 && devices.getWanDevice(did) == null; i++) {
            SdkHost.idle();
            Thread.sleep(10);
        }
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("hugo", ((TextView) screen.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals(uid, ((TextView) screen.findViewById(R.id.tv_account_number)).getText().toString());

        assertNotNull(devices.getWanDevice(did));
        screen.findViewById(R.id.btn_account_logout).performClick();
        assertEquals(AccountActivity.class.getName(), started());
        assertFalse(people.isLogin());
        // Logout clears the device manager's devices as well as the login.
        assertNull(devices.getWanDevice(did));
    }
}
