/*
 * Wraps any non-null Device as an AbstractDevice without binding any services, so create fails
 * only when given null. A parcel round trip writes only the Device and, on reading, passes it
 * through the same init used by create.
 */
package miot.api.device.xiaomi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import miot.api.device.AbstractDevice;
import miot.typedef.device.Device;

public class UniversalDevice extends AbstractDevice {
  private static final String TAG = UniversalDevice.class.getSimpleName();
  /**
   * The Class object is the monitor, so concurrent create calls for this type run one at a time.
   */
  private static Object classLock = UniversalDevice.class;
  
  /**
   * Create an instance of UniversalDevice
   * @param device  the device to wrap
   * @return  if successful, return UniversalDevice Object. Otherwise null.
   */
  public static UniversalDevice create(Device device){
    UniversalDevice result = null;
    synchronized (classLock){
      result = new UniversalDevice();
      // Only a null device makes init fail, in which case create returns null.
      if (!result.init(device))
        result = null;
      return result;
    }
  }

  private UniversalDevice() 
  {
  }
  
  private boolean init(Device device) {
    boolean result = false;
    if (device != null) {
      this.setDevice(device);
      result = true;
    }
    return result;
  }
  
  private UniversalDevice(Parcel in) 
  {
    // readFromParcel reuses init; if the parcel holds no Device, the object is still constructed,
    // but with no device attached.
    readFromParcel(in);
  }
  
  @Override
  public void readFromParcel(Parcel serial) {
    Device device = serial.readParcelable(Device.class.getClassLoader());
    if (!init(device)){
      Log.d(TAG, "init from device failed!");
    }
  }
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flag) {
    Device device = this.getDevice();
    // Only the wrapped Device is serialized; readFromParcel reads it back with Device's class
    // loader.
    out.writeParcelable(device, flag);
  }
  
  public static final Parcelable.Creator<UniversalDevice> CREATOR = new Parcelable.Creator<UniversalDevice>() {
    @Override
    public UniversalDevice createFromParcel(Parcel source) {
      return new UniversalDevice(source);
    }

    @Override
    public UniversalDevice[] newArray(int size) {
      return new UniversalDevice[size];
    }
  };
  
} // end of class
