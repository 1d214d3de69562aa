/*
 * Pairs a one-byte sub-device id, -1 until set, with a raw name byte array that is decoded to a
 * String on each read.
 */
package com.norvidor.blauxparse;

public class SubDevName {

    private byte subDevId = -1;
    
    private byte[] subDevName;

    public byte getSubDevId() {
        return subDevId;
    }

    public void setSubDevId(byte subDevId) {
        this.subDevId = subDevId;
    }

    public String getSubDevName() {
        // This decodes with the platform default charset. If no name was set, new String(null)
        // throws NullPointerException.
        return new String(subDevName);
    }

    public void setSubDevName(byte[] subDevName) {
        this.subDevName = subDevName;
    }
}
