/*
 * Wraps a device ActionInfo so a timer can carry a command and edit its arguments by name. The
 * String constructor resolves the device id through AuxDeviceManager. For a real air conditioner
 * it builds the action from the underlying device, and for a virtual one from a device description
 * loaded from the app's assets; otherwise the action stays null. setPropertyValue,
 * getPropertyValue and getAllowParams each find an argument by its friendly name in that action,
 * so they need a non-null action. The object crosses component boundaries as a Parcel holding only
 * the ActionInfo.
 */
package com.model.airconTimer;

import android.os.Parcel;
import android.os.Parcelable;

import com.Application.AuxApplication;
import com.common.AuxConstants;
import com.model.AirconDeviceModel.AbstractAircon;
import com.model.AirconDeviceModel.RealAirCondition;
import com.model.AuxDeviceManager;

import java.util.ArrayList;
import java.util.List;

import miot.api.device.AbstractDevice;
import miot.typedef.device.Device;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.ActionInfoFactory;
import miot.typedef.property.DataType;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.devicefactory.loader.DeviceLoader;

public class TimerAction implements Cloneable, Parcelable {
    private static final String TAG = TimerAction.class.getSimpleName();
    /**
     * Null when the constructor could not resolve the device; every method that reads arguments
     * dereferences it.
     */
    private ActionInfo mActionInfo;

    /**
     * mActionInfo stays null when the device is not found. The demo device has no Device behind it,
     * so its action comes from the device description.
     */
    public TimerAction(String deviceId, String service, String method) {
        AbstractAircon device = AuxDeviceManager.getInstance().getWanDevice(deviceId);
        if (device instanceof RealAirCondition) {
            AbstractDevice hhDevice = ((RealAirCondition)device).getAuxAirConditionHH();
            // Builds the action from the underlying device held by the real air conditioner rather
            // than from the air conditioner object itself.
            mActionInfo = ActionInfoFactory.create(hhDevice, service, method);
        } else if (device != null && device.isVirtual()) {
            // For a virtual device, the description is loaded from assets again on each
            // construction.
            Device description = DeviceLoader.loadFromAssets(AuxApplication.getAppContext(),
                    AuxConstants.AUX_AIRCONDITION_V1, AuxConstants.AUX_AIRCONDITION_V1_URL);
            mActionInfo = ActionInfoFactory.create(description, service, method);
        }
    }

    public TimerAction(ActionInfo actionInfo) {
        mActionInfo = actionInfo;
    }

    public ActionInfo getActionInfo() {
        return mActionInfo;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The copy shares the same ActionInfo reference, so changing arguments on the clone
            // also changes them on the original.
            o = super.clone();
        } catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Scans every argument rather than stopping at the first match, and converts the text to the
     * argument's declared type before storing it. For example, "26" becomes Integer 26 for an
     * INTEGER argument. Text that does not parse as the required number throws
     * NumberFormatException, and BOOLEAN is true only for "true" in any case. Types not listed, or
     * a name that matches nothing, leave the arguments unchanged.
     */
    public void setPropertyValue(String property, String value) {
        int size = mActionInfo.getArguments().getList().size();
        for (int i = 0; i < size; i++) {
            Property pp = mActionInfo.getArguments().getList().get(i);
            if (property.equals(pp.getDefinition().getFriendlyName())) {
                DataType datatype = pp.getDefinition().getDataType();
                switch (datatype.getType()) {
                    case INTEGER:
                        mActionInfo.setArgumentValue(property, Integer.valueOf(value));
                        break;
                    case LONG:
                        mActionInfo.setArgumentValue(property, Long.valueOf(value));
                        break;
                    case FLOAT:
                        mActionInfo.setArgumentValue(property, Float.valueOf(value));
                        break;
                    case DOUBLE:
                        mActionInfo.setArgumentValue(property, Double.valueOf(value));
                        break;
                    case STRING:
                        mActionInfo.setArgumentValue(property, value);
                        break;
                    case BOOLEAN:
                        mActionInfo.setArgumentValue(property, Boolean.valueOf(value));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns the first matching argument's current value as text, or an empty string when no
     * argument has that friendly name.
     */
    public String getPropertyValue(String property) {
        String value = "";
        int size = mActionInfo.getArguments().getList().size();
        for (int i = 0; i < size; i++) {
            Property pp = mActionInfo.getArguments().getList().get(i);
            if (property.equals(pp.getDefinition().getFriendlyName())) {
                value = pp.getCurrentValue().toString();
                break;
            }
        }
        return value;
    }

    /**
     * Returns the allowed values of the first matching argument as strings, in the order the
     * definition lists them. The list is empty when the name matches nothing or the definition has
     * no allowed-value list.
     */
    public List<String> getAllowParams(String property) {
        List<String> list = new ArrayList<>();
        int size = mActionInfo.getArguments().getList().size();
        for (int i = 0; i < size; i++) {
            Property pp = mActionInfo.getArguments().getList().get(i);
            if (property.equals(pp.getDefinition().getFriendlyName())) {
                PropertyDefinition def = pp.getDefinition();
                if (def.getAllowedValueList() != null) {
                    List<Object> param = def.getAllowedValueList().getAllowedValues();
                    for (Object obj : param) {
                        list.add(obj.toString());
                    }
                }
                break;
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name along with the object, so the reader needs a
        // class loader that can find ActionInfo, which the constructor below supplies.
        dest.writeParcelable(mActionInfo, 0);
    }

    public static final Parcelable.Creator<TimerAction> CREATOR =
            new Parcelable.Creator<TimerAction>() {
                @Override
                public TimerAction createFromParcel(Parcel source) {
                    return new TimerAction(source);
                }

                @Override
                public TimerAction[] newArray(int size) {
                    return new TimerAction[size];
                }
            };

    private TimerAction(Parcel in) {
        // Reads back the single ActionInfo written by writeToParcel.
        mActionInfo = in.readParcelable(ActionInfo.class.getClassLoader());
    }
}
