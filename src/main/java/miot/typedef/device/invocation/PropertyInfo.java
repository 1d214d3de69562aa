/*
 * Carries metadata and properties for one device service across process boundaries as an Android
 * Parcelable. It keeps two PropertyLists. fields holds four fixed metadata entries (service type,
 * service internal name, device id and connection type), which initialize creates empty.
 * propertyList holds whatever entries callers add through getPropertyList. Typed getters and
 * setters convert the metadata to and from the strings stored in fields, and parceling writes and
 * reads the two lists in the same order.
 */
package miot.typedef.device.invocation;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.device.ConnectionType;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;
import miot.typedef.property.PropertyValue;

public class PropertyInfo implements Parcelable {

	private PropertyList fields = new PropertyList();
	private PropertyList propertyList = new PropertyList();
	
	public PropertyInfo() {
		initialize();
	}
	
	public PropertyInfo(Parcel in) {
		initialize();
		readFromParcel(in);
	}
	
	public PropertyList getPropertyList() {
		return propertyList;
	}
	
	public String getDeviceId() {
		return (String)getFieldValue(PropertyInfoDefinition.DeviceId);
	}
	
	public void setDeviceId(String deviceId) {
		setFieldValue(PropertyInfoDefinition.DeviceId, deviceId);
	}
	
	/**
	 * The type is stored as its toString text and restored with ConnectionType.retrieveType, so
	 * the two must agree on the string form.
	 */
	public ConnectionType getConnectionType() {
		String str = (String)getFieldValue(PropertyInfoDefinition.ConnectionType);
		
		return ConnectionType.retrieveType(str);
	}
	
	public void setConnectionType(ConnectionType connType) {
		setFieldValue(PropertyInfoDefinition.ConnectionType, connType.toString());
	}
	
	/**
	 * Each call builds a fresh ServiceType by parsing the stored string, and the parse result is
	 * not checked.
	 */
	public ServiceType getServiceType() {
		String str = (String)getFieldValue(PropertyInfoDefinition.ServiceType);
		
		ServiceType type = new ServiceType();
		type.parse(str);
		return type;
	}
	
	public void setServiceType(String serviceType) {
		setFieldValue(PropertyInfoDefinition.ServiceType, serviceType);
	}
	
	public String getServiceInternalName() {
		return (String)getFieldValue(PropertyInfoDefinition.ServiceInternalName);
	}
	
	public void setServiceInternalName(String serviceInternalName) {
		setFieldValue(PropertyInfoDefinition.ServiceInternalName, serviceInternalName);
	}
	
	/**
	 * Only the four entries created by initialize can be set; a definition not found in fields is
	 * ignored without error.
	 */
	private void setFieldValue(PropertyDefinition propertyDef, Object value) {
		PropertyValue propertyValue = fields.getPropertyValue(propertyDef);
		if (propertyValue != null) {
			propertyValue.update(value);
		}
	}
	
	private Object getFieldValue(PropertyDefinition propertyDef) {
		PropertyValue propertyValue = fields.getPropertyValue(propertyDef);
		if (propertyValue == null) {
			return null;
		}
		
		return propertyValue.getValue();
	}
	
	/**
	 * Must run before any setter, because setFieldValue only updates existing entries and never
	 * adds one.
	 */
	private void initialize() {
		fields.initProperty(PropertyInfoDefinition.ServiceType, null);
		fields.initProperty(PropertyInfoDefinition.ServiceInternalName, null);
		fields.initProperty(PropertyInfoDefinition.DeviceId, null);
		fields.initProperty(PropertyInfoDefinition.ConnectionType, null);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(fields, flags);
		dest.writeParcelable(propertyList, flags);
	}
	
	/**
	 * Replaces both lists with the parceled ones, so the entries that initialize made in the
	 * Parcel constructor are overwritten; the read order must match writeToParcel.
	 */
	public void readFromParcel(Parcel in) {
		fields = in.readParcelable(PropertyList.class.getClassLoader());
		propertyList = in.readParcelable(PropertyList.class.getClassLoader());
	}
	
	public static final Creator<PropertyInfo> CREATOR = new Creator<PropertyInfo>() {

		@Override
		public PropertyInfo createFromParcel(Parcel source) {
			return new PropertyInfo(source);
		}

		@Override
		public PropertyInfo[] newArray(int size) {
			return new PropertyInfo[size];
		}
		
	};

}
