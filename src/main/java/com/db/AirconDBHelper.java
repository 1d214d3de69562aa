/*
 * Manages the app's local SQLite database through OrmLite. getInstance hands out one shared helper
 * and counts each call, and release closes and clears that helper under the same lock. When the
 * database is first created, onCreate makes the sleep curve table; on a version change, onUpgrade
 * drops that table and rebuilds it through onCreate. DAOs for the two record types are built on
 * first request and cached in instance fields, so each getter keeps returning the same Dao object.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.db.record.DaysElecConsumptionRecord;
import com.db.record.SleepCurveRecord;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class AirconDBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * File name the database is stored under; a different name opens a separate, empty database.
     */
    private final static String DATABASE_NAME = "aux.db";

    /**
     * Raising this makes the open helper call onUpgrade, which drops and recreates the sleep curve
     * table.
     */
    private final static int DATABASE_VERSION = 1;

    /**
     * Only getInstance sets this and only release clears it, both while holding mLock.
     */
    private static AirconDBHelper sInstance = null;

    private static Object mLock = new Object();

    /**
     * Raised by one on every getInstance call, inside the lock.
     */
    private static final AtomicInteger refCounter = new AtomicInteger(0);

    /**
     * Built on first use by getSleepCurveRecordDao, then reused.
     */
    private Dao<SleepCurveRecord, Integer> mSleepCurveRecordDao = null;

    private Dao<DaysElecConsumptionRecord, Integer> mDaysElecConsumRecordDao = null;

    public AirconDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first caller's Context builds the helper, and later calls return that same object
     * whatever Context they pass. For example, three calls give one helper and a count of 3.
     */
    public static AirconDBHelper getInstance(Context context) {
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new AirconDBHelper(context);
            }
            refCounter.incrementAndGet();
        }

        return sInstance;
    }

    /***
     * 创建数据库中不存在的表
     */
    private void createTableIfNotExists(ConnectionSource connectionSource, Class<?> dataClass)
            throws SQLException {
        // If the table already exists, the call leaves it alone, so running it twice is harmless.
        TableUtils.createTableIfNotExists(connectionSource, dataClass);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // onCreate cannot declare SQLException, so a failed table creation is rethrown unchecked.
        try {
            /***
             * createTableIfNotExists
             */
            createTableIfNotExists(connectionSource, SleepCurveRecord.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVer,
            int newVer) {
        try {
            // The true flag makes the drop ignore errors such as a missing table, so the upgrade
            // still reaches recreation.
            TableUtils.dropTable(connectionSource, SleepCurveRecord.class, true);
            // Rebuilds the table after the drop; stored sleep curve rows are not carried over.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Closes and releases the shared instance
     */
    public void release() {
        // Works on the shared instance rather than on this object. A close failure is printed and
        // ignored, so sInstance is still cleared and the next getInstance builds a new helper.
        synchronized (mLock) {
            if (sInstance != null) {
                try {
                    sInstance.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sInstance = null;
            }
        }

    }

    public Dao<SleepCurveRecord, Integer> getSleepCurveRecordDao() throws SQLException {
        // The outer check skips the lock once the DAO is cached. The inner check stops two threads
        // that both saw null from each building one.
        if (mSleepCurveRecordDao == null) {
            synchronized (SleepCurveRecord.class) {
                if (mSleepCurveRecordDao == null) {
                    mSleepCurveRecordDao = getRecordDao(SleepCurveRecord.class);
                }
            }
        }

        return mSleepCurveRecordDao;
    }

    public Dao<DaysElecConsumptionRecord, Integer> getDaysElecConsumptionRecordDao()
            throws SQLException {
        if (mDaysElecConsumRecordDao == null) {
            // Uses the same class lock as the sleep curve getter, so the two lazy builds wait on
            // each other.
            synchronized (SleepCurveRecord.class) {
                if (mDaysElecConsumRecordDao == null) {
                    mDaysElecConsumRecordDao = getRecordDao(DaysElecConsumptionRecord.class);
                }
            }
        }

        return mDaysElecConsumRecordDao;
    }

    private Dao getRecordDao(Class<?> recordClass) throws SQLException {
        Dao recordDao;
        // Returns a raw Dao, which the typed getters store through an unchecked assignment.
        recordDao = getDao(recordClass);
        return recordDao;
    }

}
