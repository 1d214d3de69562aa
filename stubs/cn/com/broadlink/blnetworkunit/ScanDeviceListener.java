package cn.com.broadlink.blnetworkunit;

/**
 * Stand-in for the BroadLink network SDK's scan callback: called once for each unit a probe finds.
 */
public interface ScanDeviceListener {
	void deviceInfoCallBack(ScanDevice scanDevice);
}
