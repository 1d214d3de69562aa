/*
 * Stand-in for the MiPush SDK's pass-through message (closed SDK): the content the cloud stand-in
 * pushes, a JSON text.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{" + content + "}";
    }
}
