/*
 * Unpacks a JSON reply with code, message and result, where result may be an object or an array.
 * optJSONObject and optJSONArray return null on a type mismatch, so at most one of the two result
 * getters is non-null.
 */
package miot.service.common.miotcloud.client.common;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiotccJsonResponse {
    private int code;
    private String message;
    private JSONObject result;
    private JSONArray resultArray;

    public MiotccJsonResponse(JSONObject response) {
        code = response.optInt("code", 2005);
        message = response.optString("message");
        result = response.optJSONObject("result");
        resultArray = response.optJSONArray("result");
        
        // A nonzero code that MiotccCode does not recognise becomes 1010, with the message taken
        // from MiotccCode for the original code. A missing code, which defaults to 2005, goes
        // through the same check.
        if (code != 0 && !MiotccCode.isKnownCode(code)) {
        	message = MiotccCode.getMessage(code);
        	code = 1010;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getResult() {
        return result;
    }

    public JSONArray getResultArray() {
        return resultArray;
    }
}
