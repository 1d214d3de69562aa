/*
 * Wraps a generic Device as a band that exposes three service proxies, Mili, Authorise and
 * ImediateAlert, each built in the constructor before any Device is attached. Both create and the
 * Parcelable path run init, which binds each proxy to its service by URN and attaches the device
 * only when all three services are found. Each proxy action method follows the same steps: check
 * the connection, check the bound service, look up an action by name, then hand a callback adapter
 * to the shared DeviceManipulator from MiotManager. On success the adapter pulls one property out
 * of the returned PropertyList by its hex-string key, casts it and passes it to the caller's typed
 * handler. Mili also forwards change notifications for its step property to an EventListener.
 */
package miot.api.device.xiaomi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.List;

import miot.api.DeviceManipulator;
import miot.api.MiotManager;
import miot.api.device.AbstractDevice;
import miot.api.device.AbstractService;
import miot.typedef.device.Action;
import miot.typedef.device.Device;
import miot.typedef.device.Service;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.device.invocation.PropertyInfoFactory;
import miot.typedef.property.Property;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;

public class Band extends AbstractDevice {
  private static final String TAG = Band.class.getSimpleName();
  /**
   * The monitor is the Band Class object, so concurrent create calls run one at a time, and they
   * also share that monitor with any static synchronized method of Band.
   */
  private static Object classLock = Band.class;
 

  /**
   * The proxies are created before init runs, because init calls setService on them; each proxy
   * keeps this Band so its methods can check the connection state later.
   */
  private Band() 
  {
    myMili = new Mili(this);
    myAuthorise = new Authorise(this);
    myImediateAlert = new ImediateAlert(this);
  }
  /**
   * The proxies must exist before readFromParcel runs, for the same reason: readFromParcel calls
   * init, which binds services into them.
   */
  private Band(Parcel in) 
  {
    myMili = new Mili(this);
    myAuthorise = new Authorise(this);
    myImediateAlert = new ImediateAlert(this);
    readFromParcel(in);
  }
  
  /**
   * Create an instance of Band
   * @param device  the device to wrap
   * @return  if successful, return Band Object. Otherwise null.
   */
  public static Band create(Device device){
    Band result = null;
    synchronized (classLock){
      result = new Band();
      // A Band whose device is null or lacks any of the three services is discarded, so callers
      // must check the result for null.
      if (!result.init(device))
        result = null;
      return result;
    }
  }

  // All three services must be present for the device to be usable as a Band.
  private boolean init(Device device) {
    // Services are bound in the order Mili, Authorise, ImediateAlert. If a later one is missing,
    // the earlier proxies keep the service already set on them, but setDevice is never called and
    // false is returned.
    boolean result = false;
    if (device != null) {
      Service service = device.getService("urn:schemas-mi-com:service:Mili:1");
      if (service != null) { 
        myMili.setService(service);
        service = device.getService("urn:schemas-mi-com:service:Authorise:1");
        if (service != null) { 
          myAuthorise.setService(service);
          service = device.getService("urn:schemas-mi-com:service:ImediateAlert:1");
          if (service != null) {
            myImediateAlert.setService(service);
            // The device is attached only after all three services are bound, so getDevice stays
            // unset on any partial match.
            this.setDevice(device);
            result = true;
          }
        }
      }
    }
    return result;
  }
  
  @Override
  public void readFromParcel(Parcel serial) {
    // Reads back the Device written by writeToParcel, using Device's class loader so that its
    // Parcelable creator can be resolved.
    Device device = serial.readParcelable(Device.class.getClassLoader());
    // On failure the Band still exists, because createFromParcel has already constructed it, but
    // it has no device attached; only a debug log records this.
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
    // Only the wrapped Device is written out; the proxies are rebuilt by the Parcel constructor
    // and rebound from it on the reading side.
    out.writeParcelable(device, flag);
  }
  
  public static final Parcelable.Creator<Band> CREATOR = new Parcelable.Creator<Band>() {
    @Override
    public Band createFromParcel(Parcel source) {
      return new Band(source);
    }

    @Override
    public Band[] newArray(int size) {
      return new Band[size];
    }
  };
  
  public Mili   myMili;
  /**
   * Proxy for the Mili service, covering step count, user info, activity data, control point and
   * device info, plus step-change subscription.
   */
  public static class Mili extends AbstractService {
    /**
     * The property keys are hex strings. The same literals reappear inside the result callbacks,
     * and prefixed with '#' as getter and setter action names, for example "#ff06".
     */
    private static final String STR_Step = "ff06";
    private static final String STR_UserInfo = "ff04";
    private static final String STR_ActivityData = "ff07";
    private static final String STR_ControlPoint = "ff05";
    private static final String STR_DeviceInfo = "ff01";

    private PropertyList properties = null;
    private AbstractDevice device = null;
    
