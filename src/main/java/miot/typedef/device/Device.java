/*
 * Keeps a device's information fields in a PropertyList keyed by DeviceDefinition, its services in
 * an insertion-ordered map, and an optional firmware record. Typed getters and setters wrap the
 * list, casting stored values back to their declared classes, and enums are stored as their names.
 * addService, used both by callers and when unparcelling, links each service back to this device
 * and keys it by its type string. updateFrom copies fields and firmware from another device while
 * keeping the services, and equality and hashing use only the device id.
 */
package miot.typedef.device;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

import miot.typedef.device.firmware.MiotFirmware;
import miot.typedef.device.urn.ServiceType;
import miot.typedef.property.PropertyDefinition;
import miot.typedef.property.PropertyList;

/**
 * A device: its information fields, the services its description lists, and its firmware state.
 * Two devices are equal when their ids are.
 */
public class Device implements Parcelable {

    public enum Ownership {
        MINE,
        OTHERS,
        NOONES
    }

    public enum Distance {
        NEARBY,
        REMOTE
    }

    /** Device information fields, keyed by DeviceDefinition */
    private PropertyList fields = new PropertyList();
    /** Services in document order by their type, each linked back to this device */
    private Map<String, Service> services = new LinkedHashMap<String, Service>();
    /**
     * Null until set; a null firmware is parcelled and read back as null.
     */
    private MiotFirmware miotFirmware;

    public Device() {
        // Only the no-arg constructor seeds the fields; the parcel constructor takes the whole
        // list from the parcel instead.
        initialize();
    }

    public Device(Parcel in) {
        // The services map is already built by its field initializer when this runs, so addService
        // can fill it.
        readFromParcel(in);
    }

    public String getName() {
        // The cast holds because Name is declared with String.class and setName stores a String.
        return (String) fields.getPropertyDataValue(DeviceDefinition.Name);
    }

    public boolean setName(String name) {
        return fields.setPropertyDataValue(DeviceDefinition.Name, name);
    }

    public String getDeviceId() {
        return (String) fields.getPropertyDataValue(DeviceDefinition.DeviceId);
    }

    public boolean setDeviceId(String deviceId) {
        return fields.setPropertyDataValue(DeviceDefinition.DeviceId, deviceId);
    }

    public boolean setType(String type) {
        return fields.setPropertyDataValue(DeviceDefinition.Type, type);
    }

    public boolean setModelName(String modelName) {
        return fields.setPropertyDataValue(DeviceDefinition.ModelName, modelName);
    }

    public boolean setModelNumber(String modelNumber) {
        return fields.setPropertyDataValue(DeviceDefinition.ModelNumber, modelNumber);
    }

    public boolean setModelDescription(String modelDescription) {
        return fields.setPropertyDataValue(DeviceDefinition.ModelDescription, modelDescription);
    }

    public boolean setManufacturer(String manufacturer) {
        return fields.setPropertyDataValue(DeviceDefinition.Manufacturer, manufacturer);
    }

    public boolean setManufacturerUrl(String manufacturerUrl) {
        return fields.setPropertyDataValue(DeviceDefinition.ManufacturerUrl, manufacturerUrl);
    }

    public String getDeviceModel() {
        return (String) fields.getPropertyDataValue(DeviceDefinition.DeviceModel);
    }

    public boolean setDeviceModel(String deviceModel) {
        return fields.setPropertyDataValue(DeviceDefinition.DeviceModel, deviceModel);
    }

    public String getDeviceToken() {
        return (String) fields.getPropertyDataValue(DeviceDefinition.DeviceToken);
    }

    public boolean setDeviceToken(String deviceToken) {
        return fields.setPropertyDataValue(DeviceDefinition.DeviceToken, deviceToken);
    }

    public ConnectionType getConnectionType() {
        // A device whose connection type was never set holds null here, which retrieveType reports
        // as UNDEFINED.
        return ConnectionType.retrieveType((String) fields.getPropertyDataValue(DeviceDefinition.ConnectionType));
    }

    public boolean setConnectionType(ConnectionType type) {
        // type must not be null, since its name is what gets stored.
        return fields.setPropertyDataValue(DeviceDefinition.ConnectionType, type.name());
    }

    /**
     * Null until an ownership is set.
     */
    public Ownership getOwnerShip() {
        String str = (String) fields.getPropertyDataValue(DeviceDefinition.Ownership);
        // valueOf needs the exact constant name, which setOwnerShip stores through name().
        return str == null ? null : Ownership.valueOf(str);
    }

    public boolean setOwnerShip(Ownership ownership) {
        return fields.setPropertyDataValue(DeviceDefinition.Ownership, ownership.name());
    }

    public boolean setDistance(Distance distance) {
        return fields.setPropertyDataValue(DeviceDefinition.Distance, distance.name());
    }

    public boolean isOnline() {
        // Unboxes the stored Boolean; initialize stores false, so a fresh device reports offline.
        return (Boolean) fields.getPropertyDataValue(DeviceDefinition.Online);
    }

    public boolean setOnline(boolean online) {
        return fields.setPropertyDataValue(DeviceDefinition.Online, online);
    }

    public boolean isConnected() {
        // Unboxes the stored Boolean, false until setConnected stores true.
        return (Boolean) fields.getPropertyDataValue(DeviceDefinition.Connected);
    }

    public boolean setConnected(boolean connected) {
        return fields.setPropertyDataValue(DeviceDefinition.Connected, connected);
    }

    public boolean isVirtual() {
        // There is no setter here; it reads false as initialize stored it, unless the fields came
        // from another device or a parcel.
        return (Boolean) fields.getPropertyDataValue(DeviceDefinition.Virtual);
    }

