/*
 * Queries the user table of auxair.db, finding the row that links one mac to one account id.
 */
package com.norvidor.auxair.db.data.dao;

import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.User;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * The accounts that bound each device.
 */
public class UserDao extends BaseDaoImpl<User, Long> {

	public UserDao(DatabaseHelper databaseHelper) throws SQLException {
		this(databaseHelper.getConnectionSource(), User.class);
	}

	public UserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * The first row with this mac and user id, or null.
	 */
	public User getUserByMacAndUserId(String mac, int userId) throws SQLException {
		QueryBuilder<User, Long> queryBuilder = queryBuilder();
		// A row matches only if both columns match; the same mac under another account is not
		// returned.
		queryBuilder.where().eq("deviceMac", mac).and().eq("user_id", userId);
		List<User> users = query(queryBuilder.prepare());
		// Neither column is unique, so duplicates can exist; the first row the query returns is
		// used.
		if (!users.isEmpty()) {
			return users.get(0);
		}
		return null;
	}
}
