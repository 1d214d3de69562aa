package com.norvidor.auxair.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A row of the city table in cities.db: the city name without its last character (e.g. "市") and
 * the weather city code.
 */
@DatabaseTable(tableName = "city")
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 3357781020647520081L;

	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String code;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
