/*
 * Builds form-encoded POST requests from the saved cloud url and the current user, then sends them
 * through OkHttpManager either blocking, returning a MiotccHttpResponse, or queued, reporting to a
 * ResponseHandler. setPeople must come before any request, since without a user id every call ends
 * with 4004. Other failures map to the HTTP status for an unsuccessful reply, 1011 for an
 * exception on the blocking path and 1012 for unparsable JSON on the queued path.
 */
package miot.service.common.miotcloud.client.impl;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.List;

import miot.service.common.aospgateway.HttpCallback;
import miot.service.common.aospgateway.OkHttpManager;
import miot.service.common.crypto.CloudCoder;
import miot.service.common.miotcloud.client.Miotcc;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccSettings;
import miot.service.common.miotcloud.client.common.MiotccSettingsStore;
import miot.typedef.people.People;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Miotcc for users without an OAuth token: posts to the cloud's "/app" API with the user id and a
 * fresh nonce.
 */
public class MiotccImpl implements Miotcc {

    private static final String logTag = MiotccImpl.class.getSimpleName();

    /**
     * Created once by the first getInstance call; the context passed on later calls is ignored.
     */
    private static MiotccImpl instance = null;
    private Context context;
    private People people;

    public static synchronized MiotccImpl getInstance(Context context) {
        if (instance == null)
            instance = new MiotccImpl(context);
        return instance;
    }

    private MiotccImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setPeople(People people) {
        this.people = people;
    }

    /**
     * The saved cloud url, or null when none is set.
     */
    private String getAppUrl(String uri) {
        // Settings are read anew on each request, so a changed cloud url applies to the next call.
        MiotccSettings settings = new MiotccSettingsStore(context).getSaved();
        return settings == null ? null : settings.getCloudUrl() + "/app" + uri;
    }

    private Request buildRequest(String uri, List<NameValuePair> params) {
        String url = getAppUrl(uri);
        if (url == null || people == null || people.getUserId() == null) {
            return null;
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // userId and nonce come first; a caller param with the same name is added as a second
        // field, not a replacement.
        builder.add("userId", people.getUserId());
        builder.add("nonce", CloudCoder.createToken(0));
        // A null params list throws from here, outside the try in request, so it reaches the
        // caller.
        for (NameValuePair param : params) {
            builder.add(param.getName(), param.getValue());
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    @Override
    public MiotccHttpResponse request(String uri, List<NameValuePair> params) {
        Request request = buildRequest(uri, params);
        if (request == null) {
            return new MiotccHttpResponse(4004, "no cloud url or user", null, null);
        }
        try {
            Response response = OkHttpManager.getInstance(context).execute2(request);
            if (!response.isSuccessful()) {
                // Closes the unread body; the result then carries the HTTP status, such as 500,
                // and its message.
                response.body().close();
                return new MiotccHttpResponse(response.code(), response.message(), null, null);
            }
            return new MiotccHttpResponse(0, null, null, new JSONObject(response.body().string()));
        } catch (Exception e) {
            e.printStackTrace();
            return new MiotccHttpResponse(1011, e.toString(), null, null);
        }
    }

    @Override
    public int requestAsync(String uri, List<NameValuePair> params, final ResponseHandler handler) {
        Request request = buildRequest(uri, params);
        if (request == null) {
            // Returned at once, and the handler is never called.
            return 4004;
        }
        OkHttpManager.getInstance(context).enqueue2(request, new HttpCallback<String>() {
            @Override
            public void onSuccess(String str) {
                try {
                    // The catch also takes a JSONException thrown inside handler.onSuccess, which
                    // then gets onFailure too.
                    handler.onSuccess(new JSONObject(str));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onFailure(1012, e.toString());
                }
            }

            @Override
            public void onError(int errCode, String str) {
                Log.d(logTag, "onFailed: " + errCode + " " + str);
                handler.onFailure(errCode, str);
            }
        });
        // 0 only means the request was queued.
        return 0;
    }
}
