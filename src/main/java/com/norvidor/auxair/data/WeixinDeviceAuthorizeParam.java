/*
 * A request object holding a device count, a list of device entries and an operation type, all
 * stored as given by the setters.
 */
package com.norvidor.auxair.data;

import java.util.ArrayList;
import java.util.List;

public class WeixinDeviceAuthorizeParam {
	
	
	/**
	 * The count is not derived from device_list. Replacing the list leaves it at "1" unless
	 * setDevice_num is also called.
	 */
	private String device_num = "1";
	
	private List<WeixinDeviceInfo> device_list = new ArrayList<WeixinDeviceInfo>();
	
	/**
	 * The operation type defaults to the string "1", not a number.
	 */
	private String op_type = "1";

	public String getDevice_num() {
		return device_num;
	}

	public void setDevice_num(String device_num) {
		this.device_num = device_num;
	}

	public List<WeixinDeviceInfo> getDevice_list() {
		return device_list;
	}

	public void setDevice_list(List<WeixinDeviceInfo> device_list) {
		this.device_list = device_list;
	}
	
	public String getOp_type() {
		return op_type;
	}

	public void setOp_type(String op_type) {
		this.op_type = op_type;
	}

}
