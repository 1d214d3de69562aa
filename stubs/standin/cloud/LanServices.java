/*
 * Stand-in for the outside servers that the LAN screens name, hosted by CloudServer on the same
 * port; the app reaches them through its setting "lan.server" (Settings.server), set to
 * CloudServer's base URL:
 * - the energy statistics server (/history/status, /statistics/status): the energy of each hour up
 *   to now is the unit's running power reading now, as the unit (simulatedlan) reports it;
 * - the app update server (/soft/version.html, /soft/app.apk) and the firmware list
 *   (/getfwversion);
 * - the 360 cloud: the OAuth sign-in page (/oauth2/authorize, which hands a new token to the page's
 *   "openapi" interface), the bound devices (/api/user/getdevicelist, also the token refresh: every
 *   unit on the simulated LAN, its MAC as device id), their profiles (/api/aux/getprofile) and the
 *   remote control (/api/device/get*status, setcontrolstatus), which hands the frame to the unit and
 *   answers its reply;
 * - the repair pages (/mall/page/webapp/reportWorksheet.html, worksheetQuery.html): each a plain
 *   page of its title.
 * Settings (system properties): standin.lan.appVersion (version code of the app offered, default 1),
 * standin.lan.firmware (firmware version offered, default 10016: newer than the units' 10015, line 1).
 */
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;
import simulatedlan.SimulatedLan;
import simulatedlan.SimulatedUnit;

