/*
 * Process-wide cache of discovered devices, holding one list per DiscoveryType and shared through
 * getInstance. Discovery code registers each type with addType. It then feeds in found, lost,
 * updated or replaced lists and gets back the devices that actually changed. Every instance method
 * is synchronized on the single instance, so concurrent callers see consistent lists.
 */
package miot.service.manager.worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miot.service.manager.worker.discovery.DiscoveryType;
import miot.typedef.device.Device;

public class DevicesManager {

    public enum ActionType {
        Added,
        Removed,
        Update,
    }

    private static DevicesManager instance = null;
    /**
     * The class object serves as the lock, so getInstance creates only one instance even when
     * several threads call it at once.
     */
    private static Object lock = DevicesManager.class;

    /**
     * A type's list exists only after addType for that type. The add, remove, update and replace
     * methods dereference it without a null check, so an unregistered type throws
     * NullPointerException.
     */
    private Map<DiscoveryType, ArrayList<Device>> devicesByType = new HashMap<DiscoveryType, ArrayList<Device>>();

    private DevicesManager() {
    }

    public static DevicesManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DevicesManager();
            }

            return instance;
        }
    }

    public synchronized void addType(DiscoveryType type) {
        // Calling addType again for the same type replaces its list with an empty one and drops
        // the devices already stored.
        devicesByType.put(type, new ArrayList<Device>());
    }

    public synchronized Device findDevice(String did) {
        for (ArrayList<Device> arr : devicesByType.values()) {
            for (Device d : arr) {
                if (did.equals(d.getDeviceId())) {
                    return d;
                }
            }
        }

        return null;
    }

    public synchronized Device findDevice(DiscoveryType type, String did) {
        List<Device> arr = devicesByType.get(type);
        if (arr != null) {
            for (Device d : arr) {
                if (d.getDeviceId().equals(did)) {
                    return d;
                }
            }
        }

        return null;
    }

    public synchronized List<Device> getAllDevices() {
        List<Device> arr = new ArrayList<Device>();
        for (ArrayList<Device> sub : devicesByType.values()) {
            arr.addAll(sub);
        }

        // Returns null rather than an empty list when nothing is stored, so callers must check for
        // null.
        return arr.size() > 0 ? arr : null;
    }

    public synchronized void clear() {
        for (ArrayList<Device> arr : devicesByType.values()) {
            arr.clear();
        }
    }

    public synchronized List<Device> addDevices(DiscoveryType type, List<Device> devices) {
        List<Device> res = new ArrayList<Device>();
        List<Device> old = devicesByType.get(type);

        // For MIOT_WAN or MIOT_LAN, the other type's devices are first appended to this type's
        // list. A device already known under the other type is therefore not reported as new.
        switch (type) {
            case MIOT_WAN: {
                List<Device> others = devicesByType.get(DiscoveryType.MIOT_LAN);
                if (others != null) {
                    old.addAll(others);
                }
                break;
            }

            case MIOT_LAN: {
                List<Device> others = devicesByType.get(DiscoveryType.MIOT_WAN);
                if (others != null) {
                    old.addAll(others);
                }
                break;
            }

            default:
                break;
        }

        // Only devices not already present, compared by equals, are stored and returned. For
        // example, stored [A] with input [A, B] yields [B], and an input with nothing new yields
        // null.
        for (Device d : devices) {
            if (!old.contains(d)) {
                old.add(d);
                res.add(d);
            }
        }

        return res.size() > 0 ? res : null;
    }

    public synchronized List<Device> removeDevices(DiscoveryType type, List<Device> devices) {
        List<Device> arr = devicesByType.get(type);
        arr.removeAll(devices);
        // Returns the input list as given, never null, whether or not each device was actually
        // stored.
        return devices;
    }

    public synchronized List<Device> updateDevices(DiscoveryType type, List<Device> devices) {
        List<Device> res = new ArrayList<Device>();
        List<Device> old = devicesByType.get(type);

        for (Device d1 : devices) {
            for (Device d2 : old) {
                if (d2.equals(d1)) {
                    // A matching stored device is updated in place from the incoming copy and
                    // returned. Incoming devices with no stored match are ignored, so the result
                    // may be empty but is never null.
                    d2.updateFrom(d1);
                    res.add(d2);
                    break;
                }
            }
        }

        return res;
    }

    public synchronized Map<ActionType, List<Device>> replaceDevices(DiscoveryType type, List<Device> devices) {
        ArrayList<Device> added = new ArrayList<>();
        ArrayList<Device> removed = new ArrayList<>();
        ArrayList<Device> modified = new ArrayList<>();

        synchronized (devicesByType) {
            ArrayList<Device> origin = devicesByType.get(type);

            // find out new devices and modified devices
            for (Device d : devices) {
                // For example, stored [A, B] with input [B, C] gives Added [C], Removed [A] and
                // Update [B], and the stored list becomes [B, C]. Update holds the incoming
                // objects, not the stored ones.
                if (origin.contains(d)) {
                    modified.add(d);
                } else {
                    added.add(d);
                }
            }

            // find out removed devices
            for (Device d : origin) {
                if (!devices.contains(d)) {
                    removed.add(d);
                }
            }

            // reset devices
            origin.clear();
            origin.addAll(devices);
        }

        Map<ActionType, List<Device>> result = new HashMap<>();
        result.put(ActionType.Added, added);
        result.put(ActionType.Removed, removed);
        result.put(ActionType.Update, modified);

        return result;
    }
}
