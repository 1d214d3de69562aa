package miot.typedef.people;

parcelable People;
