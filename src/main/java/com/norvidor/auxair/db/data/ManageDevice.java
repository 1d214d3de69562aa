/*
 * Maps one LAN device to a row of manage_device, with ORMLite writing only the fields marked
 * @DatabaseField. Cloud lookups fill several columns: vendor_id and device_id identify the device
 * there, and the lock, password, public key, terminal id and sub-device hold its LAN profile. The
 * unannotated fields at the end are set by callers after reading the device and are lost whenever
 * the row is reloaded from the database. The getters and setters are plain field access, and clone
 * gives a field-by-field copy.
 */
package com.norvidor.auxair.db.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norvidor.auxair.common.Constants;
import com.norvidor.auxair.net.data.WeatherInfo;
import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.SleepInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A LAN device as stored in the app database, keyed by its mac. The state read from the device
 * (AcInfo, AuxInfo, timers, sleep curve, weather) is kept in memory only.
 */
@DatabaseTable(tableName = "manage_device")
public class ManageDevice implements Serializable, Cloneable {

	private static final long serialVersionUID = 2918763402183357460L;

	/**
	 * As the table's id column, the mac is the primary key, so each mac has at most one row and
	 * lookups by id use it.
	 */
	@DatabaseField(id = true)
	private String deviceMac;
	@DatabaseField
	private String deviceName;
	@DatabaseField
	private short deviceType;
	@DatabaseField
	private int deviceLock;
	@DatabaseField
	private int devicePassword;
	/**
	 * Stored as a blob, byte for byte. Both the getter and the setter hand over the array itself,
	 * not a copy, so changes made through either reach this device.
	 */
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	private byte[] publicKey;
	@DatabaseField
	private int terminalId;
	@DatabaseField
	private int subDevice;
	@DatabaseField
	private int order;
	/**
	 * Latitude and longitude are 0.0 until set, so a device with no location stored reads as 0,0.
	 */
	@DatabaseField
	private double latitude;
	@DatabaseField
	private double longitude;
	@DatabaseField
	private String city;
	@DatabaseField
	private String cityCode;
	@DatabaseField
	private String vendor_id;
	@DatabaseField
	private String device_id;
	@DatabaseField
	private int localVersion;
	/**
	 * The enum is stored by ORMLite's default for enum fields, which is its constant name.
	 * Renaming a constant would therefore stop old rows from loading it.
	 */
	@DatabaseField
	private Constants.HW_PLATFORM hwPlatform;
	@DatabaseField
	private boolean news;

	/**
	 * These fields are null until a caller sets them after reading the device or the weather
	 * service.
	 */
	private AcInfo acInfo;
	private AuxInfo auxInfo;
	private ArrayList<BLDataPassthroughPeriodTaskInfo> periodTaskList;
	private List<SleepInfo> sleepInfoList;
	private WeatherInfo weatherInfo;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public short getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(short deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceLock() {
		return deviceLock;
	}

	public void setDeviceLock(int deviceLock) {
		this.deviceLock = deviceLock;
	}

	public int getDevicePassword() {
		return devicePassword;
	}

	public void setDevicePassword(int devicePassword) {
		this.devicePassword = devicePassword;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public int getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(int terminalId) {
		this.terminalId = terminalId;
	}

	public int getSubDevice() {
		return subDevice;
	}

	public void setSubDevice(int subDevice) {
		this.subDevice = subDevice;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public int getLocalVersion() {
		return localVersion;
	}

	public void setLocalVersion(int localVersion) {
		this.localVersion = localVersion;
	}

	public Constants.HW_PLATFORM getHwPlatform() {
		return hwPlatform;
	}

	public void setHwPlatform(Constants.HW_PLATFORM hwPlatform) {
		this.hwPlatform = hwPlatform;
	}

	public void setNews(boolean news) {
		this.news = news;
	}

	public AcInfo getAcInfo() {
		return acInfo;
	}

	public void setAcInfo(AcInfo acInfo) {
		this.acInfo = acInfo;
	}

	public AuxInfo getAuxInfo() {
		return auxInfo;
	}

	public void setAuxInfo(AuxInfo auxInfo) {
		this.auxInfo = auxInfo;
	}

	public ArrayList<BLDataPassthroughPeriodTaskInfo> getPeriodTaskList() {
		return periodTaskList;
	}

	public void setPeriodTaskList(ArrayList<BLDataPassthroughPeriodTaskInfo> periodTaskList) {
		this.periodTaskList = periodTaskList;
	}

	public List<SleepInfo> getSleepInfoList() {
		return sleepInfoList;
	}

	public void setSleepInfoList(List<SleepInfo> sleepInfoList) {
		this.sleepInfoList = sleepInfoList;
	}

	public WeatherInfo getWeatherInfo() {
		return weatherInfo;
	}

	public void setWeatherInfo(WeatherInfo weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

	/**
	 * Shallow copy: the clone shares the in-memory device state with this device.
	 */
	@Override
	public ManageDevice clone() {
		try {
			// Object.clone copies each field as is, so the publicKey array and both lists are
			// shared with the original as well.
			return (ManageDevice) super.clone();
		} catch (CloneNotSupportedException e) {
			// This branch cannot run, since the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
