package miot.typedef.device.invocation;

parcelable PropertyInfo;
