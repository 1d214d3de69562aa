/*
 * Reads the city table of cities.db through CityDatabaseHelper's connection, matching rows by
 * name.
 */
package com.norvidor.auxair.db.data.dao;

import com.norvidor.auxair.db.data.CityDatabaseHelper;
import com.norvidor.auxair.db.data.CityInfo;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * Looks cities up by name in cities.db.
 */
public class CityInfoDao extends BaseDaoImpl<CityInfo, Integer> {

	public CityInfoDao(CityDatabaseHelper databaseHelper) throws SQLException {
		this(databaseHelper.getConnectionSource(), CityInfo.class);
	}

	public CityInfoDao(ConnectionSource connectionSource, Class<CityInfo> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<CityInfo> queryCityInfo(String name) throws SQLException {
		QueryBuilder<CityInfo, Integer> queryBuilder = queryBuilder();
		// Matches the name exactly, so the caller must pass it in the stored form; when nothing
		// matches, the result is an empty list.
		queryBuilder.where().eq("name", name);
		return query(queryBuilder.prepare());
	}
}
