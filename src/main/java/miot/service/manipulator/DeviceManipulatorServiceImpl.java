/*
 * Implements the binder interface that clients call to invoke actions, read and write properties,
 * and add or remove event and property listeners. Each call logs its input, wraps the arguments
 * and the caller package name into a job object, hands it to the shared WorkExecutor, and returns
 * the executor's int result straight to the client; the outcome arrives later through the supplied
 * completion handler. The four listener calls first reject an empty event or property list by
 * returning 1004 without submitting anything.
 */
package miot.service.manipulator;

import android.os.RemoteException;
import android.util.Log;

import java.util.List;

import miot.aidl.IDeviceManipulatorService;
import miot.aidl.IEventListener;
import miot.aidl.IGenericCompletionHandler;
import miot.aidl.IInvokeCompletionHandler;
import miot.aidl.IPropertyChangedListener;
import miot.aidl.IReadPropertyCompletionHandler;
import miot.service.common.workexecutor.WorkExecutor;
import miot.service.manipulator.worker.job.EventSubscriptionInfo;
import miot.service.manipulator.worker.job.JobActionInvocation;
import miot.service.manipulator.worker.job.JobEventSubscription;
import miot.service.manipulator.worker.job.JobPropertyGetting;
import miot.service.manipulator.worker.job.JobPropertySetting;
import miot.service.manipulator.worker.job.JobPropertySubscription;
import miot.service.manipulator.worker.job.PropertySubscriptionInfo;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;
import miot.typedef.property.Property;

public class DeviceManipulatorServiceImpl extends IDeviceManipulatorService.Stub {
    private static final String logTag = DeviceManipulatorServiceImpl.class.getSimpleName();

    /**
     * Fixed at bind time and carried by every job this binder submits, so all calls from one
     * binding are attributed to the same package.
     */
    private String callerPackageName = null;
    private WorkExecutor executor = null;

    public DeviceManipulatorServiceImpl(String callerPackageName, WorkExecutor executor) {
        this.callerPackageName = callerPackageName;
        this.executor = executor;
    }

    //*****************************************************
    // action
    //*****************************************************
    @Override
    public int invoke(People people, ActionInfo actionInfo, IInvokeCompletionHandler handler) throws RemoteException {
        Log.d(logTag, String.format("invoke: [%s].[%s].[%s] (%s)",
                actionInfo.getDeviceId(), actionInfo.getServiceType(), actionInfo.getFriendlyName(), callerPackageName));

        // The job carries the caller package name alongside the action; ActionInvocationWorker
        // later resolves the device and replies through handler.
        return executor.submit(new JobActionInvocation(people, callerPackageName, actionInfo, handler));
    }

    //*****************************************************
    // event
    //*****************************************************
    @Override
    public int addEventListener(People people, List<EventInfo> eventList, IGenericCompletionHandler handler, IEventListener eventListener) throws RemoteException {
        // An empty list has no first event to take device details from, so the call returns 1004
        // without submitting a job.
        if (eventList.size() == 0)
            return 1004;
        EventInfo first = eventList.get(0);

        EventSubscriptionInfo subscriptionInfo = new EventSubscriptionInfo();
        // The subscription's device id field holds the caller package name, while the device
        // address comes from the first event.
        subscriptionInfo.setDeviceId(callerPackageName);
        subscriptionInfo.setDeviceAddress(first.getDeviceId());  // 第一个event的deviceId为设备的device address
        subscriptionInfo.setConnectionType(first.getConnectionType());   // 第一个event的connectionType为设备的connection type
        subscriptionInfo.setServiceType(first.getServiceType());
        subscriptionInfo.setDeviceName(first.getServiceInternalName());  // 第一个event的serviceName为设备的device name

        // Every event, the first included, is registered with the same eventListener.
        for (EventInfo event : eventList) {
            subscriptionInfo.addListener(event, eventListener);
        }
        Log.d(logTag, String.format("addEventsListener: [%s].[%s] (%s)",
                subscriptionInfo.getDeviceAddress(), subscriptionInfo.getServiceType(), callerPackageName));

        // SUBSCRIBING makes EventSubscriptionWorker call subscribe rather than unsubscribe.
        return executor.submit(new JobEventSubscription(people, subscriptionInfo, handler,
                JobEventSubscription.OperateType.SUBSCRIBING));
    }

    @Override
    public int removeEventListener(People people, List<EventInfo> eventList, IGenericCompletionHandler handler) throws RemoteException {
        if (eventList.size() == 0)
            return 1004;

        EventInfo first = eventList.get(0);

        // Built the same way as in addEventListener, so the unsubscribe targets the same device
        // address, connection type, service type and name; no listeners are added here.
        EventSubscriptionInfo subscriptionInfo = new EventSubscriptionInfo();
        subscriptionInfo.setDeviceId(callerPackageName);
        subscriptionInfo.setDeviceAddress(first.getDeviceId());  // 第一个event的deviceId为设备的device address
        subscriptionInfo.setConnectionType(first.getConnectionType());   // 第一个event的connectionType为设备的connection type
        subscriptionInfo.setServiceType(first.getServiceType());
        subscriptionInfo.setDeviceName(first.getServiceInternalName());  // 第一个event的serviceName为设备的device name

        Log.d(logTag, String.format("removeEventsListener: [%s].[%s] (%s)",
                subscriptionInfo.getDeviceAddress(), subscriptionInfo.getServiceType(), callerPackageName));

        // UNSUBSCRIBE routes the job to the subscriber's unsubscribe call.
        return executor.submit(new JobEventSubscription(people, subscriptionInfo, handler,
                JobEventSubscription.OperateType.UNSUBSCRIBE));
    }

