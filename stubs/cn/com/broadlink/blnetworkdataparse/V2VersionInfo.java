package cn.com.broadlink.blnetworkdataparse;

/**
 * Stand-in for the BroadLink SDK's firmware version answer: the unit's own version and the newest
 * one it can be updated to.
 */
public class V2VersionInfo {
	public int localVersion;
	public int remoteVersion;
}
