package com.activity.aoux.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.activity.main.AuxMainActivity;
import com.activity.main.StartupActivity;
import com.elrorel.smarthome.R;

import miot.api.MiotManager;
import miot.api.PeopleManager;
import miot.api.SdkHost;
import standin.cloud.CloudServer;

/**
 * The start and the account screens on the cloud stand-in: routing, register and login, OAuth
 * sign-in, account info and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private PeopleManager people;

    @Before
    public void setUp() throws Exception {
        assertEquals(0, SdkHost.open(RuntimeEnvironment.getApplication()));
        people = MiotManager.getPeopleManager();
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

    @Test
    public void registeredPhoneLogsInWithItsPasswordAndNotWithAWrongOne() throws Exception {
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        screen.findViewById(R.id.tv_register_account).performClick();
        SdkHost.idle();
        type(screen, R.id.et_account, "13900001201");
        type(screen, R.id.et_password, "secret1");
        type(screen, R.id.et_password_again, "secret1");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals(AuxMainActivity.class.getName(), started());
        assertEquals("13900001201", people.getPeople().getName());

        people.deletePeople();
        screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        type(screen, R.id.et_account, "13900001201");
        type(screen, R.id.et_password, "secret2");
        screen.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            SdkHost.idle();
            Thread.sleep(10);
        }
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(screen.getString(R.string.account_password_wrong), shadowOf(error).getMessage());
        assertFalse(people.isLogin());

        type(screen, R.id.et_password, "secret1");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(AuxMainActivity.class.getName(), started());
        assertEquals(CloudServer.state().uidOf("13900001201"), people.getPeople().getUserId());
    }

    @Test
    public void signInServiceLogsInAndOpensTheHomeList() throws Exception {
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        screen.findViewById(R.id.tv_mi_account_login).performClick();
        assertEquals(AuxMainActivity.class.getName(), started());
        assertTrue(people.isLogin());
        assertEquals(CloudServer.state().uidOf("mi-user"), people.getPeople().getUserId());
    }

    @Test
    public void accountInfoShowsTheUserAndLogsOut() throws Exception {
        String uid = SdkHost.signIn("hugo").getUserId();
        Activity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("hugo", ((TextView) screen.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals(uid, ((TextView) screen.findViewById(R.id.tv_account_number)).getText().toString());

        screen.findViewById(R.id.btn_account_logout).performClick();
        assertEquals(AccountActivity.class.getName(), started());
        assertFalse(people.isLogin());
    }
}
