package miot.typedef.device.invocation;

parcelable ActionInfo;
