/*
 * Sends a string body by HTTP POST, reads the reply into a String, and returns it either as is or
 * parsed with Gson into a requested class. execute is the public entry: it calls the
 * encrypt-or-plain access overload and sends anything thrown to onException, returning null in
 * that case. The other access overload sends plain text with headers taken from an object's
 * non-null fields, and throws on failure. Both read in 8192-byte chunks and check the inherited
 * mStoped flag after the request, while reading and after parsing, returning null once it is set.
 */
package com.norvidor.auxair.data.http;

import android.content.Context;
import android.util.Log;

import com.norvidor.auxair.common.DataParseUtils;
import com.norvidor.auxair.common.EncryptUnit;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

public class HttpPostStringParamAccessor extends HttpAccessor {

    private static final String TAG = HttpPostStringParamAccessor.class.getName();

    private static final int LOAD_BUFF_SIZE = 8192;

    private boolean           mEnableJsonLog;

    private Gson              mGson;

    private boolean           mReturnString = false;

    public HttpPostStringParamAccessor(Context context) {
        super(context, 1);
        // This runs in the constructor so mGson is non-null before any parse. A subclass override
        // of initGson runs before that subclass's own field initializers.
        initGson();
    }

    /**
     * Returns null when access returns null or throws. Exceptions reach onException, not the
     * caller. The cast is unchecked, so with setReturnString(true) the result is a String whatever
     * returnType says.
     */
    @SuppressWarnings("unchecked")
    public <T> T execute(final String url, final String param, Class<T> returnType, boolean isEncrypt) {

        Object response = null;
        try {
            response = access(url, param, returnType, isEncrypt);
        } catch (Exception e) {
            onException(e);
        }
        return (T) response;
    }

    /**
     * With isEncrypt the body is sent as bytes from EncryptUnit's AES-CBC zero-byte-padding call,
     * and otherwise as UTF-8 text. Every exception inside the try is printed and swallowed, so
     * failures come back as null rather than thrown.
     */
    @SuppressWarnings({"resource", "unchecked"})
    protected <T> T access(String url, String param, Class<T> returnType, boolean isEncrypt) throws Exception {

        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        Object response = null;
        try {
            // mHttpRequest is overwritten on each call and aborted in finally, so calls on one
            // instance must not overlap.
            mHttpRequest = new HttpPost();
            if (isEncrypt) {
                ByteArrayEntity arrayEntity = new ByteArrayEntity(EncryptUnit.aesCBCEncryptZeroBytePadding(param));
                ((HttpPost) mHttpRequest).setEntity(arrayEntity);
            } else {
                StringEntity stringEntity = new StringEntity(param, "UTF-8");
                ((HttpPost) mHttpRequest).setEntity(stringEntity);
            }

            mHttpRequest.setURI(new URI(url));

            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(mHttpRequest);

            // A stop set during the request drops the response before its stream is opened. The
            // finally block still aborts the request.
            if (mStoped) {
                return null;
            }

            // Here a non-200 status only prints the code and returns null, while the header
            // overload throws instead.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                System.out.println("Status Code : " + httpResponse.getStatusLine().getStatusCode());
                return null;
            }

            bis = new BufferedInputStream(httpResponse.getEntity().getContent());
            baos = new ByteArrayOutputStream();
            byte[] temp = new byte[LOAD_BUFF_SIZE];
            int size = 0;
            // The read happens before the stop check, so after a stop one chunk can be read and
            // discarded before the loop ends.
            while ((size = bis.read(temp, 0, temp.length)) != -1 && !mStoped) {
                baos.write(temp, 0, size);
            }

            if (mStoped) {
                return null;
            }
            // The bytes are decoded with the platform default charset, while the body is sent as
            // UTF-8.
            String result = baos.toString();
            response = result;
            if (mEnableJsonLog) {
                Log.d(TAG, result);
            }
            // An empty body skips both branches, so the empty String itself is returned.
            if (response != null && result.length() > 0) {
                if (mReturnString) {
                    return (T) response;
                } else {
                    // The raw string is cleared first, so a null returnType gives null instead of
                    // the text.
                    response = null;
                    if (returnType != null) {
                        // Malformed JSON throws inside fromJson, and the catch below turns that
                        // into a null return.
                        response = mGson.fromJson(result, returnType);
                    }
                    // A stop that arrives during parsing discards the parsed object.
                    if (mStoped) {
                        response = null;
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            // abort runs after success too, releasing the connection whichever way the method
            // exits.
            mHttpRequest.abort();
        }

        return (T) response;
    }

    /**
     * A plain UTF-8 body with headers from headerParam and no encryption. There is no catch block,
     * so a non-200 status, I/O errors and parse errors all propagate to the caller. execute does
     * not call this overload.
     */
    @SuppressWarnings({"resource", "unchecked"})
    protected <T> T access(String url, Object headerParam, String param, Class<T> returnType) throws Exception {

        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        Object response = null;
        try {
            mHttpRequest = new HttpPost();
            StringEntity stringEntity = new StringEntity(param, "UTF-8");
            ((HttpPost) mHttpRequest).setEntity(stringEntity);

            // Every non-null field of the header object becomes a request header
            if (headerParam != null) {
                Field[] fields = DataParseUtils.getFields(headerParam.getClass(), Object.class);
                for (Field field : fields) {
                    // This lets private fields be read. Each header name is the field name as it
                    // stands, and the value is String.valueOf of the field, so a field token
                    // holding "abc" becomes the header token: abc.
                    field.setAccessible(true);

                    if (field.get(headerParam) != null) {
                        mHttpRequest.setHeader(field.getName(), String.valueOf(field.get(headerParam)));
                    }
                }
            }
            mHttpRequest.setURI(new URI(url));

            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(mHttpRequest);

            if (mStoped) {
                return null;
            }

            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                // A 404, for example, is thrown as SocketException("Status Code : 404"). The
                // finally block still closes the streams and aborts.
                throw new SocketException("Status Code : " + httpResponse.getStatusLine().getStatusCode());
            }

            bis = new BufferedInputStream(httpResponse.getEntity().getContent());
            baos = new ByteArrayOutputStream();
            byte[] temp = new byte[LOAD_BUFF_SIZE];
            int size = 0;
            while ((size = bis.read(temp, 0, temp.length)) != -1 && !mStoped) {
                baos.write(temp, 0, size);
            }

            if (mStoped) {
                return null;
            }
            String result = baos.toString();
            response = result;
            if (mEnableJsonLog) {
                Log.d(TAG, result);
            }
            if (response != null && result.length() > 0) {
                if (mReturnString) {
                    return (T) response;
                } else {
                    response = null;

                    if (returnType != null) {
                        response = mGson.fromJson(result, returnType);
                    }

                    if (mStoped) {
                        response = null;
                    }
                }
            }
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            mHttpRequest.abort();
        }

        return (T) response;
    }

    /**
     * The default only logs the exception. Subclasses override this to react further.
     */
    protected void onException(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }

    /**
     * This is protected so subclasses can supply a configured Gson. It is called once, from the
     * constructor.
     */
    protected void initGson() {
        mGson = new Gson();

    }

    /**
     * When on, each full response body is written to the debug log.
     */
    public void enableJsonLog(boolean enable) {
        this.mEnableJsonLog = enable;
    }

    /**
     * When on, both access methods return the raw body String regardless of returnType, so callers
     * must expect a String.
     */
    public void setReturnString(boolean enable) {
        this.mReturnString = enable;
    }
}
