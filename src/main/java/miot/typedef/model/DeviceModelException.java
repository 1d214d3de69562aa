package miot.typedef.model;

/**
 * Thrown when a device model cannot be created from its description.
 */
public class DeviceModelException extends Exception {

    public DeviceModelException(String message) {
        super(message);
    }
}
