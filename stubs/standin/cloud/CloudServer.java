/*
 * Stand-in for the device cloud (the SDK's /openapp/... API that MiotccApi calls) and for the
 * account server (/account/user/register and /account/user/login that AccountApi calls): one small
 * HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1, started in-process. It reads the form
 * field "data" (JSON) and, on /openapp, the signed-in user from the form field "accessToken"; it
 * answers {code, message, result} as the app's parsers read it. All state lives in CloudState.
 * It also stands in for the weather service that the LAN control screens ask by city code
 * (/app/meizu/city/<code>), reached through the app's setting for outside servers.
 *
 * Settings (system properties): standin.cloud.port (0 = any free port), standin.cloud.ddd (the
 * device description file, default src/main/assets/ddd_AuxAircondition.xml),
 * standin.cloud.firmware (latest firmware version, default 1.0.1), standin.cloud.upgradeSeconds
 * (length of a firmware upgrade, default 20).
 *
 * It also hosts LanServices, the stand-in for the outside servers that the LAN screens name.
 */
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudServer {
    private static HttpServer server;
    private static CloudState state;
    private static String baseUrl;
    /** Threads that do not keep the process alive. */
    public static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "standin-cloud");
            t.setDaemon(true);
            return t;
        }
    };

    /** Starts on the port of the setting standin.cloud.port; returns the base URL. */
    public static String start() throws IOException {
        return start(Integer.getInteger("standin.cloud.port", 0));
    }

    /** Starts with the device description file of the setting standin.cloud.ddd. */
    public static String start(int port) throws IOException {
        File ddd = new File(System.getProperty("standin.cloud.ddd", "src/main/assets/ddd_AuxAircondition.xml"));
        try (InputStream in = ddd.isFile() ? new FileInputStream(ddd) : null) {
            return start(port, in);
        }
    }

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port) for devices of this description,
     * unless it runs already; returns its base URL, e.g. http://127.0.0.1:41234, which is the value
     * for the app's saved cloud URL (MiotccSettings.setCloudUrl).
     */
    public static synchronized String start(int port, InputStream description) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        try {
            state = new CloudState(DeviceDescription.parse(description),
                    System.getProperty("standin.cloud.firmware", "1.0.1"),
                    Long.getLong("standin.cloud.upgradeSeconds", 20) * 1000);
        } catch (Exception e) {
            throw new IOException("device description unreadable", e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        LanServices.register(server);
        server.setExecutor(Executors.newCachedThreadPool(DAEMON));
        server.start();
        final CloudState timers = state;
        Executors.newSingleThreadScheduledExecutor(DAEMON).scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                timers.tick(timers.now());
            }
        }, 1, 1, TimeUnit.SECONDS);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** The running server's state (to add accounts' devices from a start or a test), or null. */
    public static synchronized CloudState state() {
        return state;
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        CloudState s = state();
        int status = 200;
        String body;
        try {
            Map<String, String> form = parseForm(exchange);
            JSONObject data = new JSONObject(form.containsKey("data") ? form.get("data") : "{}");
            JSONObject reply = s == null ? null : route(s, exchange.getRequestURI().getPath(), form, data);
            if (reply == null) {
                status = 404;
                body = "{}";
            } else {
                body = reply.toString();
            }
        } catch (JSONException e) {
            status = 400;
            body = "{\"code\":-1,\"message\":\"data is no JSON\"}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The weather service's answer for a city code as the app reads it: area rows of [name, code]
     * from the province down to the city (the third row), and a PM2.5 value worked out from the code.
     */
    static JSONObject weather(String code) throws JSONException {
        if (!code.matches("\\d{9}")) {
            return null;
        }
        int sum = 0;
        for (char c : code.toCharArray()) {
            sum += c - '0';
        }
        String province = code.substring(0, 5) + "0100";
        String city = code.substring(0, 7) + "00";
        JSONArray area = new JSONArray()
                .put(new JSONArray().put("Province " + code.substring(3, 5)).put(province))
                .put(new JSONArray().put("City " + code.substring(3, 7)).put(city))
                .put(new JSONArray().put("Area " + code).put(code));
        return new JSONObject().put("area", area)
                .put("pm25", new JSONObject().put("pm25", String.valueOf(20 + sum * 7 % 150)));
    }

    /** null for an unknown path. */
    private static JSONObject route(CloudState s, String path, Map<String, String> form, JSONObject data)
            throws JSONException {
        if (path.equals("/account/user/register")) {
            return s.register(data);
        }
        if (path.equals("/account/user/login")) {
            return s.login(data);
        }
        if (path.startsWith("/app/meizu/city/")) {
            return weather(path.substring("/app/meizu/city/".length()));
        }
        if (!path.startsWith("/openapp/")) {
            return null;
        }
        path = path.substring("/openapp".length());
        String uid = s.userOf(form.get("accessToken"));
        if (uid == null) {
            return CloudState.reply(CloudState.E_AUTH, "access token invalid", null);
        }
        if (path.startsWith("/device/rpc/")) {
            return s.rpc(uid, path.substring("/device/rpc/".length()), data);
        }
        switch (path) {
            case "/user/device_list": return s.deviceList(uid);
            case "/user/device_new": return s.newDevices(uid, data);
            case "/device/bind": return s.bind(uid, data);
            case "/device/unbind": return s.unbind(uid, data);
            case "/device/mdata": return s.modify(uid, data);
            case "/device/actionlog": return CloudState.reply(0, "ok", new JSONObject());
            case "/home/checkversion": return s.checkVersion(uid, data);
            case "/home/devupgrade": return s.upgrade(uid, data);
            case "/scene/list": return s.listScenes(uid, data);
            case "/scene/edit": return s.editScene(uid, data);
            case "/scene/delete": return s.deleteScene(uid, data);
            case "/user/get_user_device_data": return s.deviceData(uid, data);
            case "/mipush/reg": return s.registerPush(uid, data);
            case "/mipush/unreg": return s.unregisterPush(uid, data);
            case "/mipush/eventsub": return s.subscribe(uid, data, true);
            case "/mipush/eventunsub": return s.subscribe(uid, data, false);
            default: return CloudState.reply(CloudState.E_METHOD, "unknown api " + path, null);
        }
    }

    /** Form fields of the query and of the body (x-www-form-urlencoded, whatever its content type). */
    static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String text : new String[]{query, bytes.toString("UTF-8")}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }
}
