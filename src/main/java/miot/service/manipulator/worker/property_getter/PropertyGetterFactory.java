/*
 * Maps a connection type to a new PropertyGetter: BLE gets BlePropertyGetter, MIOT_WAN gets
 * MiotPropertyGetter, and any other value yields null, so callers must check the result.
 */
package miot.service.manipulator.worker.property_getter;

import android.util.Log;

import miot.typedef.device.ConnectionType;

public class PropertyGetterFactory
{
    private static final String TAG = PropertyGetterFactory.class.getSimpleName();

    private PropertyGetterFactory()
    {
    }

    public static PropertyGetter createPropertyGetter(ConnectionType type)
    {
        PropertyGetter propertyGetter = null;

        // A null type fails here with NullPointerException before the switch is reached.
        Log.d(TAG, String.format("type: %s", type.toString()));

        switch (type)
        {
            case BLE:
                propertyGetter = new BlePropertyGetter();
                break;
            case MIOT_WAN:
                propertyGetter = new MiotPropertyGetter();
                break;
        }

        return propertyGetter;
    }
}
