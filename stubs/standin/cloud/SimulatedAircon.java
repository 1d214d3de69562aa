/*
 * Stand-in part of the device cloud (see CloudServer): one simulated air conditioner. Its
 * properties and actions are those of the device description; a value changes only through an
 * action that names it as an argument. Power draw, energy and firmware progress are computed from
 * that state and from the clock.
 */
package standin.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SimulatedAircon {
    final String did;
    final String model;
    final String token;
    final String mac;
    final String address;
    final long createdAt;
    String name;
    /** mapuid of the owning account, null while unbound. */
    String ownerUid;
    /** mapuid given at smart config, with the network the device joined. */
    String configuredUid;
    String ssid;
    String bssid;
    String firmware = "1.0.0";
    long upgradeStartedAt = -1;

    private final DeviceDescription description;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final List<String> bands = new ArrayList<>();
    /** Moments (ms) at which the power draw changed, and the draw (W) from then on. */
    private final List<Long> drawTimes = new ArrayList<>();
    private final List<Double> draws = new ArrayList<>();

    SimulatedAircon(DeviceDescription description, String did, String model, String token, String mac,
                    String address, long now) {
        this.description = description;
        this.did = did;
        this.model = model;
        this.token = token;
        this.mac = mac;
        this.address = address;
        this.createdAt = now;
        this.name = "Air conditioner " + did;
        for (DeviceDescription.Prop p : description.properties.values()) {
            values.put(p.internalName, p.initialValue());
        }
        recordDraw(now);
    }

    synchronized JSONArray getProps(JSONArray names) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < names.length(); i++) {
            String name = names.getString(i);
            if (!values.containsKey(name)) {
                throw new IllegalArgumentException("unknown property " + name);
            }
            result.put(values.get(name));
        }
        return result;
    }

    /**
     * Runs an action of the description: IN arguments are stored into their properties in order,
     * OUT arguments are answered from them (["ok"] when the action has none). The internal names of
     * the properties that changed are added to changed.
     */
    synchronized JSONArray invoke(String method, JSONArray params, long now, List<String> changed)
            throws JSONException {
        DeviceDescription.Act action = description.actions.get(method);
        if (action == null) {
            throw new IllegalArgumentException("unknown method " + method);
        }
        if (params == null) {
            params = new JSONArray();
        }
        if (params.length() < action.in.size()) {
            throw new IllegalArgumentException("missing params for " + method);
        }
        Map<String, Object> next = new LinkedHashMap<>();
        for (int i = 0; i < action.in.size(); i++) {
            DeviceDescription.Prop p = action.in.get(i);
            Object v = p.coerce(params.get(i));
            if (v == null) {
                throw new IllegalArgumentException("invalid value for " + p.internalName + ": " + params.get(i));
            }
            next.put(p.internalName, v);
        }
        applyBandAction(action.friendlyName, next);
        for (Map.Entry<String, Object> e : next.entrySet()) {
            if (!e.getValue().equals(values.put(e.getKey(), e.getValue()))) {
                changed.add(e.getKey());
            }
        }
        recordDraw(now);
        JSONArray result = new JSONArray();
        for (DeviceDescription.Prop p : action.out) {
            result.put(values.get(p.internalName));
        }
        if (action.out.isEmpty()) {
            result.put("ok");
        }
        return result;
    }

    /** The band service keeps a list of band addresses behind its index and count properties. */
    private void applyBandAction(String action, Map<String, Object> next) {
        DeviceDescription.Prop address = description.byFriendlyName("BandAddress");
        DeviceDescription.Prop count = description.byFriendlyName("BandCount");
        if (address == null) {
            return;
        }
        if ("addBand".equals(action)) {
            String a = (String) next.get(address.internalName);
            if (!bands.contains(a)) {
                bands.add(a);
            }
        } else if ("removeBand".equals(action)) {
            bands.remove((String) next.get(address.internalName));
        } else if ("removeAllBand".equals(action)) {
            bands.clear();
        } else if ("getBandAt".equals(action)) {
            DeviceDescription.Prop index = description.byFriendlyName("BandIndex");
            int i = index == null ? -1 : ((Number) next.get(index.internalName)).intValue();
            if (i < 0 || i >= bands.size()) {
                throw new IllegalArgumentException("no band at " + i);
            }
            next.put(address.internalName, bands.get(i));
        } else {
            return;
        }
        if (count != null) {
            next.put(count.internalName, count.coerce(bands.size()));
        }
    }

    private Object valueOf(String friendlyName) {
        DeviceDescription.Prop p = description.byFriendlyName(friendlyName);
        return p == null ? null : values.get(p.internalName);
    }

    /** Watts drawn in the present state: by mode while on, lowered by ECO and by the power limit. */
    private double draw() {
        if (!"on".equals(valueOf("PowerStatus"))) {
            return 0;
        }
        Object mode = valueOf("Mode");
        double w = "wind".equals(mode) ? 60 : "dehumidifier".equals(mode) ? 500 : "auto".equals(mode) ? 700 : 900;
        if ("on".equals(valueOf("ECOStatus"))) {
            w *= 0.8;
        }
        Object percent = valueOf("RestrictPowerPercent");
        if ("on".equals(valueOf("RestrictPower")) && percent instanceof Number) {
            w = w * ((Number) percent).doubleValue() / 100.0;
        }
        return w;
    }

    private void recordDraw(long now) {
        double w = draw();
        if (draws.isEmpty() || draws.get(draws.size() - 1) != w) {
            drawTimes.add(now);
            draws.add(w);
        }
    }

    /** Energy in kWh drawn between the two moments (ms). */
    synchronized double energy(long from, long to) {
        double ws = 0;
        for (int i = 0; i < draws.size(); i++) {
            long start = Math.max(from, drawTimes.get(i));
            long end = Math.min(to, i + 1 < draws.size() ? drawTimes.get(i + 1) : Long.MAX_VALUE);
            if (end > start) {
                ws += draws.get(i) * (end - start) / 1000.0;
            }
        }
        return ws / 3600000.0;
    }

    /** Firmware state; an upgrade ends, installing the latest version, after upgradeMillis. */
    synchronized JSONObject firmwareInfo(long now, String latest, long upgradeMillis) throws JSONException {
        int progress = 0;
        if (upgradeStartedAt >= 0) {
            progress = (int) Math.min(100, (now - upgradeStartedAt) * 100 / Math.max(1, upgradeMillis));
            if (progress >= 100) {
                firmware = latest;
                upgradeStartedAt = -1;
            }
        }
        boolean upgrading = upgradeStartedAt >= 0;
        JSONObject info = new JSONObject();
        info.put("curr", firmware);
        info.put("latest", latest);
        info.put("isLatest", firmware.equals(latest));
        info.put("updating", upgrading);
        info.put("ota_progress", upgrading ? progress : firmware.equals(latest) ? 100 : 0);
        info.put("ota_status", !upgrading ? "idle" : progress < 50 ? "downloading" : "installing");
        info.put("description", "Firmware " + latest + " for " + model);
        return info;
    }

    synchronized JSONObject toJson(String requesterUid) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("did", did);
        o.put("token", token);
        o.put("name", name);
        o.put("model", model);
        o.put("mac", mac);
        o.put("localip", address);
        o.put("ssid", ssid);
        o.put("bssid", bssid);
        o.put("isOnline", true);
        o.put("pid", 0);
        // 16: the requester owns it; 0: nobody does yet.
        o.put("permitLevel", requesterUid.equals(ownerUid) ? 16 : 0);
        o.put("shareFlag", 0);
        if (ownerUid != null) {
            JSONObject owner = new JSONObject();
            owner.put("userid", ownerUid);
            o.put("owner", owner);
        }
        return o;
    }
}
