/*
 * Holds inclusive numeric bounds for a property and tests values against them by comparing as
 * doubles. Instances come from create, which refuses bad bounds, or from a parcel.
 */
package miot.typedef.property;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The inclusive bounds of a numeric property.
 */
public class AllowedValueRange implements Parcelable {
	private DataType dataType;
	private Object minValue;
	private Object maxValue;

	/**
	 * Private, so outside this class a range is built only through create or from a parcel.
	 */
	private AllowedValueRange() {
	}

	public AllowedValueRange(Parcel in) {
		dataType = in.readParcelable(DataType.class.getClassLoader());
		minValue = in.readValue(AllowedValueRange.class.getClassLoader());
		maxValue = in.readValue(AllowedValueRange.class.getClassLoader());
	}

	/**
	 * Returns null when a bound is missing, not a number, or the minimum is above the maximum.
	 */
	public static AllowedValueRange create(DataType dataType, Object min, Object max) {
		// For example, min 30 with max 16 is refused here, and so is a String bound such as "16".
		if (!(min instanceof Number) || !(max instanceof Number)
				|| ((Number) min).doubleValue() > ((Number) max).doubleValue()) {
			return null;
		}
		AllowedValueRange range = new AllowedValueRange();
		range.dataType = dataType;
		range.minValue = min;
		range.maxValue = max;
		return range;
	}

	public boolean isValid(Object value) {
		if (!(value instanceof Number)) {
			return false;
		}
		// Comparing as doubles lets the bounds and the value differ in boxed type: with Integer
		// bounds 16 and 30, a Float 25.5 passes and 30.5 fails. Anything that is not a Number
		// fails before this.
		double v = ((Number) value).doubleValue();
		return v >= ((Number) minValue).doubleValue() && v <= ((Number) maxValue).doubleValue();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(dataType, flags);
		dest.writeValue(minValue);
		dest.writeValue(maxValue);
	}

	public static final Creator<AllowedValueRange> CREATOR = new Creator<AllowedValueRange>() {
		public AllowedValueRange createFromParcel(Parcel in) {
			return new AllowedValueRange(in);
		}

		public AllowedValueRange[] newArray(int size) {
			return new AllowedValueRange[size];
		}
	};
}