    public interface CompletionHandler {
      /**
       * Called when the operation succeeds.
       */
      public void onSucceed();
  
      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public Mili(AbstractDevice device) {
      this.device = device;
      properties = new PropertyList();
      // The types declared here are Integer for step, String for user and device info, and Byte[]
      // for activity and control data; the casts in the callbacks below match them.
      final PropertyDefinition Step = new PropertyDefinition(STR_Step, Integer.class);
      properties.initProperty(Step, null);
      final PropertyDefinition UserInfo = new PropertyDefinition(STR_UserInfo, String.class);
      properties.initProperty(UserInfo, null);
      final PropertyDefinition ActivityData = new PropertyDefinition(STR_ActivityData, Byte[].class);
      properties.initProperty(ActivityData, null);
      final PropertyDefinition ControlPoint = new PropertyDefinition(STR_ControlPoint, Byte[].class);
      properties.initProperty(ControlPoint, null);
      final PropertyDefinition DeviceInfo = new PropertyDefinition(STR_DeviceInfo, String.class);
      properties.initProperty(DeviceInfo, null);
    }
    
    /**
     * Enumerated type of service-events 
     *
     */
    public static enum EventType {
      Unknown,
      StepChanged,
      ;
      /**
       * Maps a property name back to an event: only "ff06" gives StepChanged, and every other name
       * gives Unknown, which onPropertyChanged ignores. A null name throws NullPointerException
       * from equals.
       */
      public static EventType retrieveType(String propertyName) {
        if (propertyName.equals(STR_Step)) {
          return StepChanged;
        }
        return Unknown;
      }
      
      /**
       * Unknown maps to null, and subscribe and unsubscribe skip events whose property name is
       * null.
       */
      public String toPropertyName() {
        if (this == StepChanged) {
          return STR_Step;
        }
        return null;
      }
    }

    public interface EventListener {

      /**
       * This event occurs when value of step property is changed
       */
      public void onStepChanged(Integer arg);
    }
    

    /**
     * Returns 1004 without contacting the manipulator when events or completedHandler is null;
     * otherwise it returns the code from addPropertyChangedListener. The PropertyInfo holds only
     * the properties named by the requested events, so the list [Unknown, StepChanged] yields a
     * PropertyInfo containing just "ff06".
     */
    public int subscribe(List<EventType> events, CompletionHandler completedHandler, final EventListener eventListener) {
      int err = 1004;
      if (events != null && completedHandler != null) {
        PropertyInfo propertyInfo = PropertyInfoFactory.create(this.getService());
        for(EventType event : events) {
          String propertyName = event.toPropertyName();
          if (propertyName != null) {
            // The definition is looked up on the bound service, not in the local properties list.
            // A name the service lacks is logged and skipped rather than failing the whole call.
            PropertyDefinition propertyDef = getService().getPropertyDefinition(propertyName);
            if (propertyDef == null) {
              Log.d(TAG, String.format("PropertyDefinition not found: %s", propertyName));
              continue;
            }
            propertyInfo.getPropertyList().initProperty(propertyDef, null);
          }
        }
        // The handler is copied into a final local so that the anonymous adapter can capture it.
        final CompletionHandler ch = completedHandler;
        DeviceManipulator.CompletionHandler dmch = new DeviceManipulator.CompletionHandler() {
          
          public void onSucceed() {
            ch.onSucceed();
          }
          
          public void onFailed(int errCode, String desc) {
            ch.onFailed(errCode, desc);
          }
        };
        DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
        // Each changed property is routed by name through retrieveType. Only step changes reach
        // eventListener, which is not checked here and is called only when such a change arrives.
        err = deviceManipulator.addPropertyChangedListener(propertyInfo, dmch, new DeviceManipulator.PropertyChangedListener() {
          
          public void onPropertyChanged(Property property) {
            PropertyDefinition propertyDef = property.getDefinition();
            Object propertyValue = property.getCurrentValue();
            EventType et = EventType.retrieveType(propertyDef.getName());
            switch(et) {
              case StepChanged:
                // The cast expects the current value to be an Integer, matching the type declared
                // for "ff06" in the constructor.
                eventListener.onStepChanged((Integer)propertyValue);
                break;
              default:
                break;
            }
          }
        });
      }
      return err;
    }
    
