/*
 * Receives either a result value or an error code with its message.
 */
package miot.service.common.aospgateway;

public interface HttpCallback<T> {

    void onSuccess(T data);

    void onError(int code, String message);

}
