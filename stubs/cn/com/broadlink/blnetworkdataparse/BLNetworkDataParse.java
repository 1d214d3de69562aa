package cn.com.broadlink.blnetworkdataparse;

/**
 * Stand-in for the BroadLink SDK's module command builder and parser. A module command (v2) is
 * A5 5A, command, status (0 success), data length (2 bytes, low first), data; the simulated units
 * (simulatedlan) answer in the same form. The v1 forms are the bare data, sent with an order code
 * through BLNetworkUnit.oldSendData.
 */
public class BLNetworkDataParse {
	public static final int MODULE_VERSION = 1;
	public static final int MODULE_UPDATE = 2;
	public static final int MODULE_INFO = 3;

	public static byte[] moduleFrame(int cmd, int status, byte[] data) {
		byte[] f = new byte[6 + data.length];
		f[0] = (byte) 0xA5;
		f[1] = (byte) 0x5A;
		f[2] = (byte) cmd;
		f[3] = (byte) status;
		f[4] = (byte) data.length;
		f[5] = (byte) (data.length >> 8);
		System.arraycopy(data, 0, f, 6, data.length);
		return f;
	}

	/** The data of a module command or answer of the given command, or null. */
	public static byte[] moduleData(byte[] f, int cmd) {
		if (f == null || f.length < 6 || (f[0] & 0xFF) != 0xA5 || (f[1] & 0xFF) != 0x5A || f[2] != cmd || f[3] != 0) {
			return null;
		}
		int n = Math.min((f[4] & 0xFF) | (f[5] & 0xFF) << 8, f.length - 6);
		byte[] d = new byte[n];
		System.arraycopy(f, 6, d, 0, n);
		return d;
	}

	/** Local then remote version, 4 bytes each, low first. */
	public static byte[] versionBytes(int localVersion, int remoteVersion) {
		byte[] d = new byte[8];
		for (int k = 0; k < 4; k++) {
			d[k] = (byte) (localVersion >> (8 * k));
			d[4 + k] = (byte) (remoteVersion >> (8 * k));
		}
		return d;
	}

	public byte[] v2GetDeviceVersionInfo() {
		return moduleFrame(MODULE_VERSION, 0, new byte[0]);
	}

	public V2VersionInfo v1DeviceVersionParse(byte[] data) {
		if (data == null || data.length < 8) {
			return null;
		}
		V2VersionInfo info = new V2VersionInfo();
		for (int k = 0; k < 4; k++) {
			info.localVersion |= (data[k] & 0xFF) << (8 * k);
			info.remoteVersion |= (data[4 + k] & 0xFF) << (8 * k);
		}
		return info;
	}

	public V2VersionInfo v2DeviceVersionParse(byte[] data) {
		return v1DeviceVersionParse(moduleData(data, MODULE_VERSION));
	}

	public byte[] v1SetForceUpdate(byte[] url) {
		return url;
	}

	public byte[] v2SetForceUpdate(byte[] url) {
		return moduleFrame(MODULE_UPDATE, 0, url);
	}

	/** Lock, then the name. */
	public byte[] BLSetV1DeviceInfoBytes(BLDeviceInfo info) {
		byte[] name = info.deviceName == null ? new byte[0] : info.deviceName;
		byte[] d = new byte[1 + name.length];
		d[0] = (byte) info.deviceLock;
		System.arraycopy(name, 0, d, 1, name.length);
		return d;
	}

	public byte[] BLSetV2DeviceInfoBytes(BLDeviceInfo info) {
		return moduleFrame(MODULE_INFO, 0, BLSetV1DeviceInfoBytes(info));
	}
}
