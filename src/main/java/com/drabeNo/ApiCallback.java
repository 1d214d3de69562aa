package com.drabeNo;

/**
 * 与服务器交互时成功、失败的结果回调接口。
 *
 * @param <T> 成功时返回的结果类型
 */
public interface ApiCallback<T> {
    /**
     * From VolleyManager, error is the server code, an HTTP status, or E_UNKOWN_ERROR.
     */
    void onFailed(int error, String description); // 请求失败

    void onSucceed(T result); // 请求成功
}
