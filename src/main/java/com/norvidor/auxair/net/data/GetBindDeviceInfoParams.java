package com.norvidor.auxair.net.data;

/**
 * Parameters of the device profile request; each field is sent under its own name.
 */
public class GetBindDeviceInfoParams {

	private String token;

	private String device_id;

	private String vendor_id;

	public void setToken(String token) {
		this.token = token;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}
}
