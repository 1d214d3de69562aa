/*
 * Carries a request to invoke an action on a device as a Job: the account, the target device id,
 * the action description and the handler to call when the invocation completes. The constructor
 * fills every field through the setters, and getType identifies this job kind to code that
 * dispatches on Job types.
 */
package miot.service.manipulator.worker.job;

import miot.aidl.IInvokeCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.people.People;

public class JobActionInvocation extends Job
{
    private String deviceId;
    private ActionInfo actionInfo;
    private IInvokeCompletionHandler completionHandler;
    private People people;

    public JobActionInvocation(People people, String did, ActionInfo actionInfo, IInvokeCompletionHandler completionHandler)
    {
        setPeople(people);
        setDeviceId(did);
        setActionInfo(actionInfo);
        setCompletionHandler(completionHandler);
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public ActionInfo getActionInfo()
    {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo)
    {
        this.actionInfo = actionInfo;
    }

    public IInvokeCompletionHandler getCompletionHandler()
    {
        return completionHandler;
    }

    public void setCompletionHandler(IInvokeCompletionHandler completionHandler)
    {
        this.completionHandler = completionHandler;
    }

    /**
     * Returns 1; the other job classes in this package return 2 through 5, so the value tells them
     * apart.
     */
    @Override
    public int getType()
    {
        return 1;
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
