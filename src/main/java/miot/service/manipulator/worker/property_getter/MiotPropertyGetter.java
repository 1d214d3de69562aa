/*
 * Reads device property values through the Miot cloud RPC. It builds a get_prop request listing
 * each property's internal name, sends it with MiotccApi.callDeviceRpcAlt, and writes the returned
 * values back into the Property objects in list order. doGet runs its checks inside a labelled
 * loop that exits at the first failure, leaving that step's code and description for the returned
 * ExecuteResult. Values are matched to properties by position, so the response array must follow
 * the same order as the request's params.
 */
package miot.service.manipulator.worker.property_getter;

import android.content.Context;
import android.util.Log;

import miot.service.common.miotcloud.MiotccApi;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.common.miotcloud.client.common.MiotccJsonResponse;
import miot.service.manipulator.worker.ExecuteResult;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;
import miot.typedef.property.Property;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotPropertyGetter implements PropertyGetter
{
    private static final String TAG = MiotPropertyGetter.class.getSimpleName();

    @Override
    public ExecuteResult doGet(Context context, People people, PropertyInfo propertyInfo, String deviceName)
    {
        // 1009 is the result for failures that set no code of their own: a null JSON body, a null
        // result array, an unmatched data type, a rejected value or a JSONException.
        int code = 1009;
        String description = "";

        Log.i(TAG, String.format("doGet: %s (%s)", propertyInfo.getServiceInternalName(), deviceName));

        // Runs at most once: every path ends in break, so the loop acts as a block with early
        // exits, and break done leaves it from inside the for loop.
        done:
        while (true)
        {
            if (people == null)
            {
                code = 4004;
                description = "xiaomi account is not login";
                break;
            }

            String deviceId = propertyInfo.getDeviceId();
            JSONObject jsonRequest = buildRequest(deviceId, propertyInfo);

            if (jsonRequest == null)
            {
                code = 2006;
                description = "property invalid";
                break;
            }

            // A non-zero transport code is passed through as the result code; the description
            // prefers the HTTP status line, formatted like "HTTP/1.1 500 Internal Server Error",
            // and falls back to the response's own description.
            MiotccHttpResponse mphResponse = MiotccApi.callDeviceRpcAlt(context, people, deviceId, jsonRequest);

            if (mphResponse.getCode() != 0)
            {
                code = mphResponse.getCode();

                if (mphResponse.getStatusLine() != null)
                {
                    description = String.format("%s %d %s", mphResponse.getStatusLine().getProtocolVersion().toString(),
                            mphResponse.getStatusLine().getStatusCode(), mphResponse.getStatusLine().getReasonPhrase());
                }
                else
                {
                    description = mphResponse.getDescription();
                }

                break;
            }

            if (mphResponse.getJsonResponse() == null)
            {
                description = "JSON response is null";
                Log.e(TAG, description);
                break;
            }

            MiotccJsonResponse response = new MiotccJsonResponse(mphResponse.getJsonResponse());

            // An error reported inside the JSON body replaces 1009 with its own code and message.
            if (response.getCode() != 0)
            {
                code = response.getCode();
                description = response.getMessage();
                break;
            }

            JSONArray array = response.getResultArray();

            if (array == null)
            {
                description = "cloud response invalid, json is null";
                break;
            }

            try
            {
                // index moves in step with the property list, so the n-th property reads element
                // n; with an INTEGER property then a STRING property, the array [5, "on"] gives 5
                // and "on".
                int index = 0;

                for (Property property : propertyInfo.getPropertyList().getList())
                {
                    Object value = null;

                    switch (property.getDefinition().getDataType().getType())
                    {
                        case INTEGER:
                            value = array.getInt(index);
                            break;
                        case LONG:
                            value = array.getLong(index);
                            break;
                        case FLOAT:
                            // FLOAT is read as a double as well, so setDataValue receives a Double
                            // for both FLOAT and DOUBLE properties.
                            value = array.getDouble(index);
                            break;
                        case DOUBLE:
                            value = array.getDouble(index);
                            break;
                        case STRING:
                            value = array.getString(index);
                            break;
                        case BOOLEAN:
                            value = array.getBoolean(index);
                            break;
                        // Any other data type leaves value null, which ends the call with "value
                        // is null" below.
                        default:
                            break;
                    }

                    ++index;

                    if (value == null)
                    {
                        description = "value is null";
                        break done;
                    }

                    // Properties handled before a failing one keep the values already set on them
                    // even though the call as a whole fails.
                    if (!property.setDataValue(value))
                    {
                        description = "value invalid";
                        break done;
                    }
                }
            }
            catch (JSONException e)
            {
                // Thrown when the array is shorter than the property list or an element cannot be
                // converted, for example a non-numeric string read for an INTEGER property.
                e.printStackTrace();
                description = "cloud response invalid";
                break;
            }

            // Reached only after every property in the list received a value.
            description = "OK";
            code = 0;
            break;
        }

        return new ExecuteResult(code, description);
    }

    /**
     * Returns null only when property is null; if put throws, the exception is printed and the
     * partly built object is still returned. The request id is fixed at 1 for every call.
     */
    private JSONObject buildRequest(String did, PropertyInfo property)
    {
        JSONObject result = null;

        if (property != null)
        {
            result = new JSONObject();

            try
            {
                result.put("did", did);
                result.put("id", 1);
                result.put("method", "get_prop");

                JSONArray array = new JSONArray();

                for (Property p : property.getPropertyList().getList())
                {
                    array.put(p.getDefinition().getInternalName());
                }

                result.put("params", array);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }
}
