/*
 * Maps one point of a sleep curve to a row of sleep_line_point, linked to its curve through
 * sleepLineId. Rows for one curve are told apart by order.
 */
package com.norvidor.auxair.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One half-hour point of a sleep line: temperature and wind speed for a mode, in "order".
 */
@DatabaseTable(tableName = "sleep_line_point")
public class SleepLinePoint implements Serializable {

	private static final long serialVersionUID = 6120449301377765902L;

	/**
	 * The database assigns this id when the row is created; before that it reads 0.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	/**
	 * Holds the id of the owning SleepLine. No foreign key is declared, so deleting a line leaves
	 * its points unless they are deleted too.
	 */
	@DatabaseField
	private long sleepLineId;
	@DatabaseField
	private int mode;
	/**
	 * Gives this point's place within its line; the database itself does not sort by it.
	 */
	@DatabaseField
	private int order;
	@DatabaseField
	private int temp;
	@DatabaseField
	private int windSpeed;
	@DatabaseField
	private boolean voice;

	public long getId() {
		return id;
	}

	public void setSleepLineId(long sleepLineId) {
		this.sleepLineId = sleepLineId;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(int windSpeed) {
		this.windSpeed = windSpeed;
	}

	public boolean isVoice() {
		return voice;
	}
}
