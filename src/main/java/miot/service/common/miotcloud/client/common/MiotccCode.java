package miot.service.common.miotcloud.client.common;

import android.util.SparseArray;

/**
 * The result codes the SDK itself reports, with their messages. A cloud reply carrying any other
 * code is reported as the generic 1010.
 */
public class MiotccCode {
    private static final SparseArray<String> MESSAGES = new SparseArray<String>();

    static {
        MESSAGES.put(0, "ok");
        MESSAGES.put(1001, "discovery already started");
        MESSAGES.put(1002, "discovery not start");
        MESSAGES.put(1004, "no param");
        MESSAGES.put(1005, "invalid operation");
        MESSAGES.put(1010, "cloud error");
        MESSAGES.put(1011, "request failed");
        MESSAGES.put(1012, "response invalid");
        MESSAGES.put(2005, "reply without code");
        MESSAGES.put(3001, "service not bound");
        MESSAGES.put(4004, "no current user");
    }

    public static boolean isKnownCode(int code) {
        return MESSAGES.indexOfKey(code) >= 0;
    }

    public static String getMessage(int code) {
        String message = MESSAGES.get(code);
        return message != null ? message : "unknown error: " + code;
    }
}
