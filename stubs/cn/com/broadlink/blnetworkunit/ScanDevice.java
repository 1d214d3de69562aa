package cn.com.broadlink.blnetworkunit;

/**
 * Stand-in for the BroadLink network SDK's scanned device: what a unit on the LAN reports, and
 * what the app hands back through BLNetworkUnit.addDevice to reach it.
 */
public class ScanDevice {
	public String mac;
	public short deviceType;
	public String deviceName;
	public int lock;
	public int password;
	public int id;
	public byte[] publicKey;
	public short subDevice;
}
