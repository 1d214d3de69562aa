/*
 * Describes one action or event argument by its name, direction and related property name, and
 * parcels the three as strings. The direction travels by its enum name and is mapped back by
 * retrieveType, so a null direction survives the round trip as null.
 */
package miot.typedef.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An argument of an action or event, tied to the service property that carries its value.
 */
public class Argument implements Parcelable {

    public enum Direction {
        IN,
        OUT;

        /**
         * Case is ignored; anything but "in" or "out" gives null.
         */
        public static Direction retrieveType(String str) {
            for (Direction d : values()) {
                // equalsIgnoreCase is false for null, so a null string falls through to the null
                // result; "Out" matches OUT.
                if (d.name().equalsIgnoreCase(str)) {
                    return d;
                }
            }
            return null;
        }
    }

    private String name;
    /**
     * IN for a new argument; the parcel constructor and setDirection(String) can leave it null.
     */
    private Direction direction = Direction.IN;
    private String relatedProperty;

    public Argument() {
    }

    public Argument(Parcel in) {
        name = in.readString();
        direction = Direction.retrieveType(in.readString());
        relatedProperty = in.readString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setDirection(String direction) {
        // Trims first, so " out " gives OUT; the string must not be null.
        this.direction = Direction.retrieveType(direction.trim());
    }

    public String getRelatedProperty() {
        return relatedProperty;
    }

    public void setRelatedProperty(String relatedProperty) {
        this.relatedProperty = relatedProperty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // A null direction is written as a null string, which retrieveType turns back into null.
        dest.writeString(direction == null ? null : direction.name());
        dest.writeString(relatedProperty);
    }

    public static final Creator<Argument> CREATOR = new Creator<Argument>() {
        public Argument createFromParcel(Parcel in) {
            return new Argument(in);
        }

        public Argument[] newArray(int size) {
            return new Argument[size];
        }
    };
}
