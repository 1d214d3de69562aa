package miot.typedef.device;

parcelable Device;
