/*
 * Declares the one operation each device-specific invoker provides: run an action for an owner on
 * a device and report an ExecuteResult.
 */
package miot.service.manipulator.worker.action_invoker;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.people.People;

public interface ActionInvoker {
	ExecuteResult doAction(Context context, People owner, ActionInfo action, String deviceUid);
}
