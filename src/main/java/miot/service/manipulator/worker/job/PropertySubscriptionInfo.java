/*
 * Holds one device's property subscription: device and service identification plus a map from each
 * watched Property to the listener notified of its changes. addListener keeps the first listener
 * stored for a property, and lookups match on the property definition's internal name by scanning
 * the map. equals and hashCode consider only device id, device address and service type, so
 * instances for the same device service are equal whatever properties they hold.
 */
package miot.service.manipulator.worker.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miot.aidl.IPropertyChangedListener;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.Property;

public class PropertySubscriptionInfo
{
    private String deviceId;
    private String deviceAddress;
    private ConnectionType connectionType;
    private ServiceType serviceType;
    private String deviceName;
    /**
     * Key identity relies on Property's equals and hashCode; the name-based lookups below ignore
     * hashing and walk every entry.
     */
    private Map<Property, IPropertyChangedListener> listenerMap = new HashMap<>();

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceAddress()
    {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress)
    {
        this.deviceAddress = deviceAddress;
    }

    public ConnectionType getConnectionType()
    {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType)
    {
        this.connectionType = connectionType;
    }

    public ServiceType getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType)
    {
        this.serviceType = serviceType;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    /**
     * Returns the first property whose definition's internal name equals propertyName, else null;
     * with duplicate names the HashMap's iteration order decides which is returned.
     */
    public Property findProperty(String propertyName)
    {
        Property property = null;

        for(Map.Entry<Property, IPropertyChangedListener> entry : listenerMap.entrySet())
        {
            property = entry.getKey();

            if(property.getDefinition().getInternalName().equals(propertyName))
            {
                break;
            }

            // Cleared on each miss so the method returns null, not the last property visited, when
            // nothing matches.
            property = null;
        }

        return property;
    }

    public List<Property> getProperties()
    {
        List<Property> result = new ArrayList<>();

        for(Property property : listenerMap.keySet())
        {
            result.add(property);
        }

        return result;
    }

    /**
     * Same name scan as findProperty but yields the listener; a matching entry whose listener is
     * null also gives null.
     */
    public IPropertyChangedListener getListener(String propertyName)
    {
        IPropertyChangedListener listener = null;

        for(Map.Entry<Property, IPropertyChangedListener> entry : listenerMap.entrySet())
        {
            Property property = entry.getKey();

            if(property.getDefinition().getInternalName().equals(propertyName))
            {
                listener = entry.getValue();
                break;
            }
        }

        return listener;
    }

    /**
     * Stores the pair and returns true only when get yields null; a property already mapped to a
     * listener keeps it and false is returned.
     */
    public boolean addListener(Property property, IPropertyChangedListener listener)
    {
        boolean result = false;

        if(listenerMap.get(property) == null)
        {
            listenerMap.put(property, listener);
            result = true;
        }

        return result;
    }

    /**
     * Hashes exactly the fields equals compares; with all three null the result is 31*31*31 =
     * 29791.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;

        result = result * prime + ((deviceId == null) ? 0 : deviceId.hashCode());
        result = result * prime + ((deviceAddress == null) ? 0 : deviceAddress.hashCode());
        result = result * prime + ((serviceType == null) ? 0 : serviceType.hashCode());

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        PropertySubscriptionInfo another = (PropertySubscriptionInfo)obj;

        if(deviceId == null)
        {
            if(another.deviceId != null) return false;
        }
        else if(!deviceId.equals(another.deviceId)) return false;

        if(deviceAddress == null)
        {
            if(another.deviceAddress != null) return false;
        }
        else if(!deviceAddress.equals(another.deviceAddress)) return false;

        if(serviceType == null)
        {
            if(another.serviceType != null) return false;
        }
        else if(!serviceType.equals(another.serviceType)) return false;

        return true;
    }
}
