/*
 * Carries calls to a device manager service across Android Binder and defines the contract both
 * sides share. A client gets an implementation through Stub.asInterface. In the same process that
 * is the service object itself; otherwise it is a Proxy that flattens each argument into a Parcel,
 * sends it under a numbered transaction code and waits for the reply. On the service side,
 * Stub.onTransact matches the code, reads the arguments back in exactly the order the Proxy wrote
 * them, and calls the concrete implementation. It then writes a no-exception header followed by
 * the int result. Nullable objects travel as a 1 or 0 presence flag before their fields, and
 * callback handlers travel as binder references the service can call back on.
 */
package miot.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import miot.typedef.device.Device;
import miot.typedef.model.DeviceModel;
import miot.typedef.people.People;
import miot.typedef.property.PropertyList;
import miot.typedef.scene.Scene;
import miot.typedef.timer.Timer;

/**
 * IDeviceManagerService.java
 *
 * <pre>
 *     This file is used to define all device method allowed to call
 *     through IPC(AIDL) feature.
 * </pre>
 *
 */
public interface IDeviceManagerService extends IInterface {

    /**
     * Base class for the service side. A concrete service extends Stub and implements the
     * interface methods, and Stub turns each incoming transaction into a call on one of them. The
     * same class also holds the static asInterface entry point used by clients, and the nested
     * Proxy that clients in other processes talk through.
     */
    public static abstract class Stub extends Binder implements IDeviceManagerService {

        /**
         * Interface token shared by both sides. The Proxy writes it at the head of every request,
         * and onTransact checks it with enforceInterface, so a parcel built for another interface
         * is rejected before any argument is read. It is also the key that attachInterface
         * registers and that queryLocalInterface matches in asInterface.
         */
        private static final String DESCRIPTOR = "miot.aidl.IDeviceManagerService";

        /**
         * Transaction codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1, and rise by one
         * per call, so addDeviceModels is 1 and modifyDevice is 21. The Proxy and onTransact must
         * agree on every number. Changing or reordering one on only one side would route a call to
         * the wrong method and misread its arguments.
         */
        static final int TRANSACTION_addDeviceModels = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startDiscovery = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopDiscovery = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_refreshDiscovery = IBinder.FIRST_CALL_TRANSACTION + 3;

        /**
         * Ownership calls take codes 5 and 6. Each carries a people flag and object, a device flag
         * and object, and one completion handler binder.
         */
        static final int TRANSACTION_takeOwnership = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_disclaimOwnership = IBinder.FIRST_CALL_TRANSACTION + 5;

        /**
         * Firmware calls take codes 7 to 9. The two query calls pass an IQueryFirmwareHandler
         * binder, while the upgrade call passes a generic completion handler.
         */
        static final int TRANSACTION_queryFirmwareInfo = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_queryFirmwareUpgradeInfo = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_startUpgradeFirmware = IBinder.FIRST_CALL_TRANSACTION + 8;

        /**
         * Scene calls take codes 10 to 14. List, query and remove send a string after the people
         * entry, while add and edit send a Scene with its own presence flag.
         */
        static final int TRANSACTION_querySceneList = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_queryScene = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_addScene = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_removeScene = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_editScene = IBinder.FIRST_CALL_TRANSACTION + 13;

        /**
         * Timer calls take codes 15 to 19. Query and remove name the timer by an int, list sends a
         * string, and add and edit send a Timer with its own presence flag.
         */
        static final int TRANSACTION_queryTimerList = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_queryTimer = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_addTimer = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_removeTimer = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_editTimer = IBinder.FIRST_CALL_TRANSACTION + 18;

        /**
         * Code 20. Its request carries more primitive fields than any other call: a string, an int
         * and two longs between the people entry and the handler binder.
         */
        static final int TRANSACTION_getPowerConsumption = IBinder
                .FIRST_CALL_TRANSACTION + 19;

        /**
         * Code 21, the highest in use. Another call would take FIRST_CALL_TRANSACTION + 21 and
         * need both a matching case in onTransact and a Proxy method that writes the same layout.
         */
        static final int TRANSACTION_modifyDevice = IBinder.FIRST_CALL_TRANSACTION + 20;