    /**
     * Builds the PropertyInfo the same way subscribe does and returns 1004 under the same null
     * conditions. No listener is passed to the manipulator; completion is reported through
     * completedHandler.
     */
    public int unsubscribe(List<EventType> events, CompletionHandler completedHandler) {
      int err = 1004;
      if (events != null && completedHandler != null) {
        PropertyInfo propertyInfo = PropertyInfoFactory.create(this.getService());
        for(EventType event : events) {
          String propertyName = event.toPropertyName();
          if (propertyName != null) {
            PropertyDefinition propertyDef = getService().getPropertyDefinition(propertyName);
            if (propertyDef == null) {
              Log.d(TAG, String.format("PropertyDefinition not found: %s", propertyName));
              continue;
            }
            propertyInfo.getPropertyList().initProperty(propertyDef, null);
          }
        }
        final CompletionHandler ch = completedHandler;
        DeviceManipulator.CompletionHandler dmch = new DeviceManipulator.CompletionHandler() {
          
          public void onSucceed() {
            ch.onSucceed();
          }
          
          public void onFailed(int errCode, String desc) {
            ch.onFailed(errCode, desc);
          }
        };
        DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
        err = deviceManipulator.removePropertyChangedListener(propertyInfo, dmch);
      }
      return err;
    }
        
    
    
    public interface GetDeviceInfo_CompletedHandler {
      /**
       * Called when the operation succeeds.
       * 
       * @param DeviceInfo
       */
      public void onSucceed(String DeviceInfo);

      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public interface GetActivityData_CompletedHandler {
      /**
       * Called when the operation succeeds.
       * 
       * @param ActivityData
       */
      public void onSucceed(Byte[] ActivityData);

      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public interface GetStep_CompletedHandler {
      /**
       * Called when the operation succeeds.
       * 
       * @param Step
       */
      public void onSucceed(Integer Step);

      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public interface readActivityData_CompletedHandler {
      /**
       * Called when the operation succeeds.
       * 
       * @param DataOut
       */
      public void onSucceed(Byte[] DataOut);

      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    /**
     * Invokes the readActivityData action; the result is the ActivityData property.
     */
    public int readActivityData(Byte[] DataMode, final readActivityData_CompletedHandler handler) 
    {
      // Keeps 2000 when the band is not connected or has no bound service, and switches to 2001
      // when the action is missing; otherwise it returns the code from invoke. The data arrives
      // later through handler, read from the ActivityData key "ff07" and cast to Byte[].
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          // This action is looked up by a plain name, unlike the getters and setters below, which
          // use '#' followed by the property key.
          Action action = service.getActions().get("readActivityData");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                final String STR_ACTIVITYDATA = "ff07";
                Byte[] DataOut = (Byte[])propertyList.getPropertyDataValue(STR_ACTIVITYDATA);
                handler.onSucceed(DataOut);
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);  
          }
        }
      }      
      return err;
    }
    
    /**     
     *   Get Step data 
     */
    public int GetStep(final GetStep_CompletedHandler handler) 
    {
      // Uses the same error-code scheme as readActivityData: 2000 when not connected or unbound,
      // 2001 when the "#ff06" action is missing, and otherwise the code from invoke.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("#ff06");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                final String STR_ = "ff06";
                // The cast to Integer matches the type declared for "ff06" in the constructor.
                Integer Step = (Integer)propertyList.getPropertyDataValue(STR_);
                handler.onSucceed(Step);
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }
      return err;
    }
    
    /**     
     *   Get ActivityData data 
     */
    public int GetActivityData(final GetActivityData_CompletedHandler handler) 
    {
      // Reads the same "ff07" property as readActivityData, but through the '#ff07' getter action
      // and without any input data.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("#ff07");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                final String STR_ = "ff07";
                Byte[] ActivityData = (Byte[])propertyList.getPropertyDataValue(STR_);
                handler.onSucceed(ActivityData);
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }
      return err;
    }
    
