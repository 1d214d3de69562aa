/*
 * Tests the device description parser on the ddd_test.xml resource beside this class: services,
 * property definitions and actions come out linked to one another with their allowed values.
 * Descriptions with another spec version, with no service list, or with no stream at all give
 * null. A parsed device keeps its links, values and limits after it is parcelled through an AIDL
 * discovery listener's proxy and stub.
 */
package miot.typedef.devicefactory.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miot.aidl.IDiscoveryListener;
import miot.typedef.device.Action;
import miot.typedef.device.Argument;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.Device;
import miot.typedef.device.Service;
import miot.typedef.device.urn.ServiceType;

@RunWith(RobolectricTestRunner.class)
public class DddParserTest {

    /**
     * Each call builds a new parser for the model test.aircondition.v1 and reads the test
     * resource.
     */
    private Device parse() {
        DddParser parser = new DddParser(RuntimeEnvironment.getApplication(), "test.aircondition.v1");
        return parser.parse(getClass().getResourceAsStream("ddd_test.xml"));
    }

    @Test
    public void parsesServicesActionsAndAllowedValues() {
        Device device = parse();
        // The same service is found by its full type URN and by its short name BaseService.
        Service service = device.getService(ServiceType.create("urn:schemas-mi-com:service:AirCondition:BaseService:1"));
        assertSame(service, device.getService("BaseService"));
        assertSame(device, service.getDevice());
        // Callers use names such as Temperature and SetTemperature, and these map to the internal
        // names temperature and set_temperature.
        assertEquals("temperature", service.getPropertyDefinition("Temperature").getInternalName());
        assertEquals(Arrays.<Object>asList("cold", "heat"),
                service.getPropertyDefinition("Mode").getAllowedValueList().getAllowedValues());

        Action action = service.getActions().get("SetTemperature");
        assertEquals("set_temperature", action.getInternalName());
        assertEquals(Argument.Direction.IN, action.getArguments().get(0).getDirection());
        assertEquals("Temperature", action.getArguments().get(0).getRelatedProperty());

        // The parsed range guards the property: 33 is above the maximum.
        assertTrue(service.setPropertyValue("Temperature", 26.0));
        // The rejected 33.0 leaves the accepted 26.0 stored, as the next line checks.
        assertFalse(service.setPropertyValue("Temperature", 33.0));
        assertEquals(26.0, service.getPropertyValue("Temperature"));
    }

    @Test
    public void rejectsOtherSpecVersionAndMissingServiceList() {
        // The major version goes into the template's slot; the device element has no service list.
        DddParser parser = new DddParser(RuntimeEnvironment.getApplication(), "m");
        String head = "<root xmlns=\"urn:schemas-mi-com:device-1-0\"><specVersion><major>%s</major><minor>0</minor></specVersion>"
                + "<device><type>t</type><friendlyName>n</friendlyName></device></root>";
        // A major version of 2 is refused as another spec version; a major version of 1 still
        // gives null because the service list is missing.
        assertNull(parser.parse(new ByteArrayInputStream(String.format(head, "2").getBytes())));
        assertNull(parser.parse(new ByteArrayInputStream(String.format(head, "1").getBytes())));
        // A null stream gives null rather than an exception.
        assertNull(parser.parse(null));
    }

    @Test
    public void deviceSurvivesAidlCallWithItsServicesLinked() throws RemoteException {
        Device device = parse();
        device.setDeviceId("1001");
        device.setConnectionType(ConnectionType.MIOT_WAN);
        device.setOwnerShip(Device.Ownership.MINE);
        // Mode is set before sending, so the copy can show that property values survive the
        // parcel.
        device.getService("BaseService").setPropertyValue("Mode", "heat");

        // The stub fills this list when the forwarded transaction reaches it.
        final List<Device> received = new ArrayList<Device>();
        final IBinder stub = new IDiscoveryListener.Stub() {
            @Override
            public void onDeviceFound(List<Device> devices) {
                received.addAll(devices);
            }

            @Override
            public void onDeviceLost(List<Device> devices) {
            }

            @Override
            public void onDeviceUpdate(List<Device> devices) {
            }
        };
        // A binder with no local interface makes asInterface return the proxy, which parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passing the raw transaction on to the stub makes it unparcel the devices, so
                // received holds new objects rather than the one sent.
                return stub.transact(code, data, reply, flags);
            }
        };
        // The assertions below read received right after this call, so they rely on the stub
        // having run before the call returns.
        IDiscoveryListener.Stub.asInterface(remote).onDeviceFound(Arrays.asList(device));

        Device copy = received.get(0);
        // The copy is a separate object that still equals the original, and its connection type
        // and ownership carry over.
        assertNotSame(device, copy);
        assertEquals(device, copy);
        assertEquals(ConnectionType.MIOT_WAN, copy.getConnectionType());
        assertEquals(Device.Ownership.MINE, copy.getOwnerShip());
        Service service = copy.getService("BaseService");
        // The copy's service points back to the copy, and its action points back to that service,
        // so these back links are rebuilt on unparcelling.
        assertSame(copy, service.getDevice());
        assertSame(service, service.getActions().get("SetTemperature").getService());
        assertEquals("heat", service.getPropertyValue("Mode"));
        // The allowed values travel with the definition.
        assertFalse(service.setPropertyValue("Mode", "dry"));
    }
}
