package com.norvidor.auxair.data.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * The https accessor for long polls: the server holds the request until the device state changes,
 * so the read timeout is long. The poll in flight is kept in mHttpRequest, so a closing page can
 * abort it.
 */
public class JSONAccessorHttpsLongConnect extends JSONAccessorHttps {

    public static volatile HttpRequestBase mHttpRequest;

    public JSONAccessorHttpsLongConnect(Context context, int method) {
        super(context, method);
        mSocketTimeout = 60 * 1000;
    }

    @Override
    protected HttpClient getHttpClient() {
        mHttpRequest = super.mHttpRequest;
        return super.getHttpClient();
    }
}
