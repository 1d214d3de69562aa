/*
 * Keys for PushInfo's property list; title, description and value are all declared as strings and
 * are passed to the PropertyList calls in PushInfo.
 */
package miot.typedef.scene;

import miot.typedef.property.PropertyDefinition;

public class PushInfoDefinition {
    private static String TITLE = "title";
    private static String DESCRIPTION = "description";
    private static String VALUE = "value";

    public static PropertyDefinition Title = new PropertyDefinition(TITLE, String.class);
    public static PropertyDefinition Description = new PropertyDefinition(DESCRIPTION, String.class);
    public static PropertyDefinition Value = new PropertyDefinition(VALUE, String.class);
}
