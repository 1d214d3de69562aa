/*
 * Wraps a bound remote device-management service so app code can discover devices and manage
 * ownership, firmware, scenes, timers, power data and device properties through plain Java
 * callbacks. bind() connects through the Binding base class, and onServiceConnected and
 * onServiceDisconnected keep serviceInstance in step with that connection; each operation method
 * reads that shared field. Apart from addDeviceModels, which skips the user check, each operation
 * runs in the same order: return 3001 if not bound, return 4004 if MiotManager has no current
 * People, then call the service with that People and an AIDL stub for the reply. A RemoteException
 * from the call is rethrown as an unchecked RuntimeException, and discovery results pass through
 * createDevices so listeners get AbstractDevice wrappers instead of raw Device records.
 */
package miot.api;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.aidl.IAddTimerCompletionHandler;
import miot.aidl.IDeviceManagerService;
import miot.aidl.IDiscoveryListener;
import miot.aidl.IGenericCompletionHandler;
import miot.aidl.IPowerConsumeHandler;
import miot.aidl.IQueryFirmwareHandler;
import miot.aidl.ISceneHandler;
import miot.aidl.ITimerHandler;
import miot.api.device.AbstractDevice;
import miot.api.device.DeviceFactory;
import miot.typedef.device.Device;
import miot.typedef.device.firmware.MiotFirmware;
import miot.typedef.model.DeviceModel;
import miot.typedef.people.People;
import miot.typedef.power.PowerConsumption;
import miot.typedef.property.PropertyList;
import miot.typedef.scene.Scene;
import miot.typedef.timer.Timer;

public class DeviceManager extends Binding {
    private static String TAG = DeviceManager.class.getSimpleName();
    /**
     * The fully qualified AIDL interface name serves as the service identifier handed to the base
     * class when binding, so it must match the name the remote side exposes.
     */
    private static String SVC_NAME = IDeviceManagerService.class.getName();

    public DeviceManager(Context context) {
        super(context);
    }

    /**
     * Binds to the service in the package reported by MiotManager. The operation methods return
     * 3001 until the base class reports the binding as up. The method is synchronized, so two
     * threads calling bind() at once run one after the other.
     */
    public synchronized boolean bind() {
        return super.bind(MiotManager.getInstance().getPkgName(), SVC_NAME);
    }

