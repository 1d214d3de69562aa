/*
 * Parcelable record describing one event. It holds the same seven identifying string fields as
 * ActionInfo plus an argument list, with no result list. Values live in PropertyLists keyed by
 * EventInfoDefinition. Typed getters rebuild ConnectionType and ServiceType from the stored
 * strings. The parcel carries fields, then arguments.
 */
package miot.typedef.device.invocation;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.device.ConnectionType;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;
import miot.typedef.property.PropertyValue;

public class EventInfo implements Parcelable {
    /**
     * initialize registers all seven field definitions so the setters have entries to update.
     */
    private PropertyList fields = new PropertyList();
    private PropertyList arguments = new PropertyList();

    public EventInfo() {
        initialize();
    }

    public EventInfo(Parcel in) {
        initialize();
        // The lists read from the parcel replace those initialize created.
        readFromParcel(in);
    }

    public String getDeviceId() {
        return (String)getFieldValue(EventInfoDefinition.DeviceId);
    }

    public void setDeviceId(String deviceId) {
        setFieldValue(EventInfoDefinition.DeviceId, deviceId);
    }

    public ConnectionType getConnectionType() {
        return ConnectionType.retrieveType((String)getFieldValue(EventInfoDefinition.ConnectionType));
    }

    public void setConnectionType(ConnectionType type) {
        // The type must be non-null because toString is called on it.
        setFieldValue(EventInfoDefinition.ConnectionType, type.toString());
    }

    public ServiceType getServiceType() {
        ServiceType ret = new ServiceType();
        String type = (String)getFieldValue(EventInfoDefinition.ServiceType);
        ret.parse(type);
        return ret;
    }

    public void setServiceType(ServiceType type) {
        // Unlike ActionInfo.setServiceType, this takes a ServiceType object and stores its string
        // form.
        setFieldValue(EventInfoDefinition.ServiceType, type.toString());
    }

    public String getServiceInternalName() {
        return (String)getFieldValue(EventInfoDefinition.ServiceInternalName);
    }

    public void setServiceInternalName(String name) {
        setFieldValue(EventInfoDefinition.ServiceInternalName, name);
    }

    public String getFriendlyName() {
        return (String)getFieldValue(EventInfoDefinition.FriendlyName);
    }
    
    public void setFriendlyName(String name) {
        setFieldValue(EventInfoDefinition.FriendlyName, name);
    }

    public String getInternalName() {
        return (String)getFieldValue(EventInfoDefinition.InternalName);
    }

    public void setInternalName(String name) {
        setFieldValue(EventInfoDefinition.InternalName, name);
    }

    public String getDescription() {
        return (String)getFieldValue(EventInfoDefinition.Description);
    }

    public void setDescription(String description) {
        setFieldValue(EventInfoDefinition.Description, description);
    }

    private void setFieldValue(PropertyDefinition definition, Object value) {
        PropertyValue propertyValue = fields.getPropertyValue(definition);
        // Definitions not present in fields are skipped silently.
        if (propertyValue == null) {
            return;
        }

        propertyValue.update(value);
    }

    private Object getFieldValue(PropertyDefinition definition) {
        PropertyValue value = fields.getPropertyValue(definition);
        Object ret = null;
        // Returns null both for an unregistered definition and for a field never set.
        if (null != value) {
            ret = value.getValue();
        }
        return ret;
    }

    public PropertyList getArguments() { return arguments; }

    public void initArgument(PropertyDefinition definition, Object value) {
        // Arguments must be registered here before setArgumentValue can set them by name.
        this.arguments.initProperty(definition, value);
    }

    public boolean setArgumentValue(String name, Object value) {
        // An unknown name returns false rather than creating an argument.
        PropertyDefinition definition = this.arguments.getPropertyDefinition(name);
        boolean ret = false;
        if (null != definition) {
            ret = this.arguments.setPropertyDataValue(definition, value);
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        // EventInfo extends only Object, so this is an identity comparison: two EventInfos with
        // equal fields are still unequal.
        if (super.equals(obj)) {
            return true;
        }

        return false;
    }

    private void initialize() {
        fields.initProperty(EventInfoDefinition.FriendlyName, null);
        fields.initProperty(EventInfoDefinition.InternalName, null);
        fields.initProperty(EventInfoDefinition.Description, null);

        fields.initProperty(EventInfoDefinition.ServiceType, null);
        fields.initProperty(EventInfoDefinition.ServiceInternalName, null);
        fields.initProperty(EventInfoDefinition.DeviceId, null);
        fields.initProperty(EventInfoDefinition.ConnectionType, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order (fields, then arguments) must match readFromParcel.
        dest.writeParcelable(fields, flags);
        dest.writeParcelable(arguments, flags);
    }

    public void readFromParcel(Parcel in) {
        fields     = in.readParcelable(PropertyList.class.getClassLoader());
        arguments  = in.readParcelable(PropertyList.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventInfo> CREATOR = new Parcelable.Creator<EventInfo>() {
        public EventInfo createFromParcel(Parcel in) {
            return new EventInfo(in);
        }

        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };
}
