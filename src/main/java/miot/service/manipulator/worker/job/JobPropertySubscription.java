/*
 * Job that subscribes to or unsubscribes from property change notifications. It holds the account,
 * a PropertySubscriptionInfo naming the device, service and property listeners, the completion
 * handler and which of the two operations to run. It mirrors JobEventSubscription, though its enum
 * uses SUBSCRIBE where that class uses SUBSCRIBING.
 */
package miot.service.manipulator.worker.job;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

public class JobPropertySubscription extends Job
{
    public enum OperateType
    {
        SUBSCRIBE,
        UNSUBSCRIBE
    }

    private People people;
    /**
     * This default holds only until the constructor calls setOperateType, which stores whatever is
     * passed, including null.
     */
    private OperateType operateType = OperateType.SUBSCRIBE;
    private PropertySubscriptionInfo subscriptionInfo;
    private IGenericCompletionHandler completionHandler;

    public JobPropertySubscription(People people,
                                   PropertySubscriptionInfo subscriptionInfo,
                                   IGenericCompletionHandler completionHandler,
                                   OperateType operateType)
    {
        setPeople(people);
        setSubscriptionInfo(subscriptionInfo);
        setCompletionHandler(completionHandler);
        setOperateType(operateType);
    }

    public People getPeople()
    {
        return people;
    }

    public void setPeople(People people)
    {
        this.people = people;
    }

    public OperateType getOperateType()
    {
        return operateType;
    }

    public void setOperateType(OperateType operateType)
    {
        this.operateType = operateType;
    }

    public PropertySubscriptionInfo getSubscriptionInfo()
    {
        return subscriptionInfo;
    }

    public void setSubscriptionInfo(PropertySubscriptionInfo subscriptionInfo)
    {
        this.subscriptionInfo = subscriptionInfo;
    }

    public IGenericCompletionHandler getCompletionHandler()
    {
        return completionHandler;
    }

    public void setCompletionHandler(IGenericCompletionHandler completionHandler)
    {
        this.completionHandler = completionHandler;
    }

    /**
     * Returns 5, the highest of the five job type numbers in this package.
     */
    @Override
    public int getType()
    {
        return 5;
    }
}
