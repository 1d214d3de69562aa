/*
 * Gets its result in three steps. First, execute turns any exception into a logged null. Second,
 * access builds the request from the parameter object's fields and stores it in mHttpRequest
 * before running it, so that stop() from another thread can abort it. Third, the request runs on a
 * fresh client from getHttpClient and the reply body is read as UTF-8 text. The stop flag is
 * checked when the response arrives and again after Gson parsing, so a stop during either step
 * discards the result.
 */
package com.norvidor.auxair.data.http;

import android.content.Context;
import android.util.Log;

import com.norvidor.auxair.common.DataParseUtils;
import com.norvidor.auxair.common.Settings;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends a request and reads the JSON reply into returnType with Gson. The non-null fields of the
 * parameter object go as form fields (POST) or query parameters (GET), each under its field name.
 * A null or String returnType gives the reply text itself. Failures, a stop and a status other
 * than 200 give null.
 */
public class JSONAccessor extends HttpAccessor {

    private static final String TAG = JSONAccessor.class.getName();

    private boolean mEnableJsonLog;

    private Gson mGson = new Gson();

    public JSONAccessor(Context context, int method) {
        super(context, method);
    }

    public void enableJsonLog(boolean enable) {
        mEnableJsonLog = enable;
    }

    /**
     * Any exception from building, sending or parsing is logged and becomes null, so a caller
     * cannot tell a network failure from bad JSON.
     */
    public <T> T execute(String url, Object param, Class<T> returnType) {
        try {
            return access(Settings.server(url), param, returnType);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Every non-null field of param is sent. The same form-encoded list becomes either the POST
     * body or the GET query.
     */
    @SuppressWarnings("unchecked")
    protected <T> T access(String url, Object param, Class<T> returnType) throws Exception {
        List<NameValuePair> params = toParams(param);
        if (mMethod == METHOD_POST) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // The request is stored before it runs, because stop() and the finally block below
            // abort whatever mHttpRequest holds.
            mHttpRequest = post;
        } else if (params.isEmpty()) {
            mHttpRequest = new HttpGet(url);
        } else {
            mHttpRequest = new HttpGet(url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8"));
        }
        try {
            HttpResponse response = getHttpClient().execute(mHttpRequest);
            // The reply is checked before its body is read, so a non-200 reply is discarded
            // unread.
            if (mStoped || response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            String result = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (mEnableJsonLog) {
                Log.d(TAG, result);
            }
            // Only here is the unchecked cast sound: T is String, or the caller passed no type.
            if (returnType == null || returnType == String.class) {
                return (T) result;
            }
            T parsed = mGson.fromJson(result, returnType);
            // A stop that lands during parsing still discards the parsed object.
            return mStoped ? null : parsed;
        } finally {
            // The request is aborted on every exit, including errors, which frees the connection
            // of the per-call client.
            mHttpRequest.abort();
        }
    }

    private static List<NameValuePair> toParams(Object param) throws IllegalAccessException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (param != null) {
            // Each value is sent as String.valueOf(value). For example, an Integer 5 becomes "5",
            // and a field holding null is left out entirely.
            for (Field field : DataParseUtils.getFields(param.getClass(), Object.class)) {
                field.setAccessible(true);
                Object value = field.get(param);
                if (value != null) {
                    params.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                }
            }
        }
        return params;
    }
}
