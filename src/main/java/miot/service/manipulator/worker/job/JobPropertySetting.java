/*
 * Job that requests writing device properties, carrying the account, the device id, a PropertyInfo
 * with the properties to write and a generic completion handler, the same handler type the
 * subscription jobs use. The constructor assigns each field through its setter.
 */
package miot.service.manipulator.worker.job;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

public class JobPropertySetting extends Job
{
    private People people;
    private PropertyInfo propertyInfo;
    private String deviceId;
    private IGenericCompletionHandler completionHandler;

    public JobPropertySetting(People people, String did, PropertyInfo propertyInfo, IGenericCompletionHandler completionHandler)
    {
        setPeople(people);
        setDeviceId(did);
        setPropertyInfo(propertyInfo);
        setCompletionHandler(completionHandler);
    }

    public PropertyInfo getPropertyInfo()
    {
        return propertyInfo;
    }

    public void setPropertyInfo(PropertyInfo propertyInfo)
    {
        this.propertyInfo = propertyInfo;
    }

    /**
     * Returns 4, the number that distinguishes this write job from the read job's 3.
     */
    @Override
    public int getType()
    {
        return 4;
    }

    public IGenericCompletionHandler getCompletionHandler()
    {
        return completionHandler;
    }

    public void setCompletionHandler(IGenericCompletionHandler completionHandler)
    {
        this.completionHandler = completionHandler;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public People getPeople()
    {
        return people;
    }

    public void setPeople(People people)
    {
        this.people = people;
    }
}
