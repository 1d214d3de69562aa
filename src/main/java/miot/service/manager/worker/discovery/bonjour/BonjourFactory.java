/*
 * Gives callers a Bonjour browser built on Android's NsdManager. The caller sets a listener and
 * calls initialize before startDiscovery; NsdManager callbacks then turn into BonjourListener
 * calls, each carrying a BonjourServiceInfo copied from the NsdServiceInfo.
 */
package miot.service.manager.worker.discovery.bonjour;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import miot.service.manager.worker.discovery.bonjour.serviceinfo.BonjourServiceInfo;
import miot.service.manager.worker.discovery.bonjour.serviceinfo.impl.BonjourServiceInfoImpl;

public class BonjourFactory {

    /**
     * Each call returns a new, uninitialized browser.
     */
    public static Bonjour create(Context context) {
        return new NsdBonjour(context);
    }

    /**
     * Bonjour over Android's NsdManager: a found service is resolved for its address and port
     * before it is reported.
     */
    private static class NsdBonjour implements Bonjour, NsdManager.DiscoveryListener {
        private static final String TAG = NsdBonjour.class.getSimpleName();

        private Context context;
        private NsdManager nsdManager;
        private BonjourListener listener;

        NsdBonjour(Context context) {
            this.context = context;
        }

        @Override
        public void setListener(BonjourListener listener) {
            this.listener = listener;
        }

        @Override
        public void initialize() {
            // Must run before startDiscovery and stopDiscovery, which use nsdManager without a
            // null check.
            nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        }

        @Override
        public void startDiscovery(String serviceType) {
            // This object is its own discovery listener, so the same instance is passed again when
            // stopping.
            nsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, this);
        }

        @Override
        public void stopDiscovery() {
            nsdManager.stopServiceDiscovery(this);
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            // The service type and error code are not passed on; the listener only learns that
            // start failed. Every callback assumes setListener was called first.
            listener.onStartFailed();
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            Log.e(TAG, "stop failed: " + errorCode);
        }

        @Override
        public void onDiscoveryStarted(String serviceType) {
            listener.onStarted();
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
            listener.onStopped();
        }

        @Override
        public void onServiceFound(NsdServiceInfo serviceInfo) {
            // Each found service gets its own resolve request and is reported only once resolved.
            // A failed resolve is only logged, so that service never reaches the listener.
            nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {
                @Override
                public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                    Log.e(TAG, "resolve failed: " + info.getServiceName() + " " + errorCode);
                }

                @Override
                public void onServiceResolved(NsdServiceInfo info) {
                    listener.onServiceFound(toServiceInfo(info));
                }
            });
        }

        @Override
        public void onServiceLost(NsdServiceInfo serviceInfo) {
            // Lost services are reported without resolving, so their address may be missing;
            // toServiceInfo copies what NsdServiceInfo holds.
            listener.onServiceLost(toServiceInfo(serviceInfo));
        }

        private static BonjourServiceInfo toServiceInfo(NsdServiceInfo info) {
            BonjourServiceInfo result = new BonjourServiceInfoImpl();
            result.setName(info.getServiceName());
            result.setType(info.getServiceType());
            // Without a host the ip is simply not set, while name, type and port are still copied.
            if (info.getHost() != null) {
                result.setIp(info.getHost().getHostAddress());
            }
            result.setPort(info.getPort());
            return result;
        }
    }
}
