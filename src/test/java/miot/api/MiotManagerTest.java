/*
 * Runs MiotManager's device discovery, ownership, actions, properties, timers, power use,
 * renaming, firmware and cloud connection against SdkHost and the cloud state held by CloudServer.
 * Before every test, setUp opens the SDK, expects 0, and keeps the device manager that MiotManager
 * hands out. Most calls return an int at once and report later through an SdkHost.Outcome. The
 * test reads that outcome with get as "ok", as "failed <code> <message>", or as a result object.
 * Devices gathers discovery callbacks into a map that await polls, and the tests that start
 * discovery stop it before ending.
 */
package miot.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import com.activity.aircon.CloudAirconHost;

import miot.api.device.AbstractDevice;
import miot.service.connection.wifi.DeviceConnectionNormal;
import miot.typedef.device.Device;
import miot.typedef.device.DeviceDefinition;
import miot.typedef.device.firmware.MiotFirmware;
import miot.typedef.device.Service;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.ActionInfoFactory;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.device.invocation.PropertyInfoFactory;
import miot.typedef.people.People;
import miot.typedef.power.PowerConsumption;
import miot.typedef.power.TimeUnit;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyList;
import miot.typedef.timer.CrontabTime;
import miot.typedef.timer.DayOfWeek;
import miot.typedef.timer.Timer;
import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class MiotManagerTest {

    private Application app;
    /**
     * The shared manager from MiotManager rather than a freshly constructed one, which refuses
     * calls.
     */
    private DeviceManager deviceManager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        assertEquals(0, SdkHost.open(app));
        deviceManager = MiotManager.getDeviceManager();
    }

    /** Devices the discovery reported, by id. */
    static class Devices implements DeviceManager.DeviceListener {
        /**
         * Keyed by device id, so a repeated report replaces the earlier entry. The map is
         * concurrent because callbacks may arrive on other threads while await reads it.
         */
        final Map<String, AbstractDevice> found = new ConcurrentHashMap<String, AbstractDevice>();

        @Override
        public void onDeviceFound(List<AbstractDevice> deviceList) {
            for (AbstractDevice d : deviceList) {
                found.put(d.getDeviceId(), d);
            }
        }

        @Override
        public void onDeviceLost(List<AbstractDevice> deviceList) {
            for (AbstractDevice d : deviceList) {
                found.remove(d.getDeviceId());
            }
        }

        /**
         * Updates are ignored; only finding and losing a device change the map.
         */
        @Override
        public void onDeviceUpdate(List<AbstractDevice> deviceList) {
        }

        /**
         * Polls up to 1000 rounds of 10 ms, about 10 s, idling SdkHost each round so pending SDK
         * work can deliver its callbacks. Fails with the id in the message if the device never
         * appears.
         */
        AbstractDevice await(Map<String, AbstractDevice> map, String did) throws InterruptedException {
            for (int i = 0; i < 1000 && !map.containsKey(did); i++) {
                SdkHost.idle();
                Thread.sleep(10);
            }
            assertTrue("not reported: " + did, map.containsKey(did));
            return map.get(did);
        }
    }

    /**
     * Discovery must start synchronously with 0 and then report "ok" before the test waits for the
     * device.
     */
    private AbstractDevice discover(Devices devices, String did) throws InterruptedException {
        SdkHost.Outcome started = new SdkHost.Outcome();
        assertEquals(0, deviceManager.startDiscovery(started, devices));
        assertEquals("ok", started.get());
        return devices.await(devices.found, did);
    }

    private void stopDiscovery() throws InterruptedException {
        SdkHost.Outcome stopped = new SdkHost.Outcome();
        deviceManager.stopDiscovery(stopped);
        assertEquals("ok", stopped.get());
    }

    @Test
    public void managersAnswerUnboundAndLoggedOut() throws Exception {
        SdkHost.Outcome outcome = new SdkHost.Outcome();
        // The handed-out managers are bound, yet freshly constructed ones answer 3001.
        assertTrue(MiotManager.getPeopleManager().isBound() && deviceManager.isBound());
        assertEquals(3001, new DeviceManager(app).startDiscovery(outcome, new Devices()));
        assertEquals(3001, new DeviceManipulator(app).invoke(new ActionInfo(), outcome));

        SdkHost.signIn("carol");
        assertTrue(MiotManager.getPeopleManager().isLogin());
        MiotManager.getPeopleManager().deletePeople();
        // After signing in and deleting the signed-in person, the handed-out managers answer 4004.
        assertEquals(4004, deviceManager.startDiscovery(outcome, new Devices()));
        assertEquals(4004, MiotManager.getDeviceManipulator().invoke(new ActionInfo(), outcome));
        // None of these refused calls reported through the outcome.
        assertEquals(null, outcome.value.get());
    }

    @Test
    public void ownershipIsRefusedWhenMineAndTakenBackAfterDisclaim() throws Exception {
        People me = SdkHost.signIn("alice");
        // The aircon is registered to the signed-in user, so discovery reports it as MINE.
        String moved = CloudServer.state().addAircon(SdkHost.MODEL, me.getUserId());
        AbstractDevice device = discover(new Devices(), moved);
        assertEquals(Device.Ownership.MINE, device.getOwnership());

        SdkHost.Outcome outcome = new SdkHost.Outcome();
        // Taking ownership of a device that is already owned is refused, while disclaiming it
        // succeeds.
        deviceManager.takeOwnership(device, outcome);
        assertEquals("failed 1005 invalid operation", outcome.get());
        outcome = new SdkHost.Outcome();
        deviceManager.disclaimOwnership(device, outcome);
        assertEquals("ok", outcome.get());

        // the cloud has let it go; bound again with the token it had
        device.getDevice().setOwnerShip(Device.Ownership.NOONES);
        // With the local ownership set to NOONES, the same device object can be taken again.
        outcome = new SdkHost.Outcome();
        deviceManager.takeOwnership(device, outcome);
        assertEquals("ok", outcome.get());
        // Stops the discovery that discover started.
        stopDiscovery();
    }

    @Test
    public void actionsPropertiesAndPushedChanges() throws Exception {
        People me = SdkHost.signIn("bob");
        String did = CloudServer.state().addAircon(SdkHost.MODEL, me.getUserId());
        AbstractDevice device = discover(new Devices(), did);
        // All actions and properties below belong to this service.
        Service base = device.getDevice().getService("BaseService");
        DeviceManipulator manipulator = MiotManager.getDeviceManipulator();

        ActionInfo power = ActionInfoFactory.create(base, "setPower");
        // setArgumentValue answers true for an argument the action declares.
        assertTrue(power.setArgumentValue("PowerStatus", "on"));
        SdkHost.Outcome outcome = new SdkHost.Outcome();
        // invoke answers 0 at once; the outcome later holds the property list the action returned.
        assertEquals(0, manipulator.invoke(power, outcome));
        assertTrue(outcome.get() instanceof PropertyList);

        PropertyInfo read = PropertyInfoFactory.create(base, "PowerStatus");
        outcome = new SdkHost.Outcome();
        assertEquals(0, manipulator.readProperty(read, outcome));
        // The read returns the value the action just set.
        assertEquals("on", ((PropertyList) outcome.get()).getProperty("PowerStatus").getCurrentValue());

        final AtomicReference<Property> changed = new AtomicReference<Property>();
        outcome = new SdkHost.Outcome();
        // Subscribes to Temperature. The registration itself answers "ok", and each later change
        // comes to the listener.
        manipulator.addPropertyChangedListener(PropertyInfoFactory.create(base, "Temperature"), outcome,
                new DeviceManipulator.PropertyChangedListener() {
                    @Override
                    public void onPropertyChanged(Property property) {
                        changed.set(property);
                    }
                });
        assertEquals("ok", outcome.get());
        ActionInfo temperature = ActionInfoFactory.create(base, "setTemperature");
        temperature.setArgumentValue("Temperature", 20.0);
        // The action's own outcome is not awaited; SdkHost.await waits for the pushed Temperature
        // change instead.
        manipulator.invoke(temperature, new SdkHost.Outcome());
        assertEquals(20.0, ((Number) SdkHost.await(changed).getCurrentValue()).doubleValue(), 0.01);
        stopDiscovery();
    }

    @Test
    public void invokingOnAnUnknownDeviceAnswersFailure() throws Exception {
        SdkHost.signIn("mona");
        ActionInfo action = new ActionInfo();
        action.setDeviceId("unknown");
        action.setServiceType("urn:schemas-mi-com:service:AirCondition:BaseService:1");
        SdkHost.Outcome outcome = new SdkHost.Outcome();
        // invoke accepts the call with 0 even for an unknown device, and the failure arrives
        // through the outcome.
        assertEquals(0, MiotManager.getDeviceManipulator().invoke(action, outcome));
        assertEquals("failed 1005 device not found", outcome.get());
    }

    @Test
    public void connectScreenClosedBeforeConnectingAnswersFailure() throws Exception {
        // The Wi-Fi manager is given one WPA2 network in its scan results before the connect flow
        // starts.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "AA:BB:CC:DD:EE:FF", "[WPA2-PSK]", -40, 2412)));
        SdkHost.Outcome outcome = new SdkHost.Outcome();
        // connectToCloud answers 0 and starts a connect screen. awaitStarted supplies the intent
        // that screen was started with, so the screen is built as the SDK launched it.
        assertEquals(0, MiotManager.getDeviceConnector().connectToCloud(new AbstractDevice(), outcome));
        ActivityController<DeviceConnectionNormal> screen =
                Robolectric.buildActivity(DeviceConnectionNormal.class, SdkHost.awaitStarted()).setup();
        // Leaving the screen before it connects ends the request with "failed 1005 cancelled".
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals("failed 1005 cancelled", outcome.get());
    }

    @Test
    public void timersPowerRenameAndFirmwareOfAnOwnedDevice() throws Exception {
        People me = SdkHost.signIn("dave");
        String did = CloudServer.state().addAircon(SdkHost.MODEL, me.getUserId());
        AbstractDevice device = discover(new Devices(), did);
        Service base = device.getDevice().getService("BaseService");

        Timer timer = new Timer();
        timer.setDeviceId(did);
        timer.setDescription("morning");
        timer.setTimerEnabled(true);
        timer.setTimerStartEnabled(true);
        timer.setTimerEndEnabled(true);
        // Both times fall on the single day of week set in time. The timer powers the unit on at
        // 7:30 and off at 8:00.
        timer.setStartTime(time(7, 30));
        timer.setEndTime(time(8, 0));
        timer.addActionAtTimeStart(power(base, "on"));
        timer.addActionAtTimeEnd(power(base, "off"));
        SdkHost.Outcome outcome = new SdkHost.Outcome();
        assertEquals(0, deviceManager.addTimer(timer, outcome));
        // A successful add answers the new timer's id as an Integer.
        int timerId = (Integer) outcome.get();
        Timer listed = timers(did).get(0);
        assertEquals("morning", listed.getDescription());
        assertEquals(7, listed.getStartTime().getHours().intValue());
        assertEquals("setPower", listed.getActionsAtTimeEnd().get(0).getInternalName());

        // The edit carries the id from the add so that it replaces that timer.
        timer.setTimerId(timerId);
        timer.setDescription("later");
        outcome = new SdkHost.Outcome();
        deviceManager.editTimer(timer, outcome);
        assertEquals("ok", outcome.get());
        assertEquals("later", timers(did).get(0).getDescription());
        outcome = new SdkHost.Outcome();
        deviceManager.removeTimer(timerId, outcome);
        assertEquals("ok", outcome.get());
        // After removal the device's timer list is empty.
        assertTrue(timers(did).isEmpty());

        // two hours of cooling show in today's consumption
        MiotManager.getDeviceManipulator().invoke(power(base, "on"), outcome = new SdkHost.Outcome());
        outcome.get();
        // Moves the cloud's clock forward by 7,200,000 ms while the unit is on.
        CloudServer.state().advance(2 * 3600 * 1000L);
        final AtomicReference<List<PowerConsumption>> consumed = new AtomicReference<List<PowerConsumption>>();
        // The query window runs in seconds from one day before now to one day after, grouped by
        // day.
        long now = System.currentTimeMillis() / 1000;
        // Failures are not recorded; only a success fills consumed.
        deviceManager.queryPowerConsumption(did, TimeUnit.DAY.value(), now - 86400, now + 86400,
                new DeviceManager.PowerConsumeHandler() {
                    @Override
                    public void onSucceed(List<PowerConsumption> powerConsumptions) {
                        consumed.set(powerConsumptions);
                    }

                    @Override
                    public void onFailed(int error, String message) {
                    }
                });
        double total = 0;
        for (PowerConsumption consumption : SdkHost.await(consumed)) {
            // Entries not marked valid add nothing to the total.
            total += consumption.isConsumptionValid() ? consumption.getConsumption() : 0;
        }
        assertTrue(total > 0);

        PropertyList names = new PropertyList();
        // A rename is a property list holding DeviceDefinition.Name; after "ok", the device object
        // reports the new name.
        names.initProperty(DeviceDefinition.Name, "Bedroom");
        deviceManager.modifyDevice(device, names, outcome = new SdkHost.Outcome());
        assertEquals("ok", outcome.get());
        assertEquals("Bedroom", device.getName());

        device.queryFirmwareInfo(outcome = new SdkHost.Outcome());
        MiotFirmware firmware = (MiotFirmware) outcome.get();
        assertEquals("1.0.1", firmware.getLatestVersion());
        // The device starts out neither on the latest firmware nor upgrading.
        assertFalse(firmware.isLatestVersion() || firmware.isUpgrading());
        device.startUpgradeFirmware(outcome = new SdkHost.Outcome());
        assertEquals("ok", outcome.get());
        device.queryFirmwareInfo(outcome = new SdkHost.Outcome());
        // Once an upgrade has started, a new query reports the device as upgrading.
        assertTrue(((MiotFirmware) outcome.get()).isUpgrading());
        stopDiscovery();
    }

    @Test
    public void timersAreListedWhenOneHoldsASingleValueForASeveralArgumentAction() throws Exception {
        People me = SdkHost.signIn("lena");
        String did = CloudServer.state().addAircon(SdkHost.MODEL, me.getUserId());
        discover(new Devices(), did);
        // as another client may store it: one value for setPowerModeTempSpeed's four arguments
        JSONObject setting = new JSONObject().put("enable_timer", 1)
                .put("on_time", "30 7 * * 1").put("on_method", "setPowerModeTempSpeed").put("on_param", 1)
                .put("off_time", "0 8 * * 1").put("off_method", "setPower").put("off_param", "off");
        // The timer is stored directly through CloudAirconHost's scene edit call rather than
        // through DeviceManager.addTimer.
        new CloudAirconHost(me, did, null).call("/openapp/scene/edit", new JSONObject().put("name", "odd")
                .put("st_id", "8").put("authed", new JSONArray().put(did)).put("setting", setting));

        Timer listed = timers(did).get(0);
        assertEquals("odd", listed.getDescription());
        // Listing still succeeds. The start action, whose single value cannot fill its several
        // arguments, is left out, and the end action is kept.
        assertTrue(listed.getActionsAtTimeStart().isEmpty());
        assertEquals("setPower", listed.getActionsAtTimeEnd().get(0).getInternalName());
        stopDiscovery();
    }

    /**
     * Every timer built here runs on the same single day of week.
     */
    private static CrontabTime time(int hours, int minutes) {
        CrontabTime time = new CrontabTime();
        time.setHours(hours);
        time.setMinutes(minutes);
        time.addDayOfWeek(DayOfWeek.valueOf(1));
        return time;
    }

    private static ActionInfo power(Service base, String status) {
        ActionInfo action = ActionInfoFactory.create(base, "setPower");
        action.setArgumentValue("PowerStatus", status);
        return action;
    }

    @SuppressWarnings("unchecked")
    private List<Timer> timers(String did) throws InterruptedException {
        SdkHost.Outcome outcome = new SdkHost.Outcome();
        assertEquals(0, deviceManager.queryTimerList(did, outcome));
        return (List<Timer>) outcome.get();
    }
}
