/*
 * Describes a scene trigger: description, source, device id, device model and valid period are
 * kept in a PropertyList keyed by ConditionDefinition, next to a Property and a TimeSpan held in
 * plain fields. Getters cast the stored value to the type named in the matching definition.
 * Parcelling writes and reads the property list, and the Parcel constructor relies on
 * readFromParcel to supply that list instead of calling initialize().
 */
package miot.typedef.scene;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.property.Property;
import miot.typedef.property.PropertyList;

public class Condition implements Parcelable {
    public Condition() {
        this.initialize();
    }

    /**
     * Field initializers run before this body, so property is a fresh Property and timeSpan is
     * null by the time the list is read.
     */
    public Condition(Parcel in) {
        this.readFromParcel(in);
    }

    public String getDescription() {
        return (String) fields.getPropertyDataValue(ConditionDefinition.Description);
    }

    public boolean setDescription(String description) {
        return fields.setPropertyDataValue(ConditionDefinition.Description, description);
    }

    public String getSource() {
        return (String) fields.getPropertyDataValue(ConditionDefinition.Source);
    }

    public boolean setSource(String source) {
        return fields.setPropertyDataValue(ConditionDefinition.Source, source);
    }

    public String getDeviceId() {
        return (String) fields.getPropertyDataValue(ConditionDefinition.DeviceId);
    }

    public boolean setDeviceId(String deviceId) {
        return fields.setPropertyDataValue(ConditionDefinition.DeviceId, deviceId);
    }

    public String getDeviceModel() {
        return (String) fields.getPropertyDataValue(ConditionDefinition.DeviceModel);
    }

    public boolean setDeviceModel(String deviceModel) {
        return fields.setPropertyDataValue(ConditionDefinition.DeviceModel, deviceModel);
    }

    public Integer getValidPeriod() {
        return (Integer) fields.getPropertyDataValue(ConditionDefinition.ValidPeriod);
    }

    public boolean setValidPeriod(Integer validPeriod) {
        return fields.setPropertyDataValue(ConditionDefinition.ValidPeriod, validPeriod);
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public TimeSpan getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(TimeSpan timeSpan) {
        this.timeSpan = timeSpan;
    }

    private void initialize() {
        fields.initProperty(ConditionDefinition.Description, null);
        fields.initProperty(ConditionDefinition.Source, null);
        fields.initProperty(ConditionDefinition.DeviceId, null);
        fields.initProperty(ConditionDefinition.ValidPeriod, null);
    }

    private PropertyList fields = new PropertyList();
    /**
     * Starts as an empty Property, whereas timeSpan starts as null, so callers of getTimeSpan must
     * handle null.
     */
    private Property property = new Property();
    private TimeSpan timeSpan = null;

    public static final Creator<Condition> CREATOR = new Creator<Condition>() {
        @Override
        public Condition createFromParcel(Parcel in) {
            return new Condition(in);
        }

        @Override
        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Replaces the property list built by the field initializer with the one read from the
        // parcel; property and timeSpan keep their initial values.
        this.fields = in.readParcelable(PropertyList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with readFromParcel: whatever is written here is read back there in
        // the same order.
        dest.writeParcelable(this.fields, flags);
    }
}
