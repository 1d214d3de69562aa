/*
 * Holds one device's event subscription: fields identifying the device and its service, plus a map
 * from each subscribed event to the listener that receives it. addListener never replaces a stored
 * listener, and lookups by event internal name scan the whole map. equals and hashCode use only
 * device id, device address and service type, so two instances for the same device service are
 * equal whatever events they carry.
 */
package miot.service.manipulator.worker.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miot.aidl.IEventListener;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.device.urn.ServiceType;

public class EventSubscriptionInfo
{
    private String deviceId;
    private String deviceAddress;
    private ConnectionType connectionType;
    private ServiceType serviceType;
    private String deviceName;
    /**
     * Key identity follows EventInfo's equals and hashCode; the name lookups below walk the
     * entries instead of hashing.
     */
    private Map<EventInfo, IEventListener> listenerMap = new HashMap<>();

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
     * Returns the first key whose internal name equals eventName, or null when nothing matches or
     * the map is empty; if two keys share a name, the HashMap's unspecified iteration order
     * decides which one is returned.
     */
    public EventInfo findEventInfo(String eventName)
    {
        EventInfo event = null;

        for(Map.Entry<EventInfo, IEventListener> entry : listenerMap.entrySet())
        {
            event = entry.getKey();

            if(event.getInternalName().equals(eventName))
            {
                break;
            }

            // Cleared on every miss so a loop that ends without a match returns null, not the last
            // key seen.
            event = null;
        }

        return event;
    }

    public List<EventInfo> getEventInfos()
    {
        List<EventInfo> result = new ArrayList<>();

        for(EventInfo info : listenerMap.keySet())
        {
            result.add(info);
        }

        return result;
    }

    public IEventListener getListener(String eventName)
    {
        IEventListener listener = null;

        for(Map.Entry<EventInfo, IEventListener> entry : listenerMap.entrySet())
        {
            EventInfo info = entry.getKey();

            if(info.getInternalName().equals(eventName))
            {
                listener = entry.getValue();
                break;
            }
        }

        return listener;
    }

    /**
     * Stores the pair and returns true only when get returns null; otherwise the existing listener
     * stays and false is returned. A key mapped to a null listener also reads as null, so it can
     * be filled.
     */
    public boolean addListener(EventInfo eventInfo, IEventListener listener)
    {
        boolean result = false;

        if(listenerMap.get(eventInfo) == null)
        {
            listenerMap.put(eventInfo, listener);
            result = true;
        }

        return result;
    }

    /**
     * Uses exactly the fields equals compares, keeping the two consistent; with all three null the
     * result is 1*31*31*31 = 29791.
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

        EventSubscriptionInfo another = (EventSubscriptionInfo)obj;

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
