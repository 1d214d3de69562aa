/*
 * Binder stub for version negotiation and app configuration: it advertises one supported version,
 * accepts a client only if its version matches that one, and hands received configurations to the
 * shared AppConfigManager, which caches and persists them.
 */
package miot.service.negotiator;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import miot.aidl.INegotiatorService;
import miot.typedef.config.AppConfigManager;
import miot.typedef.config.AppConfiguration;

public class NegotiatorServiceImpl extends INegotiatorService.Stub {

    private Context context = null;

    public NegotiatorServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<String> getServiceSupportedVersions() throws RemoteException {
        ArrayList<String> versions = new ArrayList<String>();
        versions.add("1.0");
        return versions;
    }

    @Override
    public boolean setClientVersion(String version) throws RemoteException {
        // The comparison ignores case, so "1.0" in any letter case is the only accepted value; a
        // null version throws NullPointerException instead of returning false.
        return (version.equalsIgnoreCase("1.0"));
    }

    /**
     * Stores the application config.
     *
     * @param appConfig: the appKey, appId, deviceId, deviceToken
     * @return int : always 0.
     */
    @Override
    public int setAppConfig(AppConfiguration appConfig) {
        AppConfigManager.getInstance(context).setAppConfig(appConfig);
        return 0;
    }

}
