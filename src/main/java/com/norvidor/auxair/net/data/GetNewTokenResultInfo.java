package com.norvidor.auxair.net.data;

/**
 * Reply carrying a fresh login token (Gson bean); code 0 means success.
 */
public class GetNewTokenResultInfo {

	private int code;

	private TokenData data;

	public int getCode() {
		return code;
	}

	public TokenData getData() {
		return data;
	}

	public static class TokenData {

		private String access_token;

		private int expires_in;

		public String getAccess_token() {
			return access_token;
		}

		public int getExpires_in() {
			return expires_in;
		}
	}
}
