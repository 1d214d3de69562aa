/*
 * Stand-in for the miio local API's RPC callback (closed SDK): the device's reply as JSON text.
 */
package com.xiaomi.miio;

public interface MiioLocalRpcResponse {
    void onResponse(String response);
}
