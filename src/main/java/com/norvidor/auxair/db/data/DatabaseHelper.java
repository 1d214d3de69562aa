/*
 * Owns auxair.db at version 1. On first open it creates four tables: managed devices, sleep lines,
 * sleep line points and users. An upgrade just reruns that creation.
 */
package com.norvidor.auxair.db.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The LAN family's database: managed devices, sleep lines and their points, and bound users.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "auxair.db";

	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// With createTableIfNotExists, rerunning this from onUpgrade does not fail on tables that
		// already exist.
		try {
			TableUtils.createTableIfNotExists(connectionSource, ManageDevice.class);
			TableUtils.createTableIfNotExists(connectionSource, SleepLine.class);
			TableUtils.createTableIfNotExists(connectionSource, SleepLinePoint.class);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
		} catch (SQLException e) {
			// onCreate cannot throw a checked SQLException, so a failed table creation surfaces as
			// a RuntimeException instead.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// An upgrade only adds missing tables; existing tables keep their old columns and rows.
		onCreate(database, connectionSource);
	}
}
