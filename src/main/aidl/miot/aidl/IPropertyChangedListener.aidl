package miot.aidl;

import miot.typedef.property.Property;

interface IPropertyChangedListener {
    void onPropertyChanged(in Property property);
}
