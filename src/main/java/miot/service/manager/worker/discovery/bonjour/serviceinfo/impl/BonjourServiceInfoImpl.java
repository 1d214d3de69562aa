/*
 * Holds one discovered Bonjour service as a mutable record of instance name, service type, IP,
 * port and a string-to-string attribute map, with plain accessors and a short text form for
 * logging.
 */
package miot.service.manager.worker.discovery.bonjour.serviceinfo.impl;

import java.util.HashMap;
import java.util.Map;

import miot.service.manager.worker.discovery.bonjour.serviceinfo.BonjourServiceInfo;

/**
 * BonjourServiceInfo implementation
 *
 */
public class BonjourServiceInfoImpl implements BonjourServiceInfo {

    private String name;
    private String type;
    private String ip;
    private int port;
    private Map<String, String> attributes;

    /**
     * Starts with an empty HashMap, so getAttributes returns a non-null map until setAttributes
     * replaces it.
     */
    public BonjourServiceInfoImpl() {
        this.attributes = new HashMap<String, String>();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getIp() {
        return this.ip;
    }

    @Override
    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public int getPort() {
        return this.port;
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }


    @Override
    public Map<String, String> getAttributes() {
        // Returns the stored map itself, so a caller's changes to it show up in this object.
        return this.attributes;
    }

    @Override
    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }


    /**
     * Builds a one-line summary of name, type, IP and port; the attributes are left out.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("name: ").append(name).append(" type").append(type)
            .append(" ip:").append(ip).append(" port:").append(port);

        return buf.toString();
    }
}
