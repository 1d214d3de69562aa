/*
 * Sends a byte payload to a device, addressed by MAC, through BLNetworkUnit and returns the
 * library's result. The protocol is chosen from the device type range. In the 20001–29999 range, a
 * non-custom payload is wrapped in a 2-byte little-endian length prefix and the reply is unwrapped
 * the same way. The timeouts and retry count are shared fields that setNetWorkParam changes for
 * every later call.
 */
package com.norvidor.auxair.common;

import cn.com.broadlink.blnetworkunit.BLNetworkUnit;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

public class DataPassthroughtUnit {
	private final static short V1_SEND_DATA = 101;
	private final static int RESULT_SUCCESS = 0;
	private BLNetworkUnit mBLNetworkUnit = null;
	private int mLocalTimeOut = 2;
	private int mRemoteTimeOut = 5;
	private int mRepeatCount = 3;

	public DataPassthroughtUnit(BLNetworkUnit BLNetworkUnit) {
		mBLNetworkUnit = BLNetworkUnit;
	}

	public void setNetWorkParam(int localTimeOut, int remoteTimeOut, int repeatCount) {
		mLocalTimeOut = localTimeOut;
		mRemoteTimeOut = remoteTimeOut;
		mRepeatCount = repeatCount;
	}

	public SendDataResultInfo sendData(String mac, short deviceType, byte[] requestData, boolean isCustom) {
		SendDataResultInfo dataResultInfo = null;
		// Types below 10000 use the older call with command 101. Types from 20001 to 29999 use the
		// newer call. Any other type falls through and returns null.
		if (deviceType < 10000) {
			dataResultInfo = mBLNetworkUnit.oldSendData(mac, requestData, V1_SEND_DATA, mLocalTimeOut, mRemoteTimeOut, mRepeatCount);
		} else if (deviceType > 20000 && deviceType < 30000) {
			dataResultInfo = new SendDataResultInfo();
			try {
				if (isCustom) {
					dataResultInfo = mBLNetworkUnit.sendData(mac, requestData, mLocalTimeOut, mRemoteTimeOut, mRepeatCount);
				} else {
					byte[] requestDatas = packageV2Data(requestData);
					dataResultInfo = mBLNetworkUnit.sendData(mac, requestDatas, mLocalTimeOut, mRemoteTimeOut, mRepeatCount);
					// The reply is only unwrapped when the result code is 0. A failed result is
					// returned as the library gave it.
					if (dataResultInfo != null && dataResultInfo.resultCode == RESULT_SUCCESS) {
						if (!isCustom) {
							byte[] sendData = parseV2Data(dataResultInfo.data);
							dataResultInfo.data = sendData;
						}
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
				dataResultInfo = null;
			}
		}
		return dataResultInfo;
	}

	public SendDataResultInfo sendData(String mac, short deviceType, byte[] requestData) {
		return sendData(mac, deviceType, requestData, false);
	}

	/**
	 * Reads the little-endian length from the first two bytes and copies that many bytes that
	 * follow them. For example, a reply starting 2c 01 becomes the hex text "2c01", which reverses
	 * to "012c" = 300, so bytes 2 to 301 are returned. A length larger than the reply causes an
	 * exception.
	 */
	private byte[] parseV2Data(byte[] data) {
		int lenght = hexto10(parseData(data).substring(0, 4));
		byte[] sendData = new byte[lenght];
		System.arraycopy(data, 2, sendData, 0, lenght);
		return sendData;
	}

	private int hexto10(String b) { // 十六进制转十进制
		return Integer.parseInt((Hexbackrow(b)), 16);
	}

	/**
	 * Worked example: a length of 5 becomes "05", which stays "05" after the reversal and is
	 * right-padded to "0500", giving the bytes 05 00. A length of 300 gives "012c", reversed to
	 * "2c01", giving the bytes 2c 01.
	 */
	private byte[] packageV2Data(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] newData = new byte[data.length + 2];
		byte[] lenghtdata = parseStringToByte(sendToSize(tenTo16_2(data.length), 2));
		System.arraycopy(lenghtdata, 0, newData, 0, 2);
		System.arraycopy(data, 0, newData, 2, data.length);
		return newData;
	}

	private byte[] parseStringToByte(String dataString) {
		byte[] re = new byte[dataString.length() / 2];
		int sub = 0;
		for (int i = 0; i < re.length; i++) {
			re[i] = (byte) Integer.parseInt(dataString.substring(sub, sub + 2), 16);
			sub += 2;
		}
		return re;
	}

	/**
	 * Left-pads an odd-length string to even length, then right-pads with '0' up to lenght bytes.
	 * Because the input is already byte-reversed, right padding adds the high zero bytes.
	 */
	private String sendToSize(String str, int lenght) {
		int leng;
		if (str.length() % 2 != 0) {
			str = "0" + str;
		}
		leng = str.length();
		int cha_leng = lenght * 2 - leng;
		for (int j = 0; j < cha_leng; j++) {
			str = str + "0";
		}
		return str.toString();
	}

	private String tenTo16_2(int i) {
		String re = Integer.toHexString(i);
		if (re.length() % 2 != 0) {
			re = "0" + re;
		}
		re = Hexbackrow(re);
		return re;
	}

	/**
	 * Reverses the order of two-character pairs. For an odd length, the leading character becomes
	 * "0"+char and goes last, so "abc" gives "bc0a".
	 */
	private String Hexbackrow(String b) { // 字符串返序
		String c = "";
		String d = "";
		int b_len = b.length();
		int b_len_t = b_len / 2;
		if (b_len % 2 != 0) {
			d = "0" + b.substring(0, 1);
		}

		for (int i = 0; i < b_len_t; i++) {
			c = c + b.substring(b_len - 2, b_len);
			b_len = b_len - 2;
		}
		c = c + d;
		return c;
	}

	private String parseData(byte[] receiverDate) {
		StringBuffer re = new StringBuffer();
		for (int i = 0; i < receiverDate.length; i++) {
			re.append(to16(receiverDate[i]));
		}
		return re.toString();
	}

	/**
	 * toHexString of a negative byte sign-extends it, for example "ffffff9c", so only the last two
	 * characters "9c" are kept.
	 */
	private String to16(int b) {
		String s = Integer.toHexString(b);
		int lenth = s.length();
		if (lenth == 1) {
			s = "0" + s;
		}
		if (lenth > 2) {
			s = s.substring(lenth - 2, lenth);
		}
		return s.toString();
	}
}
