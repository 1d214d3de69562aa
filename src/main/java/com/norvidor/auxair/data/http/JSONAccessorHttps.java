package com.norvidor.auxair.data.http;

import android.content.Context;

/**
 * The JSON accessor used for the cloud's https API; the scheme of the url selects TLS.
 */
public class JSONAccessorHttps extends JSONAccessor {

    public JSONAccessorHttps(Context context, int method) {
        super(context, method);
    }
}
