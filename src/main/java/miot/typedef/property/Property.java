package miot.typedef.property;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A property of a service or a list: its definition and its value.
 */
public class Property implements Parcelable {
	private PropertyDefinition definition;
	private PropertyValue value;

	public Property() {
		this(new PropertyDefinition(), null);
	}

	public Property(PropertyDefinition definition, Object value) {
		this.definition = definition;
		this.value = new PropertyValue(value);
	}

	public Property(Parcel in) {
		definition = in.readParcelable(PropertyDefinition.class.getClassLoader());
		value = in.readParcelable(PropertyValue.class.getClassLoader());
	}

	public PropertyDefinition getDefinition() {
		return definition;
	}

	public PropertyValue getPropertyValue() {
		return value;
	}

	public Object getCurrentValue() {
		return value.getValue();
	}

	public Object getOldValue() {
		return value.getOldValue();
	}

	/**
	 * A number is first converted to the definition's number type, so the double read for a float
	 * property is stored as a Float. Returns false, leaving the value as it was, when the number
	 * does not convert or the definition does not allow the value.
	 */
	public boolean setDataValue(Object dataValue) {
		DataType dataType = definition.getDataType();
		if (dataValue instanceof Number && dataType != null
				&& Number.class.isAssignableFrom(dataType.getJavaDataType())) {
			dataValue = dataType.valueOf(dataValue.toString());
			if (dataValue == null) {
				return false;
			}
		}
		if (!definition.isValid(dataValue)) {
			return false;
		}
		value.update(dataValue);
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(definition, flags);
		dest.writeParcelable(value, flags);
	}

	public static final Creator<Property> CREATOR = new Creator<Property>() {
		public Property createFromParcel(Parcel in) {
			return new Property(in);
		}

		public Property[] newArray(int size) {
			return new Property[size];
		}
	};
}
