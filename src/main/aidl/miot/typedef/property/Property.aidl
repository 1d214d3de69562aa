package miot.typedef.property;

parcelable Property;
