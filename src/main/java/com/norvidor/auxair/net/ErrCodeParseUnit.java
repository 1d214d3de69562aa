/*
 * Translates a ResultCode value into a localized message through the given Context, using one
 * static method with no state.
 */
package com.norvidor.auxair.net;

import android.content.Context;

import com.elrorel.smarthome.R;

public class ErrCodeParseUnit {
	
	public static String parser(Context context, int errCode) {
		String msg;
		switch (errCode) {
		case ResultCode.AUTH_FAIL:
			msg=context.getString(R.string.err_auth_fail);
			break;
		case ResultCode.NOT_AUTH:
			msg=context.getString(R.string.err_not_auth);
			break;
		case ResultCode.NOT_ACCESS:
			msg=context.getString(R.string.err_not_access);
			break;
		case ResultCode.NOT_SUPPORT:
			msg=context.getString(R.string.err_not_support);
			break;
		// A timeout is shown with the general network error text rather than a timeout-specific
		// message.
		case ResultCode.TIME_OUT:
			msg=context.getString(R.string.err_on_network);
			break;
		case ResultCode.NOT_EXIST:
			msg=context.getString(R.string.err_not_exist);
			break;
		case ResultCode.NO_MEMORY:
			msg=context.getString(R.string.err_no_memory);
			break;
		case ResultCode.NOT_INIT:
			msg=context.getString(R.string.err_not_init);
			break;
		case ResultCode.NETWORK_PAUSE:
			//设备局域网络控制暂停
			msg=context.getString(R.string.err_not_network_pause);
			break;
		case ResultCode.DEVICE_RESET:
			//设备被重置
			msg=context.getString(R.string.device_reset);
			break;
		// Codes without a case, such as SUCCESS, DEVICE_FULL or STRUCT_FAIL, all land here and get
		// the generic message.
		default:
			msg=context.getString(R.string.err_default);
			break;
		}
		return msg;
	}
}
