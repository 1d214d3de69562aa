/*
 * Binder that MiotMonitor gets when it binds; it keeps the caller's package name and a Context and
 * adds no methods beyond the generated stub.
 */
package miot.service.connection;

import android.content.Context;

import miot.aidl.IMiotMonitorService;

/**
 * The binder of DeviceConnectionService, which MiotMonitor binds to (IMiotMonitorService).
 */
public class DeviceConnectionServiceImpl extends IMiotMonitorService.Stub {

    private String callerPackage;
    private Context context;

    public DeviceConnectionServiceImpl(String callerPackage, Context context) {
        this.callerPackage = callerPackage;
        this.context = context;
    }
}