        /**
         * Registers this object under DESCRIPTOR, so that queryLocalInterface on it returns the
         * object itself. asInterface depends on this to skip parceling when client and service
         * share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder obtained from a service connection into a usable interface. A null binder
         * gives null. If the binder is a Stub in this process, queryLocalInterface returns it, and
         * the caller invokes its methods directly with no parcels, so exceptions surface as plain
         * Java exceptions. Any other binder, such as one from another process, is wrapped in a new
         * Proxy, so each call costs one transaction. Calling this twice on the same remote binder
         * yields two Proxy objects over that binder.
         */
        public static IDeviceManagerService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // If something is registered under this descriptor but is not an
            // IDeviceManagerService, the check fails and the binder is wrapped in a Proxy instead.
            if (((iin != null) && (iin instanceof IDeviceManagerService))) {
                return ((IDeviceManagerService) iin);
            }
            return new Proxy(obj);
        }

        /**
         * On the service side the Stub is its own binder, so handing it to another process hands
         * over this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Invoked by Binder for each incoming call. Every handled case follows one pattern: check
         * the interface token, read the arguments in the Proxy's write order, and call the
         * implementation. It then writes a no-exception header and the int result, and returns
         * true to report the code as handled. No case writes anything into the reply before the
         * implementation has returned.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the descriptor query without a token check; the reply holds only the
                // descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addDeviceModels: {
                    // The list arrives as a count followed by each DeviceModel, and
                    // createTypedArrayList rebuilds it with DeviceModel.CREATOR. A list sent as
                    // null, whose count is -1, comes back as null rather than as an empty list, so
                    // the implementation must accept null here.
                    data.enforceInterface(DESCRIPTOR);
                    int result = addDeviceModels(data.createTypedArrayList(DeviceModel.CREATOR));
                    // The no-exception header must come before the result, because the Proxy calls
                    // readException before readInt. Writing the int first would make the caller
                    // read the result as the header.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    int result;
                    People people = null;
                    // A zero flag means the caller passed null, so people stays null and no People
                    // fields are read; any other value means a People follows. Reading the object
                    // only after its flag keeps the parcel cursor in step with what the Proxy
                    // wrote.
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // The two binders are read in argument order, completion handler first, then
                    // discovery listener. Java evaluates call arguments left to right, so these
                    // inline reads match the Proxy's writes; swapping the two arguments would hand
                    // each binder to the wrong type.
                    result = startDiscovery(
                            people,
                            IGenericCompletionHandler.Stub.asInterface(data.readStrongBinder()),
                            IDiscoveryListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_stopDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // Same layout as startDiscovery without the listener: token, people flag and
                    // object, then one completion handler binder.
                    int result = stopDiscovery(
                            people,
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_refreshDiscovery: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // Reads exactly what stopDiscovery reads, so the transaction code is the only
                    // thing that tells these two calls apart.
                    int result = refreshDiscovery(
                            people,
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_takeOwnership: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Device device = null;
                    // Two independent presence flags, people first, then device. For a null people
                    // and a non-null device the parcel holds 0, then 1 followed by the device
                    // fields, so people stays null and only the device is built.
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        device = Device.CREATOR.createFromParcel(data);
                    }
                    int result = takeOwnership(
                            people,
                            device,
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_disclaimOwnership: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Device device = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        device = Device.CREATOR.createFromParcel(data);
                    }
                    // Reads the same fields as takeOwnership. Swapping these two codes on either
                    // side would invert the operation without any parse error.
                    int result = disclaimOwnership(
                            people,
                            device,
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryFirmwareInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Device device = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        device = Device.CREATOR.createFromParcel(data);
                    }
                    // The binder is converted with IQueryFirmwareHandler.Stub rather than the
                    // generic completion handler, matching the handler type the Proxy sends for
                    // this code.
                    int result = queryFirmwareInfo(people, device, IQueryFirmwareHandler.Stub
                            .asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryFirmwareUpgradeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Device device = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        device = Device.CREATOR.createFromParcel(data);
                    }
                    // Same wire layout as queryFirmwareInfo, again told apart only by the code.
                    int result = queryFirmwareUpgradeInfo(people, device,
                                IQueryFirmwareHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startUpgradeFirmware: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Device device = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        device = Device.CREATOR.createFromParcel(data);
                    }
                    // Layout matches the ownership calls. The int written back is whatever the
                    // implementation returns at once.
                    int result = startUpgradeFirmware(people, device, IGenericCompletionHandler.Stub
                            .asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_querySceneList: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // The string is read between the people entry and the binder, matching the
                    // Proxy's writeString. Parcel strings carry their own length, so a null string
                    // round-trips as null without a separate flag.
                    int result = querySceneList(
                            people,
                            data.readString(),
                            ISceneHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryScene: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // Same layout as querySceneList, with a scene id in the string slot.
                    int result = queryScene(
                            people,
                            data.readString(),
                            ISceneHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_addScene: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Scene scene = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // The Scene flag comes after the People entry, so a caller that passes both as
                    // null sends two zero flags before the binder.
                    if (0 != data.readInt()) {
                        scene = Scene.CREATOR.createFromParcel(data);
                    }
                    int result = addScene(
                            people,
                            scene,
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_removeScene: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // Removal names the scene by its id string rather than by a Scene object, so
                    // only the people entry carries a presence flag.
                    int result = removeScene(
                            people,
                            data.readString(),
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_editScene: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Scene scene = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        scene = Scene.CREATOR.createFromParcel(data);
                    }
                    // Layout matches addScene; the code alone decides whether the implementation
                    // adds or edits.
                    int result = editScene(
                            people,
                            scene,
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryTimerList: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // Same shape as querySceneList: a string slot between the people entry and the
                    // handler, but the binder is converted to an ITimerHandler.
                    int result = queryTimerList(
                            people,
                            data.readString(),
                            ITimerHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_queryTimer: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // Unlike the scene calls, a timer is named by an int read with readInt. It has
                    // no presence flag, so zero is an ordinary id here and cannot stand for
                    // absent.
                    int result = queryTimer(people,
                            data.readInt(),
                            ITimerHandler.Stub.asInterface(data
                            .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_addTimer: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Timer timer = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        timer = Timer.CREATOR.createFromParcel(data);
                    }
                    // This is the only call whose callback is an IAddTimerCompletionHandler, so
                    // the Proxy must send a handler of that type for this code.
                    int result = addTimer(
                            people,
                            timer,
                            IAddTimerCompletionHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_removeTimer: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // The timer id as an int, then a generic completion handler binder.
                    int result = removeTimer(people,
                            data.readInt(),
                            IGenericCompletionHandler.Stub.asInterface(data
                            .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_editTimer: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Timer timer = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        timer = Timer.CREATOR.createFromParcel(data);
                    }
                    // Layout matches addTimer except for the handler, which here is converted as a
                    // generic completion handler.
                    int result = editTimer(
                            people,
                            timer,
                            IGenericCompletionHandler.Stub.asInterface(data
                                    .readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPowerConsumption: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    // Arguments are read in the written order: string, int, long, long, handler.
                    // Java evaluates call arguments left to right, and these inline reads keep the
                    // right order only because of that rule. Pulling them into locals in another
                    // order would shift every later field.
                    int result = getPowerConsumption(
                            people,
                            data.readString(), data.readInt(), data.readLong(), data.readLong(),
                            IPowerConsumeHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_modifyDevice: {
                    data.enforceInterface(DESCRIPTOR);
                    People people = null;
                    Device device = null;
                    PropertyList properties = null;
                    // Three separate presence flags in the order people, device, property list,
                    // each gating only its own object.
                    if (0 != data.readInt()) {
                        people = People.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        device = Device.CREATOR.createFromParcel(data);
                    }
                    if (0 != data.readInt()) {
                        properties = PropertyList.CREATOR.createFromParcel(data);
                    }
                    int result = modifyDevice(people, device, properties,
                            IGenericCompletionHandler.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Any other code is passed to Binder.onTransact.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation used when the service lives in another process. Each method
         * builds a request parcel in a fixed order and sends it with flags 0, so the call waits
         * for the reply. It then reads the exception header and the int result. It keeps no state
         * besides the remote binder.
         */
        private static class Proxy implements IDeviceManagerService {
            /**
             * Binder of the service. Every method sends its transaction through it, and asBinder
             * returns it so the proxy can be passed on as that binder.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it returns the same token each request starts with.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int addDeviceModels(List<DeviceModel> deviceModels)
                    throws RemoteException {
                // Request and reply parcels come from the framework pool. They go back in the
                // finally block even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the size and then each element. A null list is written
                    // as a size of -1, which the Stub reads back as null.
                    data.writeTypedList(deviceModels);

                    // Flags 0 make this a two-way call: the thread blocks until onTransact in the
                    // service returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_addDeviceModels, data, reply, 0);
                    // Rethrows an exception the service side wrote into the reply. On the normal
                    // path it consumes the no-exception header, so readInt lands on the result.
                    reply.readException();

                    return reply.readInt();
                } finally {
                    // Both parcels are released whether the call returned or threw, and neither
                    // may be used after this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int startDiscovery(People people,
                    IGenericCompletionHandler completionHandler,
                    IDiscoveryListener discoveryListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A nullable parcelable is written as a flag of 1 followed by its fields, or
                    // as a lone 0. The Stub reads the flag first, so both sides must branch the
                    // same way.
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A handler is sent as its binder so the service can call it. Null is written
                    // as a null binder rather than skipped, which keeps the later field in place.
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));
                    // The listener goes after the completion handler, the order in which the Stub
                    // reads them.
                    data.writeStrongBinder((discoveryListener != null ? discoveryListener.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_startDiscovery, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int stopDiscovery(People people,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Only one binder is written; the Stub's case for this code reads no listener
                    // slot.
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_stopDiscovery, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int refreshDiscovery(People people,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Request bytes match stopDiscovery exactly; only the transaction code
                    // differs.
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_refreshDiscovery, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int takeOwnership(People people, Device device,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The device flag follows the people entry. Writing the device first would
                    // make the Stub parse device fields as a People.
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_takeOwnership, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int disclaimOwnership(People people, Device device,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same bytes as takeOwnership; the code alone decides which operation runs.
                    data.writeStrongBinder(completionHandler != null ? completionHandler
                            .asBinder() : null);

                    mRemote.transact(Stub.TRANSACTION_disclaimOwnership, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryFirmwareInfo(People people, Device device,
                    IQueryFirmwareHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The handler is an IQueryFirmwareHandler, and the Stub converts its binder as
                    // that type for this code.
                    data.writeStrongBinder((handler != null ? handler.asBinder() : null));

                    mRemote.transact(Stub.TRANSACTION_queryFirmwareInfo, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryFirmwareUpgradeInfo(People people, Device device,
                    IQueryFirmwareHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((handler != null ? handler.asBinder() : null));

                    // Request layout identical to queryFirmwareInfo; only the code differs.
                    mRemote.transact(Stub.TRANSACTION_queryFirmwareUpgradeInfo, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int startUpgradeFirmware(People people, Device device,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    // The int returned comes straight from the service implementation's return
                    // value.
                    mRemote.transact(Stub.TRANSACTION_startUpgradeFirmware, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int querySceneList(People owner, String filter,
                      ISceneHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Strings carry their own length, so the filter needs no presence flag; a null
                    // filter reaches the Stub as null.
                    data.writeString(filter);
                    data.writeStrongBinder((handler != null ? handler.asBinder() : null));

                    mRemote.transact(Stub.TRANSACTION_querySceneList, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryScene(People owner, String sceneId,
                      ISceneHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The scene id fills the same string slot the list query uses for its filter.
                    data.writeString(sceneId);
                    data.writeStrongBinder((handler != null ? handler.asBinder() : null));

                    mRemote.transact(Stub.TRANSACTION_queryScene, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addScene(People owner, Scene scene,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The Scene flag and fields come after the owner entry, matching the Stub's
                    // read order.
                    if (scene != null) {
                        data.writeInt(1);
                        scene.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_addScene, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeScene(People owner, String sceneId,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Removal sends only the id string, so the owner is the only entry with a
                    // presence flag.
                    data.writeString(sceneId);
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_removeScene, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int editScene(People owner, Scene scene,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same layout as addScene; the service tells them apart by the code.
                    if (scene != null) {
                        data.writeInt(1);
                        scene.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_editScene, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryTimerList(People owner, String filter,
                                     ITimerHandler itimerCompletionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // String slot, then an ITimerHandler binder; a null handler is sent as a null
                    // binder.
                    data.writeString(filter);
                    data.writeStrongBinder((itimerCompletionHandler != null
                            ? itimerCompletionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_queryTimerList, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int queryTimer(People owner, int timerId,
                    ITimerHandler iTimerCompletionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A plain int with no flag: every value, including zero or negative ones, is
                    // sent as is.
                    data.writeInt(timerId);
                    data.writeStrongBinder((iTimerCompletionHandler != null
                            ? iTimerCompletionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_queryTimer, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int addTimer(People owner, Timer timer,
                    IAddTimerCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (timer != null) {
                        data.writeInt(1);
                        // The Timer writes its own fields after the flag; the Stub rebuilds it
                        // with Timer.CREATOR.
                        timer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The handler type here is IAddTimerCompletionHandler, the only call that uses
                    // it.
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_addTimer, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int removeTimer(People owner, final int timer,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The parameter named timer holds the timer's int id, not a Timer object.
                    data.writeInt(timer);
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_removeTimer, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int editTimer(People owner, Timer timer,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Layout matches addTimer, but the Stub converts the handler as a generic
                    // completion handler.
                    if (timer != null) {
                        data.writeInt(1);
                        timer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder((completionHandler != null ? completionHandler.asBinder()
                            : null));

                    mRemote.transact(Stub.TRANSACTION_editTimer, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPowerConsumption(People people, String did, int minute, long start, long end,
                       IPowerConsumeHandler consumeHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (people != null) {
                        data.writeInt(1);
                        people.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Fields go out in parameter order: did, minute, start, end. Each long takes
                    // eight bytes, and the Stub reads them with readLong in the same order, so
                    // start and end must keep their places on both sides.
                    data.writeString(did);
                    data.writeInt(minute);
                    data.writeLong(start);
                    data.writeLong(end);
                    // The power handler binder goes last, after both longs.
                    data.writeStrongBinder(consumeHandler != null ? consumeHandler.asBinder() : null);

                    mRemote.transact(Stub.TRANSACTION_getPowerConsumption, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int modifyDevice(People owner, Device device, PropertyList propertyList,
                    IGenericCompletionHandler completionHandler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (owner != null) {
                        data.writeInt(1);
                        owner.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Third flag, for the property list, after people and device. With people and
                    // device set but no property list, the flags are 1, 1 and 0, and each of the
                    // first two flags is followed by its object's fields.
                    if (propertyList != null) {
                        data.writeInt(1);
                        propertyList.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Completion handler binder last, after all three flagged entries.
                    data.writeStrongBinder(
                            (completionHandler != null ? completionHandler.asBinder() : null));

                    mRemote.transact(Stub.TRANSACTION_modifyDevice, data, reply, 0);
                    reply.readException();

                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Sends the whole list in one transaction. The returned int is the implementation's return
     * value and arrives before the call returns.
     */
    int addDeviceModels(List<DeviceModel> deviceModels) throws RemoteException;

