package com.norvidor.auxair.net;

import com.norvidor.auxair.common.CommonUnit;

/**
 * Builds the raw frames the screens send to a device from their hex form.
 */
public class EairSendDataUnit {

	/** The frame written in hex, e.g. "BB0006800000020011012B7E", as bytes. */
	public static byte[] getdataData(String hex) {
		return CommonUnit.parseStringToByte(hex);
	}
}
