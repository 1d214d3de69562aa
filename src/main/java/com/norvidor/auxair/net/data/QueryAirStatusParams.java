package com.norvidor.auxair.net.data;

/**
 * Parameters of a status query or control through the cloud; query is the frame in hex. Each
 * field is sent under its own name.
 */
public class QueryAirStatusParams {

	private String app_id;

	private String token;

	private String device_id;

	private String vendor_id;

	private String query;

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public void setQuery(String query) {
		this.query = query;
	}
}
