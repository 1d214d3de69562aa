package miot.api;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import miot.aidl.INegotiatorService;
import miot.typedef.config.AppConfiguration;

/**
 * Exchanges version and configuration information with the service. Every remote failure surfaces
 * as an unchecked RuntimeException.
 */
public class Negotiator extends Binding {
    private static String TAG = Negotiator.class.getSimpleName();
    private static String SVC_NAME = INegotiatorService.class.getName();
    private INegotiatorService serviceInstance;

    public Negotiator(Context context) {
        super(context);
    }

    public synchronized boolean bind() {
        return super.bind(MiotManager.getInstance().getPkgName(), SVC_NAME);
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.serviceInstance = INegotiatorService.Stub.asInterface(iBinder);
    }

    @Override
    protected void onServiceDisconnected(ComponentName componentName) {
        this.serviceInstance = null;
    }

    /**
     * Get the API versions supported by the service.
     *
     * @return the supported versions, or null if the service is not bound
     */
    public List<String> getServiceSupportedVersions() {
        // Callers must handle null here. It means only that no binding exists, not that the
        // service supports no versions.
        if (!super.isBound())
            return null;
        try {
            return serviceInstance.getServiceSupportedVersions();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pass the client version to the service.
     *
     * @param version client version
     * @return the service's result, or false if the service is not bound
     */
    public boolean setClientVersion(String version) {
        // false covers both an unbound manager and a refusal from the service, and the two cannot
        // be told apart.
        if (!super.isBound())
            return false;
        try {
            return serviceInstance.setClientVersion(version);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pass the app configuration to the service.
     *
     * @param configuration app configuration
     * @return 3001 if the service is not bound, otherwise the code returned by the service.
     */
    public int setAppConfig(AppConfiguration configuration) {
        // 3001 is the same not-bound code that DeviceManipulator and PeopleManager return.
        if (!super.isBound())
            return 3001;
        try {
            return serviceInstance.setAppConfig(configuration);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
