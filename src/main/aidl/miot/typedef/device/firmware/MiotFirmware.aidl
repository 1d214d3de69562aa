package miot.typedef.device.firmware;

parcelable MiotFirmware;
