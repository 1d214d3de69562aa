/*
 * Runs a device action through the cloud. doAction builds a request from the action's arguments,
 * sends it with MiotccApi.callDeviceRpc, and copies the returned values into the action's result
 * properties. Failures come back as an ExecuteResult code and message rather than as exceptions.
 * The result properties are written in place, so the caller reads them from the same ActionInfo it
 * passed in.
 */
package miot.service.manipulator.worker.action_invoker;

import android.content.Context;
import android.util.Log;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.people.People;
import miot.typedef.property.DataType;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotWanActionInvoker implements ActionInvoker {
	private static final String TAG = MiotWanActionInvoker.class.getSimpleName();
	
	/**
	 * Each stage breaks out of the do-while(false) with its own code. A missing owner gives 4004,
	 * and a request that cannot be built gives 2003. A transport failure gives the transport code,
	 * with the HTTP status line as the message when one exists, else the description. An error in
	 * the JSON body gives its code, and a missing body or unusable result gives 1009.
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
			
			String deviceId = action.getDeviceId();
			JSONObject jRequest = buildRequest(deviceId, action);
			if (null == jRequest) {
				code = 2003;
				break;
			}
			
			MiotccHttpResponse rsp = MiotccApi.callDeviceRpc(
					context, owner, deviceId, jRequest);
			if (rsp.getCode() != 0) {
				code = rsp.getCode();
				if (rsp.getStatusLine() != null) {
					message = String.format("%s %d %s",
							rsp.getStatusLine().getProtocolVersion().toString(),
							rsp.getStatusLine().getStatusCode(),
							rsp.getStatusLine().getReasonPhrase());
				} else {
					message = rsp.getDescription();
				}
				break;
			}
			
			if (rsp.getJsonResponse() == null) {
				message = "JSON response is null";
				Log.e(TAG, message);
				code = 1009;
				break;
			}
			
			MiotccJsonResponse jRsp = new MiotccJsonResponse(rsp.getJsonResponse());
			if (jRsp.getCode() != 0) {
				code = jRsp.getCode();
				message = jRsp.getMessage();
				break;
			}
			
			JSONArray jArray = jRsp.getResultArray();
			// Resetting here means that if every result parses, the call ends with code 0 and a
			// null message.
			message = null;
			code = 0;
			
			// each result takes the value at its position in the returned array
			int index = 0;
			// Results are filled by position: with results [INTEGER, STRING] and a returned array
			// [3, "ok"], the first gets 3 and the second gets "ok". The loop stops at the first
			// problem, and properties set before it keep their new values.
			for (Property prop: action.getResults().getList()) {
				String internalName = prop.getDefinition().getInternalName();
				DataType dataType = prop.getDefinition().getDataType();
				Object value = null;
				
				if (jArray == null) {
					message = jRsp.getMessage();
					code = 1009;
					Log.e(TAG, "jArray is null");
					break;
				}
				
				if (jArray.length() <= index) {
					message = jRsp.getMessage();
					code = 1009;
					Log.e(TAG, "jArray.length() <= index");
					break;
				}
				
				// The value is read with the opt accessor for the declared type. A type not listed
				// here leaves value null, which is reported below as 1009.
				switch (dataType.getType()) {
				case INTEGER:
					value = jArray.optInt(index);
					break;
					
				case LONG:
					value = jArray.optLong(index);
					break;
					
				case FLOAT:
					value = jArray.optDouble(index);
					break;
					
				case DOUBLE:
					value = jArray.optDouble(index);
					break;
					
				case STRING:
					value = jArray.optString(index);
					break;
					
				case BOOLEAN:
					value = jArray.optBoolean(index, false);
					break;
					
				default:
					break;
				}

				index++;

				if (value == null) {
					message = jRsp.getMessage();
					code = 1009;
					Log.e(TAG, "value is null");
					break;
				}
				
				if (!prop.setDataValue(value)) {
					message = jRsp.getMessage();
					code = 1009;
					Log.e(TAG, "setDataValue failed");
					break;
				}
			}
			
		} while (false);
		
		return new ExecuteResult(code, message);
	}

	/**
	 * Builds the same request shape as the LAN invoker: did, id 1, method from the action's
	 * internal name, and params from the argument values in order. Returns null when the action or
	 * its argument list is null.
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
