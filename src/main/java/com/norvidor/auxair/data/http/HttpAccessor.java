package com.norvidor.auxair.data.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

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

    /**
     * A client for one request at a time. https goes through the platform's TLS sockets, as the
     * platform also carries older org.apache.http.conn.ssl classes that the library's own TLS
     * factory cannot run with.
     */
    protected HttpClient getHttpClient() {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(mConnectTimeout)
                .setSocketTimeout(mSocketTimeout).build();
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new TlsSocketFactory()).build();
        return HttpClientBuilder.create().setConnectionManager(new BasicHttpClientConnectionManager(registry))
                .setDefaultRequestConfig(config).build();
    }

    /** Aborts the request in flight; the accessor then returns no result. */
    public void stop() {
        mStoped = true;
        HttpRequestBase request = mHttpRequest;
        if (request != null) {
            request.abort();
        }
    }

    private static class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                InetSocketAddress localAddress, HttpContext context) throws IOException {
            Socket plain = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                plain.bind(localAddress);
            }
            plain.connect(remoteAddress, connectTimeout);
            return createLayeredSocket(plain, host.getHostName(), remoteAddress.getPort(), context);
        }

        /** Wraps the connected socket in TLS, checking the certificate against the host name. */
        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
                throws IOException {
            SSLSocket ssl = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(socket, target,
                    port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            ssl.startHandshake();
            return ssl;
        }
    }
}
