package miot.aidl;

import miot.typedef.property.PropertyList;

interface IReadPropertyCompletionHandler {
    void onSucceed(in PropertyList outputList);
    void onFailed(int error, String message);
}