    /**     
     *   Get DeviceInfo data 
     */
    public int GetDeviceInfo(final GetDeviceInfo_CompletedHandler handler) 
    {
      // Same flow as GetStep; the value under "ff01" is cast to String to match its declared type.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("#ff01");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                final String STR_ = "ff01";
                String DeviceInfo = (String)propertyList.getPropertyDataValue(STR_);
                handler.onSucceed(DeviceInfo);
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }
      return err;
    }
    
    /**
     * Invokes the UserInfo set action.
     */
    public int SetUserInfo(String UserInfo, final CompletionHandler handler) 
    {
      // Uses the '#ff04' setter action; on success the handler receives no value.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("#ff04");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                // The returned property list is ignored; a setter only reports completion.
                handler.onSucceed();
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }      
      return err;
    }
    
    /**
     * Invokes the ControlPoint set action.
     */
    public int SetControlPoint(Byte[] ControlPoint, final CompletionHandler handler) 
    {
      // Same flow as SetUserInfo, using the '#ff05' action for the control-point property.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("#ff05");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                handler.onSucceed();
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }      
      return err;
    }
  }
 
  
  public Authorise   myAuthorise;
  /**
   * Proxy for the Authorise service. It declares three Byte[] properties, Key "fed0", EncrptPlain
   * "fed1" and EncrptRead "fed2", and reads results back from them.
   */
  public static class Authorise extends AbstractService {
  
    private static final String STR_Key = "fed0";
    private static final String STR_EncrptPlain = "fed1";
    private static final String STR_EncrptRead = "fed2";

    private PropertyList properties = null;
    private AbstractDevice device = null;
    
    public interface CompletionHandler {
      /**
       * Called when the operation succeeds.
       */
      public void onSucceed();
  
      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public Authorise(AbstractDevice device) {
      this.device = device;
      properties = new PropertyList();
      final PropertyDefinition EncrptPlain = new PropertyDefinition(STR_EncrptPlain, Byte[].class);
      properties.initProperty(EncrptPlain, null);
      final PropertyDefinition Key = new PropertyDefinition(STR_Key, Byte[].class);
      properties.initProperty(Key, null);
      final PropertyDefinition EncrptRead = new PropertyDefinition(STR_EncrptRead, Byte[].class);
      properties.initProperty(EncrptRead, null);
    }
        
    
    
    public interface setKey_CompletedHandler {
      /**
       * Called when the operation succeeds.
       * 
       * @param Key
       */
      public void onSucceed(Byte[] Key);

      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public interface encrypt_CompletedHandler {
      /**
       * Called when the operation succeeds.
       * 
       * @param EncrptRead
       */
      public void onSucceed(Byte[] EncrptRead);

      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public interface GetKey_CompletedHandler {
      /**
       * Called when the operation succeeds.
       * 
       * @param Key
       */
      public void onSucceed(Byte[] Key);

      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    /**
     * Invokes the setKey action; the result is the Key property.
     */
    public int setKey(final setKey_CompletedHandler handler) 
    {
      // Uses the 2000/2001/invoke error-code scheme of the Mili methods. The named action "setKey"
      // delivers its result from the Key property "fed0", the same key that GetKey reads.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("setKey");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                final String STR_KEY = "fed0";
                Byte[] Key = (Byte[])propertyList.getPropertyDataValue(STR_KEY);
                handler.onSucceed(Key);
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);  
          }
        }
      }      
      return err;
    }
    
    /**     
     *   Invokes the encrypt action; the result is the EncrptRead property.
     */
    public int encrypt(Byte[] DataIn, final encrypt_CompletedHandler handler) 
    {
      // The result is read from EncrptRead "fed2", not from EncrptPlain "fed1", and cast to
      // Byte[].
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("encrypt");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                final String STR_ = "fed2";
                Byte[] EncrptRead = (Byte[])propertyList.getPropertyDataValue(STR_);
                handler.onSucceed(EncrptRead);
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }      
      return err;
    }
    
    /**     
     *   Get Key data 
     */
    public int GetKey(final GetKey_CompletedHandler handler) 
    {
      // Reads the "fed0" key through the '#fed0' getter action, using the same error-code scheme
      // as setKey.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("#fed0");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                final String STR_ = "fed0";
                Byte[] Key = (Byte[])propertyList.getPropertyDataValue(STR_);
                handler.onSucceed(Key);
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }
      return err;
    }
  }
 
  
  public ImediateAlert   myImediateAlert;
  /**
   * Proxy for the ImediateAlert service, which declares a single Integer property under "1802".
   */
  public static class ImediateAlert extends AbstractService {
  
    private static final String STR_AlertLevel = "1802";

    private PropertyList properties = null;
    private AbstractDevice device = null;
    
    public interface CompletionHandler {
      /**
       * Called when the operation succeeds.
       */
      public void onSucceed();
  
      /**
       * Called when the operation fails.
       */
      public void onFailed(int errorCode, String errorDesc);
    }
    
    public ImediateAlert(AbstractDevice device) {
      this.device = device;
      properties = new PropertyList();
      final PropertyDefinition AlertLevel = new PropertyDefinition(STR_AlertLevel, Integer.class);
      properties.initProperty(AlertLevel, null);
    }
        
    /**
     * Invokes the AlertLevel set action.
     */
    public int SetAlertLevel(Integer AlertLevel, final CompletionHandler handler) 
    {
      // Uses the '#1802' setter action: 2000 when not connected or unbound, 2001 when the action
      // is missing, and otherwise the code from invoke. Success carries no value.
      int err = 2000;
      if (device.isConnectionEstablished()) {
        Service service = getService();
        if (service != null) {
          Action action = service.getActions().get("#1802");
          if (action == null) {
            err = 2001;
          } else {
            DeviceManipulator.InvokeCompletionHandler dmich = new DeviceManipulator.InvokeCompletionHandler() {
              public void onSucceed(PropertyList propertyList) {
                handler.onSucceed();
              }
              
              public void onFailed(int errCode, String desc) {
                handler.onFailed(errCode, desc);
              }
            };
            DeviceManipulator deviceManipulator = MiotManager.getDeviceManipulator();
            err = deviceManipulator.invoke(null, dmich);
          }
        }
      }      
      return err;
    }
  }
 
} // end of file
