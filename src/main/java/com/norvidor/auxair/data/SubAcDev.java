package com.norvidor.auxair.data;

/**
 * A sub unit behind a multi-unit gateway: the gateway's mac and the unit's id.
 */
public class SubAcDev {

	private int index;

	public SubAcDev(String mac, byte subDevId) {
		this.index = subDevId & 0xFF;
	}

	public int getIndex() {
		return index;
	}
}
