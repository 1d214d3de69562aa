/*
 * Represents one named device state: its data type, its possible values each carrying permission
 * rules, and the current value reported by the device. getPermission compares the current value
 * with each possible value and lets the first matching value whose rules return non-zero decide.
 * ActionPermission combines the answers of all states. The object is parceled with a null flag
 * ahead of its current value.
 */
package miot.typedef.permission;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.property.DataType;

public class State implements Parcelable {

    private final static String TAG = State.class.getSimpleName();

    public static final Parcelable.Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel source) {
            return new State(source);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    private String friendlyName;
    private DataType dataType;
    /**
     * addStateValue skips a value that StateValue.equals finds equal to one already stored.
     */
    private List<StateValue> values = new ArrayList<>();
    /**
     * Null until setCurrentValue is called. While it is null, getPermission reports 1 instead of
     * comparing.
     */
    private Object currentValue;


    public State() { }

    private State(Parcel in) {
        friendlyName = in.readString();
        dataType = in.readParcelable(DataType.class.getClassLoader());
        int isNull = in.readInt();
        if (isNull == 1) {
            currentValue = in.readValue(Object.class.getClassLoader());
        }
        in.readTypedList(values, StateValue.CREATOR);
    }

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

    public List<StateValue> getValues() {
        return values;
    }

    public void setValues(List<StateValue> values) {
        this.values = values;
    }

    public void addStateValue(StateValue stateValue) {
        if (!values.contains(stateValue)) {
            values.add(stateValue);
        }
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(Object value) {
        Log.d(TAG, "State current value: " + value);
        currentValue = value;
    }

    /**
     * Returns 0 when no stored value matches or every match returns 0. An empty value list gives 0
     * even when there is no current value. Example: current value 2, stored values 1 and 2, and
     * the rules of value 2 return -1. Value 1 is passed over, value 2 matches, and the result is
     * -1.
     */
    public int getPermission(ActionInfo actionInfo) {
        int ret = 0;
        for (StateValue stateValue : values) {
            if (currentValue == null) {
                ret = 1;
                break;
            }
            if (compareStateValue(stateValue.getValue())) {
                ret = stateValue.getPermission(actionInfo);
                if (ret != 0) {
                    break;
                }
            }
        }
        return ret;
    }

    private boolean compareStateValue(Object stateValue) {
        boolean ret = true;
        // Comparison uses equals on the boxed objects, so the types must match as well as the
        // numbers: Integer 1 does not equal Long 1L. UNDEFINED and unlisted types never match.
        switch (dataType.getType()) {
            case UNDEFINED:
                ret = false;
                break;
            case INTEGER:
                if (!currentValue.equals(stateValue)) {
                    ret = false;
                }
                break;
            case LONG:
                if (!currentValue.equals(stateValue)) {
                    ret = false;
                }
                break;
            case FLOAT:
                if (!currentValue.equals(stateValue)) {
                    ret = false;
                }
                break;
            case DOUBLE:
                if (!currentValue.equals(stateValue)) {
                    ret = false;
                }
                break;
            case STRING:
                ret = currentValue.equals(stateValue);
                break;
            case BOOLEAN:
                if (!currentValue.equals(stateValue)) {
                    ret = false;
                }
                break;
            default:
                ret = false;
                break;
        }
        Log.d(TAG, "currentValue: " + currentValue + " stateValue:" + stateValue + " ret:" + ret);
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (obj instanceof State) {
            State state = (State)obj;
            ret = this.friendlyName.equals(state.getFriendlyName());
        }
        return ret;
    }

    @Override
    public String toString() {
        return friendlyName + currentValue.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendlyName);
        dest.writeParcelable(dataType, flags);
        // A 0 or 1 flag comes before the optional current value. The constructor reads the same
        // sequence: name, type, flag, value, then the value list.
        if (currentValue == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeValue(currentValue);
        }
        dest.writeTypedList(values);
    }
}
