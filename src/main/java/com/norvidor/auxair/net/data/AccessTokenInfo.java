package com.norvidor.auxair.net.data;

/**
 * Reply of the OAuth token request (Gson bean).
 */
public class AccessTokenInfo {

	private String access_token;

	private int expires_in;

	public String getAccessToken() {
		return access_token;
	}

	public int getExpire() {
		return expires_in;
	}
}
