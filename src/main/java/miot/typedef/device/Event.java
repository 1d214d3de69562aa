package miot.typedef.device;

import android.os.Parcel;

/**
 * An event a service sends, with its arguments in document order: it has an action's names,
 * description and arguments. The service link is set by Service.addEvent and is not parcelled.
 */
public class Event extends Action {

    public Event() {
    }

    public Event(Parcel in) {
        super(in);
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
