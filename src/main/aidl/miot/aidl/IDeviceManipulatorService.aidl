package miot.aidl;

import miot.aidl.IEventListener;
import miot.aidl.IGenericCompletionHandler;
import miot.aidl.IInvokeCompletionHandler;
import miot.aidl.IPropertyChangedListener;
import miot.aidl.IReadPropertyCompletionHandler;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.people.People;

interface IDeviceManipulatorService {
    int invoke(in People people, in ActionInfo actionInfo, IInvokeCompletionHandler handler);
    int addEventListener(in People people, in List<EventInfo> eventList, IGenericCompletionHandler handler, IEventListener eventListener);
    int removeEventListener(in People people, in List<EventInfo> eventList, IGenericCompletionHandler handler);
    int readProperty(in People people, in PropertyInfo propertyInfo, IReadPropertyCompletionHandler handler);
    int writeProperty(in People people, in PropertyInfo propertyInfo, IGenericCompletionHandler handler);
    int addPropertyChangedListener(in People people, in PropertyInfo propertyInfo, IGenericCompletionHandler handler, IPropertyChangedListener propertyChangedListener);
    int removePropertyChangedListener(in People people, in PropertyInfo propertyInfo, IGenericCompletionHandler handler);
}
