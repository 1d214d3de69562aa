/*
 * Runs JSONAccessor, JSONAccessorHttps and ApkAccessor against a JDK HttpServer on a free loopback
 * port. Its one handler records the last request body and answers by path: weather JSON under
 * /city/, a status JSON at /status, and plain bytes at /app.apk. Any other path gets a 404 with no
 * body. Each test starts its own server in setUp and stops it in tearDown.
 */
package com.norvidor.auxair.data.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvidor.auxair.net.data.GetBindDeviceAirStatusResultInfo;
import com.norvidor.auxair.net.data.QueryAirStatusParams;
import com.norvidor.auxair.net.data.WeatherInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccessorTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private String base;
    /**
     * Written by the server's handler thread and read by the test once execute has returned.
     */
    private String lastBody;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base after the server
        // starts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Reads the whole request body in 1 KB chunks until the stream ends.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                lastBody = new String(body.toByteArray(), UTF8);
                String path = exchange.getRequestURI().getPath();
                String reply = path.startsWith("/city/") ? "{\"area\":[[\"China\",\"0\"],[\"Beijing\",\"1\"],"
                        + "[\"Beijing\",\"101010100\"]],\"pm25\":{\"pm25\":\"35\"}}"
                        : path.equals("/status") ? "{\"code\":0,\"data\":{\"resp\":\"bb00\"}}"
                        : path.equals("/app.apk") ? "APK-BYTES" : null;
                byte[] bytes = reply == null ? new byte[0] : reply.getBytes(UTF8);
                // A length of -1 tells sendResponseHeaders there is no body; only the 404 case
                // sends an empty array.
                exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getReadsTheJsonReplyIntoTheBean() {
        // The constructor's second argument is passed as given here and below; these tests do not
        // check what it changes.
        JSONAccessor accessor = new JSONAccessor(RuntimeEnvironment.getApplication(), 2);
        // No parameters are sent, and row 2 of the area array carries the city code; a 404 path
        // must give null instead of a bean.
        WeatherInfo weather = accessor.execute(base + "/city/101010100", null, WeatherInfo.class);
        assertEquals("101010100", weather.getArea()[2][1]);
        assertEquals("35", weather.getPm25().getPm25());
        assertNull(accessor.execute(base + "/missing", null, WeatherInfo.class));
    }

    @Test
    public void postSendsTheParameterFieldsAsForm() {
        QueryAirStatusParams params = new QueryAirStatusParams();
        params.setToken("t1");
        params.setQuery("BB00");
        JSONAccessorHttps accessor = new JSONAccessorHttps(RuntimeEnvironment.getApplication(), 1);
        GetBindDeviceAirStatusResultInfo result = accessor.execute(base + "/status", params,
                GetBindDeviceAirStatusResultInfo.class);
        assertEquals(0, result.getCode());
        assertEquals("bb00", result.getData().getResp());
        // The exact body fixes both the field order, token then query, and the form encoding.
        assertEquals("token=t1&query=BB00", lastBody);
    }

    @Test
    public void downloadMovesTheFinishedFileToItsSavePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getCacheDir();
        DownloadParameter param = new DownloadParameter();
        // The download goes to the temp path; after success the temp file is gone and the save
        // path holds the body.
        param.setTempFilePath(new File(dir, "update.apk.tmp").getPath());
        param.setSaveFilePath(new File(dir, "update.apk").getPath());
        ApkAccessor accessor = new ApkAccessor(context);
        accessor.setToastError(false);

        assertTrue(accessor.execute(base + "/app.apk", param));
        assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(dir, "update.apk").toPath()), UTF8));
        assertFalse(new File(dir, "update.apk.tmp").exists());
        // A 404 makes the download return false.
        assertFalse(accessor.execute(base + "/none.apk", param));
    }
}
