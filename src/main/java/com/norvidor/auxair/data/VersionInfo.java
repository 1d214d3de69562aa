package com.norvidor.auxair.data;

/**
 * One firmware version offered for a hardware platform (Gson bean).
 */
public class VersionInfo {

	private String version;

	private String url;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
