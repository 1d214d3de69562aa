/*
 * Holds one process-wide OkHttp client, configured once from the first Context passed to
 * getInstance. The client has fixed timeouts, does not follow redirects, uses SocketFactory's SSL
 * socket factory and keeps a cookie store that accepts every cookie. Callers can add cookies with
 * addCookie and then send requests, either on the calling thread with execute2 or in the
 * background with enqueue2, which reports through an HttpCallback.
 */
package miot.service.common.aospgateway;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import miot.service.common.miotcloud.client.https.SocketFactory;

public class OkHttpManager {

    private static final String tag = OkHttpManager.class.getSimpleName();

    private static OkHttpManager instance;

    private OkHttpClient client;

    /**
     * Contexts from later calls are ignored; the client keeps the setup made with the first one.
     */
    public static synchronized OkHttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpManager(context);
        }
        return instance;
    }

    private OkHttpManager(Context context) {
        client = new OkHttpClient();
        // With redirects off, a 3xx reply is not followed; it reaches parseResponse as
        // unsuccessful and goes to onError with its status code.
        client.setFollowRedirects(false);
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.setReadTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setSslSocketFactory(SocketFactory.createSslSocketFactory(context));
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Making this the JVM-wide default also changes cookie handling for other URL connections
        // in the process.
        CookieHandler.setDefault(cookieManager);
        client.setCookieHandler(cookieManager);
    }

    public void addCookie(String url, HttpCookie cookie) {
        // A malformed url is only printed, and no cookie is added.
        URI uri = null;
        try {
            uri = new URI(url);
            addCookie(uri, cookie);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void addCookie(URI uri, HttpCookie cookie) {
        ((CookieManager) client.getCookieHandler()).getCookieStore().add(uri, cookie);
    }

    public Response execute2(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    public void enqueue2(Request request, final HttpCallback<String> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Runs on OkHttp's dispatcher thread. 1013 marks a call that failed to complete,
                // while 1012 below marks a failure while reading a received body.
                callback.onError(1013, "IOException " + e.toString());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Response response) {
                try {
                    parseResponse(response, callback);
                } catch (IOException e) {
                    callback.onError(1012, "Exception " + e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseResponse(Response response, HttpCallback<String> callback)
            throws IOException {
        // The unread error body is closed before the callback so its connection is released.
        if (!response.isSuccessful()) {
            response.body().close();
            callback.onError(response.code(), response.message());
        } else {
            String body = response.body().string();
            Log.d(tag, "parseResponse body: " + body);
            callback.onSuccess(body);
        }
    }

}
