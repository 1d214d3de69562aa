package miot.typedef.model;

import android.content.Context;

import miot.typedef.devicefactory.loader.DeviceLoader;

public class DeviceModelFactory {

    /**
     * Checks that the description asset parses into a device before the model is handed out.
     */
    public static DeviceModel createDeviceModel(Context context, String model, String dddAsset, Class<?> clazz)
            throws DeviceModelException {
        if (model == null || dddAsset == null || clazz == null) {
            throw new DeviceModelException("model, asset and class are required");
        }
        if (DeviceLoader.loadFromAssets(context, model, dddAsset) == null) {
            throw new DeviceModelException("invalid device description: " + dddAsset);
        }
        return new DeviceModel(model, dddAsset, clazz);
    }
}
