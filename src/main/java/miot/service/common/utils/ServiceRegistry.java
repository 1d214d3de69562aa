/*
 * Process-wide singleton holding the first Context passed to getInstance; getClientName returns
 * that context's package name.
 */
package miot.service.common.utils;

import android.content.Context;

/**
 * 代表当前运行环境信息
 */
public class ServiceRegistry {

	private static ServiceRegistry sInstance;
	private Context mContext;

	public synchronized static ServiceRegistry getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ServiceRegistry(context);
		}
		return sInstance;
	}

	private ServiceRegistry(Context context) {
		mContext = context;
	}

	/**
	 * 获取客户端包名
	 *
	 * @return 客户端名称
	 */
	public String getClientName() {
		return mContext.getPackageName();
	}
}
