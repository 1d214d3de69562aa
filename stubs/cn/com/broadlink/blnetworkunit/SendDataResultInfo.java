package cn.com.broadlink.blnetworkunit;

/**
 * Stand-in for the BroadLink network SDK's send result: the result code (0 success, negative an
 * error as in com.norvidor.auxair.net.ResultCode) and the reply bytes.
 */
public class SendDataResultInfo {
	public int resultCode;
	public byte[] data;

	public SendDataResultInfo() {
	}

	public SendDataResultInfo(int resultCode, byte[] data) {
		this.resultCode = resultCode;
		this.data = data;
	}

	public int getResultCode() {
		return resultCode;
	}

	public byte[] getData() {
		return data;
	}
}
