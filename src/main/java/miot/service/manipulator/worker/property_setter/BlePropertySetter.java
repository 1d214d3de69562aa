/*
 * Property setter for BLE-connected devices whose setProperty ignores every argument and always
 * returns status 1003 with the message "not implemented".
 */
package miot.service.manipulator.worker.property_setter;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

/**
 * BLE设备的属性设置类（尚未实现）
 */
public class BlePropertySetter implements PropertySetter {


    @Override
    public ExecuteResult setProperty(Context context, People people, PropertyInfo property, String data) {
        return new ExecuteResult(1003, "not implemented");
    }
}
