package com.norvidor.auxair.common;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * One image loader for the whole app, so its caches are shared.
 */
public class BitMapHelpUnit {

	private static BitmapUtils sBitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (sBitmapUtils == null) {
			sBitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return sBitmapUtils;
	}
}
