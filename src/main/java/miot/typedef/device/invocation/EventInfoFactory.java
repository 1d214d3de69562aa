/*
 * Builds an EventInfo snapshot of one event declared by a device service. It copies the event's
 * names and description, the owning service's type and internal name, and the device's id and
 * connection type. The lookup runs from device to service to event, with each overload delegating
 * to the next. A missing step at any level is logged and yields null rather than an exception.
 */
package miot.typedef.device.invocation;

import android.util.Log;

import miot.typedef.device.Argument;
import miot.typedef.device.Device;
import miot.typedef.device.Event;
import miot.typedef.device.Service;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.PropertyDefinition;

public class EventInfoFactory {

	private static final String TAG = EventInfoFactory.class.getSimpleName();
	
	public static EventInfo create(Service service, String eventName) {
		
		// Events are keyed by name, so an unknown name gets null from the map and the lookup stops
		// here.
		Event event = service.getEvents().get(eventName);
		if (event == null) {
			Log.d(TAG, String.format("Event not found: %s", eventName));
			return null;
		}
		
		return create(event);
	}
	
	public static EventInfo create(Device device, ServiceType serviceType, String eventName) {
		EventInfo eventInfo = null;
		
		Service service = device.getService(serviceType);
		if (service == null) {
			Log.d(TAG, String.format("Service not found: %s", serviceType));
		} else {
			eventInfo = create(service, eventName);
		}
		
		return eventInfo;
	}
	
	public static EventInfo create(Event event) {
		if (event == null) {
			Log.d(TAG, "event is null");
			return null;
		}
				
		Service service = event.getService();
		Device device = service.getDevice();
		
		EventInfo eventInfo = new EventInfo();
		eventInfo.setFriendlyName(event.getFriendlyName());
		eventInfo.setInternalName(event.getInternalName());
		eventInfo.setDescription(event.getDescription());
		eventInfo.setServiceType(service.getType());
		eventInfo.setServiceInternalName(service.getInternalName());
		eventInfo.setDeviceId(device.getDeviceId());
		eventInfo.setConnectionType(device.getConnectionType());
		
		// Each argument becomes an entry with a null value, keyed by the service's definition of
		// the property the argument refers to.
		for(Argument arg : event.getArguments()){
			
			PropertyDefinition pro = service.getPropertyDefinition(arg.getRelatedProperty());
			
			//All arguments of event must be "IN" direction. 
			if(arg.getDirection() != Argument.Direction.IN){
				// A direction other than IN is only logged, and the argument is still registered
				// below.
				Log.e(TAG, "Argument direction is not IN !!!");
			}
			
			eventInfo.initArgument(pro,null);
		}
		
		
		
		return eventInfo;
	}
	
}
