package miot.typedef.power;

parcelable PowerConsumption;
