/*
 * Checks that the singleton account manager keeps a saved account across a later init, hands that
 * account to the logout handler, and has no login after logging out and initialising again.
 */
package miot.service.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import miot.typedef.people.People;

@RunWith(RobolectricTestRunner.class)
public class XiaomiAccountManagerTest {

    @Test
    public void savedPeopleOutlivesReloadUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        XiaomiAccountManager manager = XiaomiAccountManager.getInstance();
        manager.init(context);
        // Before any save, no one is logged in.
        assertFalse(manager.isLogin());

        People people = new People();
        people.setUserId("42");
        people.setOAuthAccessToken("token");
        people.setOAuthTokenExpiresIn(3600L);
        manager.savePeople(people);

        // A second init on the same instance reloads state, and the user id and token saved above
        // are expected back.
        manager.init(context);
        assertEquals("42", manager.getPeople().getUserId());
        assertEquals("token", manager.getPeople().getOAuthAccessToken());
        final People[] handed = new People[1];
        // A successful logout answers 0 and passes the account that was logged in to the handler.
        assertEquals(0, manager.logout(new XiaomiAccountManager.LogoutHandler() {
            @Override
            public void onSucceed(Context context, People people) {
                handed[0] = people;
            }
        }));
        assertEquals("42", handed[0].getUserId());

        manager.init(context);
        assertFalse(manager.isLogin());
        // With no one logged in, logout answers a nonzero code, even with no handler.
        assertTrue(manager.logout(null) != 0);
    }
}
