package com.norvidor.auxair.net;

/**
 * Result and state codes from the network layer. Negative values are errors. SUCCESS and
 * DEVICE_NOT_INIT are both 0, so a switch cannot have both as case labels, and a value of 0 cannot
 * tell them apart.
 */
public class ResultCode {
	//ec:0, successful
	public static final int SUCCESS = 0;
	//ec:-1, locat network authenticate failure
	public static final int AUTH_FAIL = -1;
	//ec:-2, locat network do not authenticate
	public static final int NOT_AUTH = -2;
	//ec:-3, locat network obstruct
	public static final int NOT_ACCESS = -3;
	//ec:-4, this device or mode not support
	public static final int NOT_SUPPORT = -4;
	//ec:-5, this device num be full
	public static final int DEVICE_FULL = -5;
	//ec:-6, recv struct to be error
	public static final int STRUCT_FAIL = -6;
	//ec:-7, device be reseted
	public static final int DEVICE_RESET = -7;
	//ec:-100, the remove time out
	public static final int TIME_OUT = -100;
	//ec:-101, the device this time not exist
	public static final int NOT_EXIST = -101;
	//ec:-102, sdk can't allocate memory
	public static final int NO_MEMORY = -102;
	//ec:-103, sdk not initialize
	public static final int NOT_INIT = -103;
	//ec:-104, control network be paused
	public static final int NETWORK_PAUSE = -104;
	//ec:7, the device this time on line
	public static final int DEVICE_ON_LINE = 7;
	// ec:8, the device this time off line
	public static final int DEVICE_OFF_LINE = 8;
	// ec:0, the device can set
	public static final int DEVICE_NOT_INIT = 0;
}
