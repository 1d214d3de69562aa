package miot.typedef.property;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Current value of a property, with the value it held before the last update and whether that
 * update changed it.
 */
public class PropertyValue implements Parcelable {
	private Object value;
	private Object oldValue;
	private boolean changed;

	public PropertyValue(Object value) {
		this.value = value;
	}

	public PropertyValue(Parcel in) {
		readFromParcel(in);
	}

	public Object getValue() {
		return value;
	}

	public Object getOldValue() {
		return oldValue;
	}

	/**
	 * Keeps the previous value as the old one (a first value is its own old one); the change flag
	 * stays set until cleanState.
	 */
	public void update(Object newValue) {
		if (value == null ? newValue != null : !value.equals(newValue)) {
			changed = true;
		}
		oldValue = value == null ? newValue : value;
		value = newValue;
	}

	public boolean isChanged() {
		return changed;
	}

	public void cleanState() {
		changed = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel in) {
		value = in.readValue(PropertyValue.class.getClassLoader());
		oldValue = in.readValue(PropertyValue.class.getClassLoader());
		changed = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(value);
		dest.writeValue(oldValue);
		dest.writeInt(changed ? 1 : 0);
	}

	public static final Creator<PropertyValue> CREATOR = new Creator<PropertyValue>() {
		public PropertyValue createFromParcel(Parcel in) {
			return new PropertyValue(in);
		}

		public PropertyValue[] newArray(int size) {
			return new PropertyValue[size];
		}
	};
}
