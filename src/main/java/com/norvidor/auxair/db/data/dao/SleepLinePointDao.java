/*
 * Reads and deletes SleepLinePoint rows through ORMLite, grouping them by the sleep line they
 * belong to (sleepLineId) and by a mode number. One query returns a line's points for a mode, in
 * ascending order of the order column. Two deletes remove either all of a line's points or only
 * the points of one mode.
 */
package com.norvidor.auxair.db.data.dao;

import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SleepLinePointDao extends BaseDaoImpl<SleepLinePoint, Long> {

    /**
     * 构造函数
     *
     * @param databaseHelper
     * @throws java.sql.SQLException
     */
    public SleepLinePointDao(DatabaseHelper databaseHelper) throws SQLException {
        this(databaseHelper.getConnectionSource(), SleepLinePoint.class);
    }

    public SleepLinePointDao(ConnectionSource connectionSource, Class<SleepLinePoint> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }


    public List<SleepLinePoint> getSleepLinePointListBySleepLineIdAndMode(long sleepLineId, int mode) throws SQLException {
        QueryBuilder<SleepLinePoint, Long> queryBuilder = queryBuilder();
        Where<SleepLinePoint, Long> where = queryBuilder.where();
        where.eq("sleepLineId", sleepLineId).and().eq("mode", mode);
        queryBuilder.orderBy("order", true);
        return query(queryBuilder.prepare());
    }

    public void deleteSleepLinePointBySleepLineId(long sleepLineId) throws SQLException {
        DeleteBuilder<SleepLinePoint, Long> db = deleteBuilder();
        Where<SleepLinePoint, Long> where = db.where();
        where.eq("sleepLineId", sleepLineId);
        // Removes the points of every mode for this line, unlike
        // deleteSleepLinePointBySleepLineIdAndMode, which keeps the other modes.
        delete(db.prepare());
    }


    public void deleteSleepLinePointBySleepLineIdAndMode(long sleepLineId, int mode) throws SQLException {
        DeleteBuilder<SleepLinePoint, Long> db = deleteBuilder();
        Where<SleepLinePoint, Long> where = db.where();
        where.eq("sleepLineId", sleepLineId).and().eq("mode", mode);
        delete(db.prepare());
    }
}
