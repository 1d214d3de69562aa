/*
 * Holds the name, data type and optional value constraints of one action argument, and answers
 * whether a value meets those constraints. The parser sets its fields, CustomAction.isRelative
 * calls isValueContain, and the object is parceled together with its constraint objects.
 */
package miot.typedef.permission;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.property.AllowedValueList;
import miot.typedef.property.AllowedValueRange;
import miot.typedef.property.DataType;

public class CustomArgument implements Parcelable {
    public static final Parcelable.Creator<CustomArgument> CREATOR = new Creator<CustomArgument>() {
        @Override
        public CustomArgument createFromParcel(Parcel source) {
            return new CustomArgument(source);
        }

        @Override
        public CustomArgument[] newArray(int size) {
            return new CustomArgument[size];
        }
    };

    private String friendlyName;
    private DataType dataType;
    private AllowedValueRange allowedValueRange;
    private AllowedValueList allowedValueList;

    public CustomArgument() {}

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public AllowedValueRange getAllowedValueRange() {
        return allowedValueRange;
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
     * The list is tried first, and the range only if the list is absent or rejects the value. An
     * argument with neither constraint accepts nothing.
     */
    public boolean isValueContain(Object value) {
        return ((allowedValueList != null) && (allowedValueList.isValid(value))) ||
                ((allowedValueRange != null) && (allowedValueRange.isValid(value)));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendlyName);
        // Null constraints are allowed here, since writeParcelable records a null marker and
        // readParcelable returns null for it. The four fields must be read back in this same
        // order.
        dest.writeParcelable(dataType, flags);
        dest.writeParcelable(allowedValueRange, flags);
        dest.writeParcelable(allowedValueList, flags);
    }

    private CustomArgument(Parcel in) {
        friendlyName = in.readString();
        // Each field is read with its own class's loader, in the order writeToParcel wrote them.
        dataType = in.readParcelable(DataType.class.getClassLoader());
        allowedValueRange = in.readParcelable(AllowedValueRange.class.getClassLoader());
        allowedValueList = in.readParcelable(AllowedValueList.class.getClassLoader());
    }
}
