package miot.aidl;

interface IGenericCompletionHandler {
    void onSucceed();
    void onFailed(int error, String message);
}
