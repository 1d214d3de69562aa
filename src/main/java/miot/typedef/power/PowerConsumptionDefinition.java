/*
 * Declares the five property keys a PowerConsumption record stores, each pairing a key string with
 * the boxed class its value has: Integer, Boolean, Double, and Long for both dates.
 */
package miot.typedef.power;

import miot.typedef.property.PropertyDefinition;

/** 
 * <h2>电量统计信息描述.</h2>
 */
public class PowerConsumptionDefinition {
	
	/** 定义属性 */
	private static String TIME_UNIT = "timeUnit";
	private static String VALID = "ConsumptionValid";
	private static String CONSUMPTION = "Consumption";
	private static String START_DATE = "startDate";
	private static String END_DATE = "endDate";
	/**
	 * PowerConsumption casts values read under each key to the class given here, so changing a
	 * class here requires changing the matching getter cast.
	 */
	public static PropertyDefinition TimeUnit = new PropertyDefinition(TIME_UNIT, Integer.class);
	public static PropertyDefinition ConsumptionValid = new PropertyDefinition(VALID, Boolean.class);
	public static PropertyDefinition Consumption = new PropertyDefinition(CONSUMPTION, Double.class);
	public static PropertyDefinition StartDate = new PropertyDefinition(START_DATE, Long.class);
	public static PropertyDefinition EndDate = new PropertyDefinition(END_DATE, Long.class);
}
