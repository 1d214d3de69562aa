package miot.typedef.property;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of properties keyed by their definition's name. Only names added through
 * initProperty can be set.
 */
public class PropertyList implements Parcelable {
	private List<Property> list = new ArrayList<Property>();

	public PropertyList() {
	}

	public PropertyList(Parcel in) {
		in.readTypedList(list, Property.CREATOR);
	}

	public List<Property> getList() {
		return list;
	}

	/**
	 * Adds the property with its first value, unchecked, replacing one of the same name.
	 */
	public void initProperty(PropertyDefinition definition, Object value) {
		Property old = getProperty(definition.getName());
		if (old != null) {
			list.remove(old);
		}
		list.add(new Property(definition, value));
	}

	public Property getProperty(String name) {
		for (Property property : list) {
			String n = property.getDefinition().getName();
			if (n == null ? name == null : n.equals(name)) {
				return property;
			}
		}
		return null;
	}

	public PropertyDefinition getPropertyDefinition(String name) {
		Property property = getProperty(name);
		return property == null ? null : property.getDefinition();
	}

	public PropertyValue getPropertyValue(PropertyDefinition definition) {
		Property property = getProperty(definition.getName());
		return property == null ? null : property.getPropertyValue();
	}

	public Object getPropertyDataValue(PropertyDefinition definition) {
		return getPropertyDataValue(definition.getName());
	}

	public Object getPropertyDataValue(String name) {
		Property property = getProperty(name);
		return property == null ? null : property.getCurrentValue();
	}

	/**
	 * Returns false when no property has the definition's name or its definition refuses the
	 * value.
	 */
	public boolean setPropertyDataValue(PropertyDefinition definition, Object value) {
		Property property = getProperty(definition.getName());
		return property != null && property.setDataValue(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(list);
	}

	public static final Creator<PropertyList> CREATOR = new Creator<PropertyList>() {
		public PropertyList createFromParcel(Parcel in) {
			return new PropertyList(in);
		}

		public PropertyList[] newArray(int size) {
			return new PropertyList[size];
		}
	};
}
