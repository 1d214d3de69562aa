/*
 * Tests AuxDeviceManager's discovery and a device's commands against the SDK host and the cloud
 * state. setUp opens the SDK, checks that both MiotManager services are bound, clears the
 * singleton manager and registers a local receiver that records five actions in actions.
 * awaitAction polls for an action and removes one occurrence, so the same action can be awaited
 * again later. discover starts discovery and consumes found events until the device appears; Done
 * turns a command's callback into an AtomicReference that SdkHost.await waits on.
 */
package com.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.common.AuxConstants;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.ActionCallback;
import com.model.AirconDeviceModel.AirconFactory;
import com.model.AirconDeviceModel.RealAirCondition;
import com.model.aircon.AirConditionBaseService;

import miot.api.MiotManager;
import miot.api.SdkHost;
import miot.typedef.people.People;
import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AuxDeviceManagerTest {

    /**
     * Every device these tests add to the cloud is of this model.
     */
    private static final String MODEL = AuxConstants.AUX_AIRCONDITION_HC1;

    private AuxDeviceManager manager;
    /** Actions the screens would receive, in order. */
    private final List<String> actions = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkHost.open(app);
        assertTrue(MiotManager.getDeviceManager().isBound() && MiotManager.getDeviceManipulator().isBound());
        manager = AuxDeviceManager.getInstance();
        manager.clearDevices();
        IntentFilter filter = new IntentFilter();
        // The two property actions are given as literal strings, not constants.
        for (String action : new String[]{AuxConstants.ACTION_DEVICE_FOUND, AuxConstants.ACTION_DEVICE_LOST,
                AuxConstants.ACTION_DISCOVERY_DEVICE_SUCCEED, "com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED",
                "com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() {
        manager.stopDiscovery();
        SdkHost.idle();
    }

    private void awaitAction(String action) throws InterruptedException {
        // At most 1000 rounds of idle plus 10 ms, about 10 s.
        for (int i = 0; i < 1000 && !actions.contains(action); i++) {
            SdkHost.idle();
            Thread.sleep(10);
        }
        // remove deletes only the first occurrence and returns false if the action never arrived,
        // failing the assertion.
        assertTrue("not sent: " + action, actions.remove(action));
    }

    private AbstractAircon discover(String did) throws InterruptedException {
        assertEquals(0, manager.startDiscovery());
        awaitAction(AuxConstants.ACTION_DISCOVERY_DEVICE_SUCCEED);
        // Each found event is consumed before the id is checked again, since others such as the
        // demo device may come first; each awaitAction fails on its own after about 10 s with no
        // further event.
        for (int i = 0; i < 1000 && manager.getWanDevice(did) == null; i++) {
            awaitAction(AuxConstants.ACTION_DEVICE_FOUND);
        }
        return manager.getWanDevice(did);
    }

    @Test
    public void discoveryKeepsTheAccountsDevicesBesideTheDemoAndDropsAnUnboundOne() throws Exception {
        People me = SdkHost.signIn("erin");
        String did = CloudServer.state().addAircon(MODEL, me.getUserId());
        // the cloud's list must not come back empty, or no change is reported
        CloudServer.state().addAircon(MODEL, me.getUserId());

        AbstractAircon aircon = discover(did);
        assertTrue(aircon instanceof RealAirCondition);
        assertEquals(did, aircon.getDeviceId());
        List<AbstractAircon> wan = manager.getWanDevices();
        // The WAN list holds both the account's device and the demo device.
        assertTrue(wan.contains(aircon) && wan.contains(manager.getWanDevice(AuxConstants.VIRTUAL_DEVICE_ID)));
        assertTrue(manager.getWanDevice(AuxConstants.VIRTUAL_DEVICE_ID).isVirtual());
        // the hc1 policy came with the model: no auto mode
        assertTrue(!aircon.isModeSupport(AirConditionBaseService.Mode.V_auto));

        // Outcome collects the SDK call's result, "ok" on success.
        SdkHost.Outcome unbound = new SdkHost.Outcome();
        MiotManager.getDeviceManager().disclaimOwnership(((RealAirCondition) aircon).getAuxAirConditionHH(), unbound);
        assertEquals("ok", unbound.get());
        // refreshDiscovery returns 0 and then reports the now unbound device as lost.
        assertEquals(0, manager.refreshDiscovery());
        awaitAction(AuxConstants.ACTION_DEVICE_LOST);
        assertNull(manager.getWanDevice(did));
    }

    /** Waits for the callback of a command; fails on its error. */
    static class Done implements ActionCallback {
        /**
         * Holds null until a callback runs; onFailed records the code and description so a failed
         * assertion shows them.
         */
        final AtomicReference<String> result = new AtomicReference<String>();

        @Override
        public void onSucceed() {
            result.set("ok");
        }

        @Override
        public void onFailed(int code, String desc) {
            result.set("failed " + code + " " + desc);
        }

        static void await(int ret, Done done) throws InterruptedException {
            // A return of 0 means the command was accepted; the callback then has to report
            // success.
            assertEquals(0, ret);
            assertEquals("ok", SdkHost.await(done.result));
        }
    }

    @Test
    public void commandsReachTheDeviceAndTheNextReadShowsThem() throws Exception {
        People me = SdkHost.signIn("frank");
        String did = CloudServer.state().addAircon(MODEL, me.getUserId());
        AbstractAircon aircon = discover(did);
        // a second view of the same device, with its own cache
        AbstractAircon reader = AirconFactory.createAircon(((RealAirCondition) aircon).getAuxAirConditionHH(),
                RuntimeEnvironment.getApplication());

        Done done;
        // Each command is awaited before the next is sent, so they reach the device in this order.
        Done.await(aircon.setPowerStatus(AirConditionBaseService.PowerStatus.V_on, done = new Done()), done);
        Done.await(aircon.setTemp(20.0, done = new Done()), done);
        Done.await(aircon.setMode(AirConditionBaseService.Mode.V_hot, done = new Done()), done);
        Done.await(aircon.setRestrictPowerPercent(60, done = new Done()), done);
        Done.await(aircon.addBand("88:0f:10:aa:bb:cc", done = new Done()), done);

        // The success action signals that the reread values are in the reader.
        assertEquals(0, reader.requestBaseProperty());
        awaitAction("com.elrorel.smarthome.action.REQUEST_BASE_PROPERTY_SUCCEED");
        assertEquals(AirConditionBaseService.PowerStatus.V_on, reader.getPowerStatus());
        // The temperature is a double, compared within 0.01.
        assertEquals(20.0, reader.getTemp(), 0.01);
        assertEquals(AirConditionBaseService.Mode.V_hot, reader.getMode());
        assertEquals(0, reader.requestAdditionalProperty());
        awaitAction("com.elrorel.smarthome.action.REQUEST_ADDITIONAL_PROPERTY_SUCCEED");
        assertEquals(60, reader.getRestrictPowerPercent());
        // requestBandAt is asynchronous; once its callback succeeds, getBands holds the band read
        // at index 0.
        Done.await(reader.requestBandAt(0, done = new Done()), done);
        assertEquals("88:0f:10:aa:bb:cc", reader.getBands().get(0));
    }
}
