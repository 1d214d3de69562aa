package com.norvidor.auxair.data.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Base of the HTTP accessors: the request in flight, the stop flag and the client. method is 1
 * for POST and 2 for GET.
 */
public abstract class HttpAccessor {

	protected static final int METHOD_POST = 1;

	protected static final int METHOD_GET = 2;

	protected Context mContext;

	/** Posts to the main thread, e.g. to show a toast about a failure. */
	protected Handler mHandler;

	protected int mMethod;

	protected HttpRequestBase mHttpRequest;

	protected volatile boolean mStoped;

	protected int mConnectTimeout = 10 * 1000;

	protected int mSocketTimeout = 20 * 1000;

	public HttpAccessor(Context context, int method) {
		mContext = context;
		mMethod = method;
		mHandler = new Handler(Looper.getMainLooper());
	}

	protected HttpClient getHttpClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(mConnectTimeout)
				.setSocketTimeout(mSocketTimeout).build();
		return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
	}

	/** Aborts the request in flight; the accessor then returns no result. */
	public void stop() {
		mStoped = true;
		HttpRequestBase request = mHttpRequest;
		if (request != null) {
			request.abort();
		}
	}
}