class LanServices implements HttpHandler {
    private static final String QUERY_RUNNING = "BB0006800000020021011B7E";
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());

    static void register(HttpServer server) {
        LanServices services = new LanServices();
        for (String path : new String[]{"/history/", "/statistics/", "/soft/", "/getfwversion", "/oauth2/", "/api/",
                "/mall/"}) {
            server.createContext(path, services);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        String title = repairPage(path);
        byte[] body;
        try {
            Map<String, String> form = CloudServer.parseForm(exchange);
            if (path.equals("/soft/app.apk")) {
                type = "application/vnd.android.package-archive";
                body = new byte[64 * 1024];
            } else if (path.equals("/oauth2/authorize")) {
                type = "text/html; charset=utf-8";
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                body = ("<html><body><script>openapi.authTokenCallback('" + token + "','7200',1);</script></body></html>")
                        .getBytes("UTF-8");
            } else if (title != null) {
                type = "text/html; charset=utf-8";
                body = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                        .getBytes("UTF-8");
            } else {
                Object reply = route(path, form);
                if (reply == null) {
                    status = 404;
                    reply = new JSONObject();
                }
                body = reply.toString().getBytes("UTF-8");
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The title of a repair page (AuxH5Activity), or null. */
    private static String repairPage(String path) {
        switch (path) {
            case "/mall/page/webapp/reportWorksheet.html": return "Book a repair";
            case "/mall/page/webapp/worksheetQuery.html": return "Repair progress";
            default: return null;
        }
    }

    private Object route(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/history/status": return today(form);
            case "/statistics/status": return statistics(form);
            case "/soft/version.html": return new JSONObject().put("version", Integer.getInteger("standin.lan.appVersion", 1))
                    .put("url", "https://updates.example/soft/app.apk").put("updates", "A newer app version is available.");
            case "/getfwversion": return firmwareList();
            default: break;
        }
        if (!path.startsWith("/api/")) {
            return null;
        }
        if (!tokens.contains(form.get("token"))) {
            return new JSONObject().put("code", 1).put("msg", "token invalid");
        }
        SimulatedUnit unit = form.containsKey("device_id") ? SimulatedLan.get().find(form.get("device_id")) : null;
        JSONObject data = new JSONObject();
        if (path.equals("/api/user/getdevicelist")) {
            JSONArray list = new JSONArray();
            for (SimulatedUnit u : SimulatedLan.get().units()) {
                list.put(new JSONObject().put("mac", u.mac.replaceAll("(..)(?!$)", "$1:")).put("device_name", u.name)
                        .put("vendor_id", "aux").put("device_id", u.mac));
            }
            data.put("list", list).put("access_token", form.get("token")).put("expires_in", 7200);
        } else if (unit == null) {
            return new JSONObject().put("code", 2).put("msg", "no such device");
        } else if (path.equals("/api/aux/getprofile")) {
            data.put("aux_lock", String.valueOf(unit.lock)).put("aux_password", String.valueOf(unit.password))
                    .put("aux_public_key", hex(unit.publicKey)).put("aux_id", String.valueOf(unit.id))
                    .put("aux_device_type", String.valueOf(unit.type)).put("aux_sub_device", "0")
                    .put("latitude", 0).put("longitude", 0);
        } else if (path.startsWith("/api/device/") && path.endsWith("status")) {
            SendDataResultInfo reply = unit.receive(101, bytes(form.get("query")));
            if (reply.resultCode != 0) {
                return new JSONObject().put("code", 3).put("msg", "device error " + reply.resultCode);
            }
            data.put("resp", hex(reply.data));
        } else {
            return null;
        }
        return new JSONObject().put("code", 0).put("data", data);
    }

    /** Today's readings, one a hour up to now: each the unit's running-info frame (its power). */
    private static JSONObject today(Map<String, String> form) throws JSONException {
        SimulatedUnit unit = SimulatedLan.get().find(form.get("device_id"));
        if (unit == null) {
            return new JSONObject().put("code", "401");
        }
        byte[] frame = unit.receive(101, bytes(QUERY_RUNNING)).data;
        String day = form.get("timestart").substring(0, 10);
        JSONArray list = new JSONArray();
        for (int hour = 0; hour <= Calendar.getInstance().get(Calendar.HOUR_OF_DAY); hour++) {
            list.put(new JSONObject().put("dtval", String.format("%s %02d:00:00", day, hour))
                    .put("dval", Base64.getEncoder().encodeToString(frame)));
        }
        return new JSONObject().put("code", "200").put("list", list);
    }

    /**
     * A past day by hour, a month by day or a year by month, from the start to the end asked (each
     * read as a date, y-M-d, at its head), not after now; readings as today's. An end or start that
     * does not read as a date gives code 400.
     */
    private static JSONObject statistics(Map<String, String> form) throws JSONException {
        SimulatedUnit unit = SimulatedLan.get().find(form.get("device_id"));
        if (unit == null) {
            return new JSONObject().put("code", "401");
        }
        Calendar from = date(form.get("timestart"));
        Calendar to = date(form.get("timeend"));
        if (from == null || to == null) {
            return new JSONObject().put("code", "400");
        }
        Calendar now = Calendar.getInstance();
        if (to.after(now)) {
            to = now;
        }
        unit.receive(101, bytes(QUERY_RUNNING));
        int power = unit.ac(0).running.power;
        JSONArray list = new JSONArray();
        String unitName = form.get("unit");
        if ("day".equals(unitName)) {
            JSONObject hours = new JSONObject();
            for (int hour = 0; hour < 24; hour++) {
                hours.put(String.valueOf(hour), power);
            }
            list.put(new JSONObject().put("dtval", String.format("%tY-%<tm-%<td", from)).put("dval", hours.toString()));
        } else if ("month".equals(unitName)) {
            for (Calendar at = from; !at.after(to); at.add(Calendar.DATE, 1)) {
                list.put(new JSONObject().put("dtval", String.format("%tY-%<tm-%<td", at)).put("dval", String.valueOf(24 * power)));
            }
        } else {
            int year = from.get(Calendar.YEAR);
            for (Calendar at = date(year + "-1-1"); at.get(Calendar.YEAR) == year && !at.after(to); at.add(Calendar.MONTH, 1)) {
                int days = at.get(Calendar.YEAR) == to.get(Calendar.YEAR) && at.get(Calendar.MONTH) == to.get(Calendar.MONTH)
                        ? to.get(Calendar.DATE) : at.getActualMaximum(Calendar.DATE);
                list.put(new JSONObject().put("dtval", String.format("%tY-%<tm", at)).put("dval", String.valueOf(days * 24 * power)));
            }
        }
        return new JSONObject().put("code", "200").put("list", list);
    }

    /** The date at the head of the text (y-M-d), or null. */
    private static Calendar date(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        format.setLenient(false);
        Date date = text == null ? null : format.parse(text, new ParsePosition(0));
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The versions offered, under each firmware line (the local version / 10000) 0 to 2. */
    private static JSONObject firmwareList() throws JSONException {
        String version = String.valueOf(Integer.getInteger("standin.lan.firmware", 10016));
        JSONObject lines = new JSONObject();
        for (int line = 0; line < 3; line++) {
            JSONArray versions = new JSONArray().put(new JSONObject().put("version", version)
                    .put("url", "http://127.0.0.1/fw/" + line + "/" + version + ".bin"));
            lines.put(String.valueOf(line), new JSONObject().put("versions", versions));
        }
        return lines;
    }

    private static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static String hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b & 0xFF));
        }
        return builder.toString();
    }
}
