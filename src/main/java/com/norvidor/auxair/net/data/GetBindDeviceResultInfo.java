package com.norvidor.auxair.net.data;

/**
 * Reply with the LAN profile of one bound device (Gson bean); code 0 means success. The aux_
 * values come as strings, the public key as hex.
 */
public class GetBindDeviceResultInfo {

	private int code;

	private DeviceProfile data;

	public int getCode() {
		return code;
	}

	public DeviceProfile getData() {
		return data;
	}

	public static class DeviceProfile {

		private String aux_lock;

		private String aux_password;

		private String aux_public_key;

		private String aux_id;

		private String aux_device_type;

		private String aux_sub_device;

		private double latitude;

		private double longitude;

		public String getAux_lock() {
			return aux_lock;
		}

		public String getAux_password() {
			return aux_password;
		}

		public String getAux_public_key() {
			return aux_public_key;
		}

		public String getAux_id() {
			return aux_id;
		}

		public String getAux_device_type() {
			return aux_device_type;
		}

		public String getAux_sub_device() {
			return aux_sub_device;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}
	}
}
