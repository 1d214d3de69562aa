package com.norvidor.blauxparse;

import java.io.Serializable;

/**
 * One period task (timer) as the device keeps it: when it runs (week bits, hour, min, sec), the
 * frame it sends (data) and the packed settings (desc, see DescWrapUnit). BLAuxParse fills and
 * reads these fields by name.
 */
public class BLDataPassthroughPeriodTaskInfo implements Serializable {

	private static final long serialVersionUID = -5803958911630497244L;

	public boolean isEnable;
	public int index;
	public int weekDay;
	public int hour;
	public int min;
	public int sec;
	public int[] desc;
	public byte[] data;

}
