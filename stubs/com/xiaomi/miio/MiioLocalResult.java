/*
 * Stand-in for the miio local API's result of a smart config (closed SDK).
 */
package com.xiaomi.miio;

public enum MiioLocalResult {
    SUCCESS,
    FAILED
}
