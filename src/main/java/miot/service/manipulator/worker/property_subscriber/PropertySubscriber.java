package miot.service.manipulator.worker.property_subscriber;

import miot.service.manipulator.worker.ExecuteResult;
import miot.service.manipulator.worker.job.PropertySubscriptionInfo;
import miot.typedef.people.People;

/**
 * 属性订阅接口，分蓝牙设备和小米家设备的订阅和取消订阅方法
 */
public interface PropertySubscriber {

    /**
     * 设备属性订阅
     * @param people 操作者
     * @param subscriptionInfo 订阅信息
     * @return 订阅结果
     */
    public ExecuteResult subscribe(People people, PropertySubscriptionInfo subscriptionInfo);

    /**
     * 设备属性取消订阅
     * @param people 操作者
     * @param subscriptionInfo 订阅信息
     * @return 取消订阅结果
     */
    public ExecuteResult unsubscribe(People people, PropertySubscriptionInfo subscriptionInfo);

}
