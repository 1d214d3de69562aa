/*
 * Stand-in for the miio local API's smart-config callback (closed SDK).
 */
package com.xiaomi.miio;

public interface MiioLocalResponse {
    void onResponse(MiioLocalResult result);
}
