/*
 * Describes one action named in a permission rule and tests whether a concrete action call falls
 * under it. It checks the name and, when argument constraints exist, the call's first argument
 * value. It parcels its name and argument list so it can travel with the permission data.
 */
package miot.typedef.permission;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.typedef.device.invocation.ActionInfo;

public class CustomAction implements Parcelable {
    private final static String TAG = CustomAction.class.getSimpleName();

    public static final Parcelable.Creator<CustomAction> CREATOR = new Creator<CustomAction>() {
        @Override
        public CustomAction createFromParcel(Parcel source) {
            return new CustomAction(source);
        }

        @Override
        public CustomAction[] newArray(int size) {
            return new CustomAction[size];
        }
    };

    private String friendlyName;
    private List<CustomArgument> argumentList = new ArrayList<>();


    public CustomAction() {}

    private CustomAction(Parcel in) {
        friendlyName = in.readString();
        in.readTypedList(argumentList, CustomArgument.CREATOR);
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public List<CustomArgument> getArgumentList() {
        return argumentList;
    }

    public void setArgumentList(List<CustomArgument> argumentList) {
        this.argumentList = argumentList;
    }

    /**
     * contains compares by identity, since CustomArgument keeps Object.equals. The same instance
     * is stored once, but two separately built arguments with identical settings are both kept.
     */
    public void addArgument(CustomArgument customArgument) {
        if (!argumentList.contains(customArgument)) {
            argumentList.add(customArgument);
        }
    }

    /**
     * Matches when the names agree and either no arguments are defined or any one argument accepts
     * the call's first argument value. For example, with two arguments where only the second
     * accepts the value, the first rejection is passed over and the result is true.
     */
    public boolean isRelative(ActionInfo actionInfo) {
        boolean ret = false;
        if (!actionInfo.getFriendlyName().equals(friendlyName)) {
            // a differently named action is never relative
        } else if (argumentList.size() == 0) {
            ret = true;
        } else {
            Object value = actionInfo.getArguments().getList().get(0).getCurrentValue();
            Log.d(TAG, "actionInfo: " + actionInfo.getFriendlyName() + " value:" + value);
            for (CustomArgument customArgument : argumentList) {
                if (customArgument.isValueContain(value)) {
                    ret = true;
                    break;
                }
            }
        }
        Log.d(TAG, "isRelative: " + ret);
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the name and then the list, so this write order must stay the
        // same.
        dest.writeString(friendlyName);
        dest.writeTypedList(argumentList);
    }
}
