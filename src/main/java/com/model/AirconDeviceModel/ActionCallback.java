/*
 * Receives an asynchronous command result: success, or a failure with code and message.
 */
package com.model.AirconDeviceModel;

public interface ActionCallback {
    public void onSucceed();
    public void onFailed(int code, String info);
}
