/*
 * Holds the three shared String-typed PropertyDefinitions that Service registers in its fields
 * list and uses as keys for its friendly name, internal name and description.
 */
package miot.typedef.device;

import miot.typedef.property.PropertyDefinition;

/**
 * Definition for MiService
 *
 */
public class ServiceDefinition {
    private static String FRIENDLY_NAME = "friendlyName";
    private static String INTERNAL_NAME = "internalName";
    private static String DESCRIPTION = "description";

    public static PropertyDefinition FriendlyName = new PropertyDefinition(FRIENDLY_NAME, String.class);
    public static PropertyDefinition InternalName = new PropertyDefinition(INTERNAL_NAME, String.class);
    public static PropertyDefinition Description = new PropertyDefinition(DESCRIPTION, String.class);
}
