package com.norvidor.auxair.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A named sleep curve of one device (mac); its points are SleepLinePoint rows with this id. The id
 * is given by the caller (the last id plus one).
 */
@DatabaseTable(tableName = "sleep_line")
public class SleepLine implements Serializable {

	private static final long serialVersionUID = -2411693160843725930L;

	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String mac;
	@DatabaseField
	private int type;
	@DatabaseField
	private boolean isSelected;
	@DatabaseField
	private boolean isUsed;
	/** SystemClock.elapsedRealtime() when the sleep mode of this line was opened. */
	@DatabaseField
	private long openSleepModeTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean isUsed() {
		return isUsed;
	}

	public void setUsed(boolean isUsed) {
		this.isUsed = isUsed;
	}

	public long getOpenSleepModeTime() {
		return openSleepModeTime;
	}

	public void setOpenSleepModeTime(long openSleepModeTime) {
		this.openSleepModeTime = openSleepModeTime;
	}
}
