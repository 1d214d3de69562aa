/*
 * Builds the account's list of device timers: handleJob fetches entries through
 * MiotccApi.listScenes with the job's filter, normalises the result into a JSON array, and turns
 * each entry into a Timer. For each entry it resolves the target device from the first authed id
 * and parses the on and off crontab times. It then builds start and end ActionInfo lists from the
 * on_ and off_ method and parameter fields, looking actions up on the device by internal name and
 * filling their arguments by data type. Entries that fail a check are logged and skipped rather
 * than failing the job, and the surviving timers go to the handler's onSucceed.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.job.timer.JobQueryTimerList;
import miot.typedef.device.Action;
import miot.typedef.device.Device;
import miot.typedef.device.Service;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.ActionInfoFactory;
import miot.typedef.property.Property;
import miot.typedef.timer.CrontabTime;
import miot.typedef.timer.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryTimerListWorker extends Worker {

	public QueryTimerListWorker(Context context, int type) {
		super(context, type);
	}

	@Override
	public void handleJob(Job job) {
		JobQueryTimerList queryTimerListJob = (JobQueryTimerList)job;

        try {
            Context context = getContext();

            if (queryTimerListJob.getPeople() == null) {
                queryTimerListJob.getTimerHandler().onFailed(1005, "XiaomiAccount not login");
                return;
            }

			// Timers are fetched with the same listScenes call used for scenes, passing the job's
			// filter.
			MiotccHttpResponse response = MiotccApi.listScenes(
					context,
					queryTimerListJob.getPeople(),
					queryTimerListJob.getFilter());

            if (response.getCode() != 0) {
                queryTimerListJob.getTimerHandler().onFailed(response.getCode(), response.getDescription());
                return;
            }

			MiotccJsonResponse jsonResponse = new MiotccJsonResponse(response.getJsonResponse());

            if (jsonResponse.getCode() != 0) {
                int code = jsonResponse.getCode();
                String message = jsonResponse.getMessage();
                queryTimerListJob.getTimerHandler().onFailed(code, message);
                return;
            }

			// The result may arrive as an array or as an object; only when both are absent does
			// the job fail, with code 1012.
			JSONArray results = jsonResponse.getResultArray();
			if (results == null) {
				JSONObject objResults = jsonResponse.getResult();
				if (objResults == null) {
					Log.e("QueryTimerListWorker", "response result invalid!");
					queryTimerListJob.getTimerHandler().onFailed(1012, "response result invalid!");
					return;
				}

				results = new JSONArray();

				// timers may come as an object keyed "0", "1", ... instead of an array
				for (int i = 0; i < 1000; ++i) {
					// Keys are read in order from "0" and the first missing key ends the scan, so
					// a gap drops every later entry and at most 1000 are taken.
					String strKey = Integer.toString(i);

					JSONObject joItem = objResults.optJSONObject(strKey);
					if (joItem == null) {
						Log.e("QueryTimerListWorker", String.format("get timer \"%s\" failed", strKey));
						break;
					}

					results.put(joItem);
				}
			}

            List<Timer> timerList = new ArrayList<>();
            // A non-object element is skipped, so a malformed entry never fails the whole list.
            for (int i = 0; i < results.length(); ++i) {
                JSONObject resultItem;
                try {
                    resultItem = results.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }

                int id = resultItem.optInt("us_id");
                JSONArray auth = resultItem.optJSONArray("authed");

                // Only the first authed id is used as the timer's device. It must resolve through
                // DevicesManager to a known device or the entry is skipped, since actions are
                // looked up on that device.
                if (auth == null || auth.length() == 0) {
					Log.e("QueryTimerListWorker", "authed is null");
					continue;
				}

				String deviceId = auth.optString(0);
				Device device = DevicesManager.getInstance().findDevice(deviceId);
				if (device == null) {
					Log.e("QueryTimerListWorker", "device not found");
					continue;
				}

				String identify = resultItem.optString("identify");
				String name = resultItem.optString("name");
				if (name == null) {
					Log.e("QueryTimerListWorker", "name is null");
					continue;
				}

				// Only entries with st_id 8 are turned into timers; others in the listing are
				// skipped.
				if (resultItem.optInt("st_id") != 8) {
					Log.e("QueryTimerListWorker", "st_id must be 8");
					continue;
				}

				JSONObject setting = resultItem.optJSONObject("setting");
				if (setting == null) {
					Log.e("QueryTimerListWorker", "setting is null");
					continue;
				}

				// on_time and off_time must both parse as CrontabTime; if either fails, the whole
				// entry is dropped.
				CrontabTime timeStartTimer = parseCrontabTime(setting.optString("on_time"));
				if (timeStartTimer == null) {
					Log.e("QueryTimerListWorker", "on_time invalid");
					continue;
				}

				JSONArray startMethods = setting.optJSONArray("on_method");
				JSONArray startParameters = setting.optJSONArray("on_param");

				List<ActionInfo> startActions;

				// on_method is either an array paired index by index with an on_param array, or a
				// single method name whose value or values are read from on_param within setting.
				if (startMethods != null) {
					startActions = buildActionsFromArrays(startMethods, startParameters, device);
					if (startActions == null) {
						Log.e("QueryTimerListWorker", "getActions(on_method, on_param) failed");
						continue;
					}

				} else {
					startActions = buildActionsFromMethod(
							setting.optString("on_method"), setting, "on_param", device);
				}

				CrontabTime timeEndTimer = parseCrontabTime(setting.optString("off_time"));
				if (timeEndTimer == null) {
					Log.e("QueryTimerListWorker", "off_time invalid");
					continue;
				}

				JSONArray endMethods = setting.optJSONArray("off_method");
				JSONArray endParameters = setting.optJSONArray("off_param");

				List<ActionInfo> endActions;

				if (endMethods != null) {
					endActions = buildActionsFromArrays(endMethods, endParameters, device);
					if (endActions == null) {
						Log.e("QueryTimerListWorker", "getActions(off_method, off_param) failed");
						continue;
					}

				} else {
					endActions = buildActionsFromMethod(
							setting.optString("off_method"), setting, "off_param", device);
				}

				// Each flag is true only for a value that parses to the integer 1.
				boolean enablePush = parseFlag(setting.optString("enable_push"));
				boolean enableTimer = parseFlag(setting.optString("enable_timer"));
				boolean enableOn = parseFlag(setting.optString("enable_timer_on"));
				boolean enableOff = parseFlag(setting.optString("enable_timer_off"));


                Timer timer = new Timer();
                timer.setTimerId(id);
                timer.setDeviceId(deviceId);
				timer.setDescription(name);
				timer.setUserDefined(identify);
				timer.setPushEnabled(enablePush);
				timer.setTimerEnabled(enableTimer);
				timer.setTimerStartEnabled(enableOn);
				timer.setTimerEndEnabled(enableOff);
                timer.setStartTime(timeStartTimer);
				timer.setEndTime(timeEndTimer);
				timer.setActionsAtTimeStart(startActions);
				timer.setActionsAtTimeEnd(endActions);

                timerList.add(timer);
            }

            queryTimerListJob.getTimerHandler().onSucceed(timerList);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void release() {

	}

	/**
	 * Returns true only when the string parses to 1: "1" gives true, while "0", an empty string or
	 * a non-number such as "on" gives false, the last after printing the NumberFormatException.
	 */
	private boolean parseFlag(String value) {
		boolean flag = false;

		if (value != null && value.length() != 0) {
			try {
				flag = (Integer.valueOf(value) == 1);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return flag;
	}

	/**
	 * Returns a parsed CrontabTime, or null when the value is null or CrontabTime.parse rejects
	 * its format.
	 */
	private CrontabTime parseCrontabTime(String value) {
		CrontabTime crontabTime = null;

		do {
			crontabTime = new CrontabTime();
			if (value == null) {
				crontabTime = null;
				break;
			}

			if (!crontabTime.parse(value)) {
				Log.e("QueryTimerListWorker", "time format invalid");
				crontabTime = null;
				break;
			}

		} while (false);

		return crontabTime;
	}

	/**
	 * Searches every service of the device and returns the first action whose internal name equals
	 * actionName, or null when none matches.
	 */
	private Action findAction(Device device, String actionName) {
        Action action = null;
		for(Service service : device.getServices().values()) {
			for (Action a : service.getActions().values()) {
				if (a.getInternalName().equals(actionName)) {
					return a;
				}
			}
		}

		return action;
	}

	/**
	 * Builds at most one action from a single method name. It returns null when method or settings
	 * is null, and an empty list when the action is unknown, has no arguments, or its argument
	 * cannot be set; otherwise it returns a one-element list. A one-argument action reads its
	 * value straight from settings under arguKey, while a multi-argument action needs an array
	 * there with one positional value per argument.
	 */
	private List<ActionInfo> buildActionsFromMethod(
			String method, JSONObject settings, String arguKey, Device device)
	{
		List<ActionInfo> actions = new ArrayList<ActionInfo>();

		do {
			if (method == null) {
				Log.e("QueryTimerListWorker", "method invalid");
				return null;
			}

			if (settings == null) {
				Log.e("QueryTimerListWorker", "settings invalid");
				return null;
			}

            Action action = findAction(device, method);
            if (action == null) {
				Log.e("QueryTimerListWorker", "action not found");
				break;
			}

            ActionInfo actionInfo = ActionInfoFactory.create(action);
            if (actionInfo == null) {
				Log.e("QueryTimerListWorker", "ActionInfo create failed");
				break;
			}

			if (actionInfo.getArguments().getList().size() == 0) {
				Log.e("QueryTimerListWorker", "Action arguments is 0");
				break;
			}

			if (actionInfo.getArguments().getList().size() == 1) {
				if (!setArgumentFromObject(actionInfo, settings, arguKey)) {
					Log.e("QueryTimerListWorker", "setArgument failed");
					break;
				}

			} else {
				JSONArray paterns = settings.optJSONArray(arguKey);

				if (paterns == null || !setArguments(actionInfo, paterns)) {
					Log.e("QueryTimerListWorker", "setArguments failed");
					break;
				}
			}

			actions.add(actionInfo);

		} while (false);

		return actions;
	}

	/**
	 * Builds one action per method, pairing method i with parameters element i. It returns null
	 * when either array is null or their lengths differ. Otherwise the first method that cannot be
	 * resolved or filled stops the loop, and the actions built before it are returned; for
	 * example, methods a, b, c where b is unknown yield a list holding only a.
	 */
	private List<ActionInfo> buildActionsFromArrays(
			JSONArray methods, JSONArray parameters, Device device)
	{
		List<ActionInfo> actions = new ArrayList<ActionInfo>();

		do {
			if (methods == null) {
				Log.e("QueryTimerListWorker", "methods invalid");
				return null;
			}

			if (parameters == null) {
				Log.e("QueryTimerListWorker", "params invalid");
				return null;
			}

			if (methods.length() != parameters.length()) {
				Log.e("QueryTimerListWorker", "methods NOT matched params");
				return null;
			}

            for (int i = 0; i < methods.length(); ++i) {
                String method = methods.optString(i);

                Action action = findAction(device, method);
                if (action == null) {
                    Log.e("QueryTimerListWorker", "action not found");
                    break;
                }

                ActionInfo actionInfo = ActionInfoFactory.create(action);
                if (actionInfo == null) {
                    Log.e("QueryTimerListWorker", "ActionInfo create failed");
                    break;
                }

                if (actionInfo.getArguments().getList().size() == 0) {
                    Log.e("QueryTimerListWorker", "Action arguments is 0");
                    break;
                }

                // A single-argument action takes parameters[i] as its value directly; with several
                // arguments, parameters[i] must itself be an array of positional values.
                if (actionInfo.getArguments().getList().size() == 1) {
                    if (!setArgumentFromArray(actionInfo, parameters, i)) {
                        Log.e("QueryTimerListWorker", "setArgument failed");
                        break;
                    }

                } else {
                    JSONArray paterns;
                    try {
                        paterns = parameters.getJSONArray(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }

                    if (!setArguments(actionInfo, paterns)) {
                        Log.e("QueryTimerListWorker", "setArguments failed");
                        break;
                    }
                }

                actions.add(actionInfo);
            }

		} while (false);

		return actions;
	}

	/**
	 * Fills each argument from the same position in the array, reading it with the getter that
	 * matches the argument's data type; FLOAT is read as a double. It returns false on the first
	 * missing or mistyped element, or on a value the property rejects, leaving earlier arguments
	 * already set. For example, an INTEGER then BOOLEAN action with [30, true] sets 30 and true.
	 */
	private boolean setArguments(ActionInfo actionInfo, JSONArray paterns) {
		boolean bResult = false;

		do {
			for (int i = 0; i < actionInfo.getArguments().getList().size(); ++i) {
				Object objValue = null;
				Property parameter = actionInfo.getArguments().getList().get(i);

				try {
					switch (parameter.getDefinition().getDataType().getType()) {
						case INTEGER:
							objValue = paterns.getInt(i);
							break;
						case LONG:
							objValue = paterns.getLong(i);
							break;
						case FLOAT:
							objValue = paterns.getDouble(i);
							break;
						case DOUBLE:
							objValue = paterns.getDouble(i);
							break;
						case STRING:
							objValue = paterns.getString(i);
							break;
						case BOOLEAN:
							objValue = paterns.getBoolean(i);
							break;
						// Types not listed leave objValue null, so whether the argument is
						// accepted depends on setDataValue.
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}

				if (!parameter.setDataValue(objValue)) {
					Log.e("QueryTimerListWorker", "setDataValue failed: " + objValue);
					return false;
				}
			}

			bResult = true;

		} while (false);

		return bResult;
	}

	/**
	 * Single-argument form of setArguments: the only argument takes its value from settings under
	 * arguKey, using the getter for its data type. The result is false if the key is missing, the
	 * value has the wrong type, or the property rejects it.
	 */
	private boolean setArgumentFromObject(ActionInfo actionInfo, JSONObject settings, String arguKey) {
		boolean bResult = false;

		do {
			Object objValue = null;
			Property parameter = actionInfo.getArguments().getList().get(0);

			try {
				switch (parameter.getDefinition().getDataType().getType()) {
					case INTEGER:
						objValue = settings.getInt(arguKey);
						break;
					case LONG:
						objValue = settings.getLong(arguKey);
						break;
					case FLOAT:
						objValue = settings.getDouble(arguKey);
						break;
					case DOUBLE:
						objValue = settings.getDouble(arguKey);
						break;
					case STRING:
						objValue = settings.getString(arguKey);
						break;
					case BOOLEAN:
						objValue = settings.getBoolean(arguKey);
						break;
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}

			if (!parameter.setDataValue(objValue)) {
				Log.e("QueryTimerListWorker", "setDataValue failed: " + objValue);
				break;
			}

			bResult = true;

		} while (false);

		return bResult;
	}

	/**
	 * Same as setArgumentFromObject, but the value for the only argument comes from position index
	 * of the array, so method i in buildActionsFromArrays takes parameter i.
	 */
	private boolean setArgumentFromArray(
			ActionInfo actionInfo, JSONArray paterns, int index)
	{
		boolean bResult = false;

		do {
			Object objValue = null;
			Property parameter = actionInfo.getArguments().getList().get(0);

			try {
				switch (parameter.getDefinition().getDataType().getType()) {
					case INTEGER:
						objValue = paterns.getInt(index);
						break;
					case LONG:
						objValue = paterns.getLong(index);
						break;
					case FLOAT:
						objValue = paterns.getDouble(index);
						break;
					case DOUBLE:
						objValue = paterns.getDouble(index);
						break;
					case STRING:
						objValue = paterns.getString(index);
						break;
					case BOOLEAN:
						objValue = paterns.getBoolean(index);
						break;
					default:
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}

			if (!parameter.setDataValue(objValue)) {
				Log.e("QueryTimerListWorker", "setDataValue failed: " + objValue);
				break;
			}

			bResult = true;

		} while (false);

		return bResult;
	}
}
