package miot.typedef.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An event a service sends, with its arguments in document order. The service link is set by
 * Service.addEvent and is not parcelled.
 */
public class Event implements Parcelable {
    private String friendlyName;
    private String internalName;
    private String description;
    private List<Argument> arguments = new ArrayList<Argument>();
    private Service service;

    public Event() {
    }

    public Event(Parcel in) {
        friendlyName = in.readString();
        internalName = in.readString();
        description = in.readString();
        in.readTypedList(arguments, Argument.CREATOR);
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Argument> getArguments() {
        return arguments;
    }

    public void addArgument(Argument argument) {
        arguments.add(argument);
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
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
        dest.writeTypedList(arguments);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
