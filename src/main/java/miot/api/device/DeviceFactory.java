package miot.api.device;

import android.util.Log;

import miot.api.MiotManager;
import miot.typedef.device.Device;
import miot.typedef.model.DeviceModel;

public class DeviceFactory {

    private static final String TAG = DeviceFactory.class.getSimpleName();

    /**
     * Wraps the device in the class registered for its model (MiotManager.addModel), through that
     * class's static create(Device).
     *
     * @return null when the model is unknown or the class refuses the device
     */
    public static AbstractDevice createDevice(Device device) {
        for (DeviceModel model : MiotManager.getInstance().getModels()) {
            if (model.getModel().equals(device.getDeviceModel()) && model.getClazz() != null) {
                try {
                    return (AbstractDevice) model.getClazz().getMethod("create", Device.class).invoke(null, device);
                } catch (Exception e) {
                    Log.e(TAG, "create failed: " + model.getClazz(), e);
                    return null;
                }
            }
        }
        return null;
    }
}
