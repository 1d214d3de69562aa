package miot.typedef.device.urn;

/**
 * The type of a service, a Urn such as "urn:schemas-mi-com:service:AirCondition:BaseService:1".
 */
public class ServiceType extends Urn {

    /**
     * Returns null when the string is not a six-part urn.
     */
    public static ServiceType create(String str) {
        ServiceType type = new ServiceType();
        return (str != null && type.parse(str)) ? type : null;
    }
}
