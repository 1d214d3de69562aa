/*
 * Stand-in part of the device cloud and account server (see CloudServer): what the servers keep.
 * Accounts and their tokens, simulated air conditioners and who owns them, timers (scenes), push
 * registrations and property subscriptions. Each endpoint of CloudServer is one method here; the
 * timers run from tick(), and a property change is pushed to its subscribers through PushChannel.
 */
package standin.cloud;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudState {
    /** Error codes of the account server, as the account screens check them. */
    static final int E_ACCOUNT_PASSWORD_WRONG = -50;
    static final int E_PASSWORD_TOO_SHORT = -51;
    static final int E_INVALID_PASSWORD = -52;
    static final int E_ACCOUNT_ALREADY_EXIST = -53;
    static final int E_ACCOUNT_SERVICE_ERROR = -54;
    /** Error codes of the device cloud. */
    static final int E_PARAM = -1;
    static final int E_DEVICE = -2;
    static final int E_AUTH = -3;
    static final int E_METHOD = -4;

    static final long TOKEN_SECONDS = 30L * 24 * 3600;

    private static class Account {
        String username;
        String password;
        String uid;
    }

    private static class Session {
        String uid;
        long expiresAt;
    }

    private static class Subscription {
        String did;
        String key;
        String pushId;
        long expiresAt;
    }

    private final DeviceDescription description;
    private final String latestFirmware;
    private final long upgradeMillis;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, SimulatedAircon> devices = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> scenes = new LinkedHashMap<>();
    private final Map<Integer, String> sceneOwners = new HashMap<>();
    /** /mipush/reg records: deviceid and pushid as the app sent them. */
    private final List<String[]> pushRegistrations = new ArrayList<>();
    private final List<Subscription> subscriptions = new ArrayList<>();
    private int nextUid = 100001;
    private int nextSceneId = 1;
    private long lastTickMinute = -1;
    /** How far the simulated clock runs ahead of the real one (ms). */
    private volatile long clockOffset;

    CloudState(DeviceDescription description, String latestFirmware, long upgradeMillis) {
        this.description = description;
        this.latestFirmware = latestFirmware;
        this.upgradeMillis = upgradeMillis;
    }

    /** The simulated clock (ms): the real one plus every advance. */
    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /**
     * Lets simulated time pass: the devices draw power, upgrades progress and timers fire as if
     * millis had gone by.
     */
    public void advance(long millis) {
        synchronized (this) {
            clockOffset += millis;
        }
        tick(now());
    }

    static JSONObject reply(int code, String message, Object result) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        if (result != null) {
            o.put("result", result);
        }
        return o;
    }

    // ---- account server ----

    synchronized JSONObject register(JSONObject data) throws JSONException {
        String username = data.optString("username");
        String password = data.optString("password");
        if (username.isEmpty()) {
            return reply(E_ACCOUNT_SERVICE_ERROR, "username missing", null);
        }
        if (accounts.containsKey(username)) {
            return reply(E_ACCOUNT_ALREADY_EXIST, "account already exists", null);
        }
        if (password.length() < 6) {
            return reply(E_PASSWORD_TOO_SHORT, "password too short", null);
        }
        if (!password.trim().equals(password) || password.contains(" ")) {
            return reply(E_INVALID_PASSWORD, "invalid password", null);
        }
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.uid = Integer.toString(nextUid++);
        accounts.put(username, a);
        return reply(0, "ok", grant(a));
    }

    synchronized JSONObject login(JSONObject data) throws JSONException {
        Account a = accounts.get(data.optString("username"));
        if (a == null || a.password == null || !a.password.equals(data.optString("password"))) {
            return reply(E_ACCOUNT_PASSWORD_WRONG, "account and password do not match", null);
        }
        return reply(0, "ok", grant(a));
    }

    /**
     * Signs in the named account of the sign-in service (created on first use, without password)
     * and gives its grant: token, expire, mapuid and a mac key.
     */
    public synchronized JSONObject signInOAuth(String username) throws JSONException {
        Account a = accounts.get(username);
        if (a == null) {
            a = new Account();
            a.username = username;
            a.uid = Integer.toString(nextUid++);
            accounts.put(username, a);
        }
        JSONObject grant = grant(a);
        grant.put("mac_key", UUID.randomUUID().toString().replace("-", ""));
        grant.put("mac_algorithm", "HmacSha1");
        return grant;
    }

    private JSONObject grant(Account a) throws JSONException {
        Session s = new Session();
        s.uid = a.uid;
        s.expiresAt = now() + TOKEN_SECONDS * 1000;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        JSONObject result = new JSONObject();
        result.put("token", token);
        result.put("expire", TOKEN_SECONDS);
        result.put("mapuid", a.uid);
        return result;
    }

    /** The mapuid signed in with this access token, or null. */
    synchronized String userOf(String accessToken) {
        Session s = accessToken == null ? null : sessions.get(accessToken);
        return s == null || s.expiresAt < now() ? null : s.uid;
    }

    /** The mapuid of an account, or null when there is none of that name. */
    public synchronized String uidOf(String username) {
        Account a = accounts.get(username);
        return a == null ? null : a.uid;
    }

    // ---- devices ----

    /**
     * A new simulated air conditioner of this model; bound to the account ownerUid, or unbound
     * when it is null. Returns its did.
     */
    public synchronized String addAircon(String model, String ownerUid) {
        int n = devices.size() + 1;
        return addAircon(model, ownerUid,
                String.format(Locale.US, "28:6C:07:00:%02X:%02X", (n >> 8) & 0xff, n & 0xff));
    }

    private String addAircon(String model, String ownerUid, String mac) {
        int n = devices.size() + 1;
        String did = Long.toString(50000000L + n);
        SimulatedAircon d = new SimulatedAircon(description, did, model,
                UUID.randomUUID().toString().replace("-", ""), mac, "127.0.0." + (1 + n % 250),
                now());
        d.ownerUid = ownerUid;
        devices.put(did, d);
        return did;
    }

    /**
     * Smart config: the device of that MAC (a new one of that model and MAC when unknown) joins the
     * network for the user uid. Returns its did.
     */
    public synchronized String configure(String model, String mac, String ssid, String bssid, String uid) {
        SimulatedAircon d = null;
        for (SimulatedAircon x : devices.values()) {
            if (x.mac.equalsIgnoreCase(mac)) {
                d = x;
            }
        }
        if (d == null) {
            d = devices.get(addAircon(model, null, mac));
        }
        d.configuredUid = uid;
        d.ssid = ssid;
        d.bssid = bssid;
        return d.did;
    }

    /** What the device at this LAN address tells about itself (token, did, model), or null. */
    public synchronized JSONObject localInfo(String address) throws JSONException {
        for (SimulatedAircon d : devices.values()) {
            if (d.address.equals(address)) {
                return new JSONObject().put("token", d.token).put("did", d.did).put("model", d.model);
            }
        }
        return null;
    }

    private SimulatedAircon owned(String uid, String did) {
        SimulatedAircon d = devices.get(did);
        return d != null && uid.equals(d.ownerUid) ? d : null;
    }

    synchronized JSONObject deviceList(String uid) throws JSONException {
        JSONArray list = new JSONArray();
        for (SimulatedAircon d : devices.values()) {
            if (uid.equals(d.ownerUid)) {
                list.put(d.toJson(uid));
            }
        }
        return reply(0, "ok", new JSONObject().put("list", list));
    }

    /** Devices this user smart-configured on the network named in data and nobody owns yet. */
    synchronized JSONObject newDevices(String uid, JSONObject data) throws JSONException {
        String bssid = data.optString("bssid");
        JSONArray list = new JSONArray();
        for (SimulatedAircon d : devices.values()) {
            if (d.ownerUid == null && uid.equals(d.configuredUid)
                    && (bssid.isEmpty() || bssid.equalsIgnoreCase(d.bssid))) {
                list.put(d.toJson(uid));
            }
        }
        return reply(0, "ok", new JSONObject().put("list", list));
    }

    synchronized JSONObject bind(String uid, JSONObject data) throws JSONException {
        SimulatedAircon d = devices.get(data.optString("did"));
        if (d == null || !d.token.equals(data.optString("token"))) {
            return reply(E_DEVICE, "device not found or token wrong", null);
        }
        if (d.ownerUid != null && !d.ownerUid.equals(uid)) {
            return reply(E_DEVICE, "device is bound to another account", null);
        }
        d.ownerUid = uid;
        return reply(0, "ok", new JSONObject().put("did", d.did));
    }

    synchronized JSONObject unbind(String uid, JSONObject data) throws JSONException {
        SimulatedAircon d = owned(uid, data.optString("did"));
        if (d == null) {
            return reply(E_DEVICE, "device not owned", null);
        }
        d.ownerUid = null;
        d.configuredUid = null;
        for (Iterator<Map.Entry<Integer, JSONObject>> it = scenes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, JSONObject> e = it.next();
            if (d.did.equals(sceneDevice(e.getValue()))) {
                it.remove();
            }
        }
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            if (it.next().did.equals(d.did)) {
                it.remove();
            }
        }
        return reply(0, "ok", new JSONObject().put("did", d.did));
    }

    synchronized JSONObject modify(String uid, JSONObject data) throws JSONException {
        JSONObject param = data.optJSONObject("param");
        if (!"modDevice".equals(data.optString("type")) || param == null) {
            return reply(E_PARAM, "unknown modification", null);
        }
        SimulatedAircon d = owned(uid, param.optString("did"));
        if (d == null) {
            return reply(E_DEVICE, "device not owned", null);
        }
        d.name = param.optString("name", d.name);
        return reply(0, "ok", new JSONObject().put("did", d.did));
    }

    /** get_prop reads the properties named in params; any other method is an action. */
    JSONObject rpc(String uid, String did, JSONObject data) throws JSONException {
        List<String> changed = new ArrayList<>();
        SimulatedAircon d;
        JSONArray result;
        synchronized (this) {
            d = owned(uid, did);
            if (d == null) {
                return reply(E_DEVICE, "device not owned", null);
            }
            try {
                String method = data.optString("method");
                if ("get_prop".equals(method)) {
                    JSONArray names = data.optJSONArray("params");
                    result = d.getProps(names == null ? new JSONArray() : names);
                } else {
                    result = d.invoke(method, data.optJSONArray("params"), now(), changed);
                }
            } catch (IllegalArgumentException e) {
                return reply(E_METHOD, e.getMessage(), null);
            }
        }
        push(d, changed);
        JSONObject reply = reply(0, "ok", result);
        reply.put("id", data.optInt("id"));
        return reply;
    }

    synchronized JSONObject checkVersion(String uid, JSONObject data) throws JSONException {
        SimulatedAircon d = owned(uid, data.optString("did"));
        if (d == null) {
            return reply(E_DEVICE, "device not owned", null);
        }
        return reply(0, "ok", d.firmwareInfo(now(), latestFirmware, upgradeMillis));
    }

    synchronized JSONObject upgrade(String uid, JSONObject data) throws JSONException {
        SimulatedAircon d = owned(uid, data.optString("did"));
        if (d == null) {
            return reply(E_DEVICE, "device not owned", null);
        }
        long now = now();
        JSONObject info = d.firmwareInfo(now, latestFirmware, upgradeMillis);
        if (!info.getBoolean("isLatest") && !info.getBoolean("updating")) {
            d.upgradeStartedAt = now;
            info = d.firmwareInfo(now, latestFirmware, upgradeMillis);
        }
        return reply(0, "ok", info);
    }

    // ---- power data ----

    /**
     * One sample per period of the group (hour, day, week, month) from time_start to time_end
     * (seconds), clipped to the device's life: "seconds,cost" with cost in 1/32 kWh.
     */
    synchronized JSONObject deviceData(String uid, JSONObject data) throws JSONException {
        SimulatedAircon d = owned(uid, data.optString("did"));
        if (d == null) {
            return reply(E_DEVICE, "device not owned", null);
        }
        int field;
        switch (data.optString("group")) {
            case "hour": field = Calendar.HOUR_OF_DAY; break;
            case "day": field = Calendar.DAY_OF_MONTH; break;
            case "week": field = Calendar.WEEK_OF_YEAR; break;
            case "month": field = Calendar.MONTH; break;
            default: return reply(E_PARAM, "unknown group", null);
        }
        long now = now();
        long end = Math.min(data.optLong("time_end") * 1000, now);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(data.optLong("time_start") * 1000);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (field != Calendar.HOUR_OF_DAY) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (field == Calendar.WEEK_OF_YEAR) {
            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        JSONArray rows = new JSONArray().put("time,powerCost");
        while (c.getTimeInMillis() < end) {
            long from = c.getTimeInMillis();
            c.add(field, 1);
            if (c.getTimeInMillis() > d.createdAt) {
                long cost = Math.round(d.energy(Math.max(from, d.createdAt), Math.min(c.getTimeInMillis(), now)) * 32);
                rows.put(from / 1000 + "," + cost);
            }
        }
        JSONObject entry = new JSONObject();
        entry.put("uid", uid);
        entry.put("did", d.did);
        entry.put("time", data.optLong("time_start"));
        entry.put("type", data.optString("type"));
        entry.put("key", data.optString("key"));
        entry.put("value", rows.toString());
        return reply(0, "ok", new JSONArray().put(entry));
    }

    // ---- timers (scenes) ----

    private static String sceneDevice(JSONObject scene) {
        JSONArray authed = scene.optJSONArray("authed");
        return authed == null ? null : authed.optString(0, null);
    }

    synchronized JSONObject editScene(String uid, JSONObject data) throws JSONException {
        int id = data.optInt("us_id");
        String did = sceneDevice(data);
        if (did == null || owned(uid, did) == null || data.optJSONObject("setting") == null) {
            return reply(E_PARAM, "scene needs a setting and an owned device", null);
        }
        if (id == 0) {
            id = nextSceneId++;
        } else if (!uid.equals(sceneOwners.get(id))) {
            return reply(E_PARAM, "no such scene", null);
        }
        JSONObject scene = new JSONObject(data.toString());
        scene.put("us_id", id);
        scenes.put(id, scene);
        sceneOwners.put(id, uid);
        return reply(0, "ok", new JSONObject().put("us_id", id));
    }

    synchronized JSONObject deleteScene(String uid, JSONObject data) throws JSONException {
        int id = data.optInt("us_id");
        if (!uid.equals(sceneOwners.get(id))) {
            return reply(E_PARAM, "no such scene", null);
        }
        scenes.remove(id);
        sceneOwners.remove(id);
        return reply(0, "ok", new JSONObject().put("us_id", id));
    }

    /** The user's timers of one device (did) and type (st_id), keyed "0", "1", ... */
    synchronized JSONObject listScenes(String uid, JSONObject data) throws JSONException {
        JSONObject result = new JSONObject();
        int n = 0;
        for (JSONObject scene : scenes.values()) {
            if (uid.equals(sceneOwners.get(scene.getInt("us_id")))
                    && data.optString("did").equals(sceneDevice(scene))
                    && data.optString("st_id").equals(scene.optString("st_id"))) {
                result.put(Integer.toString(n++), scene);
            }
        }
        return reply(0, "ok", result);
    }

    /** Runs the on and off actions of every enabled timer whose time came since the last tick. */
    void tick(long now) {
        List<Object[]> pushes = new ArrayList<>();
        synchronized (this) {
            long minute = now / 60000;
            if (lastTickMinute < 0 || minute - lastTickMinute > 7 * 24 * 60) {
                lastTickMinute = minute;
            }
            for (long m = lastTickMinute + 1; m <= minute; m++) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(m * 60000);
                for (JSONObject scene : scenes.values()) {
                    SimulatedAircon d = owned(sceneOwners.get(scene.optInt("us_id")), sceneDevice(scene));
                    JSONObject s = scene.optJSONObject("setting");
                    if (d == null || s.optInt("enable_timer") != 1) {
                        continue;
                    }
                    for (String side : new String[]{"on", "off"}) {
                        if (s.optInt("enable_timer_" + side) == 1 && cronMatches(s.optString(side + "_time"), c)) {
                            pushes.add(new Object[]{d, runTimerActions(d, s.opt(side + "_method"), s.opt(side + "_param"), now)});
                        }
                    }
                }
            }
            lastTickMinute = minute;
        }
        for (Object[] p : pushes) {
            @SuppressWarnings("unchecked")
            List<String> changed = (List<String>) p[1];
            push((SimulatedAircon) p[0], changed);
        }
    }

    private List<String> runTimerActions(SimulatedAircon d, Object methods, Object params, long now) {
        List<String> changed = new ArrayList<>();
        try {
            if (methods instanceof JSONArray) {
                JSONArray ms = (JSONArray) methods;
                JSONArray ps = params instanceof JSONArray ? (JSONArray) params : new JSONArray();
                for (int i = 0; i < ms.length(); i++) {
                    Object p = ps.opt(i);
                    d.invoke(ms.getString(i), p instanceof JSONArray ? (JSONArray) p : new JSONArray().put(p), now, changed);
                }
            } else if (methods != null) {
                d.invoke(methods.toString(), params instanceof JSONArray ? (JSONArray) params
                        : new JSONArray().put(params), now, changed);
            }
        } catch (JSONException | IllegalArgumentException e) {
            // an action the device refuses is skipped, as the device would
        }
        return changed;
    }

    /** "m h dom mon dow" with "*", numbers and comma lists; dow 0 = Sunday. */
    private static boolean cronMatches(String cron, Calendar c) {
        String[] f = cron.trim().split(" ");
        return f.length == 5
                && field(f[0], c.get(Calendar.MINUTE))
                && field(f[1], c.get(Calendar.HOUR_OF_DAY))
                && field(f[2], c.get(Calendar.DAY_OF_MONTH))
                && field(f[3], c.get(Calendar.MONTH) + 1)
                && field(f[4].replace('7', '0'), c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    private static boolean field(String f, int value) {
        if ("*".equals(f)) {
            return true;
        }
        for (String part : f.split(",")) {
            try {
                if (Integer.parseInt(part.trim()) == value) {
                    return true;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    // ---- push ----

    synchronized JSONObject registerPush(String uid, JSONObject data) throws JSONException {
        pushRegistrations.add(new String[]{data.optString("deviceid"), data.optString("pushid"), uid});
        return reply(0, "ok", new JSONObject());
    }

    synchronized JSONObject unregisterPush(String uid, JSONObject data) throws JSONException {
        String id = data.optString("deviceid");
        for (Iterator<String[]> it = pushRegistrations.iterator(); it.hasNext(); ) {
            String[] r = it.next();
            if (uid.equals(r[2]) && (id.equals(r[0]) || id.equals(r[1]))) {
                it.remove();
            }
        }
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            if (it.next().pushId.equals(id)) {
                it.remove();
            }
        }
        return reply(0, "ok", new JSONObject());
    }

    synchronized JSONObject subscribe(String uid, JSONObject data, boolean add) throws JSONException {
        String did = data.optString("did");
        JSONArray keys = data.optJSONArray("method");
        if (owned(uid, did) == null) {
            return reply(E_DEVICE, "device not owned", null);
        }
        if (keys == null || data.optString("pushid").isEmpty()) {
            return reply(E_PARAM, "method and pushid needed", null);
        }
        for (int i = 0; i < keys.length(); i++) {
            for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
                Subscription s = it.next();
                if (s.did.equals(did) && s.key.equals(keys.getString(i)) && s.pushId.equals(data.optString("pushid"))) {
                    it.remove();
                }
            }
            if (add) {
                Subscription s = new Subscription();
                s.did = did;
                s.key = keys.getString(i);
                s.pushId = data.optString("pushid");
                s.expiresAt = now() + data.optLong("expire", 3600) * 1000;
                subscriptions.add(s);
            }
        }
        return reply(0, "ok", new JSONObject());
    }

    /**
     * Sends each changed property to the push ids subscribed to it. A subscription names the id
     * the app got from the push service, or the id it registered beside it at /mipush/reg.
     */
    private void push(SimulatedAircon d, List<String> changed) {
        List<String[]> messages = new ArrayList<>();
        synchronized (this) {
            long now = now();
            for (String name : changed) {
                for (Subscription s : subscriptions) {
                    if (s.did.equals(d.did) && s.key.equals("prop." + name) && s.expiresAt > now) {
                        try {
                            JSONObject attr = new JSONObject();
                            attr.put("time", Long.toString(now / 1000));
                            attr.put("key", s.key);
                            attr.put("value", d.getProps(new JSONArray().put(name)));
                            JSONObject body = new JSONObject();
                            body.put("did", d.did);
                            body.put("model", d.model);
                            body.put("attrs", new JSONArray().put(attr));
                            JSONObject content = new JSONObject().put("type", "device").put("body", body);
                            for (String regId : pushTargets(s.pushId)) {
                                messages.add(new String[]{regId, content.toString()});
                            }
                        } catch (JSONException e) {
                            // not reached: every value is a JSON value
                        }
                    }
                }
            }
        }
        for (String[] m : messages) {
            PushChannel.deliver(m[0], m[1]);
        }
    }

    private List<String> pushTargets(String pushId) {
        List<String> ids = new ArrayList<>();
        ids.add(pushId);
        for (String[] r : pushRegistrations) {
            if (r[0].equals(pushId) && !ids.contains(r[1])) {
                ids.add(r[1]);
            } else if (r[1].equals(pushId) && !ids.contains(r[0])) {
                ids.add(r[0]);
            }
        }
        List<String> known = new ArrayList<>();
        for (String id : ids) {
            if (PushChannel.isRegistered(id)) {
                known.add(id);
            }
        }
        return known;
    }
}
