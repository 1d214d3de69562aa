package com.norvidor.auxair.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a device (mac) to the account (user_id) that bound it.
 */
@DatabaseTable(tableName = "user")
public class User {

	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField
	private String deviceMac;
	@DatabaseField
	private int user_id;

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
