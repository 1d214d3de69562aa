/*
 * Lazily created singleton property subscriber for BLE devices. subscribe and unsubscribe ignore
 * their arguments and always return status 0 with "OK", so callers see success although nothing is
 * registered. The Context passed to the first getInstance call is stored and kept for every later
 * call, whatever Context those calls pass.
 */
package miot.service.manipulator.worker.property_subscriber;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.service.manipulator.worker.job.PropertySubscriptionInfo;
import miot.typedef.people.People;

/**
 * BLE设备属性订阅类（尚未实现，始终返回成功）
 */
public class BlePropertySubscriber implements PropertySubscriber {

    private Context context = null;

    private BlePropertySubscriber(Context context) {

        this.context = context;
    }


    private static BlePropertySubscriber instance = null;
    private static Object lock = BlePropertySubscriber.class;

    /**
     * 获取BLE设备属性订阅类实例
     * @param context 上下文
     * @return BLE设备属性订阅类实例
     */
    public static BlePropertySubscriber getInstance(Context context) {

        // Locking on the class object means the instance is created only once, even when several
        // threads call getInstance at the same moment.
        synchronized (lock) {
            if (null == instance) {
                instance = new BlePropertySubscriber(context);
            }
        }

        return instance;
    }

    @Override
    public ExecuteResult subscribe(People people, PropertySubscriptionInfo subscriptionInfo) {

        return new ExecuteResult(0, "OK");
    }

    @Override
    public ExecuteResult unsubscribe(People people, PropertySubscriptionInfo subscriptionInfo) {

        return new ExecuteResult(0, "OK");
    }
}
