package miot.typedef.property;

parcelable PropertyList;
