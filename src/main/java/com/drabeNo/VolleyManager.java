/*
 * Holds one Volley RequestQueue for the whole process, plus an ImageLoader that shares that queue.
 * jsonPostRequest sends a JSON body as one form-encoded field named data, tags the request, and
 * queues it. It then turns the server's reply (code, message, result) or a transport error into
 * exactly one ApiCallback call. The application context is read once at construction, so it must
 * exist before the first getInstance.
 */
package com.drabeNo;

import android.content.Context;
import android.util.Log;

import com.Application.AuxApplication;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * VolleyManager相当于一个大容器，里面有全局唯一的RequestQueue对象和ImageLoader对象，
 * 整个app的生命周期只有一个实例，因此volley的初始化工作也只需要进行一次。
 * 提供一些全局性的操作，例如添加请求到RequestQueue中和取消所有RequestQueue中的请求等
 */
public class VolleyManager {
    private static final String TAG = VolleyManager.class.getSimpleName();
    private static VolleyManager sInstance;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private Context mContext;

    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized VolleyManager getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyManager();
        }
        return sInstance;
    }

    private VolleyManager() {
        mContext = AuxApplication.getAppContext();
        mRequestQueue = getRequestQueue();
        // Because the ImageLoader uses the same queue, cancelAllRequest also drops pending image
        // loads.
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    /**
     * Returns instance of RequestQueue
     */
    public RequestQueue getRequestQueue() {
        // During construction the field is still null here, so the queue is created there once and
        // reused afterwards.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }

    /**
     * @param requestQueue 要加入请求队列的请求
     */
    public <T> void addToReqestQueue(Request<T> requestQueue) {
        getRequestQueue().add(requestQueue);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    // 取消请求队列中的所有请求
    public void cancelAllRequest() {
        mRequestQueue = getRequestQueue();
        // The filter accepts every request, so the whole queue is cancelled regardless of tag.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    // 取消请求队列中特定的请求
    public void cancelRequest(String tag) {
        // Volley compares tags by reference, so callers must pass the same constant that was set
        // on the request.
        mRequestQueue.cancelAll(tag);
    }

    /**
     * @param url      请求的url地址
     * @param jsonData 参数
     * @param tag      请求标识
     * @param callback 请求结果回调接口
     */
    public void jsonPostRequest(String url, JSONObject jsonData,
            final String tag, final ApiCallback<JSONObject> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // For example, {"a":"b"} becomes data=%7B%22a%22%3A%22b%22%7D in the POST body.
        params.add(new BasicNameValuePair("data", jsonData.toString()));
        String paramString = formatParams(params);
        ApiRequest jsonObjRequest = new ApiRequest(Request.Method.POST, url,
                paramString, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "jsonPost onResponse response: " + response);
                        // optInt returns 0 when the code is missing, which equals OK, so a reply
                        // with a result object but no code counts as success.
                        int code = response.optInt("code");
                        String message = response.optString("message");
                        JSONObject result = response.optJSONObject("result");
                        // Both conditions are needed: a code of 0 with no result object still goes
                        // to onFailed(0, message).
                        if (code == AuxCode.OK && result != null) {
                            callback.onSucceed(result);
                        } else {
                            callback.onFailed(code, message);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        if (response != null) {
                            Log.d(TAG, "jsonPost onErrorResponse response: "
                                    + response);
                            // The HTTP status becomes the error code, for example 500 gives
                            // onFailed(500, …), so callers get HTTP statuses and AuxCode values in
                            // the same int.
                            int statusCode = response.statusCode;
                            String reason = response.toString();
                            Log.d(TAG, "statusCode: " + statusCode + " error: "
                                    + error);
                            callback.onFailed(statusCode, reason);
                        } else {
                            // When there is no response, such as a timeout or no connection,
                            // callers get 2000 with an empty description.
                            callback.onFailed(AuxCode.E_UNKOWN_ERROR, "");
                        }
                    }
                });
        // The tag is set before queuing, so cancelRequest can find the request from the moment it
        // is added.
        jsonObjRequest.setTag(tag);
        addToReqestQueue(jsonObjRequest);
    }

    private String formatParams(List<NameValuePair> params) {
        String result = null;
        // A null or empty list gives a null body; jsonPostRequest always passes one pair.
        if (params != null && params.size() != 0) {
            result = URLEncodedUtils.format(params, "UTF-8");
        }
        return result;
    }

}