    /**
     * The only call with two callback binders. On the wire people and both handlers may each be
     * null.
     */
    int startDiscovery(People people, IGenericCompletionHandler completionHandler,
                       IDiscoveryListener discoveryListener) throws RemoteException;

    /**
     * Carries people and one completion handler; no listener is sent.
     */
    int stopDiscovery(People people, IGenericCompletionHandler completionHandler) throws RemoteException;

    /**
     * Same arguments and wire layout as stopDiscovery.
     */
    int refreshDiscovery(People people, IGenericCompletionHandler completionHandler) throws RemoteException;

    /**
     * People and device are each sent behind their own presence flag, so either may be null.
     */
    int takeOwnership(People people, Device device, IGenericCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * Same arguments and wire layout as takeOwnership.
     */
    int disclaimOwnership(People people, Device device, IGenericCompletionHandler completionHandler) throws RemoteException;

    /**
     * Takes a firmware handler rather than a generic completion handler.
     */
    int queryFirmwareInfo(People people, Device device, IQueryFirmwareHandler handler)
            throws RemoteException;

    /**
     * Same arguments and wire layout as queryFirmwareInfo.
     */
    int queryFirmwareUpgradeInfo(People people, Device device, IQueryFirmwareHandler handler)
            throws RemoteException;

    /**
     * Same arguments and wire layout as the ownership calls.
     */
    int startUpgradeFirmware(People people, Device device, IGenericCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * The did string is sent as is between the people entry and the scene handler.
     */
    int querySceneList(People people, String did, ISceneHandler handler) throws RemoteException;

    /**
     * Names the scene by its id string.
     */
    int queryScene(People people, String sceneId, ISceneHandler handler) throws RemoteException;

    /**
     * The Scene travels behind its own presence flag after people.
     */
    int addScene(People people, Scene scene, IGenericCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * Names the scene to remove by its id string.
     */
    int removeScene(People people, String sceneId, IGenericCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * Same arguments and wire layout as addScene.
     */
    int editScene(People people, Scene scene, IGenericCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * The did string is sent between the people entry and the timer handler.
     */
    int queryTimerList(People people, String did, ITimerHandler iTimerCompletionHandler) throws RemoteException;

    /**
     * The timer is named by the int tid, sent with no presence flag.
     */
    int queryTimer(People people, int tid, ITimerHandler iTimerCompletionHandler) throws RemoteException;

    /**
     * The only method taking an IAddTimerCompletionHandler.
     */
    int addTimer(People people, Timer timer, IAddTimerCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * The timer is named by an int id, sent with no presence flag.
     */
    int removeTimer(People people, int timerId, IGenericCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * Like addTimer, but with a generic completion handler.
     */
    int editTimer(People people, Timer timer, IGenericCompletionHandler completionHandler)
            throws RemoteException;

    /**
     * minute is an int, and start and end are longs sent in that order after did.
     */
    int getPowerConsumption(People people, String did, int minute, long start, long end,
                            IPowerConsumeHandler consumeHandler) throws RemoteException;

    /**
     * people, device and properties are each flagged separately, so any of them may be null on the
     * wire.
     */
    int modifyDevice(People people, Device device, PropertyList properties,
                     IGenericCompletionHandler completionHandler) throws RemoteException;
}
