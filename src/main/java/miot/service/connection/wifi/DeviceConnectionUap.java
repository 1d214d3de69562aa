package miot.service.connection.wifi;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answers of a device on the local network (miio local API).
 */
public class DeviceConnectionUap {

    private static final String TAG = DeviceConnectionUap.class.getSimpleName();

    /**
     * The "result" object of an answer such as {"id":1,"result":{"token":...}}; null for an error
     * answer or text that is no JSON.
     */
    public static JSONObject parseJsonResponse(String response) {
        try {
            return new JSONObject(response).optJSONObject("result");
        } catch (JSONException e) {
            Log.e(TAG, "invalid response: " + response);
            return null;
        }
    }
}
