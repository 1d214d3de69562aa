/*
 * Integer ids for device kinds, and lock codes where 0 is on and 1 is off, the reverse of
 * SwitchState.
 */
package com.norvidor.auxair.data;

public class DeviceType {
    
    public static final int LOCK_ON =  0;
    public static final int LOCK_OFF = 1;

    public static final int AUX_AIR        = 10;
	public static final int AUX_AIR_2      = 20010;
	
	public static final int AUX_AIR_HUB    = 20132;
	
}
