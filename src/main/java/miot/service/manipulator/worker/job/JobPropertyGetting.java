/*
 * Job that requests a read of device properties, holding the account, the device id, the
 * PropertyInfo describing what to read and a handler for the read result. The constructor stores
 * every argument via the setters; PropertyInfo is the same type that PropertyGetter.doGet takes
 * and, in MiotPropertyGetter, fills with values.
 */
package miot.service.manipulator.worker.job;

import miot.aidl.IReadPropertyCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

public class JobPropertyGetting extends Job
{
    private People people;
    private PropertyInfo propertyInfo;
    private String deviceId;
    private IReadPropertyCompletionHandler completionHandler;

    public JobPropertyGetting(People people,
                              String did,
                              PropertyInfo propertyInfo,
                              IReadPropertyCompletionHandler completionHandler)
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

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * Returns 3, which separates property reads from the other job kinds numbered 1, 2, 4 and 5 in
     * this package.
     */
    @Override
    public int getType()
    {
        return 3;
    }

    public IReadPropertyCompletionHandler getCompletionHandler()
    {
        return completionHandler;
    }

    public void setCompletionHandler(IReadPropertyCompletionHandler completionHandler)
    {
        this.completionHandler = completionHandler;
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
