package miot.typedef.config;

parcelable AppConfiguration;
