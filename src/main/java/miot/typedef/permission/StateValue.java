/*
 * Holds one value a permission state may take, together with the actions denied and allowed while
 * the state holds it. It decides whether a call is permitted by checking the denied list before
 * the allowed one. It crosses processes as a Parcelable, writing the value and then both action
 * lists in the same order the private constructor reads them back.
 */
package miot.typedef.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.device.invocation.ActionInfo;

/**
 * One value of a State, with the actions denied and allowed while the state holds it.
 */
public class StateValue implements Parcelable {
    private Object value;
    /**
     * Both lists start empty, so a freshly built value answers 0 for every call until the setters
     * replace them.
     */
    private List<CustomAction> deniedActions = new ArrayList<>();
    private List<CustomAction> allowedActions = new ArrayList<>();

    public StateValue() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: value, then denied list, then allowed list.
     * It relies on the field initialisers having already created the two lists it fills.
     */
    private StateValue(Parcel in) {
        value = in.readValue(StateValue.class.getClassLoader());
        in.readTypedList(deniedActions, CustomAction.CREATOR);
        in.readTypedList(allowedActions, CustomAction.CREATOR);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setDeniedActions(List<CustomAction> deniedActions) {
        this.deniedActions = deniedActions;
    }

    public void setAllowedActions(List<CustomAction> allowedActions) {
        this.allowedActions = allowedActions;
    }

    /**
     * -1 when a denied action covers the call, 1 when an allowed one does, 0 when neither; denial
     * wins.
     */
    public int getPermission(ActionInfo actionInfo) {
        // Denials are scanned first, so an action matched by both lists yields -1; within each
        // list the first match returns at once.
        for (CustomAction action : deniedActions) {
            if (action.isRelative(actionInfo)) {
                return -1;
            }
        }
        for (CustomAction action : allowedActions) {
            if (action.isRelative(actionInfo)) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
        dest.writeTypedList(deniedActions);
        dest.writeTypedList(allowedActions);
    }

    public static final Parcelable.Creator<StateValue> CREATOR = new Creator<StateValue>() {
        @Override
        public StateValue createFromParcel(Parcel source) {
            return new StateValue(source);
        }

        @Override
        public StateValue[] newArray(int size) {
            return new StateValue[size];
        }
    };
}
