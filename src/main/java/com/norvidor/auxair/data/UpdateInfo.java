package com.norvidor.auxair.data;

/**
 * The app's newest version as the update server describes it (Gson bean).
 */
public class UpdateInfo {

	private int version;

	private String url;

	private String updates;

	public int getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getUpdates() {
		return updates;
	}
}
