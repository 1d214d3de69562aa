package miot.typedef.timer;

parcelable Timer;
