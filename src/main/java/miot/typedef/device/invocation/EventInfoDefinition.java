/*
 * Defines the lookup keys for the seven string descriptors an EventInfo carries: the event's
 * friendly name, internal name and description, its service's type and internal name, and the
 * device's id and connection type. Each key string is wrapped once in a static PropertyDefinition
 * typed as String.
 */
package miot.typedef.device.invocation;

import miot.typedef.property.PropertyDefinition;

public class EventInfoDefinition {
	
	private static final String FRIENDLY_NAME = "friendlyName";
	private static final String INTERNAL_NAME = "internalName";
	private static final String DESCRIPTION = "description";
	private static final String SERVICE_TYPE = "serviceType";
	private static final String SERVICE_INTERNAL_NAME = "serviceInternalName";
	private static final String DEVICE_ID = "deviceId";
	private static final String CONNECTION_TYPE = "connectionType";
	
	/**
	 * Every definition pairs its key with String.class, so values stored under these keys are
	 * expected to be strings.
	 */
	public static PropertyDefinition FriendlyName = new PropertyDefinition(FRIENDLY_NAME, String.class);
	public static PropertyDefinition InternalName = new PropertyDefinition(INTERNAL_NAME, String.class);
	public static PropertyDefinition Description = new PropertyDefinition(DESCRIPTION, String.class);
	public static PropertyDefinition ServiceType = new PropertyDefinition(SERVICE_TYPE, String.class);
	public static PropertyDefinition ServiceInternalName = new PropertyDefinition(SERVICE_INTERNAL_NAME, String.class);
	public static PropertyDefinition DeviceId = new PropertyDefinition(DEVICE_ID, String.class);
	public static PropertyDefinition ConnectionType = new PropertyDefinition(CONNECTION_TYPE, String.class);

}
