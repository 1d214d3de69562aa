/*
 * Describes one action invocation so it can travel in a Parcel. It holds seven identifying string
 * fields (names, description, service type, service internal name, device id, connection type)
 * plus separate argument and result lists. ActionInfoFactory fills the fields and registers
 * argument and result definitions with null values, and callers then set values by name. Typed
 * getters turn the stored strings back into ConnectionType and ServiceType objects.
 */
package miot.typedef.device.invocation;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.device.ConnectionType;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;
import miot.typedef.property.PropertyValue;

/**
 * Typedef model used to record action info
 *
 */
public class ActionInfo implements Parcelable {
    /**
     * Each definition from initialize must be present here, or the private setters silently do
     * nothing for it.
     */
    private PropertyList fields = new PropertyList();
    /**
     * Input values, registered from the action's IN arguments.
     */
    private PropertyList arguments = new PropertyList();
    /**
     * Output values, registered from the action's OUT arguments.
     */
    private PropertyList results = new PropertyList();

    public ActionInfo() {
        initialize();
    }

    public ActionInfo(Parcel in) {
        // readFromParcel then replaces all three lists with the ones read from the parcel.
        initialize();
        readFromParcel(in);
    }

    public String getDeviceId() {
        return (String)getFieldValue(ActionInfoDefinition.DeviceId);
    }

    public void setDeviceId(String deviceId) {
        setFieldValue(ActionInfoDefinition.DeviceId, deviceId);
    }

    public ConnectionType getConnectionType() {
        // Stored as the ConnectionType's toString text and mapped back through retrieveType.
        return ConnectionType.retrieveType((String)getFieldValue(ActionInfoDefinition.ConnectionType));
    }

    public void setConnectionType(ConnectionType type) {
        // The type must be non-null because toString is called on it.
        setFieldValue(ActionInfoDefinition.ConnectionType, type.toString());
    }

    public ServiceType getServiceType() {
        String type = (String)getFieldValue(ActionInfoDefinition.ServiceType);
        // A new ServiceType is built on every call, so changing the returned object leaves the
        // stored string unchanged.
        ServiceType ret = new ServiceType();
        ret.parse(type);
        return ret;
    }

    public void setServiceType(String type) {
        setFieldValue(ActionInfoDefinition.ServiceType, type);
    }

    public String getServiceInternalName() {
        return (String)getFieldValue(ActionInfoDefinition.ServiceInternalName);
    }

    public void setServiceInternalName(String name) {
        setFieldValue(ActionInfoDefinition.ServiceInternalName, name);
    }

    public String getFriendlyName() {
        return (String)getFieldValue(ActionInfoDefinition.FriendlyName);
    }

    public void setFriendlyName(String name) {
        setFieldValue(ActionInfoDefinition.FriendlyName, name);
    }

    public String getInternalName() {
        return (String)getFieldValue(ActionInfoDefinition.InternalName);
    }

    public void setInternalName(String name) {
        setFieldValue(ActionInfoDefinition.InternalName, name);
    }

    public String getDescription() {
        return (String)getFieldValue(ActionInfoDefinition.Description);
    }

    public void setDescription(String description) {
        setFieldValue(ActionInfoDefinition.Description, description);
    }

    private void setFieldValue(PropertyDefinition definition, Object value) {
        // A definition not registered in fields is ignored without error.
        PropertyValue val = fields.getPropertyValue(definition);
        if (val != null) {
            val.update(value);
        }
    }

    private Object getFieldValue(PropertyDefinition definition) {
        PropertyValue value = fields.getPropertyValue(definition);
        Object ret = null;
        // Returns null both for an unregistered definition and for a field that was never set.
        if (null != value) {
            ret = value.getValue();
        }
        return ret;
    }

    public PropertyList getArguments() { return arguments; }

    public void initArgument(PropertyDefinition definition, Object value) {
        // setArgumentValue works only for names registered here first.
        this.arguments.initProperty(definition, value);
    }

    public boolean setArgumentValue(String name, Object value) {
        // The name is resolved against definitions already in arguments, so an unknown name
        // returns false instead of adding an entry.
        PropertyDefinition definition = this.arguments.getPropertyDefinition(name);
        boolean ret = false;
        if (null != definition) {
            ret = this.arguments.setPropertyDataValue(definition, value);
        }
        return ret;
    }

    public PropertyList getResults() { return results; }

    public void initResult(PropertyDefinition definition, Object value) {
        results.initProperty(definition, value);
    }

    public boolean setResultValue(String name, Object value) {
        // Mirrors setArgumentValue, but against the results list.
        PropertyDefinition definition = results.getPropertyDefinition(name);
        boolean ret = false;
        if (null != definition) {
            ret = results.setPropertyDataValue(definition, value);
        }
        return ret;
    }

    private void initialize() {
        fields.initProperty(ActionInfoDefinition.FriendlyName, null);
        fields.initProperty(ActionInfoDefinition.InternalName, null);
        fields.initProperty(ActionInfoDefinition.Description, null);

        fields.initProperty(ActionInfoDefinition.ServiceType, null);
        fields.initProperty(ActionInfoDefinition.ServiceInternalName, null);
        fields.initProperty(ActionInfoDefinition.DeviceId, null);
        fields.initProperty(ActionInfoDefinition.ConnectionType, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (fields, arguments, results) must match readFromParcel.
        dest.writeParcelable(fields, flags);
        dest.writeParcelable(arguments, flags);
        dest.writeParcelable(results, flags);
    }

    public void readFromParcel(Parcel in) {
        fields     = in.readParcelable(PropertyList.class.getClassLoader());
        arguments  = in.readParcelable(PropertyList.class.getClassLoader());
        results    = in.readParcelable(PropertyList.class.getClassLoader());
    }

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        public ActionInfo createFromParcel(Parcel in) {
            return new ActionInfo(in);
        }

        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
}
