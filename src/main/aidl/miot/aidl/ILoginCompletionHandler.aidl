package miot.aidl;

import miot.typedef.people.People;

interface ILoginCompletionHandler {
    void onSucceed(in People people);
    void onFailed(int error, String message);
}
