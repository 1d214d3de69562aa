/*
 * Holds the content of a push notification an Actor can send: title, description and value, all
 * strings kept in a PropertyList keyed by PushInfoDefinition. The default constructor seeds the
 * three keys, while the Parcel constructor takes the whole list from the parcel.
 */
package miot.typedef.scene;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.property.PropertyList;

public class PushInfo implements Parcelable {
    public PushInfo() {
        this.initialize();
    }

    public PushInfo(Parcel in) {
        this.readFromParcel(in);
    }

    public String getTitle() {
        return (String) fields.getPropertyDataValue(PushInfoDefinition.Title);
    }

    public boolean setTitle(String title) {
        return fields.setPropertyDataValue(PushInfoDefinition.Title, title);
    }

    public String getDescription() {
        return (String) fields.getPropertyDataValue(PushInfoDefinition.Description);
    }

    public boolean setDescription(String description) {
        return fields.setPropertyDataValue(PushInfoDefinition.Description, description);
    }

    public String getValue() {
        return (String) fields.getPropertyDataValue(PushInfoDefinition.Value);
    }

    public boolean setValue(String value) {
        return fields.setPropertyDataValue(PushInfoDefinition.Value, value);
    }

    private void initialize() {
        fields.initProperty(PushInfoDefinition.Title, null);
        fields.initProperty(PushInfoDefinition.Description, null);
        fields.initProperty(PushInfoDefinition.Value, null);
    }

    /**
     * Holds every value of this class; each getter reads from it and casts the result to String.
     */
    private PropertyList fields = new PropertyList();

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror writeToParcel, which writes the property list and nothing else; any new field
     * has to be written and read in the same order in both.
     */
    public void readFromParcel(Parcel in) {
        this.fields = in.readParcelable(PropertyList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.fields, flags);
    }
}
