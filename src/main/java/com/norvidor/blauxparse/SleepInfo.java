package com.norvidor.blauxparse;

import java.io.Serializable;

/**
 * One point of the sleep curve kept by the device: temperature and wind speed. BLAuxParse fills
 * and reads tem and wind by name.
 */
public class SleepInfo implements Serializable {

	private static final long serialVersionUID = 8140937762398021539L;

	private int tem;
	private int wind;

	public int getTem() {
		return tem;
	}

	public void setTem(int tem) {
		this.tem = tem;
	}

	public int getWind() {
		return wind;
	}

	public void setWind(int wind) {
		this.wind = wind;
	}

}
