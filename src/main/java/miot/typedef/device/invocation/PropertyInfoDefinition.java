/*
 * Declares the four String-typed PropertyDefinition keys that PropertyInfo uses for its metadata
 * fields: service type, service internal name, device id and connection type. The key strings
 * match the same-named ones in EventInfoDefinition.
 */
package miot.typedef.device.invocation;

import miot.typedef.property.PropertyDefinition;

public class PropertyInfoDefinition {

	private static final String DEVICE_ID = "deviceId";
	private static final String CONNCETION_TYPE = "connectionType";
	private static final String SERVICE_TYPE = "serviceType";
	private static final String SERVICE_INTERNAL_NAME = "serviceInternalName";
	
	public static PropertyDefinition ServiceType = new PropertyDefinition(SERVICE_TYPE, String.class);
	public static PropertyDefinition ServiceInternalName = new PropertyDefinition(SERVICE_INTERNAL_NAME, String.class);
	public static PropertyDefinition DeviceId = new PropertyDefinition(DEVICE_ID, String.class);
	public static PropertyDefinition ConnectionType = new PropertyDefinition(CONNCETION_TYPE, String.class);
	

}
