/*
 * Persists one MiotccSettings in the "miotcc" SharedPreferences file. save serializes it with
 * ObjectOutputStream, turns the bytes into an uppercase hex string and stores it under the
 * "cloudurl" key, and getSaved reverses both steps. Failures in either direction are printed
 * rather than thrown. A failed save writes nothing, and a failed or absent read yields null.
 */
package miot.service.common.miotcloud.client.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class MiotccSettingsStore {

    private SharedPreferences personal = null;
    private static final String PREFS_NAME_MIOTCC = "miotcc";
    private static final String PERSON_COULDURL = "cloudurl";
    private static final String TAG = MiotccSettingsStore.class.getSimpleName();

    public MiotccSettingsStore(Context context) {
    	personal = context.getSharedPreferences(PREFS_NAME_MIOTCC, Context.MODE_MULTI_PROCESS);
    }
    
    public void save(MiotccSettings settings) {
        SharedPreferences.Editor editor = personal.edit();
        String stringSetting = encodeSettings(settings);
        if(stringSetting == null) {
            Log.e(TAG, "save failed, string is null");
        } else {
            editor.putString(PERSON_COULDURL, stringSetting);
            // apply writes to disk in the background, so save returns before the value is
            // persisted, though reads in this process see the new value at once.
            editor.apply();
        }
    }
    
    public MiotccSettings getSaved(){
        MiotccSettings settings = null;
        String stringSetting = personal.getString(PERSON_COULDURL, null);
        if(stringSetting != null) {
            settings = decodeSettings(stringSetting);
        }
        return settings;
    }
    
    public void deleteSettings() {
        SharedPreferences.Editor editor = personal.edit();
        editor.remove(PERSON_COULDURL);
        // Removing the key makes later getSaved calls return null.
        editor.apply();
    }
    
    private String encodeSettings(MiotccSettings entry) {
        String result = null;
        ByteArrayOutputStream oos_r = new ByteArrayOutputStream(); 
        try {
            ObjectOutputStream oos = new ObjectOutputStream(oos_r);
            oos.writeObject(entry);            
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        // Only reached when writeObject did not throw; otherwise the method has already returned
        // null.
        result = byteArrayToHexString(oos_r.toByteArray());
        return result;
    }

    private MiotccSettings decodeSettings(String tcpString) {
        MiotccSettings entry = null;
        byte[] tcpByte = hexStringToByteArray(tcpString);
        ByteArrayInputStream tcpiin = new ByteArrayInputStream(tcpByte);
        try {
            ObjectInputStream tcpois = new ObjectInputStream(tcpiin);
            entry = (MiotccSettings) tcpois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();          
        }
        return entry;
    }

    private String byteArrayToHexString(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        for (byte aB : b) {
            // Masking with 0xff turns a signed byte into 0..255. Values below 16 get a leading
            // zero so every byte takes exactly two digits: byte 10 gives "0A", and byte -1 gives
            // 255, which is "FF".
            int v = aB & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString().toUpperCase();
    }

    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] b = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Expects an even number of hex digits. Each pair is the high digit shifted left four
            // plus the low digit, so "FF" gives 15*16+15 = 255, stored as byte -1.
            b[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + (Character.digit(s.charAt(i + 1), 16)));
        }
        return b;
    }

}
