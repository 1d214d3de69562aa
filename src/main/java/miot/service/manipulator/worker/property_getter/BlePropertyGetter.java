/*
 * Returns the same result, code 1003 with a fixed description, for every call and reads none of
 * its arguments, so no device is contacted.
 */
package miot.service.manipulator.worker.property_getter;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

public class BlePropertyGetter implements PropertyGetter
{
    @Override
    public ExecuteResult doGet(Context context, People people, PropertyInfo propertyInfo, String deviceName)
    {
        // TODO: Ble property getter.
        return new ExecuteResult(1003, "not implemented");
    }
}