    public boolean setOwnerUserId(String userId) {
        return fields.setPropertyDataValue(DeviceDefinition.OwnerUserId, userId);
    }

    public boolean setOwnerUserIcon(String icon) {
        return fields.setPropertyDataValue(DeviceDefinition.OwnerUserIcon, icon);
    }

    public boolean setOwnerUserNickname(String nickname) {
        return fields.setPropertyDataValue(DeviceDefinition.OwnerUserNickname, nickname);
    }

    public boolean setBssid(String bssid) {
        return fields.setPropertyDataValue(DeviceDefinition.Bssid, bssid);
    }

    public boolean setSsid(String ssid) {
        return fields.setPropertyDataValue(DeviceDefinition.Ssid, ssid);
    }

    public String getHost() {
        return (String) fields.getPropertyDataValue(DeviceDefinition.Host);
    }

    public boolean setHost(String host) {
        return fields.setPropertyDataValue(DeviceDefinition.Host, host);
    }

    public int getPort() {
        // Unboxes the stored Integer, which starts at 0.
        return (Integer) fields.getPropertyDataValue(DeviceDefinition.Port);
    }

    public boolean setPort(int port) {
        return fields.setPropertyDataValue(DeviceDefinition.Port, port);
    }

    public boolean setLocation(String location) {
        return fields.setPropertyDataValue(DeviceDefinition.Location, location);
    }

    public MiotFirmware getMiotFirmware() {
        return miotFirmware;
    }

    public void setMiotFirmware(MiotFirmware miotFirmware) {
        this.miotFirmware = miotFirmware;
    }

    /**
     * The live map, keyed by each service's type string.
     */
    public Map<String, Service> getServices() {
        return services;
    }

    /**
     * Links the service to this device, which the invocation factories read back.
     */
    public void addService(Service service) {
        // The link is set before the put. A second service with the same type string replaces the
        // first, and LinkedHashMap keeps the first one's place in the order.
        service.setDevice(this);
        services.put(service.getType().toString(), service);
    }

    /**
     * Matches a service by its friendly name or by its type string; null when none matches.
     */
    public Service getService(String name) {
        for (Service service : services.values()) {
            // The first match in insertion order wins; the friendly name is tried before the type
            // string, and name must not be null.
            if (name.equals(service.getFriendlyName()) || name.equals(service.getType().toString())) {
                return service;
            }
        }
        return null;
    }

    public Service getService(ServiceType type) {
        for (Service service : services.values()) {
            // Returns the first service, in insertion order, whose type equals the given one.
            if (service.getType().equals(type)) {
                return service;
            }
        }
        return null;
    }

    /**
     * Takes every information field and the firmware state of the other device; the services,
     * which come from the model's description, stay.
     */
    public void updateFrom(Device other) {
        // Takes the reference, not a copy. Afterwards both devices share one PropertyList, so a
        // setter called on either changes both.
        fields = other.fields;
        // When the other device has no firmware record, this one's record stays as it was.
        if (other.miotFirmware != null) {
            miotFirmware = other.miotFirmware;
        }
    }

    /**
     * Ports start at 0 and the flags at false; every other field starts null.
     */
    private void initialize() {
        // Lists the twenty String definitions; with Port and the three flags below, all
        // twenty-four definitions in DeviceDefinition are seeded.
        PropertyDefinition[] strings = {DeviceDefinition.Name, DeviceDefinition.DeviceId,
                DeviceDefinition.Type, DeviceDefinition.ModelName, DeviceDefinition.ModelNumber,
                DeviceDefinition.ModelDescription, DeviceDefinition.Manufacturer,
                DeviceDefinition.ManufacturerUrl, DeviceDefinition.DeviceModel,
                DeviceDefinition.DeviceToken, DeviceDefinition.ConnectionType,
                DeviceDefinition.Ownership, DeviceDefinition.Distance, DeviceDefinition.OwnerUserId,
                DeviceDefinition.OwnerUserIcon, DeviceDefinition.OwnerUserNickname,
                DeviceDefinition.Bssid, DeviceDefinition.Ssid, DeviceDefinition.Host,
                DeviceDefinition.Location};
        for (PropertyDefinition definition : strings) {
            fields.initProperty(definition, null);
        }
        fields.initProperty(DeviceDefinition.Port, 0);
        fields.initProperty(DeviceDefinition.Online, false);
        fields.initProperty(DeviceDefinition.Connected, false);
        fields.initProperty(DeviceDefinition.Virtual, false);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Device)) {
            return false;
        }
        String id = getDeviceId();
        String otherId = ((Device) obj).getDeviceId();
        // Two devices with null ids are equal.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        String id = getDeviceId();
        // Matches equals: a null id hashes to 0, and equal ids give equal hashes.
        return id == null ? 0 : id.hashCode();
    }

    public void readFromParcel(Parcel in) {
        // Read in the order writeToParcel writes: fields, services, then the firmware.
        fields = in.readParcelable(PropertyList.class.getClassLoader());
        // Each service passes through addService, so its device link is restored and it is keyed
        // again by its type.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            addService((Service) in.readParcelable(Service.class.getClassLoader()));
        }
        miotFirmware = in.readParcelable(MiotFirmware.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match readFromParcel: fields, the service count, each service, then the
        // firmware.
        out.writeParcelable(fields, flags);
        out.writeInt(services.size());
        // Services are written in the map's insertion order, so they are added back in the same
        // order.
        for (Service service : services.values()) {
            out.writeParcelable(service, flags);
        }
        out.writeParcelable(miotFirmware, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