    /**
     * Proxy for the remote service. It is set when the connection comes up and cleared when it
     * drops, so it is only meaningful between those two callbacks.
     */
    private IDeviceManagerService serviceInstance;

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        // Stub.asInterface turns the raw binder into a typed proxy. For a binder in another
        // process it wraps it in a proxy that marshals each call.
        this.serviceInstance = IDeviceManagerService.Stub.asInterface(service);
    }

    @Override
    protected void onServiceDisconnected(ComponentName name) {
        // Clearing the proxy here drops the stale binder reference once the remote side goes away.
        this.serviceInstance = null;
    }

    /**
     * Registers extra device models with the service and returns the service's code unchanged.
     * Unlike every other operation it needs no current user, so it can run before anyone is signed
     * in.
     */
    public int addDeviceModels(List<DeviceModel> newDeviceModels) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }
        try {
            retCode = serviceInstance.addDeviceModels(newDeviceModels);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Wrapping the checked RemoteException means callers never get a return code for a
            // dead binder; they must catch RuntimeException if they want to survive it.
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Starts discovery for the current user. The handler learns whether the request succeeded,
     * while the listener then receives batches of found, lost or updated devices. Both are
     * captured by the stubs and called from binder callbacks, so they must be non-null and able to
     * run off the main thread.
     */
    public int startDiscovery(final CompletionHandler handler, final DeviceListener listener) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            Log.e(TAG, "service not bound");
            return retCode;
        }

        // The user is fetched on each call rather than cached, so a sign-out between calls is
        // picked up and reported as 4004 before the service is contacted.
        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            // The int returned here is whatever the service reports when it accepts the request.
            // The outcome, if any, arrives separately through the handler.
            retCode = serviceInstance.startDiscovery(
                    self, new IGenericCompletionHandler.Stub() {
                        @Override
                        public void onSucceed() throws RemoteException {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int error, String message) throws RemoteException {
                            handler.onFailed(error, message);
                        }

                    }, new IDiscoveryListener.Stub() {
                        @Override
                        public void onDeviceFound(List<Device> devices) throws RemoteException {
                            // Each batch is converted before it reaches the listener, so a batch
                            // can shrink or even arrive empty when the factory recognises none of
                            // its devices.
                            List<AbstractDevice> newdevices= createDevices(devices);
                            listener.onDeviceFound(newdevices);
                        }

                        @Override
                        public void onDeviceLost(List<Device> devices) throws RemoteException {
                            List<AbstractDevice> newdevices = createDevices(devices);
                            listener.onDeviceLost(newdevices);
                        }

                        @Override
                        public void onDeviceUpdate(List<Device> devices) throws RemoteException {
                            List<AbstractDevice> newdevices = createDevices(devices);
                            listener.onDeviceUpdate(newdevices);
                        }
                    });
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Converts raw Device records into typed wrappers, keeping input order and skipping any record
     * for which DeviceFactory returns null. Example: three devices where one has no matching type
     * yield a list of two. An empty input gives an empty list, and a null input throws
     * NullPointerException in the loop.
     */
    private List<AbstractDevice> createDevices(List<Device> devices){
        List<AbstractDevice> newdevices = new ArrayList<AbstractDevice>();
        for (Device device : devices) {
            AbstractDevice dev = DeviceFactory.createDevice(device);
            if (null != dev) {
                newdevices.add(dev);
            }
        }
        return newdevices;
    }

    /**
     * Stops discovery started by startDiscovery for the current user. It takes only a completion
     * handler because the listener given to startDiscovery belongs to that earlier call's stub.
     */
    public int stopDiscovery(final CompletionHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }
        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }
        try {
            retCode = serviceInstance.stopDiscovery(self,
                    new IGenericCompletionHandler.Stub() {

                        @Override
                        public void onSucceed() throws RemoteException {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int error, String message) throws RemoteException {
                            handler.onFailed(error, message);
                        }
                    });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Asks the service to refresh an ongoing discovery. It has the same bound and user checks and
     * the same handler forwarding as stopDiscovery.
     */
    public int refreshDiscovery(final CompletionHandler handler) {
        Log.e(TAG, "refreshDiscovery");

        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }
        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.refreshDiscovery(self,
                    new IGenericCompletionHandler.Stub() {
                        @Override
                        public void onSucceed() throws RemoteException {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int error, String message) throws RemoteException {
                            handler.onFailed(error, message);
                        }
                    });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Claims the device for the current user. The raw Device inside the wrapper is what crosses
     * the binder. A null device throws NullPointerException only after the bound and user checks
     * have passed.
     */
    public int takeOwnership(AbstractDevice device, final CompletionHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }
        try {
            retCode = serviceInstance.takeOwnership(self, device.getDevice(),
                    new IGenericCompletionHandler.Stub() {
                        @Override
                        public void onSucceed() throws RemoteException {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int error, String message) throws RemoteException {
                            handler.onFailed(error, message);
                        }
                    });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Mirror of takeOwnership that releases the current user's claim on the device, with identical
     * checks, forwarding and exception handling.
     */
    public int disclaimOwnership(AbstractDevice device, final CompletionHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }
        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.disclaimOwnership(self, device.getDevice(),
                    new IGenericCompletionHandler.Stub() {
                        @Override
                        public void onSucceed() throws RemoteException {
                            handler.onSucceed();
                        }

                        @Override
                        public void onFailed(int error, String message) throws RemoteException {
                            handler.onFailed(error, message);
                        }
                    });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Queries the device's current firmware. The Device reference is taken once and captured so
     * the reply callback can update that same object.
     */
    public int queryFirmwareInfo(final AbstractDevice abstractDevice, final QueryFirmwareHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        final Device device = abstractDevice.getDevice();
        try {
            retCode = serviceInstance.queryFirmwareInfo(self, device, new IQueryFirmwareHandler.Stub() {
                @Override
                public void onSucceed(MiotFirmware firmware) throws RemoteException {
                    // The firmware is stored on the shared Device before the handler runs, so code
                    // in the handler that reads it from the device already sees the new value.
                    device.setMiotFirmware(firmware);
                    handler.onSucceed(firmware);
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Asks the service to upgrade the device's firmware. On success the firmware stored on the
     * Device is set to null, so a value read earlier through queryFirmwareInfo is no longer held
     * there.
     */
    public int startUpgradeFirmware(final AbstractDevice abstractDevice, final CompletionHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        final Device device = abstractDevice.getDevice();
        try {
            retCode = serviceInstance.startUpgradeFirmware(self, device, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    device.setMiotFirmware(null);
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Unlike queryFirmwareInfo, this passes the reported firmware straight to the handler and does
     * not store it on the Device.
     */
    public int queryFirmwareUpgradeInfo(AbstractDevice device, final QueryFirmwareHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.queryFirmwareUpgradeInfo(self, device.getDevice(), new IQueryFirmwareHandler.Stub() {
                @Override
                public void onSucceed(MiotFirmware firmware) throws RemoteException {
                    handler.onSucceed(firmware);
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Passes the scene id set string to the service as given and returns the service's code. The
     * bound and user checks match the other operations.
     */
    public int querySceneList(String sceneIdSet) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.querySceneList(self, sceneIdSet, new ISceneHandler.Stub() {
                @Override
                public void onSucceed(List<Scene> sceneList) throws RemoteException {

                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {

                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    public int queryScene(final String sceneId) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.queryScene(self, sceneId, new ISceneHandler.Stub() {
                @Override
                public void onSucceed(List<Scene> scenesList) throws RemoteException {

                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    Log.e(TAG, "onFailed");
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Sends the whole Scene object to the service. Only the return code reaches the caller, and a
     * failure reported later is only logged.
     */
    public int addScene(Scene scene) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.addScene(self, scene, new IGenericCompletionHandler.Stub() {

                @Override
                public void onSucceed() throws RemoteException {
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    Log.e(TAG, "onFailed");
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Removes the scene with the given id. Failures reported through the callback are logged under
     * this class's tag.
     */
    public int removeScene(String sceneId) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.removeScene(self, sceneId, new IGenericCompletionHandler.Stub() {

                @Override
                public void onSucceed() throws RemoteException {
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    Log.e(TAG, "onFailed");
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Replaces a stored scene with the given Scene. It has the same checks as addScene, and
     * failures in the callback are only logged.
     */
    public int editScene(Scene scene) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.editScene(self, scene, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    Log.e(TAG, "onFailed");
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Passes the timer id set string through unchanged. The listener receives the service's Timer
     * list as is, with no conversion step like the one discovery uses.
     */
    public int queryTimerList(String timerIdSet, final TimerListener listener) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.queryTimerList(self, timerIdSet, new ITimerHandler.Stub() {
                @Override
                public void onSucceed(List<Timer> timers) throws RemoteException {
                    listener.onSucceed(timers);
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    listener.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Queries a single timer by numeric id and returns only the service's code to the caller.
     */
    public int queryTimer(int timerId) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.queryTimer(self, timerId, new ITimerHandler.Stub() {
                @Override
                public void onSucceed(List<Timer> timers) throws RemoteException {
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Creates a timer. On success the handler gets the id the service assigned, which is the value
     * removeTimer expects.
     */
    public int addTimer(Timer timer, final AddTimerCompletionHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.addTimer(self, timer, new IAddTimerCompletionHandler.Stub() {
                @Override
                public void onSucceed(int timerId) throws RemoteException {
                    handler.onSucceed(timerId);
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Deletes the timer with the given id and forwards the outcome to the handler.
     */
    public int removeTimer(int timerId, final CompletionHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.removeTimer(self, timerId, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }
                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }
    /**
     * Sends the edited Timer as a whole object. The service decides which timer it replaces, since
     * no separate id is passed.
     */
    public int editTimer(Timer timer, final CompletionHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.editTimer(self, timer, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }
    /**
     * The device is named by its id string here, not by an AbstractDevice. The type and both time
     * bounds are forwarded unchanged to the service's getPowerConsumption, and the result list is
     * passed straight to the handler.
     */
    public int queryPowerConsumption(String deviceId, int powerType, long startTime, long endTime, final PowerConsumeHandler handler) {
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }

        try {
            retCode = serviceInstance.getPowerConsumption(self, deviceId, powerType, startTime, endTime, new IPowerConsumeHandler.Stub() {
                @Override
                public void onSucceed(List<PowerConsumption> powerConsumptions) throws RemoteException {
                    handler.onSucceed(powerConsumptions);
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Sends the device's raw record together with the property list to change, and forwards the
     * outcome to the handler.
     */
    public int modifyDevice(AbstractDevice device, PropertyList property, final CompletionHandler handler){
        int retCode = 3001; // service not bound
        if (!isBound()) {
            return retCode;
        }

        People self = MiotManager.getPeople();
        if (self == null) {
            retCode = 4004; // no current user
            return retCode;
        }
        try {
            retCode = serviceInstance.modifyDevice(self, device.getDevice(),property,new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int error, String message) throws RemoteException {
                    handler.onFailed(error, message);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return retCode;
    }

    /**
     * Receives discovery batches that are already converted by createDevices, so it only ever sees
     * wrappers the factory could build. Its methods are called from binder callbacks.
     */
    public interface DeviceListener {
        void onDeviceFound(List<AbstractDevice> deviceList);

        void onDeviceLost(List<AbstractDevice> deviceList);

        void onDeviceUpdate(List<AbstractDevice> deviceList);
    }

    /**
     * Shared result callback for discovery control, ownership, firmware upgrade, timer removal and
     * edit, and device modification. onFailed carries the service's error code and message.
     */
    public interface CompletionHandler {
        void onSucceed();

        void onFailed(int error, String message);
    }
    /**
     * Used by both firmware queries. Only queryFirmwareInfo also stores the result on the device
     * before calling it.
     */
    public interface QueryFirmwareHandler {
        void onSucceed(MiotFirmware firmware);

        void onFailed(int error, String message);
    }
    /**
     * Receives the raw Timer list from queryTimerList, or the service's error code and message.
     */
    public interface TimerListener {
        void onSucceed(List<Timer> timers);
        void onFailed(int errCode, String msg);
    }
    /**
     * Separate from CompletionHandler because success carries the new timer's id.
     */
    public interface AddTimerCompletionHandler {
        void onSucceed(int timerId);

        void onFailed(int error, String message);
    }

    /**
     * Receives the service's power consumption entries for the requested device, type and time
     * range.
     */
    public interface PowerConsumeHandler {
        void onSucceed(List<PowerConsumption> powerConsumptions);

        void onFailed(int error, String message);
    }
}