    //*****************************************************
    // property
    //*****************************************************
    @Override
    public int readProperty(People people, PropertyInfo propertyInfo, IReadPropertyCompletionHandler handler) throws RemoteException {
        // Logging calls toString on the service type, so a null service type throws here before
        // any job is submitted.
        Log.d(logTag, String.format("readProperty: [%s].[%s]", propertyInfo.getDeviceId(),
                propertyInfo.getServiceType().toString()));
        // Logs each requested property by friendly name; the same PropertyInfo is then passed to
        // the job.
        for (Property property : propertyInfo.getPropertyList().getList()) {
            Log.d(logTag, String.format("  property: %s", property.getDefinition().getFriendlyName()));
        }

        // On success PropertyGettingWorker returns this same PropertyInfo's property list through
        // handler, so whatever the getter stores in that list is what the client receives.
        return executor.submit(new JobPropertyGetting(people, callerPackageName, propertyInfo,
                handler));
    }

    @Override
    public int writeProperty(People people, PropertyInfo propertyInfo, IGenericCompletionHandler handler) throws RemoteException {
        Log.d(logTag, String.format("writeProperty: [%s].[%s]", propertyInfo.getDeviceId(),
                propertyInfo.getServiceType().toString()));
        for (Property property : propertyInfo.getPropertyList().getList()) {
            // Each property's current value is logged via toString, so a property without a
            // current value throws here before submission.
            Log.d(logTag, String.format("   %s = %s", property.getDefinition().getFriendlyName(),
                    property.getCurrentValue().toString()));
        }

        return executor.submit(new JobPropertySetting(people, callerPackageName, propertyInfo,
                handler));
    }

    @Override
    public int addPropertyChangedListener(People people, PropertyInfo propertyInfo, IGenericCompletionHandler handler, IPropertyChangedListener propertyChangedListener) throws RemoteException {
        // An empty property list leaves nothing to subscribe to, so 1004 is returned and no job is
        // submitted.
        if (propertyInfo.getPropertyList().getList().size() == 0)
            return 1004;

        PropertySubscriptionInfo subscriptionInfo = new PropertySubscriptionInfo();
        subscriptionInfo.setDeviceId(callerPackageName);
        // Unlike the event calls, the device fields come from the PropertyInfo itself rather than
        // from one entry in the list.
        subscriptionInfo.setDeviceAddress(propertyInfo.getDeviceId());
        subscriptionInfo.setConnectionType(propertyInfo.getConnectionType());
        subscriptionInfo.setServiceType(propertyInfo.getServiceType());
        subscriptionInfo.setDeviceName(propertyInfo.getServiceInternalName());

        for (Property property : propertyInfo.getPropertyList().getList()) {
            // Each property is paired with the one propertyChangedListener supplied by the client.
            subscriptionInfo.addListener(property, propertyChangedListener);
        }

        Log.d(logTag, String.format("addPropertyChangedListener: [%s].[%s] (%s)",
                subscriptionInfo.getDeviceAddress(), subscriptionInfo.getServiceType(), callerPackageName));

        // SUBSCRIBE selects the subscribe branch in PropertySubscriptionWorker.
        return executor.submit(new JobPropertySubscription(people, subscriptionInfo, handler,
                JobPropertySubscription.OperateType.SUBSCRIBE));
    }

    @Override
    public int removePropertyChangedListener(People people, PropertyInfo propertyInfo, IGenericCompletionHandler handler) throws RemoteException {
        if (propertyInfo.getPropertyList().getList().size() == 0)
            return 1004;

        PropertySubscriptionInfo subscriptionInfo = new PropertySubscriptionInfo();
        subscriptionInfo.setDeviceId(callerPackageName);
        subscriptionInfo.setDeviceAddress(propertyInfo.getDeviceId());
        subscriptionInfo.setConnectionType(propertyInfo.getConnectionType());
        subscriptionInfo.setServiceType(propertyInfo.getServiceType());
        subscriptionInfo.setDeviceName(propertyInfo.getServiceInternalName());

        for (Property property : propertyInfo.getPropertyList().getList()) {
            // Properties are registered with a null listener, because this call receives no
            // listener from the client.
            subscriptionInfo.addListener(property, null);
        }

        Log.d(logTag, String.format("removePropertyChangedListener: [%s].[%s] (%s)",
                subscriptionInfo.getDeviceAddress(), subscriptionInfo.getServiceType(), callerPackageName));

        // UNSUBSCRIBE selects the unsubscribe branch in PropertySubscriptionWorker.
        return executor.submit(new JobPropertySubscription(people, subscriptionInfo, handler,
                JobPropertySubscription.OperateType.UNSUBSCRIBE));
    }

}
