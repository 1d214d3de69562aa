/*
 * Declares four shared property definitions used as CrontabTime's keys: minutes and hours as
 * Integer, day of month and month as String; CrontabTime.initialize sets allowed ranges on the
 * first two.
 */
package miot.typedef.timer;

import miot.typedef.property.PropertyDefinition;

public class CrontabTimeDefinition {
    private static String MINUTES = "minutes";
    private static String HOURS = "hours";
    private static String DAY_OF_MONTH = "dayOfMonth";
    private static String MONTH = "month";

    public static PropertyDefinition Minutes = new PropertyDefinition(MINUTES, Integer.class);
    public static PropertyDefinition Hours = new PropertyDefinition(HOURS, Integer.class);
    public static PropertyDefinition DayOfMonth = new PropertyDefinition(DAY_OF_MONTH, String.class);
    public static PropertyDefinition Month = new PropertyDefinition(MONTH, String.class);
}
