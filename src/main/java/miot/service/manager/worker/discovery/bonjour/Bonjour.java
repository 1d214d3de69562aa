package miot.service.manager.worker.discovery.bonjour;

/**
 * Browses the local network for services of one type (DNS-SD).
 */
public interface Bonjour {
    void setListener(BonjourListener listener);

    void initialize();

    void startDiscovery(String serviceType);

    void stopDiscovery();
}
