/*
 * Wraps a Device and exposes it to callers. Identity and state getters read straight from the
 * wrapped Device, while firmware, cloud-connection, invocation, property and event methods forward
 * to managers obtained from MiotManager and return their int results unchanged. The Device must be
 * set, through setDevice or by unparcelling, before any delegating method, hashCode or equals
 * runs, because each of them dereferences it. Equality and hashing go by device id alone, so two
 * wrappers with the same id match in hash-based collections.
 */
package miot.api.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import miot.api.DeviceConnector;
import miot.api.DeviceManager;
import miot.api.DeviceManipulator;
import miot.api.MiotManager;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.Device;
import miot.typedef.device.Service;
import miot.typedef.device.firmware.MiotFirmware;
import miot.typedef.device.invocation.ActionInfo;
import miot.typedef.device.invocation.EventInfo;
import miot.typedef.device.invocation.PropertyInfo;
import miot.typedef.device.invocation.PropertyInfoFactory;
import miot.typedef.property.Property;

public class AbstractDevice implements Parcelable {
	
	/**
	 * Backing device for every delegating getter; it stays null after the no-argument constructor
	 * until setDevice is called.
	 */
	private Device device = null;
	
	/**
	 * Reserved.
	 * 
	 * The connection type of the device; never assigned here, so it stays UNDEFINED.
	 */
	private ConnectionType connType = ConnectionType.UNDEFINED;
	
	public AbstractDevice() {}
	
	/**
	 * Used only by CREATOR to rebuild an instance from a parcel written by writeToParcel.
	 */
	private AbstractDevice(Parcel parcel) {
		readFromParcel(parcel);
	}
	
	public String getName() {
		return device.getName();
	}
	
	public boolean setName(String name) {
		return device.setName(name);
	}
	
	public String getDeviceId() {
		return device.getDeviceId();
	}

	public boolean isOnline(){
		return device.isOnline();
	}
	
	public Device.Ownership getOwnerShip() {
		return device.getOwnerShip();
	}
	
	public boolean isVirtual() {
		return device.isVirtual();
	}
	
	public Device getDevice() {
		return device;
	}
	
	public void setDevice(Device device) {
		this.device = device;
	}
	
	public String getDeviceModel() {
		return device.getDeviceModel();
	}
	
	public MiotFirmware getMiotFirmware() {
		return device.getMiotFirmware();
	}
	
	/**
	 * Passes this wrapper itself to the device manager and returns the manager's int result
	 * unchanged.
	 */
	public int queryFirmwareInfo(DeviceManager.QueryFirmwareHandler handler) {
		return MiotManager.getDeviceManager().queryFirmwareInfo(this, handler);
	}
	
	public int queryFirmwareUpgradeInfo(DeviceManager.QueryFirmwareHandler handler) {
		return MiotManager.getDeviceManager().queryFirmwareUpgradeInfo(this, handler);
	}
	
	public int startUpgradeFirmware(DeviceManager.CompletionHandler handler) {
		return MiotManager.getDeviceManager().startUpgradeFirmware(this, handler);
	}
	
	public int connectToCloud(DeviceConnector.ConnectHandler handler) {
		return MiotManager.getDeviceConnector().connectToCloud(this, handler);
	}
	
	public ConnectionType getConnectionType() {
		return device.getConnectionType();
	}
	
	/**
	 * Unlike the firmware and cloud calls, the manipulator calls pass only the info objects, not
	 * this device.
	 */
	public int invoke(ActionInfo actionInfo, DeviceManipulator.InvokeCompletionHandler handler) {
		return MiotManager.getDeviceManipulator().invoke(actionInfo, handler);
	}
	
	public int readProperty(PropertyInfo propertyInfo, DeviceManipulator.ReadPropertyCompletionHandler handler) {
		return MiotManager.getDeviceManipulator().readProperty(propertyInfo, handler);
	}
	
	public int writeProperty(PropertyInfo propertyInfo, DeviceManipulator.WritePropertyCompletionHandler handler) {
		return MiotManager.getDeviceManipulator().writeProperty(propertyInfo, handler);
	}
	
