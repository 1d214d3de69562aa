package cn.com.broadlink.blnetworkdataparse;

/**
 * Stand-in for the BroadLink SDK's device info to set on a unit: its name and lock.
 */
public class BLDeviceInfo {
	public byte[] deviceName;
	public int deviceLock;
}
