/*
 * Models one device service as a parcelable bundle. It holds a service type, three descriptive
 * string fields kept in a PropertyList, and maps of actions, events and properties, each keyed by
 * name. Adding an action or event points it back at this service, and ActionInfoFactory later
 * follows that link to reach the device. Property accessors look up a Property by name and give
 * null or false when it is absent. writeToParcel and readFromParcel must keep the same order:
 * type, fields, then counted actions, events and properties.
 */
package miot.typedef.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;

/**
 * Service contains all of the properties exposed by a device
 */
public class Service implements Parcelable {
    private static final String TAG = Service.class.getSimpleName();

    /** Type of the MiService */
    private ServiceType type = new ServiceType();
    /** Service information definition */
    private PropertyList fields = new PropertyList();
    /** Service action map, key refers to the action's friendly name */
    private Map<String, Action> actions = new HashMap<String, Action>();
    /** Service event map, key refers to the event's friendly name */
    private Map<String, Event> events = new HashMap<String, Event>();
    /** Dataset of service properties */
    private volatile Map<String, Property> properties = new HashMap<String, Property>();
    /** Device this service belongs to */
    private Device device;

    /**
     * Default construction function
     */
    public Service() {
        // Registers the three descriptive fields with null values so the name and description
        // setters have an entry to update.
        initialize();
    }

    /**
     * Parcelable construction function
     */
    public Service(Parcel in) {
        // Skips initialize because readFromParcel replaces fields with the list read from the
        // parcel.
        readFromParcel(in);
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public ServiceType getType() {
        return type;
    }

    public void setType(ServiceType type) {
        this.type = type;
    }

    public boolean setType(String type) {
        // Parses the string into the existing ServiceType in place and returns parse's success
        // flag, whereas setType(ServiceType) swaps the whole object.
        return this.type.parse(type);
    }

    public String getFriendlyName() {
        // The cast relies on ServiceDefinition declaring FriendlyName with String.class.
        return (String)fields.getPropertyDataValue(ServiceDefinition.FriendlyName);
    }

    public boolean setFriendlyName(String name) {
        return fields.setPropertyDataValue(ServiceDefinition.FriendlyName, name);
    }

    public String getInternalName() {
        return (String)fields.getPropertyDataValue(ServiceDefinition.InternalName);
    }

    public boolean setInternalName(String name) {
        return fields.setPropertyDataValue(ServiceDefinition.InternalName, name);
    }

    public boolean setDescription(String description) {
        return fields.setPropertyDataValue(ServiceDefinition.Description, description);
    }

    public String getDescription() {
        return (String)fields.getPropertyDataValue(ServiceDefinition.Description);
    }

    public Collection<Property> getProperties() {
        // Returns the HashMap's live values view, so properties added later appear in it.
        return properties.values();
    }

    public Property getProperty(String propertyName) {
        return properties.get(propertyName);
    }

    public Object getPropertyValue(String propertyName) {
        // An unknown name yields null rather than an exception, so null can mean either a missing
        // property or one with no current value.
        Property prop = properties.get(propertyName);
        Object value = null;
        if (prop != null) {
            value = prop.getCurrentValue();
        }
        return value;
    }

    public boolean setPropertyValue(String propertyName, Object value) {
        // Returns false both for an unknown name and for any value setDataValue rejects.
        Property prop = properties.get(propertyName);
        boolean ret = false;
        if (prop != null) {
            ret = prop.setDataValue(value);
        }
        return ret;
    }

    public PropertyDefinition getPropertyDefinition(String PropertyName) {
        Property prop = properties.get(PropertyName);
        PropertyDefinition ret = null;
        if (null != prop) {
            ret = prop.getDefinition();
        }
        return ret;
    }

    public void addProperty(PropertyDefinition definition) {
        Property prop = new Property(definition, null);
        // Keyed by the definition's name, so adding a second property with the same name replaces
        // the first.
        properties.put(definition.getName(), prop);
    }

    public void addProperty(Property prop) {
        properties.put(prop.getDefinition().getName(), prop);
    }

    public Map<String, Action> getActions() {
        return actions;
    }

    public void addAction(Action action) {
        // The back-reference is needed by ActionInfoFactory.create(Action), which reads
        // getService() and then that service's device.
        action.setService(this);
        // Keyed by friendly name, so two actions sharing a name replace each other.
        actions.put(action.getFriendlyName(), action);
    }

    public Map<String, Event> getEvents() {
        return events;
    }

    public void addEvent(Event event) {
        // Sets the same service back-reference as addAction; an event with a repeated friendly
        // name replaces the earlier one.
        event.setService(this);
        events.put(event.getFriendlyName(), event);
    }

    private void initialize() {
        fields.initProperty(ServiceDefinition.FriendlyName, null);
        fields.initProperty(ServiceDefinition.InternalName, null);
        fields.initProperty(ServiceDefinition.Description, null);
    }

    /**
     * Read attribute from Parcel
     * @param in Parcel object
     */
    public void readFromParcel(Parcel in) {
        // Read order mirrors writeToParcel exactly, and each count is followed by that many
        // parcelables; for example, a count of 2 is followed by two Action objects.
        type = ServiceType.create(in.readString());
        fields = in.readParcelable(PropertyList.class.getClassLoader());

        int valueCount = in.readInt();
        for (int i = 0; i < valueCount; i++) {
            // Going through addAction restores each unparcelled action's link to this service and
            // its map key.
            addAction((Action) in.readParcelable(Action.class.getClassLoader()));
        }

        valueCount = in.readInt();
        for (int i = 0; i < valueCount; i++) {
            addEvent((Event) in.readParcelable(Event.class.getClassLoader()));
        }

        valueCount = in.readInt();
        for (int i = 0; i < valueCount; i++) {
            addProperty((Property) in.readParcelable(Property.class.getClassLoader()));
        }
    }

    /**
     * Write object attributes into Parcel
     * @param out Parcel object
     * @param flags Write operation's attribute
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The type is written as its string form and rebuilt with ServiceType.create on read.
        out.writeString(type.toString());
        out.writeParcelable(fields, flags);

        // The size is written before the entries so readFromParcel knows how many to read.
        out.writeInt(actions.size());
        for (Action action : actions.values()) {
            out.writeParcelable(action, flags);
        }

        out.writeInt(events.size());
        for (Event event : events.values()) {
            out.writeParcelable(event, flags);
        }

        out.writeInt(properties.size());
        for (Property p : properties.values()) {
            out.writeParcelable(p, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
