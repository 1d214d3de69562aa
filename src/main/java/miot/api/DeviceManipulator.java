package miot.api;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import miot.aidl.IDeviceManipulatorService;
import miot.aidl.IEventListener;
import miot.aidl.IGenericCompletionHandler;
import miot.aidl.IInvokeCompletionHandler;
import miot.aidl.IPropertyChangedListener;
import miot.aidl.IReadPropertyCompletionHandler;
import miot.service.common.utils.Logger;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyList;

/**
 * Client side of the device manipulator service. Every operation needs a live binding and a
 * current user. The user is looked up again on each call and is not stored here.
 */
public class DeviceManipulator extends Binding {
    private static String TAG = DeviceManipulator.class.getSimpleName();
    private static String SVC_NAME = IDeviceManipulatorService.class.getName();
    private IDeviceManipulatorService serviceInstance;

    public DeviceManipulator(Context context) {
        super(context);
    }

    public synchronized boolean bind() {
        // The service is looked up in the package MiotManager reports, under the fully qualified
        // name of the AIDL interface.
        return super.bind(MiotManager.getInstance().getPkgName(), SVC_NAME);
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // asInterface wraps the binder in a proxy, or returns the local object when the service
        // runs in this process.
        this.serviceInstance = IDeviceManipulatorService.Stub.asInterface(iBinder);
    }

    @Override
    protected void onServiceDisconnected(ComponentName componentName) {
        this.serviceInstance = null;
    }

    //================================Operate device=========================================

