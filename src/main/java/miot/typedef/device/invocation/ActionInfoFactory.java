/*
 * Builds an ActionInfo from the device model in three steps. It resolves a service, then an action
 * by friendly name, copies the action's, service's and device's identifiers, and registers each
 * argument's related property definition as an argument or a result. Every overload narrows down
 * to create(Action). A missing service or action is logged at debug level and yields null instead
 * of throwing.
 */
package miot.typedef.device.invocation;

import android.util.Log;

import miot.api.device.AbstractDevice;
import miot.typedef.device.Action;
import miot.typedef.device.Argument;
import miot.typedef.device.Device;
import miot.typedef.device.Service;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.PropertyDefinition;

/**
 * Create ActionInfo object
 *
 */
public class ActionInfoFactory {
    private static final String TAG = ActionInfoFactory.class.getSimpleName();

    public static ActionInfo create(Service service, String actionFriendlyName) {
        java.util.Map<String, miot.typedef.device.Action> actions =  service.getActions();
        // The lookup uses the friendly name, the key Service.addAction stores actions under.
        Action action = actions.get(actionFriendlyName);
        ActionInfo ret = null;
        if (null == action) {
            Log.d(TAG, String.format("Action not found: %s", actionFriendlyName));
        }
        else {
            ret = create(action);
        }
        return ret;
    }

    public static ActionInfo create(AbstractDevice absDevice, String serviceFriendlyName, String actionFriendlyName) {
        // The AbstractDevice overloads only unwrap the Device and delegate.
        Device device = absDevice.getDevice();
        return create(device, serviceFriendlyName, actionFriendlyName);
    }

    public static ActionInfo create(Device device, String serviceFriendlyName, String actionFriendlyName) {
        ActionInfo ret = null;
        Service service = device.getService(serviceFriendlyName);
        if (null == service) {
            Log.d(TAG, String.format("Service not found: %s", serviceFriendlyName));
        }
        else {
            ret = create(service, actionFriendlyName);
        }
        return ret;
    }

    public static ActionInfo create(AbstractDevice absDevice, ServiceType serviceType, String actionFriendlyName) {
        Device device = absDevice.getDevice();
        return create(device, serviceType, actionFriendlyName);
    }

    public static ActionInfo create(Device device, ServiceType serviceType, String actionFriendlyName) {
        ActionInfo ret = null;
        Service service = device.getService(serviceType);
        if (null == service) {
            Log.d(TAG, String.format("Service not found: %s", serviceType));
        }
        else {
            ret = create(service, actionFriendlyName);
        }
        return ret;
    }

    public static ActionInfo create(Action action) {
        if (null == action) {
            Log.d(TAG, "action is null");
            return null;
        }

        // The action must have been added to a Service through addAction, and that service must
        // have a device; otherwise these calls dereference null.
        Service service = action.getService();
        Device device = service.getDevice();
        
        ActionInfo ret = new ActionInfo();
        ret.setFriendlyName(action.getFriendlyName());
        ret.setInternalName(action.getInternalName());
        ret.setDescription(action.getDescription());
        
        // The ServiceType is stored as its string form and parsed again by
        // ActionInfo.getServiceType.
        ret.setServiceType(service.getType().toString());
        ret.setServiceInternalName(service.getInternalName());
        
        ret.setDeviceId(device.getDeviceId());
        ret.setConnectionType(device.getConnectionType());
        
        for (Argument elem : action.getArguments()) {
            // IN arguments become action arguments, OUT arguments become results
            PropertyDefinition definition = service.getPropertyDefinition(elem.getRelatedProperty());
            if (elem.getDirection() == Argument.Direction.IN) {
                ret.initArgument(definition, null);
            }
            else if (elem.getDirection() == Argument.Direction.OUT) {
                ret.initResult(definition, null);
            }
            else {
                Log.e(TAG, "Argument direction is invalid!!!");
                // Stops at the first argument with any other direction. Arguments before it stay
                // registered, those after it are skipped, and the partly filled ActionInfo is
                // still returned.
                break;
            }
        }
        return ret;
    }
}
