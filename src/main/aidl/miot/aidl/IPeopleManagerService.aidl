package miot.aidl;

import miot.aidl.IGenericCompletionHandler;
import miot.aidl.ILoginCompletionHandler;
import miot.typedef.people.People;

interface IPeopleManagerService {
    boolean isLogin();
    People getPeople();
    int savePeople(in People people);
    int deletePeople();
    int login(ILoginCompletionHandler handler);
    int logout(IGenericCompletionHandler handler);
}
