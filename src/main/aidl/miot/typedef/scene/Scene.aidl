package miot.typedef.scene;

parcelable Scene;
