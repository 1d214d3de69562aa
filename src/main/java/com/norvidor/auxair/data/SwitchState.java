/*
 * On/off and device-lock codes, both with 1 for on and 0 for off.
 */
package com.norvidor.auxair.data;

public class SwitchState {
    public static final int ON = 1;
    public static final int OFF = 0;
    
    public static final int DEVICE_LOCK_ON = 1;
    public static final int DEVICE_LOCK_OFF = 0;
}
