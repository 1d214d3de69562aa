package com.norvidor.auxair.net.data;

/**
 * Reply of a status query or control sent through the cloud (Gson bean); code 0 means success and
 * resp is the device's answer frame in hex.
 */
public class GetBindDeviceAirStatusResultInfo {

	private int code;

	private AirStatus data;

	public int getCode() {
		return code;
	}

	public AirStatus getData() {
		return data;
	}

	public static class AirStatus {

		private String resp;

		public String getResp() {
			return resp;
		}
	}
}
