/*
 * Callbacks of a Bonjour browse: it started, failed to start or stopped, and each service found or
 * lost.
 */
package miot.service.manager.worker.discovery.bonjour;

import miot.service.manager.worker.discovery.bonjour.serviceinfo.BonjourServiceInfo;

public interface BonjourListener {
    void onStarted();

    void onStartFailed();

    void onStopped();

    void onServiceFound(BonjourServiceInfo serviceInfo);

    void onServiceLost(BonjourServiceInfo serviceInfo);
}
