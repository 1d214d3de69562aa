/*
 * Holds a time of day as hour, minute and second integers in a PropertyList keyed by
 * TimeDefinition, and parcels by writing and reading that list.
 */
package miot.typedef.scene;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.property.PropertyList;

public class Time implements Parcelable{
    public Time(){
        this.initialize();
    }

    public Time(Parcel in){
        this.readFromParcel(in);
    }

    public Integer getHour() {
        return (Integer) fields.getPropertyDataValue(TimeDefinition.Hour);
    }

    /**
     * Takes a primitive int, which is boxed to Integer on the way in; no range check is made here,
     * so a value such as 25 is passed to the property list as is.
     */
    public boolean setHour(int hour) {
        return fields.setPropertyDataValue(TimeDefinition.Hour, hour);
    }

    public Integer getMinute() {
        return (Integer) fields.getPropertyDataValue(TimeDefinition.Minute);
    }

    public boolean setMinute(int minute) {
        return fields.setPropertyDataValue(TimeDefinition.Minute, minute);
    }

    public Integer getSecond() {
        return (Integer) fields.getPropertyDataValue(TimeDefinition.Second);
    }

    public boolean setSecond(int second) {
        return fields.setPropertyDataValue(TimeDefinition.Second, second);
    }

    private void initialize() {
        fields.initProperty(TimeDefinition.Hour, null);
        fields.initProperty(TimeDefinition.Minute, null);
        fields.initProperty(TimeDefinition.Second, null);
    }

    private PropertyList fields = new PropertyList();

    public static final Creator<Time> CREATOR = new Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel source) {
            return new Time(source);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // The parcelled list replaces the one from the field initializer, so an object made this
        // way takes its keys and values entirely from the parcel.
        this.fields = in.readParcelable(PropertyList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.fields, flags);
    }
}
