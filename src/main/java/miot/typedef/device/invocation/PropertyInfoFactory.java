/*
 * Builds PropertyInfo objects for a device service, filling the device id, connection type and
 * service identity from the service and its device. The overloads chain from device to service to
 * property name. A missing service or a null argument gives null. An unknown property name is
 * logged and gives a PropertyInfo with an empty property list.
 */
package miot.typedef.device.invocation;

import android.util.Log;

import miot.typedef.device.Device;
import miot.typedef.device.Service;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.PropertyDefinition;

public class PropertyInfoFactory {

	private static final String TAG = PropertyInfoFactory.class.getSimpleName();
	
	public static PropertyInfo create(Service service) {
		PropertyInfo propertyInfo = null;
		
		Device device = service.getDevice();
		if (service == null) {
			Log.d(TAG, "device is null");
		} else {
			propertyInfo = new PropertyInfo();
			propertyInfo.setDeviceId(device.getDeviceId());
			propertyInfo.setConnectionType(device.getConnectionType());
			propertyInfo.setServiceInternalName(service.getInternalName());
			// The service type is stored in string form, which PropertyInfo.getServiceType parses
			// back.
			propertyInfo.setServiceType(service.getType().toString());
		}
		
		return propertyInfo;
	}
	
	public static PropertyInfo create(Service service, String propertyName) {
		PropertyInfo propertyInfo = null;
		
		if (service == null || propertyName == null) {
			return null;
		}
		
		propertyInfo = create(service);
		if (propertyInfo != null) {
			PropertyDefinition propertyDef = service.getPropertyDefinition(propertyName);
			if (propertyDef == null) {
				Log.d(TAG, String.format("PropertyDefinition not found: %s", propertyName));
			} else {
				// The info was just created, so after this the list holds only the named property,
				// with a null value.
				propertyInfo.getPropertyList().initProperty(propertyDef, null);
			}
		}
		
		return propertyInfo;
	}
	
	public static PropertyInfo create(Device device, ServiceType serviceType, String propertyName) {
		PropertyInfo propertyInfo = null;
		
		Service service = device.getService(serviceType);
		if (service == null) {
			Log.d(TAG, String.format("Service not found: %s", serviceType));
		} else {
			propertyInfo = create(service, propertyName);
		}
		
		return propertyInfo;
	}
	
}
