/*
 * Keeps one JSON string per device id in a SharedPreferences file named from the constant plus the
 * signed-in user's id, so each user's saved state is kept apart. The user is looked up once, in
 * the constructor. With no user, load returns null, and save and clear do nothing.
 */
package com.model.AirconDeviceModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.Application.AuxApplication;

import miot.api.MiotManager;
import miot.typedef.people.People;

public class AirconPropertyStore {
    private static final String AIRCON_PROPERTY = "aircon_property";
    private static final String TAG = AirconPropertyStore.class.getSimpleName();
    private SharedPreferences   mPropertyPrefs;

    public AirconPropertyStore() {
        final People people = MiotManager.getPeople();
        if (people == null) {
            Log.d(TAG, "people is null");
        } else {
            String userId = people.getUserId();
            Context context = AuxApplication.getAppContext();
            // Mode 0 is Context.MODE_PRIVATE.
            mPropertyPrefs = context.getSharedPreferences(AIRCON_PROPERTY + userId, 0);
        }
    }

    public String load(String deviceId) {
        // no preferences without a logged-in user
        if (mPropertyPrefs == null) {
            return null;
        }
        String properties = mPropertyPrefs.getString(deviceId, null);
        return properties;
    }

    public void save(String deviceId, String properties) {
        if (mPropertyPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mPropertyPrefs.edit();
        editor.putString(deviceId, properties);
        // apply writes to disk in the background, but a later load on this file sees the new value
        // at once.
        editor.apply();
    }

    public void clear(String deviceId) {
        if (mPropertyPrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = mPropertyPrefs.edit();
        // Removes only this device's entry; other devices stay in the same file.
        editor.remove(deviceId);
        editor.apply();
    }
}