	/**
	 * Builds a request covering only the service's gettable properties: each one is registered in
	 * the PropertyInfo with a null value, and the rest are skipped. A service with no gettable
	 * properties yields an empty property list, which is still sent to the manipulator.
	 */
	public int readProperty(Service service, DeviceManipulator.ReadPropertyCompletionHandler handler) {
		PropertyInfo info = PropertyInfoFactory.create(service);
		 for(Property prop : service.getProperties()) {
			 if(prop.getDefinition().isGettable()){
				 info.getPropertyList().initProperty(prop.getDefinition(), null);
	         }
	     }
		return MiotManager.getDeviceManipulator().readProperty(info, handler);
	} 
	
	public int addPropertyChangedListener(PropertyInfo info, DeviceManipulator.CompletionHandler handler, DeviceManipulator.PropertyChangedListener listener) {
		return MiotManager.getDeviceManipulator().addPropertyChangedListener(info, handler, listener);
	}
	
	public int removePropertiesChangedListener(PropertyInfo info, DeviceManipulator.CompletionHandler handler) {
		return MiotManager.getDeviceManipulator().removePropertyChangedListener(info, handler);
	}
	
	public int addEventsListener(List<EventInfo> events, DeviceManipulator.CompletionHandler handler, DeviceManipulator.EventListener listener) {
		return MiotManager.getDeviceManipulator().addEventListener(events, handler, listener);
	}
	
	public int removeEventListener(List<EventInfo> events, DeviceManipulator.CompletionHandler handler) {
		return MiotManager.getDeviceManipulator().removeEventListener(events, handler);
	}
	
	/**
	 * Reserved.
	 * 
	 * @return the connection type kept by this object
	 */
	public ConnectionType getNetworkCapability() {
		// Returns the field rather than the Device's connection type as getConnectionType does, so
		// it reads UNDEFINED.
		return this.connType;
	}
	
	/**
	 * Reserved.
	 * 
	 * @return whether the underlying device is connected
	 */
	public boolean isConnectionEstablished() {
		return this.device.isConnected();
	}
	
	/**
	 * Same result as getOwnerShip; both read the wrapped Device.
	 */
	public Device.Ownership getOwnership() {
		return device.getOwnerShip();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// The hash depends only on the device id: a null id gives 31, and any other id gives 31
		// plus the id's hash, which keeps it consistent with equals.
		String devId = getDeviceId();
		int result = 0;
		result  = prime + ((devId == null) ? 0 : devId.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		String devId = getDeviceId();
		if(this == obj) {
			// same instance: equal
		} else if (obj == null) {
			ret = false;
		} else if (this.getClass() != obj.getClass()) {
			ret = false;
		} else {
			AbstractDevice cmpDev = (AbstractDevice)obj;
			// Two null ids count as equal; otherwise the ids are compared with String.equals.
			if (devId == null) {
				if(cmpDev.getDeviceId() != null) {
					ret = false;
				}
			} else if (!devId.equals(cmpDev.getDeviceId())) {
				ret = false;
			}
		}
		return ret;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Only the Device is written, so a rebuilt copy starts with connType UNDEFINED, and
		// readFromParcel must read back exactly this one Parcelable.
		out.writeParcelable(getDevice(), flags);
	}
	
	public void readFromParcel(Parcel in) {
		// Uses Device's class loader so the parcelled Device can be resolved, and replaces any
		// device set earlier.
		this.setDevice((Device)in.readParcelable(Device.class.getClassLoader()));
	}
	
	/**
	 * Parcelable factory the Android framework calls to recreate single instances and arrays of
	 * them.
	 */
	public static final Creator<AbstractDevice> CREATOR = new Creator<AbstractDevice>() {
		
		@Override
		public AbstractDevice[] newArray(int size) {
			return new AbstractDevice[size];
		}
		
		@Override
		public AbstractDevice createFromParcel(Parcel source) {
			return new AbstractDevice(source);
		}
	};
	
}
