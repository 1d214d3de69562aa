/*
 * Property setter for cloud-connected devices that logs the property's service internal name and
 * the requested value, then returns status 1003; no value is sent to the device.
 */
package miot.service.manipulator.worker.property_setter;

import android.content.Context;
import android.util.Log;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

/**
 * 小米家设备的属性设置类
 */
public class MiotPropertySetter implements PropertySetter {

    private static final String TAG = MiotPropertySetter.class.getSimpleName();

    @Override
    public ExecuteResult setProperty(Context context, People people, PropertyInfo property, String data) {

        // property must be non-null, because its service internal name is read for this log line
        // before anything else.
        Log.i(TAG, String.format("doSet: %s (%s)", property.getServiceInternalName(), data));

        return new ExecuteResult(
                1003,
                "我想哭，服务器API居然只设计Get接口，没有Set接口!!!");
    }
}
