package cn.com.broadlink.broadlinkconfig;

/**
 * Stand-in for the BroadLink smart config callback: 0 when a unit joined the network, 1 when none
 * did.
 */
public interface BroadLinkConfigResultListener {
	void configResultCallBack(int result);
}
