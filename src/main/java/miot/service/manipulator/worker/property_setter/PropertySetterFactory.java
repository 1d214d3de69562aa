/*
 * Chooses a property setter by connection type and creates a new instance on each call. BLE and
 * MIOT_WAN get their own setter classes, and any other type gets null, so callers must check the
 * result. type must be non-null, because the log line calls toString on it before the switch.
 */
package miot.service.manipulator.worker.property_setter;

import android.util.Log;

import miot.typedef.device.ConnectionType;

/**
 * 属性设置工厂，分发BLE和小米家设备Set属性的类的实例
 */
public class PropertySetterFactory {

    private final static String TAG =
            PropertySetterFactory.class.getSimpleName();

    private PropertySetterFactory() {

    }

    /**
     * 获取属性设置类实例
     * @param type 连接类型
     * @return 分发某连接类型设备Set属性的类的实例
     */
    public static PropertySetter createSetter(ConnectionType type) {

        PropertySetter setter = null;
        Log.d(TAG, String.format("type: %s", type.toString()));
        switch (type) {
            case BLE:
                setter = new BlePropertySetter();
                break;
            case MIOT_WAN:
                setter = new MiotPropertySetter();
                break;
            default:
                break;
        }

        return setter;
    }
}
