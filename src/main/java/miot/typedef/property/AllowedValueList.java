/*
 * Keeps the data type and an ordered list of the values a property may take, and checks a
 * candidate by membership. It is parcelled as the data type followed by the list.
 */
package miot.typedef.property;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a property may take, in document order.
 */
public class AllowedValueList implements Parcelable {
	private DataType dataType;
	private List<Object> allowedValues = new ArrayList<Object>();

	public AllowedValueList(DataType dataType) {
		this.dataType = dataType;
	}

	public AllowedValueList(Parcel in) {
		dataType = in.readParcelable(DataType.class.getClassLoader());
		in.readList(allowedValues, AllowedValueList.class.getClassLoader());
	}

	public List<Object> getAllowedValues() {
		return allowedValues;
	}

	public void appendAllowedValue(Object value) {
		allowedValues.add(value);
	}

	/**
	 * Membership uses equals, so the boxed type matters: Integer 1 is not found in a list holding
	 * Long 1. An empty list accepts nothing.
	 */
	public boolean isValid(Object value) {
		return allowedValues.contains(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(dataType, flags);
		dest.writeList(allowedValues);
	}

	public static final Creator<AllowedValueList> CREATOR = new Creator<AllowedValueList>() {
		public AllowedValueList createFromParcel(Parcel in) {
			return new AllowedValueList(in);
		}

		public AllowedValueList[] newArray(int size) {
			return new AllowedValueList[size];
		}
	};
}
