package miot.service.manager.worker.discovery.bonjour.serviceinfo;

import java.util.Map;

/**
 * Bonjour entity
 */
public interface BonjourServiceInfo {

    /**
     * get the instance name
     *
     * @return the instance name
     */
    public String getName();

    /**
     * set the instance name
     *
     * @param name
     */
    public void setName(String name);

    /**
     * set the service type
     *
     * @param type
     */
    public void setType(String type);

    /**
     * get the ip
     *
     * @return the ip
     */
    public String getIp();

    /**
     * set the ip
     *
     * @param ip
     */
    public void setIp(String ip);

    /**
     * get the port
     *
     * @return the port
     */
    public int getPort();

    /**
     * set the port
     *
     * @param port
     */
    public void setPort(int port);

    /**
     * get the attributes
     *
     * @return attributes
     */
    public Map<String, String> getAttributes();

    /**
     * set the attributes
     *
     * @param attributes
     */
    public void setAttributes(Map<String, String> attributes);

}
