/*
 * Declares the seven String-typed PropertyDefinitions that ActionInfo registers in its fields list
 * and uses as lookup keys for every getter and setter. The private constants supply the names each
 * definition carries.
 */
package miot.typedef.device.invocation;

import miot.typedef.property.PropertyDefinition;

/**
 * Define Action name info
 *
 */
public class ActionInfoDefinition {
    private static final String FRIENDLY_NAME = "friendlyName";
    private static final String INTERNAL_NAME = "internalName";
    private static final String DESCRIPTION = "description";
    private static final String SERVICE_TYPE = "serviceType";
    private static final String SERVICE_INTERNAL_NAME = "serviceInternalName";
    private static final String DEVICE_ID = "deviceId";
    private static final String CONNECTION_TYPE = "connectionType";
    
    /**
     * FriendlyName, InternalName and Description reuse the names from ServiceDefinition but are
     * separate objects. ActionInfo passes these same static instances both when registering and
     * when reading fields.
     */
    public static PropertyDefinition FriendlyName = new PropertyDefinition(FRIENDLY_NAME, String.class);
    public static PropertyDefinition InternalName = new PropertyDefinition(INTERNAL_NAME, String.class);
    public static PropertyDefinition Description = new PropertyDefinition(DESCRIPTION, String.class);
    public static PropertyDefinition ServiceType = new PropertyDefinition(SERVICE_TYPE, String.class);
    public static PropertyDefinition ServiceInternalName = new PropertyDefinition(SERVICE_INTERNAL_NAME, String.class);
    public static PropertyDefinition DeviceId = new PropertyDefinition(DEVICE_ID, String.class);
    public static PropertyDefinition ConnectionType = new PropertyDefinition(CONNECTION_TYPE, String.class);
}
