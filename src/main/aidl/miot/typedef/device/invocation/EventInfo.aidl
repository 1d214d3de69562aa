package miot.typedef.device.invocation;

parcelable EventInfo;
