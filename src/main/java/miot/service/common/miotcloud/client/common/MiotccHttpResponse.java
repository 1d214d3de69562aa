/*
 * Read-only result of a blocking Miotcc request: a numeric code with its description, plus the
 * HTTP status line and the parsed JSON body. Either of the last two may be null, as MiotLocalImpl
 * passes a null status line.
 */
package miot.service.common.miotcloud.client.common;

import org.apache.http.StatusLine;
import org.json.JSONObject;

public class MiotccHttpResponse {
    private int code;
    private StatusLine statusLine;
    private JSONObject jsonResponse;
    private String description;

    public MiotccHttpResponse(int code, String description, StatusLine statusLine, JSONObject jsonResponse){
        this.code = code;
        this.description = description;
        this.statusLine = statusLine;
        this.jsonResponse = jsonResponse;
    }

    public int getCode(){return this.code;}
    public StatusLine getStatusLine(){return this.statusLine;}
    public JSONObject getJsonResponse(){return this.jsonResponse;}
    public String getDescription(){return this.description;}

    @Override
    public String toString(){
        // The status line is left out of this text.
        return("ret: " + this.code+" description: "+description+" jsonResponse: "+this.jsonResponse);
    }
}
