package miot.api;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.config.AppConfiguration;
import miot.typedef.model.DeviceModel;
import miot.typedef.people.People;

/**
 * Entry of the SDK: holds the managers that bind to the SDK's services in this app, the app
 * configuration and the device models the app supports. initialize once, then open.
 */
public class MiotManager {

    private static final String TAG = MiotManager.class.getSimpleName();

    private static MiotManager instance;

    private Context context;
    private DeviceManager deviceManager;
    private DeviceManipulator deviceManipulator;
    private PeopleManager peopleManager;
    private Negotiator negotiator;
    private MiotMonitor miotMonitor;
    private DeviceConnector deviceConnector;
    private AppConfiguration appConfig;
    private List<DeviceModel> models = new ArrayList<DeviceModel>();

    public static synchronized MiotManager getInstance() {
        if (instance == null) {
            instance = new MiotManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        deviceManager = new DeviceManager(this.context);
        deviceManipulator = new DeviceManipulator(this.context);
        peopleManager = new PeopleManager(this.context);
        negotiator = new Negotiator(this.context);
        miotMonitor = new MiotMonitor(this.context);
        deviceConnector = new DeviceConnector(this.context);
    }

    /**
     * The package that holds the SDK's services: this app's own.
     */
    public String getPkgName() {
        return context.getPackageName();
    }

    /**
     * Kept until open hands it to the service.
     */
    public int setAppConfig(AppConfiguration appConfig) {
        this.appConfig = appConfig;
        return 0;
    }

    /**
     * Kept until open hands the models to the service.
     */
    public int addModel(DeviceModel model) {
        models.add(model);
        return 0;
    }

    public List<DeviceModel> getModels() {
        return models;
    }

    /**
     * Binds every manager, then hands the app configuration and the models to the services. Off
     * the main thread it waits for the connections (up to 10 s), which arrive on the main thread.
     *
     * @return 0 when every manager is bound, else 3001
     */
    public int open() {
        Binding[] bindings = {peopleManager, negotiator, deviceManager, deviceManipulator, miotMonitor};
        boolean requested = peopleManager.bind() & negotiator.bind() & deviceManager.bind()
                & deviceManipulator.bind() & miotMonitor.bind();
        if (!requested) {
            Log.e(TAG, "a service is missing");
        }
        boolean waiting = Looper.myLooper() != Looper.getMainLooper();
        for (int i = 0; waiting && i < 100 && !allBound(bindings); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (!allBound(bindings)) {
            return 3001;
        }
        if (appConfig != null) {
            negotiator.setAppConfig(appConfig);
        }
        return deviceManager.addDeviceModels(models);
    }

    public int close() {
        peopleManager.unbind();
        negotiator.unbind();
        deviceManager.unbind();
        deviceManipulator.unbind();
        miotMonitor.unbind();
        return 0;
    }

    private static boolean allBound(Binding[] bindings) {
        for (Binding binding : bindings) {
            if (!binding.isBound()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The signed-in user, or null when nobody is (or the people service is not bound yet).
     */
    public static People getPeople() {
        return getPeopleManager().getPeople();
    }

    public static DeviceManager getDeviceManager() {
        return getInstance().deviceManager;
    }

    public static DeviceManipulator getDeviceManipulator() {
        return getInstance().deviceManipulator;
    }

    public static PeopleManager getPeopleManager() {
        return getInstance().peopleManager;
    }

    public static DeviceConnector getDeviceConnector() {
        return getInstance().deviceConnector;
    }
}
