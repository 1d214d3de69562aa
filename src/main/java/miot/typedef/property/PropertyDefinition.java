/*
 * Describes a property (friendly and internal names, data type, access flags and optional range
 * and list restrictions) and judges whether a value fits it. Property consults isValid before
 * storing a value, and PropertyList matches entries by getName, which returns the friendly name.
 * The Parcel constructor reads all nine fields in the order writeToParcel writes them, with the
 * booleans carried as ints 1 or 0.
 */
package miot.typedef.property;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one property: its names, data type, access flags and the values it may take.
 * getName is the friendly name, the key that services and property lists use.
 */
public class PropertyDefinition implements Parcelable {
	/**
	 * The two-argument constructor gives both names the same string. Changing the friendly name
	 * changes the key that lists match on; the internal name is not used for lookups here.
	 */
	private String friendlyName;
	private String internalName;
	private String description;
	private DataType dataType;
	/**
	 * Within this class the three access flags are only stored and parcelled; isValid does not
	 * consult them.
	 */
	private boolean gettable;
	private boolean settable;
	private boolean notifiable;
	private AllowedValueRange allowedValueRange;
	private AllowedValueList allowedValueList;

	public PropertyDefinition() {
	}

	/**
	 * Both names take the given name. A class DataType does not know leaves the data type null.
	 */
	public PropertyDefinition(String name, Class<?> clazz) {
		this.friendlyName = name;
		this.internalName = name;
		this.dataType = DataType.create(clazz);
	}

	public PropertyDefinition(Parcel in) {
		friendlyName = in.readString();
		internalName = in.readString();
		description = in.readString();
		// readParcelable yields null for a definition parcelled without a data type, range or
		// list, and isValid treats each null as no restriction.
		dataType = in.readParcelable(DataType.class.getClassLoader());
		gettable = in.readInt() != 0;
		settable = in.readInt() != 0;
		notifiable = in.readInt() != 0;
		allowedValueRange = in.readParcelable(AllowedValueRange.class.getClassLoader());
		allowedValueList = in.readParcelable(AllowedValueList.class.getClassLoader());
	}

	public String getName() {
		return friendlyName;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public boolean isGettable() {
		return gettable;
	}

	public void setGettable(boolean gettable) {
		this.gettable = gettable;
	}

	public void setSettable(boolean settable) {
		this.settable = settable;
	}

	public void setNotifiable(boolean notifiable) {
		this.notifiable = notifiable;
	}

	public void setAllowedValueRange(AllowedValueRange allowedValueRange) {
		this.allowedValueRange = allowedValueRange;
	}

	public AllowedValueList getAllowedValueList() {
		return allowedValueList;
	}

	public void setAllowedValueList(AllowedValueList allowedValueList) {
		this.allowedValueList = allowedValueList;
	}

	/**
	 * A value fits when it is null, or of the data type's Java class and inside the allowed range
	 * and list that are set.
	 */
	public boolean isValid(Object value) {
		if (value == null) {
			return true;
		}
		// With no data type, or a data type lacking a Java class, the class check is skipped. The
		// class test runs before the range, so a Long 5 fails here for an Integer type even though
		// the range would accept 5.
		if (dataType != null && dataType.getJavaDataType() != null
				&& !dataType.getJavaDataType().isInstance(value)) {
			return false;
		}
		if (allowedValueRange != null && !allowedValueRange.isValid(value)) {
			return false;
		}
		// When both are set, the range and the list both apply: the value must lie inside the
		// bounds and also be one of the listed values.
		return allowedValueList == null || allowedValueList.isValid(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(friendlyName);
		dest.writeString(internalName);
		dest.writeString(description);
		dest.writeParcelable(dataType, flags);
		dest.writeInt(gettable ? 1 : 0);
		dest.writeInt(settable ? 1 : 0);
		dest.writeInt(notifiable ? 1 : 0);
		dest.writeParcelable(allowedValueRange, flags);
		dest.writeParcelable(allowedValueList, flags);
	}

	public static final Creator<PropertyDefinition> CREATOR = new Creator<PropertyDefinition>() {
		public PropertyDefinition createFromParcel(Parcel in) {
			return new PropertyDefinition(in);
		}

		public PropertyDefinition[] newArray(int size) {
			return new PropertyDefinition[size];
		}
	};
}
