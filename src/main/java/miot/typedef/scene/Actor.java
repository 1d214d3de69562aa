/*
 * Models one step a scene carries out: either a device action held as an ActionInfo or a push
 * notification held as a PushInfo, chosen by an ActorType. Description, device model and delay
 * live in a PropertyList keyed by ActorDefinition entries, while the payload sits in its own
 * field. Parcelling writes the property list, then the type's int code, then only the payload that
 * matches that type, and readFromParcel reads them back in the same order.
 */
package miot.typedef.scene;

import android.os.Parcel;
import android.os.Parcelable;

import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.property.PropertyList;

public class Actor implements Parcelable {
    public Actor() {
        initialize();
    }

    /**
     * Builds an Actor straight from a parcel; field initializers still run first, but initialize()
     * is skipped because readFromParcel replaces the property list wholesale.
     */
    public Actor(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Checks only that the payload matching the current type is present: a DO_ACTION actor needs
     * an ActionInfo and a DO_PUSH actor needs a PushInfo, while the other payload is ignored.
     */
    public boolean isValid() {
        boolean ret = false;
        switch (type) {
            case DO_ACTION:
                ret = (null != actionInfo);
                break;
            case DO_PUSH:
                ret = (null != pushInfo);
                break;
        }
        return ret;
    }

    public String getDescription() {
        return (String) fields.getPropertyDataValue(ActorDefinition.Description);
    }

    public boolean setDescription(String description) {
        return fields.setPropertyDataValue(ActorDefinition.Description, description);
    }

    public String getDeviceModel() {
        return (String) fields.getPropertyDataValue(ActorDefinition.DeviceModel);
    }

    public boolean setDeviceModel(String deviceModel) {
        return fields.setPropertyDataValue(ActorDefinition.DeviceModel, deviceModel);
    }

    public Integer getDelay() {
        return (Integer) fields.getPropertyDataValue(ActorDefinition.Delay);
    }

    public boolean setDelay(Integer delay) {
        return fields.setPropertyDataValue(ActorDefinition.Delay, delay);
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    private void initialize() {
        this.fields.initProperty(ActorDefinition.Description, null);
        this.fields.initProperty(ActorDefinition.DeviceModel, null);
        this.fields.initProperty(ActorDefinition.Delay, null);
    }

    private PropertyList fields = new PropertyList();
    private ActionInfo actionInfo;
    private PushInfo pushInfo;
    /**
     * Defaults to DO_ACTION and is changed only by readFromParcel, so an Actor built with the
     * default constructor is treated as an action.
     */
    private ActorType type = ActorType.DO_ACTION;

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        this.fields = in.readParcelable(PropertyList.class.getClassLoader());
        // The int must be 0 or 1; any other value makes ActorType.valueOf return null, and the
        // switch below then throws NullPointerException.
        this.type = ActorType.valueOf(in.readInt());
        switch (this.type) {
            case DO_ACTION:
                this.actionInfo = in.readParcelable(ActionInfo.class.getClassLoader());
                break;
            case DO_PUSH:
                this.pushInfo = in.readParcelable(PushInfo.class
                        .getClassLoader());
                break;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fields, flags);
        // The type code goes in before the payload so the reader knows which payload class to
        // expect, and only the payload for the current type is written.
        dest.writeInt(this.type.value());
        switch (this.type) {
            case DO_ACTION:
                dest.writeParcelable(this.actionInfo, flags);
                break;
            case DO_PUSH:
                dest.writeParcelable(this.pushInfo, flags);

        }
    }

    public static final Creator<Actor> CREATOR = new Creator<Actor>() {
        @Override
        public Actor createFromParcel(Parcel in) {
            return new Actor(in);
        }

        @Override
        public Actor[] newArray(int size) {
            return new Actor[size];
        }
    };
}