    /**
     * @param actionInfo action to invoke
     * @param handler    complete callback
     * @return 3001 if the service is not bound, 4004 if there is no current user,
     * 1004 if actionInfo is null, otherwise the code returned by the service.
     * A remote failure is rethrown as RuntimeException.
     */
    public int invoke(final ActionInfo actionInfo, final InvokeCompletionHandler handler) {
        // The checks run in a fixed order. An unbound manager answers 3001 even for a null
        // actionInfo, and a missing user wins over a null argument.
        if (!super.isBound())
            return 3001;

        People people = MiotManager.getPeople();
        if (people == null)
            return 4004;

        try {
            if (actionInfo == null)
                return 1004;

            // The int is the service's immediate answer. Output properties and failure details
            // come separately through the handler stub.
            return serviceInstance.invoke(people, actionInfo, new IInvokeCompletionHandler.Stub() {
                @Override
                public void onSucceed(PropertyList outputList) throws RemoteException {
                    // handler is never null-checked, so a null one throws when the service calls
                    // back, not here. The callback may run on a binder thread rather than the
                    // caller's.
                    handler.onSucceed(outputList);
                }

                @Override
                public void onFailed(int errorCode, String description) throws RemoteException {
                    handler.onFailed(errorCode, description);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * onSucceed receives the PropertyList the service passes back for the invoked action.
     */
    public interface InvokeCompletionHandler {
        void onSucceed(PropertyList properties);

        void onFailed(int errorCode, String description);
    }

    /**
     * @param eventInfoList events to listen to
     * @param handler       complete callback
     * @param eventListener receives the events
     * @return 3001 if the service is not bound, 4004 if there is no current user,
     * 1004 if eventInfoList is null, 1011 on a remote failure, otherwise the code returned by the service.
     */
    public int addEventListener(List<EventInfo> eventInfoList, CompletionHandler handler, EventListener eventListener) {
        if (!super.isBound())
            return 3001;

        People people = MiotManager.getPeople();
        if (people == null)
            return 4004;

        try {
            if (eventInfoList == null)
                return 1004;

            // Two stubs are sent. The first reports whether the subscription succeeded, and the
            // second is called for each event.
            return serviceInstance.addEventListener(people, eventInfoList, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int errorCode, String description) throws RemoteException {
                    handler.onFailed(errorCode, description);
                }
            }, new IEventListener.Stub() {
                @Override
                public void onEvent(String eventName, PropertyList properties) throws RemoteException {
                    // eventListener is not null-checked either. It is only touched when an event
                    // arrives, so a null listener fails late.
                    eventListener.onEvent(eventName, properties);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1011;
        }
    }

    public interface EventListener {
        void onEvent(String eventName, PropertyList properties);
    }

    /**
     * @param eventInfoList events to stop listening to
     * @param handler       complete callback
     * @return 3001 if the service is not bound, 4004 if there is no current user,
     * 1004 if eventInfoList is null, 1011 on a remote failure, otherwise the code returned by the service.
     */
    public int removeEventListener(List<EventInfo> eventInfoList, CompletionHandler handler) {
        if (!super.isBound())
            return 3001;

        People people = MiotManager.getPeople();
        if (people == null)
            return 4004;

        try {
            if (eventInfoList == null)
                return 1004;

            // Removal sends only the event list and a completion handler. The EventListener given
            // to addEventListener is never sent again, since each call builds a fresh stub around
            // it.
            return serviceInstance.removeEventListener(people, eventInfoList, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int errorCode, String description) throws RemoteException {
                    handler.onFailed(errorCode, description);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1011;
        }
    }


    /**
     * @param propertyInfo    property to read
     * @param propertyHandler complete callback
     * @return 3001 if the service is not bound, 4004 if there is no current user,
     * 1004 if propertyInfo is null, 1011 on a remote failure, otherwise the code returned by the service.
     */
    public int readProperty(PropertyInfo propertyInfo, ReadPropertyCompletionHandler propertyHandler) {
        if (!super.isBound())
            return 3001;

        People people = MiotManager.getPeople();
        if (people == null)
            return 4004;

        try {
            if (propertyInfo == null)
                return 1004;

            return serviceInstance.readProperty(people, propertyInfo, new IReadPropertyCompletionHandler.Stub() {
                @Override
                public void onSucceed(PropertyList outputList) throws RemoteException {
                    propertyHandler.onSucceed(outputList);
                }

                @Override
                public void onFailed(int errorCode, String description) throws RemoteException {
                    propertyHandler.onFailed(errorCode, description);
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            return 1011;
        }
    }

    public interface ReadPropertyCompletionHandler {
        void onSucceed(PropertyList propertyList);

        void onFailed(int errorCode, String description);
    }


    /**
     * @param propertyInfo         property to write
     * @param writePropertyHandler complete callback
     * @return 3001 if the service is not bound, 4004 if there is no current user,
     * 1004 if propertyInfo is null, 1011 on a remote failure, otherwise the code returned by the service.
     */
    public int writeProperty(PropertyInfo propertyInfo, WritePropertyCompletionHandler writePropertyHandler) {
        if (!super.isBound())
            return 3001;

        People people = MiotManager.getPeople();
        if (people == null)
            return 4004;

        try {
            if (propertyInfo == null)
                return 1004;

            return serviceInstance.writeProperty(people, propertyInfo, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    writePropertyHandler.onSucceed();
                }

                @Override
                public void onFailed(int errorCode, String description) throws RemoteException {
                    writePropertyHandler.onFailed(errorCode, description);
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            return 1011;
        }
    }

    public interface WritePropertyCompletionHandler {
        void onSucceed();

        void onFailed(int errorCode, String description);
    }


    public interface PropertyChangedListener {
        void onPropertyChanged(Property property);
    }

    /**
     * @param propertyInfo            property to watch
     * @param handler                 complete callback
     * @param propertyChangedListener receives property changes
     * @return 3001 if the service is not bound, 4004 if there is no current user,
     * 1004 if propertyInfo is null, 1011 on a remote failure, otherwise the code returned by the service.
     */
    public int addPropertyChangedListener(PropertyInfo propertyInfo, CompletionHandler handler, PropertyChangedListener propertyChangedListener) {
        if (!super.isBound())
            return 3001;

        People people = MiotManager.getPeople();
        if (people == null)
            return 4004;

        try {
            if (propertyInfo == null)
                return 1004;

            return serviceInstance.addPropertyChangedListener(people, propertyInfo, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int errorCode, String description) throws RemoteException {
                    handler.onFailed(errorCode, description);
                }
            }, new IPropertyChangedListener.Stub() {
                @Override
                public void onPropertyChanged(Property property) throws RemoteException {
                    // Logging runs before forwarding. A property whose definition or current value
                    // is null throws here, and the listener never sees it.
                    Logger.saveLog(TAG + " onPropertyChanged: " + property.getDefinition().getFriendlyName() + " " + property.getCurrentValue().toString());
                    propertyChangedListener.onPropertyChanged(property);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1011;
        }
    }

    /**
     * @param propertyInfo property to stop watching
     * @param handler      complete callback
     * @return 3001 if the service is not bound, 4004 if there is no current user,
     * 1004 if propertyInfo is null, 1011 on a remote failure, otherwise the code returned by the service.
     */
    public int removePropertyChangedListener(PropertyInfo propertyInfo, CompletionHandler handler) {
        if (!super.isBound())
            return 3001;

        People people = MiotManager.getPeople();
        if (people == null)
            return 4004;

        try {
            if (propertyInfo == null)
                return 1004;

            return serviceInstance.removePropertyChangedListener(people, propertyInfo, new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int errorCode, String description) throws RemoteException {
                    handler.onFailed(errorCode, description);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            return 1011;
        }
    }

    /**
     * Used by calls whose success carries no data. Failures pass on the service's error code and
     * text unchanged.
     */
    public interface CompletionHandler {
        void onSucceed();

        void onFailed(int errorCode, String description);
    }
}
