/*
 * Describes one scheduled task in readable form: slot index, enable flag, weekday, time and unit
 * settings. DescWrapUnit.put packs it for the native layer, and DescWrapUnit.get unpacks it again.
 */
package com.norvidor.blauxparse;

import java.io.Serializable;

public class AuxPeriodTaskInfo implements Serializable {
	
	private static final long serialVersionUID = 4973577709942983838L;
	
	public boolean isEnable;
	public int index;
	public int onOrOff;
	public int hour;
	public int min;
	public int weekDay;
	public int temp;
	public int mode;
	public int windSpeed;
	public boolean voice;
	
	@Override
	public String toString() {
		return "AuxPeriodTaskInfo [isEnable=" + isEnable + ", index=" + index
				+ ", onOrOff=" + onOrOff + ", hour=" + hour + ", min=" + min
				+ ", weekDay=" + weekDay + ", temp=" + temp + ", mode=" + mode
				+ ", windSpeed=" + windSpeed + ", voice=" + voice + "]";
	}

}
