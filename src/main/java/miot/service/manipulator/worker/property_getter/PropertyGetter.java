/*
 * Common contract for property readers, chosen per connection type by PropertyGetterFactory; doGet
 * reports its outcome as an ExecuteResult.
 */
package miot.service.manipulator.worker.property_getter;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

public interface PropertyGetter
{
    ExecuteResult doGet(Context context, People people, PropertyInfo propertyInfo, String deviceName);
}
