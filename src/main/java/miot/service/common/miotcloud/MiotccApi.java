/*
 * Builds JSON bodies for cloud calls on devices, push registration, event subscriptions, scenes
 * and power data. Each body is sent through a Miotcc client that MiotccFactory creates for the
 * given People. Every body passes through buildParams, which wraps it as one form field. Most
 * methods return the MiotccHttpResponse from request. addDevice, bindDeviceAsync, reportAction and
 * unregisterPush instead hand their results to a handler through requestAsync. A JSONException
 * while filling a body is only printed, so the partly filled body is still sent.
 */
package miot.service.common.miotcloud;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import miot.service.common.miotcloud.client.Miotcc;
import miot.service.common.miotcloud.client.MiotccFactory;
import miot.service.common.miotcloud.client.common.MiotccCode;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.people.People;
import miot.typedef.power.TimeUnit;
import miot.typedef.property.Property;
import miot.typedef.timer.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotccApi {
    private static final String tag = MiotccApi.class.getSimpleName();

    /**
     * The whole JSON object becomes the value of a single "data" parameter, and a null object is
     * sent as {}. For example, listDevices with null json sends data={}.
     */
    private static List<NameValuePair> buildParams(JSONObject json) {
        if (json == null) json = new JSONObject();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("data", json.toString()));
        return params;
    }

    public static void addDevice(Context context, JSONObject json, People people,
                                 Miotcc.ResponseHandler responseHandler) {
        MiotccFactory.create(context, people).requestAsync("/user/device_new", buildParams(json),
                responseHandler);
    }

    /**
     * The caller's json, or {} when null, is sent without changes to /user/device_list.
     */
    public static MiotccHttpResponse listDevices(Context context, JSONObject json, People people) {
        return MiotccFactory.create(context, people).request("/user/device_list",
                buildParams(json));
    }

    /**
     * Sends the device id under "did" with pid fixed at the number 0. bindDeviceAsync sends the
     * same four fields, so the two differ only in how the result is delivered.
     */
    public static MiotccHttpResponse bindDevice(Context context, People people,
                                                String deviceId, String token, String model) {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", 0);
            json.put("did", deviceId);
            json.put("token", token);
            json.put("model", model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MiotccFactory.create(context, people).request("/device/bind", buildParams(json));
    }

    /**
     * The fields match bindDevice in a different insertion order, which leaves the JSON object's
     * content the same. The result reaches responseHandler.
     */
    public static void bindDeviceAsync(Context context, People people, String deviceId, String
            deviceModel, String token, final Miotcc.ResponseHandler responseHandler) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", deviceId);
            json.put("token", token);
            json.put("model", deviceModel);
            json.put("pid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiotccFactory.create(context, people).requestAsync("/device/bind", buildParams(json),
                responseHandler);
    }

    /**
     * Sends only did and pid 0, without the token or model that binding sends.
     */
    public static MiotccHttpResponse unbindDevice(Context context, People people, String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", 0);
            json.put("did", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MiotccFactory.create(context, people).request("/device/unbind", buildParams(json));
    }

    /**
     * The device fields are nested under "param" next to type modDevice. The data field therefore
     * reads {"type":"modDevice","param":{...}}, not the flat form that bindDevice uses.
     */
    public static MiotccHttpResponse modifyDevice(Context context, People people, String deviceId,
                                                  String token, String deviceModel,
                                                  String newDeviceName) {
        JSONObject json = new JSONObject();
        JSONObject rpc = new JSONObject();
        try {
            json.put("did", deviceId);
            json.put("token", token);
            json.put("name", newDeviceName);
            json.put("model", deviceModel);
            json.put("pid", 0);
            rpc.put("type", "modDevice");
            rpc.put("param", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MiotccFactory.create(context, people).request("/device/mdata", buildParams(rpc));
    }

    /**
     * The caller's json is sent unchanged to a path ending in the device id. The client comes from
     * createForDevice, and that is its only difference from callDeviceRpcAlt.
     */
    public static MiotccHttpResponse callDeviceRpc(Context context, People people,
                                                   String deviceId, JSONObject json) {
        return MiotccFactory.createForDevice(context, people, deviceId).request("/device/rpc/" +
                deviceId, buildParams(json));
    }

    /**
     * pid goes out as the string "0" here and in upgradeDevice, but as the number 0 in the bind,
     * unbind and subscription calls.
     */
    public static MiotccHttpResponse checkDeviceVersion(Context context, People people, String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", deviceId);
            json.put("pid", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).request("/home/checkversion", buildParams(json));
    }

    public static MiotccHttpResponse upgradeDevice(Context context, People people, String deviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", deviceId);
            json.put("pid", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MiotccFactory.create(context, people).request("/home/devupgrade", buildParams(json));
    }

    /**
     * The device id goes under "deviceid" rather than the "did" key that most calls here use.
     */
    public static MiotccHttpResponse registerPush(Context context, People people, String deviceId,
                                                  String app_PushId) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceid", deviceId);
            json.put("pushid", app_PushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).request("/mipush/reg", buildParams(json));
    }

    /**
     * startTime is sent unchanged as ts. A null extra leaves out the "value" key, because
     * org.json's put removes a key when given null.
     */
    public static void reportAction(Context context, People people, String description, long
            startTime, JSONObject extra, final Miotcc.ResponseHandler responseHandler) {
        JSONObject json = new JSONObject();
        try {
            json.put("act", description);
            json.put("ts", startTime);
            json.put("value", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MiotccFactory.create(context, people).requestAsync("/device/actionlog",
                buildParams(json), responseHandler);
    }

    /**
     * Reduces the cloud reply for unregisterPush to plain success, or to an error code with its
     * message.
     */
    public interface UnregisterDeviceHandler {
        void onSuccess();

        void onError(int errorCode, String message);
    }

    /**
     * The push id, not a device id, is sent under the "deviceid" key. The int returned is whatever
     * requestAsync returns.
     */
    public static int unregisterPush(Context context, People people, String app_PushId,
                                     final UnregisterDeviceHandler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceid", app_PushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).requestAsync("/mipush/unreg",
                buildParams(json), new Miotcc.ResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        int errorCode = 0;
                        String message = null;
                        // A missing code reads as 0, so a reply without one counts as success.
                        // Code 0 calls onSuccess whether or not a result object is present.
                        int code = object.optInt("code");
                        if (code != 0) {
                            // codes MiotccCode does not know are reported as the generic 1010
                            errorCode = MiotccCode.isKnownCode(code) ? code : 1010;
                            // The message is looked up with the original code, not with the 1010
                            // that may replace it.
                            message = MiotccCode.getMessage(code);
                        } else {
                            if (object.optJSONObject("result") == null) {
                                errorCode = 0;
                            }
                        }

                        if (errorCode == 0) {
                            handler.onSuccess();
                        } else {
                            handler.onError(errorCode, message);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // Transport failures pass through with the client's own code and message.
                        handler.onError(errorCode, message);
                    }
                });
    }

    /**
     * appToken is sent as did, and each property name gets a "prop." prefix, so ["power","mode"]
     * becomes ["prop.power","prop.mode"]. events must not be null, since the loop would throw
     * outside the JSONException handler.
     */
    public static MiotccHttpResponse subscribeEvents(Context context, People people, String appToken, List<String> events,
                                                     int expires, String app_PushId) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", appToken);
            json.put("pid", 0);
            JSONArray arr = new JSONArray();
            for (String key : events) {
                String eventName = String.format("prop.%s", key);
                arr.put(eventName);
            }
            json.put("method", arr);
            json.put("pushid", app_PushId);
            json.put("expire", expires);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).request("/mipush/eventsub", buildParams(json));
    }

    /**
     * Uses the same "prop." prefix and keys as subscribeEvents, without the expire field.
     */
    public static MiotccHttpResponse unsubscribeEvents(Context context, People people, String appToken, List<String>
            eventNames, String app_PushId) {

        JSONObject json = new JSONObject();
        try {
            json.put("did", appToken);
            json.put("pid", 0);
            JSONArray arr = new JSONArray();
            for (String key : eventNames) {
                String eventName = String.format("prop.%s", key);
                arr.put(eventName);
            }
            json.put("method", arr);
            json.put("pushid", app_PushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).request("/mipush/eventunsub", buildParams(json));
    }

    public static MiotccHttpResponse callDeviceRpcAlt(Context context, People people,
                                                      String deviceId, JSONObject json) {
        return MiotccFactory.create(context, people).request("/device/rpc/" + deviceId,
                buildParams(json));
    }

    /**
     * Same endpoint and fields as subscribeEvents, but names get an "event." prefix, so "click" is
     * sent as "event.click".
     */
    public static MiotccHttpResponse subscribeDeviceEvents(Context context, People people,
                                                           String appToken, List<String> events,
                                                           int expires, String app_PushId) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", appToken);
            json.put("pid", 0);
            JSONArray arr = new JSONArray();
            for (String key : events) {
                String eventName = String.format("event.%s", key);
                arr.put(eventName);
            }
            json.put("method", arr);
            json.put("pushid", app_PushId);
            json.put("expire", expires);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).request("/mipush/eventsub", buildParams(json));
    }

    /**
     * Sends the same "event."-prefixed names as subscribeDeviceEvents to the unsubscribe path,
     * without expire.
     */
    public static MiotccHttpResponse unsubscribeDeviceEvents(Context context, People people,
                                                             String appToken, List<String> events,
                                                             String app_PushId) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", appToken);
            json.put("pid", 0);
            JSONArray arr = new JSONArray();
            for (String key : events) {
                String eventName = String.format("event.%s", key);
                arr.put(eventName);
            }
            json.put("method", arr);
            json.put("pushid", app_PushId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).request("/mipush/eventunsub", buildParams(json));
    }

    /**
     * Sends nothing and returns null every time, so callers must handle a null response.
     */
    public static MiotccHttpResponse queryDeviceState(Context context, People people, String deviceId) {
        return null;
    }

    public static MiotccHttpResponse listScenes(Context context, People people, String appToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", appToken);
            // st_id matches the "8" that buildSceneJson writes into every scene it builds.
            json.put("st_id", "8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MiotccFactory.create(context, people).request("/scene/list", buildParams(json));
    }

    public static MiotccHttpResponse deleteScene(Context context, People people, int usId) {
        JSONObject json = new JSONObject();
        try {
            json.put("us_id", usId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return MiotccFactory.create(context, people).request("/scene/delete", buildParams(json));
    }

    public static MiotccHttpResponse editScene(Context context, People people, Timer timer) {
        // The timer's id becomes us_id; the timer and its id must be non-null, because intValue is
        // called on the id.
        JSONObject json = buildSceneJson(timer, timer.getTimerId().intValue());
        return MiotccFactory.create(context, people).request("/scene/edit", buildParams(json));
    }

    public static MiotccHttpResponse addScene(Context context, People people, Timer timer) {
        // Posts to the same /scene/edit path as editScene; the two differ only in us_id, which is
        // 0 here instead of a timer id.
        JSONObject json = buildSceneJson(timer, 0);
        return MiotccFactory.create(context, people).request("/scene/edit", buildParams(json));
    }

    /**
     * Flags become 1 or 0, and times are sent as toString text. Start and end actions are encoded
     * the same way. A single action gives one method name and either its lone value or an array of
     * values. Any other count of actions gives parallel arrays of names and values. Example:
     * actions set_power("on") and set_mode("a","b") give on_method ["set_power","set_mode"] and
     * on_param ["on",["a","b"]].
     */
    private static JSONObject buildSceneJson(Timer timer, int usId) {
        JSONObject json = new JSONObject();
        try {
            json.put("us_id", usId);
            // A null user-defined tag is sent as an empty identify string.
            if (timer.getUserDefined() != null) {
                json.put("identify", timer.getUserDefined());
            } else {
                json.put("identify", "");
            }
            json.put("name", timer.getDescription());
            json.put("st_id", "8");

            JSONObject setting = new JSONObject();
            setting.put("enable_push", timer.isPushEnabled() ? 1 : 0);
            setting.put("enable_timer", timer.isTimerEnabled() ? 1 : 0);
            setting.put("enable_timer_on", timer.isTimerStartEnabled() ? 1 : 0);
            setting.put("enable_timer_off", timer.isTimerEndEnabled() ? 1 : 0);
            // getStartTime and getEndTime must not return null, because toString is called on
            // them.
            setting.put("on_time", timer.getStartTime().toString());
            // With exactly one start action, on_param is a plain value when the action has one
            // argument. Otherwise it is an array, which is empty when there are no arguments.
            if (timer.getActionsAtTimeStart().size() == 1) {
                ActionInfo action = timer.getActionsAtTimeStart().get(0);
                setting.put("on_method", action.getInternalName());
                if (action.getArguments().getList().size() == 1) {
                    setting.put("on_param", action.getArguments().getList().get(0).getCurrentValue());
                } else {
                    JSONArray pArray = new JSONArray();
                    for (Property p : action.getArguments().getList()) {
                        pArray.put(p.getCurrentValue());
                    }
                    setting.put("on_param", pArray);
                }
            } else {
                // This branch also handles zero actions, which produces two empty arrays.
                JSONArray onActionArray = new JSONArray();
                for (ActionInfo action : timer.getActionsAtTimeStart()) {
                    onActionArray.put(action.getInternalName());
                }
                setting.put("on_method", onActionArray);
                onActionArray = new JSONArray();
                for (ActionInfo action : timer.getActionsAtTimeStart()) {
                    // An action with no arguments is logged and adds nothing to the value array,
                    // so on_param can end up shorter than on_method.
                    if (action.getArguments().getList().size() == 0) {
                        Log.e(tag, "addTimer error!");
                    } else if (action.getArguments().getList().size() == 1) {
                        onActionArray.put(action.getArguments().getList().get(0).getCurrentValue());
                    } else {
                        JSONArray pArray = new JSONArray();
                        for (Property p : action.getArguments().getList()) {
                            pArray.put(p.getCurrentValue());
                        }
                        onActionArray.put(pArray);
                    }
                }
                setting.put("on_param", onActionArray);
            }

            // The end-time block repeats the start-time encoding with off_ keys.
            setting.put("off_time", timer.getEndTime().toString());
            if (timer.getActionsAtTimeEnd().size() == 1) {
                ActionInfo action = timer.getActionsAtTimeEnd().get(0);
                setting.put("off_method", action.getInternalName());
                if (action.getArguments().getList().size() == 1) {
                    setting.put("off_param", action.getArguments().getList().get(0).getCurrentValue());
                } else {
                    JSONArray pArray = new JSONArray();
                    for (Property p : action.getArguments().getList()) {
                        pArray.put(p.getCurrentValue());
                    }
                    setting.put("off_param", pArray);
                }
            } else {
                JSONArray offActionArray = new JSONArray();
                for (ActionInfo action : timer.getActionsAtTimeEnd()) {
                    offActionArray.put(action.getInternalName());
                }
                setting.put("off_method", offActionArray);
                offActionArray = new JSONArray();
                for (ActionInfo action : timer.getActionsAtTimeEnd()) {
                    if (action.getArguments().getList().size() == 0) {
                        Log.e(tag, "addTimer error!");
                    } else if (action.getArguments().getList().size() == 1) {
                        offActionArray.put(action.getArguments().getList().get(0).getCurrentValue());
                    } else {
                        JSONArray pArray = new JSONArray();
                        for (Property p : action.getArguments().getList()) {
                            pArray.put(p.getCurrentValue());
                        }
                        offActionArray.put(pArray);
                    }
                }
                setting.put("off_param", offActionArray);
            }

            json.put("setting", setting);
            // authed holds just one entry, the timer's device id.
            JSONArray devices = new JSONArray();
            devices.put(timer.getDeviceId());
            json.put("authed", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * group is unit.toString() in lower case. timeStart and timeEnd go out without conversion, and
     * type and key are fixed to store and powerCost.
     */
    public static MiotccHttpResponse getDevicePowerData(Context context, People people, String deviceId,
                                                        long timeStart, long timeEnd, TimeUnit unit) {
        JSONObject json = new JSONObject();
        try {
            json.put("did", deviceId);
            json.put("time_start", timeStart);
            json.put("time_end", timeEnd);
            json.put("group", unit.toString().toLowerCase());
            json.put("type", "store");
            json.put("key", "powerCost");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return MiotccFactory.create(context, people).request("/user/get_user_device_data", buildParams(json));
    }
}
