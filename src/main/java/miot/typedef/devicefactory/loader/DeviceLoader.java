/*
 * Opens the named asset, parses it with DddParser and returns the Device. A null model or asset
 * path, a missing asset or a parse failure all end in null, with the error only logged or printed.
 */
package miot.typedef.devicefactory.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;

import miot.typedef.device.Device;

public class DeviceLoader {

    private static final String TAG = DeviceLoader.class.getSimpleName();

    public static Device loadFromAssets(Context context, String model, String dddSource) {
        Device device = null;

        if (model == null) {
            Log.e(TAG, "loadFromAssets failed, model is null");
        }
        else if (dddSource == null) {
            Log.e(TAG, "loadFromAssets failed, url is null");
        }
        else {
            try {
                AssetManager am = context.getAssets();
                // try-with-resources closes the asset stream once parsing ends, whether or not
                // parsing succeeded.
                try (InputStream in = am.open(dddSource)) {
                    DddParser parser = new DddParser(context, model);
                    device = parser.parse(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return device;
    }
}
