/*
 * Stores each user's WAN device list in the private "device" preferences as a string set under
 * "device_list" plus the user id. Each device is Java-serialized and kept as an uppercase hex
 * string, and reading reverses the encoding. getInstance hands out one instance per process.
 * removeDevice reads the list, filters it by device id and rewrites the whole set.
 */
package miot.service.manager.worker.discovery.impl.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import miot.typedef.people.People;

public class MiotWanDeviceCache {
    private static final String TAG = MiotWanDeviceCache.class.getSimpleName();

    private static MiotWanDeviceCache instance = null;
    /**
     * The lock is the class object, so this locking matches a static synchronized method.
     */
    private static final Object lock = MiotWanDeviceCache.class;
    private SharedPreferences preferences = null;

    private MiotWanDeviceCache(Context context) {
        preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later context arguments are ignored.
     */
    public static MiotWanDeviceCache getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new MiotWanDeviceCache(context);
            }
            return instance;
        }
    }

    /**
     * Replaces the user's whole stored set; a null people, a null list or any device failing to
     * serialize leaves stored data unchanged.
     */
    public void saveDevices(People people, List<MiotWanDevice> devices) {
        if (people == null) {
            Log.e(TAG, "saveFailed people is null");
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        Set<String> set = serializeDevices(devices);
        if (set == null) {
            Log.e(TAG, "save failed, devices is null");
            return;
        }
        editor.putStringSet("device_list" + people.getUserId(), set);
        // commit writes synchronously and blocks until the data is stored.
        editor.commit();
    }

    /**
     * Returns null for a null people or when nothing is stored, but a list (possibly empty) when a
     * set exists; entries that fail to deserialize are left out.
     */
    public List<MiotWanDevice> getSavedDevices(People people) {
        if (people == null) {
            Log.e(TAG, "getSaved Failed, people is null");
            return null;
        }

        List<MiotWanDevice> devices = null;
        Set<String> set = preferences.getStringSet("device_list" + people.getUserId(), null);
        if (set != null) {
            devices = deserializeDevices(set);
            Log.e(TAG, String.format("get saved devices: %d", devices.size()));
        }

        return devices;
    }

    public void removeDevice(People people, String deviceId) {
        List<MiotWanDevice> devices = getSavedDevices(people);
        if (devices == null) {
            return;
        }

        // Removes every entry with the id, then saves even when none matched.
        for (Iterator<MiotWanDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
            MiotWanDevice device = iterator.next();
            if (device.getDeviceId().equals(deviceId)) {
                iterator.remove();
            }
        }

        saveDevices(people, devices);
    }

    public void clearCache(People people) {
        if (people == null) {
            Log.e(TAG, "cleanCache failed people is null");
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("device_list" + people.getUserId());
        editor.commit();
    }

    private Set<String> serializeDevices(List<MiotWanDevice> devices) {
        if (devices == null) {
            return null;
        }

        // Devices with byte-identical serializations collapse into one set entry.
        Set<String> set = new HashSet<>();
        Iterator<MiotWanDevice> it = devices.iterator();
        while(it.hasNext()){
            MiotWanDevice device = it.next();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(device);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Hex-encoded because preference string sets hold only strings.
            set.add(bytesToHex(bos.toByteArray()));
        }
        return set;
    }

    private List<MiotWanDevice> deserializeDevices(Set<String> set) {
        List<MiotWanDevice> devices = new ArrayList<>();

        // The stored set has no defined order, so the returned list need not follow the order that
        // was saved.
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String str = it.next();
            byte[] bytes = hexToBytes(str);

            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bis);
                MiotWanDevice device = (MiotWanDevice) ois.readObject();
                devices.add(device);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return devices;
    }

    /**
     * Each byte becomes two hex digits: masking with 0xff turns -1 into 255 ("ff"), and values
     * below 16 get a leading zero, so 0x0A gives "0a" and then "0A".
     */
    private String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int num = bytes[i] & 0xff;
            if (num < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(num));
        }

        return sb.toString().toUpperCase();
    }

    /**
     * Reads digit pairs as written by bytesToHex: "7F" gives (7 << 4) + 15 = 127.
     */
    private byte[] hexToBytes(String str) {
        int length = str.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4)
                    + Character.digit(str.charAt(i + 1), 16));
        }
        return bytes;
    }
}
