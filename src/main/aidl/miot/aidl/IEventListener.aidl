package miot.aidl;

import miot.typedef.property.PropertyList;

interface IEventListener {
    void onEvent(String eventName, in PropertyList properties);
}
