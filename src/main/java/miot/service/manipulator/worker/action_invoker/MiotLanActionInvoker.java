/*
 * Prepares an action for a device on the local network. doAction checks the owner, then builds a
 * request object with did, id, method and params taken from the action, and reports the outcome as
 * an ExecuteResult.
 */
package miot.service.manipulator.worker.action_invoker;

import android.content.Context;
import android.util.Log;

import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.people.People;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotLanActionInvoker implements ActionInvoker {
	private static final String TAG = MiotLanActionInvoker.class.getSimpleName();
	
	/**
	 * Each check breaks out of the do-while(false) with its own code: 4004 without an owner and
	 * 2003 when no request is built. Otherwise the result is code 0 with a null message. action
	 * must be non-null because it is logged first.
	 */
	@Override
	public ExecuteResult doAction(Context context, People owner, ActionInfo action, String deviceUid) {
		String message = null;
		int code = 0;
		
		Log.i(TAG, String.format("doAction: %s (%s)", action.getFriendlyName(), deviceUid));
		
		do {
			if (null == owner) {
				code = 4004;
				break;
			}
			
			JSONObject jRequest = buildRequest(action.getDeviceId(), action);
			if (null == jRequest) {
				code = 2003;
				break;
			}
		} while (false);
		
		return new ExecuteResult(code, message);
	}
	
	/**
	 * Returns null when the action or its argument list is null. Arguments whose current values
	 * are 5 and "on" give params [5, "on"]. params is left out when the list's inner list is null.
	 */
	private JSONObject buildRequest(String deviceId, ActionInfo action) {
		JSONObject jRequest = null;
		
		do {
			if (action == null) {
				break;
			}
			
			PropertyList args = action.getArguments();
			if (args == null) {
				break;
			}

			jRequest = new JSONObject();
			try {
				jRequest.put("did", deviceId);
				jRequest.put("id", 1);
				jRequest.put("method", action.getInternalName());
				
				if (args.getList() != null) {
					JSONArray array = new JSONArray();
					for (Property prop : args.getList()) {
						array.put(prop.getCurrentValue());
					}
					jRequest.put("params", array);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} while (false);
		
		return jRequest;
	}
}
