/*
 * Holds a list of named device states and decides whether an action call may run by asking each
 * state in turn. ActionPermissionParser fills the list through addState, setStateValue feeds live
 * property values into the matching states, and getPermission reads them. The whole list is
 * written to and read from a Parcel.
 */
package miot.typedef.permission;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.property.Property;

public class ActionPermission implements Parcelable {
    private final static String TAG = ActionPermission.class.getSimpleName();
    public static final Parcelable.Creator<ActionPermission> CREATOR = new Creator<ActionPermission>() {
        @Override
        public ActionPermission createFromParcel(Parcel source) {
            return new ActionPermission(source);
        }

        @Override
        public ActionPermission[] newArray(int size) {
            return new ActionPermission[size];
        }
    };

    /**
     * addState keeps this list free of duplicate names, since State.equals compares friendly names
     * only.
     */
    private List<State> stateList = new ArrayList<>();

    public ActionPermission() {}

    private ActionPermission(Parcel in) {
        in.readTypedList(stateList, State.CREATOR);
    }

    /**
     * Stops at the first state that returns non-zero. Only -1 denies, so 0 (no state decided) and
     * 1 both allow. Example: states returning 0 then -1 give false.
     */
    public boolean getPermission(ActionInfo actionInfo) {
        int ret = 0;
        for (State state : stateList) {
            ret = state.getPermission(actionInfo);
            Log.d(TAG, "state: " + state.getFriendlyName() + " value:" + state.getCurrentValue() + " ret:" + ret);
            if (ret != 0) {
                break;
            }
        }
        Log.d(TAG, "getPermission ret: " + ret);
        return ret != -1;
    }

    public void addState(State state) {
        if (!stateList.contains(state)) {
            stateList.add(state);
        } else {
            Log.d(TAG, "stateList already contain state");
        }
    }

    public List<State> getStateList() {
        return stateList;
    }

    public void setStateValue(ActionInfo actionInfo) {
        // Only the first argument of the call is read, and the name of its definition picks the
        // state to update.
        Property property = actionInfo.getArguments().getList().get(0);
        setStateValue(property);
    }

    public void setStateValue(Property property) {
        for (State state : stateList) {
            if (state.getFriendlyName().equals(property.getDefinition().getFriendlyName())) {
                Log.d(TAG, "propertyValue: " + property.getCurrentValue());
                state.setCurrentValue(property.getCurrentValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(stateList);
    }
}
