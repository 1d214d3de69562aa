package miot.aidl;

interface IAddTimerCompletionHandler {
    void onSucceed(int timerId);
    void onFailed(int error, String message);
}
