/*
 * Keys for Actor's property list: description and device model hold strings and delay holds an
 * integer, each built as a PropertyDefinition from a name and a Java type.
 */
package miot.typedef.scene;

import miot.typedef.property.PropertyDefinition;

public class ActorDefinition {
    private static String DESCRIPTION = "description";
    private static String DEVICE_MODEL = "deviceModel";
    private static String DELAY = "delay";

    public static PropertyDefinition Description = new PropertyDefinition(DESCRIPTION, String.class);
    public static PropertyDefinition DeviceModel = new PropertyDefinition(DEVICE_MODEL, String.class);
    public static PropertyDefinition Delay = new PropertyDefinition(DELAY, Integer.class);
}
