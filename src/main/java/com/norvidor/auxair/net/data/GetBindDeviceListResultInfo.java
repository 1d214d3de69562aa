/*
 * Gson reads the account's bound-device reply into these classes, whose nested data.list holds one
 * BindDevice per device.
 */
package com.norvidor.auxair.net.data;

import java.util.List;

/**
 * Reply listing the devices bound to the account (Gson bean); code 0 means success.
 */
public class GetBindDeviceListResultInfo {

	private int code;

	private BindDeviceList data;

	public int getCode() {
		return code;
	}

	public BindDeviceList getData() {
		return data;
	}

	public static class BindDeviceList {

		/**
		 * Gson leaves this null when the reply has no list, so callers must check data and list
		 * before iterating.
		 */
		private List<BindDevice> list;

		public List<BindDevice> getList() {
			return list;
		}
	}

	public static class BindDevice {

		/**
		 * Each field is filled from the JSON key of the same name.
		 */
		private String mac;

		private String device_name;

		private String vendor_id;

		private String device_id;

		public String getMac() {
			return mac;
		}

		public String getDevice_name() {
			return device_name;
		}

		public String getVendor_id() {
			return vendor_id;
		}

		public String getDevice_id() {
			return device_id;
		}
	}
}
