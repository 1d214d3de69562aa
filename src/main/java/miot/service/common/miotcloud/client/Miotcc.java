/*
 * Contract for clients that send a URL with name-value parameters, either blocking and returning a
 * MiotccHttpResponse, or asynchronously with results sent to a ResponseHandler.
 */
package miot.service.common.miotcloud.client;

import java.util.List;

import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.typedef.people.People;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public interface Miotcc {
    /**
     * Callback for requestAsync: onSuccess gets the parsed JSON body, and onFailure gets a numeric
     * code with its text.
     */
    public static interface ResponseHandler {
        public void onSuccess(JSONObject jsonResponse);
        public void onFailure(int code, String description);
    }
    
    public void setPeople(People people);
    public MiotccHttpResponse request(String url, List<NameValuePair> params);
    
     public int requestAsync(String url, List<NameValuePair> params, ResponseHandler response);
}
