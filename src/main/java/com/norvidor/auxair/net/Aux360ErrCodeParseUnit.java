/*
 * Maps a numeric error code to a localized message string taken from the app's string resources
 * through the given Context. One static method holds the whole mapping and keeps no state, and any
 * code without a case falls back to a generic default message.
 */
package com.norvidor.auxair.net;

import android.content.Context;

import com.elrorel.smarthome.R;

public class Aux360ErrCodeParseUnit {
	
	/**
	 * Codes come in blocks from -1001 to -1009, -2001 to -2007 and -3001 to -3004, plus -1. -1003
	 * has no case, so it returns the default text like any unknown code.
	 */
	public static String parser(Context context, int errCode) {
		String msg;
		switch (errCode) {
		case -1009:
			msg=context.getString(R.string.err_360_duplicate_bind);
			break;
		case -1008:
			msg=context.getString(R.string.err_360_device_not_connected);
			break;
		case -1007:
			msg=context.getString(R.string.err_360_device_not_exist);
			break;
		case -1006:
			msg=context.getString(R.string.err_360_token_illegal);
			break;
		case -1005:
			msg=context.getString(R.string.err_360_protocal_illegal);
			break;
		case -1004:
			msg=context.getString(R.string.err_360_cmd_not_exist);
			break;
		case -1002:
			msg=context.getString(R.string.err_360_device_response_time_out);
			break;
		case -1001:
			msg=context.getString(R.string.err_360_server_internal_error);
			break;
		case -2007:
			msg=context.getString(R.string.err_360_device_kick_out);
			break;
		case -2006:
			msg=context.getString(R.string.err_360_device_active_fail);
			break;
		case -2005:
			msg=context.getString(R.string.err_360_device_off_line);
			break;
		case -2004:
			msg=context.getString(R.string.err_360_cmd_param_error);
			break;
		// -2003 reuses the message of -1005, so both codes produce the same text and a caller
		// cannot tell them apart by it.
		case -2003:
			msg=context.getString(R.string.err_360_protocal_illegal);
			break;
		case -2002:
			msg=context.getString(R.string.err_360_time_out);
			break;
		case -2001:
			msg=context.getString(R.string.err_360_exception);
			break;
		case -3001:
			msg=context.getString(R.string.err_360_code_protocal_illegal);
			break;
		case -3002:
			msg=context.getString(R.string.err_360_code_cmd_param_error);
			break;
		case -3003:
			msg=context.getString(R.string.err_360_code_cmd_not_exist);
			break;
		case -3004:
			msg=context.getString(R.string.err_360_code_device_not_exist);
			break;
		case -1:
			//获取accessToken失败
			msg=context.getString(R.string.err_360_token_fresh_fail);
			break;
		// This branch also keeps msg definitely assigned, so 0 and positive codes get a message
		// too.
		default:
			msg=context.getString(R.string.err_default);
			break;
		}
		return msg;
	}
}
