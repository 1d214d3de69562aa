package miot.service.manipulator.worker.property_setter;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

/**
 * 属性设置接口，分蓝牙设备Set方法和小米家设备Set方法
 */
public interface PropertySetter {


    /**
     * 设置设备某属性的值
     * @param context 上下文
     * @param people 操作者
     * @param properties 属性信息
     * @param data 要设置的值
     * @return 设置结果
     */
    public ExecuteResult setProperty(Context context, People people, PropertyInfo properties,
                                     String data);
}
