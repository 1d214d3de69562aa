/*
 * Maps a device's connection type to its property subscriber. BLE yields the BLE singleton and
 * MIOT_WAN the cloud singleton, each built with the given Context only on first use. Any other
 * type returns null, so callers must check the result. A null type throws NullPointerException at
 * the switch.
 */
package miot.service.manipulator.worker.property_subscriber;

import android.content.Context;

import miot.typedef.device.ConnectionType;

/**
 * 属性订阅工厂，分发BLE和小米家设备属性订阅类的实例
 */
public class PropertySubscriberFactory {

    private static final String TAG = PropertySubscriberFactory.class.getSimpleName();

    private PropertySubscriberFactory() {

    }

    /**
     * 创建属性订阅类实例
     * @param context 上下文
     * @param type 连接类型
     * @return 某连接类型设备的属性订阅类实例
     */
    public static PropertySubscriber createSubscriber(Context context, ConnectionType type) {

        PropertySubscriber subscriber = null;

        switch (type) {
            case BLE:
                subscriber = BlePropertySubscriber.getInstance(context);
                break;
            case MIOT_WAN:
                subscriber = MiotPropertySubscriber.getInstance(context);
                break;
            default:
                break;
        }

        return subscriber;
    }
}
