/*
 * create builds a wrapper whose three service objects exist from the constructor on. init then
 * looks up each service on the device by its URN, and only when all three are present does it bind
 * them and store the device. Parceling writes just the underlying Device, and reading it back runs
 * the same init, so a restored instance gets fresh service bindings.
 */
package com.model.aircon;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import miot.api.device.AbstractDevice;
import miot.typedef.device.Device;
import miot.typedef.device.Service;

/**
 * Wraps an air-conditioner Device and exposes its base, additional and band services as public
 * fields. create returns an instance only when all three services are found on the device.
 */
public class AuxAirConditionHH extends AbstractDevice {
    private static final String TAG = AuxAirConditionHH.class.getSimpleName();

    private static final String BASE_SERVICE = "urn:schemas-mi-com:service:AirCondition:BaseService:1";
    private static final String ADDITIONAL_SERVICE = "urn:schemas-mi-com:service:AirCondition:AdditionalService:1";
    private static final String BAND_SERVICE = "urn:schemas-mi-com:service:AirCondition:BandService:1";

    /**
     * The lock is the class object itself, so the block in create also excludes any static
     * synchronized code of this class.
     */
    private static Object classLock = AuxAirConditionHH.class;

    public AirConditionBaseService myAirConditionBaseService;
    public AirConditionAdditionalService myAirConditionAdditionalService;
    public AirConditionBandService myAirConditionBandService;

    /**
     * The service objects are created before any device is known and get their Service later in
     * init, so these fields are never null, even when init fails.
     */
    private AuxAirConditionHH() {
        myAirConditionBaseService = new AirConditionBaseService(this);
        myAirConditionAdditionalService = new AirConditionAdditionalService(this);
        myAirConditionBandService = new AirConditionBandService(this);
    }

    private AuxAirConditionHH(Parcel in) {
        this();
        readFromParcel(in);
    }

    /**
     * @return the wrapped device, or null when it lacks one of the three services
     */
    public static AuxAirConditionHH create(Device device) {
        synchronized (classLock) {
            AuxAirConditionHH result = new AuxAirConditionHH();
            if (!result.init(device)) {
                // The half-built instance is discarded, so callers must check for null.
                result = null;
            }
            return result;
        }
    }

    private boolean init(Device device) {
        if (device == null) {
            return false;
        }
        Service base = device.getService(BASE_SERVICE);
        Service additional = device.getService(ADDITIONAL_SERVICE);
        Service band = device.getService(BAND_SERVICE);
        // A single missing service rejects the whole device; a device without the band service,
        // for example, never becomes an AuxAirConditionHH.
        if (base == null || additional == null || band == null) {
            return false;
        }
        myAirConditionBaseService.setService(base);
        myAirConditionAdditionalService.setService(additional);
        myAirConditionBandService.setService(band);
        this.setDevice(device);
        return true;
    }

    @Override
    public void readFromParcel(Parcel in) {
        Device device = in.readParcelable(Device.class.getClassLoader());
        // Unlike create, a failed init here still yields an instance, with no Service bound and no
        // device set; only a debug log records the failure.
        if (!init(device)) {
            Log.d(TAG, "init from device failed!");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the Device goes into the parcel; the services are rebuilt from it when the parcel
        // is read.
        out.writeParcelable(this.getDevice(), flags);
    }

    public static final Parcelable.Creator<AuxAirConditionHH> CREATOR = new Parcelable.Creator<AuxAirConditionHH>() {
        @Override
        public AuxAirConditionHH createFromParcel(Parcel source) {
            return new AuxAirConditionHH(source);
        }

        @Override
        public AuxAirConditionHH[] newArray(int size) {
            return new AuxAirConditionHH[size];
        }
    };
}
