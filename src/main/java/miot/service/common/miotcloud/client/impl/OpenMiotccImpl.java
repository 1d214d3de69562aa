/*
 * Sends form-encoded POST requests to a cloud endpoint for the current People account, either
 * blocking through request or queued through requestAsync. Both paths build the form with
 * buildRequestBody, which puts the OAuth client id, access token, MAC key and MAC algorithm ahead
 * of the caller's parameters and adds a pseudo user id and a request id. The target is
 * getOpenAppUrl plus the caller's uri, and saved settings override the base chosen in the
 * constructor. setPeople must be called before any request, because buildRequestBody reads the
 * account fields from people.
 */
package miot.service.common.miotcloud.client.impl;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import miot.service.common.aospgateway.HttpCallback;
import miot.service.common.aospgateway.OkHttpManager;
import miot.service.common.miotcloud.client.Miotcc;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccSettings;
import miot.service.common.miotcloud.client.common.MiotccSettingsStore;
import miot.service.common.utils.Logger;
import miot.typedef.config.AppConfigManager;
import miot.typedef.config.AppConfiguration;
import miot.typedef.people.People;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenMiotcc Implement
 * 注意：accessToken macKey macAlgorithm 全部放在post中。
 */
public class OpenMiotccImpl implements Miotcc {

    private static final String logTag = OpenMiotccImpl.class.getSimpleName();

    /**
     * Default base URL; the constructor replaces it for one app id, and saved MiotccSettings
     * override both on each request.
     */
    private String baseUrl = "http://openapp.cloud.example";
    private Context context;
    private People people;
    private Random random = new Random();
    /**
     * Fixed random offset in 0..9999 for this instance, mixed into every pseudoUserId.
     */
    private final int pseudoId = random.nextInt(10000);
    /**
     * Starts at a random value in 0..9999 and is incremented atomically for each built body, so
     * concurrent requests get distinct requestIds; a start of 500 gives a first id of 501.
     */
    private final AtomicInteger requestCounter = new AtomicInteger(random.nextInt(10000));


    private static OpenMiotccImpl instance = null;

    /**
     * Lazily creates the single instance under the class lock; the context from the first call is
     * kept and later contexts are ignored.
     */
    public static synchronized OpenMiotccImpl getInstance(Context context) {
        if (instance == null)
            instance = new OpenMiotccImpl(context);
        return instance;
    }

    private OpenMiotccImpl(Context context) {
        this.context = context;
        AppConfiguration appConfiguration = AppConfigManager.getInstance(this.context).getAppConfig();
        long appId = appConfiguration.getAppId();
        // Only this one configured app id selects the alternate base URL.
        if (appId == 1234567890123456789L)
            baseUrl = "http://app.partner.example";
    }

    @Override
    public void setPeople(People people) {
        this.people = people;
    }

    private String getOpenAppUrl() {
        String baseUrl = this.baseUrl;
        // Settings are read again on every call, so a newly saved cloud URL takes effect on the
        // next request.
        MiotccSettingsStore settingsStore = new MiotccSettingsStore(this.context);
        MiotccSettings settings = settingsStore.getSaved();
        if (settings != null) {
            Log.d(logTag, "getCloudUrl: " + settings.getCloudUrl());
            baseUrl = settings.getCloudUrl();
        }
        // Callers append their uri directly after this suffix.
        return baseUrl + "/openapp";
    }


    @Override
    public MiotccHttpResponse request(String uri, List<NameValuePair> params) {
        String errMsg = null;
        int errCode = 0;
        JSONObject result = null;
        RequestBody formBody = buildRequestBody(params);
        // A null body means the account has no client id or access token; nothing is sent and 4004
        // is reported.
        if (formBody == null) {
            errCode = 4004;
            errMsg = "people genRequestBody failed";
        } else {
            String url = getOpenAppUrl() + uri;
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                long start = System.currentTimeMillis();
                // The response comes back synchronously, so the calling thread waits for the whole
                // round trip.
                Response response = OkHttpManager.getInstance(context).execute2(request);
                long end = System.currentTimeMillis();
                Log.e(logTag, String.format("[%d ms] for execute POST %s", end - start, uri));
                if (response.isSuccessful()) {
                    String responseStr = response.body().string();
                    String requesetStr = "";
                    // Only parameter values are joined, with no names or separators, to build the
                    // log line.
                    for (NameValuePair value : params) {
                        requesetStr += value.getValue();
                    }
                    String printLog = "Post url:" + uri + "  request:" + requesetStr + "  response:" + responseStr;
                    Log.d(logTag, printLog);
                    Logger.saveLog(printLog);
                    // A body that is not a JSON object throws JSONException, which the catch below
                    // reports as 1011, the same as network errors.
                    result = new JSONObject(responseStr);
                } else {
                    errCode = response.code();
                    errMsg = response.message();
                    // The unread body is closed so the connection is released; result stays null.
                    response.body().close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errCode = 1011;
                errMsg = e.toString();
            }

        }
        // errCode 0 with a null message marks success; on every failure result is null.
        return new MiotccHttpResponse(errCode, errMsg, null, result);
    }

    @Override
    public int requestAsync(String uri, List<NameValuePair> params,
                            final ResponseHandler handler) {
        // The return value only reports whether the call was queued: 0 when enqueued, 4004 when no
        // body could be built, and in that case the handler is never called.
        int errCode = 0;
        RequestBody formBody = buildRequestBody(params);
        if (formBody == null) {
            errCode = 4004;

        } else {
            String url = getOpenAppUrl() + uri;
            Request request = new Request.Builder().url(url).post(formBody).build();
            OkHttpManager.getInstance(context).enqueue2(request, new HttpCallback<String>() {
                @Override
                public void onSuccess(String str) {
                    Log.d(logTag, "onSucceed: " + str);
                    JSONObject result = null;
                    try {
                        // A body that is not a JSON object goes to onFailure with 1012 instead of
                        // onSuccess.
                        result = new JSONObject(str);
                        handler.onSuccess(result);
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
        }
        return errCode;
    }

    private RequestBody buildRequestBody(List<NameValuePair> requestParams) {
        long clientId = people.getOAuthClientId();
        String accessToken;
        String macKey;
        String macAlgorithm;
        // Returns null when the client id is 0 or there is no access token; the MAC key and
        // algorithm are not checked.
        if (clientId == 0
                || (accessToken = people.getOAuthAccessToken()) == null)
            return null;
        RequestBody result = null;

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("clientId", Long.toString(clientId));
        builder.add("accessToken", accessToken);
        macKey = people.getOAuthMacKey();
        builder.add("macKey", macKey);
        macAlgorithm = people.getOAuthMacAlgorithm();
        builder.add("macAlgorithm", macAlgorithm);
        for (NameValuePair param : requestParams) {
            builder.add(param.getName(), param.getValue());
        }
        // Used when the user id is not numeric; for example, pseudoId 5 gives "101".
        String pseudoUserId = Integer.toBinaryString(pseudoId);
        try {
            // Example: user id "123456789" with pseudoId 42 gives 6789 + 42 = 6831; a null or
            // non-numeric id throws NumberFormatException and the fallback is kept.
            pseudoUserId = Long.toString(Long.valueOf(people.getUserId()) % 10000 + pseudoId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Each built body uses up one id, including bodies whose request later fails.
        String requestId = Integer.toString(requestCounter.incrementAndGet());
        builder.add("pseudoUserId", pseudoUserId);
        builder.add("requestId", requestId);
        result = builder.build();
        return result;
    }
}
