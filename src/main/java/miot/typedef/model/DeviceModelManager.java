package miot.typedef.model;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The models the app registered, by model id, in the service's process.
 */
public class DeviceModelManager {
    private static DeviceModelManager instance;
    private Map<String, DeviceModel> models = new HashMap<String, DeviceModel>();

    public static synchronized DeviceModelManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceModelManager();
        }
        return instance;
    }

    /**
     * A model added again replaces the earlier one.
     */
    public synchronized void addDeviceModels(List<DeviceModel> modelList) {
        for (DeviceModel model : modelList) {
            models.put(model.getModel(), model);
        }
    }

    /**
     * The description asset of the model, or null when it was not added.
     */
    public synchronized String getUrl(String model) {
        DeviceModel deviceModel = models.get(model);
        return deviceModel == null ? null : deviceModel.getUrl();
    }
}
