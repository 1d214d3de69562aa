/*
 * Handles BLE device actions by refusing them: every call returns code 2001 with "action not
 * support" and ignores all arguments.
 */
package miot.service.manipulator.worker.action_invoker;

import android.content.Context;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.people.People;

public class BleActionInvoker implements ActionInvoker {
	@Override
	public ExecuteResult doAction(Context context, People owner, ActionInfo action, String deviceUid) {
		String message = "action not support";
		return new ExecuteResult(2001, message);
	}
}
