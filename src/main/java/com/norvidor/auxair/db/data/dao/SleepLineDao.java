/*
 * Stores and looks up SleepLine rows through ORMLite, keyed by a long id and grouped by a mac
 * string. Lookups filter on id, on the selected flag with mac, or on type with mac; the single-row
 * lookups return the first match or null. A mac's lines can be listed or fetched lowest id first,
 * and all of a mac's lines can be removed in one delete. createSleepLine picks its own id from the
 * existing rows before it saves.
 */
package com.norvidor.auxair.db.data.dao;

import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.SleepLine;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SleepLineDao extends BaseDaoImpl<SleepLine, Long> {

    /**
     * 构造函数
     *
     * @param databaseHelper
     * @throws java.sql.SQLException
     */
    public SleepLineDao(DatabaseHelper databaseHelper) throws SQLException {
        this(databaseHelper.getConnectionSource(), SleepLine.class);
    }

    public SleepLineDao(ConnectionSource connectionSource, Class<SleepLine> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the first row with this id, or null when no row has it.
     */
    public SleepLine getSleepLineListById(long id) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine, Long> where = queryBuilder.where();
        where.eq("id", id);
        List<SleepLine> sleepLineList = query(queryBuilder.prepare());
        if (!sleepLineList.isEmpty()) {
            return sleepLineList.get(0);
        }
        return null;
    }

    /**
     * Both conditions must hold. If several lines for the mac share the flag, the one returned is
     * whichever the query yields first, since no order is set.
     */
    public SleepLine getSleepLineListByIsSelectedAndMac(boolean isSelected, String mac) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine, Long> where = queryBuilder.where();
        where.eq("isSelected", isSelected);
        where.and();
        where.eq("mac", mac);
        List<SleepLine> sleepLineList = query(queryBuilder.prepare());
        if (!sleepLineList.isEmpty()) {
            return sleepLineList.get(0);
        }
        return null;
    }

    public List<SleepLine> getHangSleepLineListByTypeAndMac(int type, String mac) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine, Long> where = queryBuilder.where();
        where.eq("type", type);
        where.and();
        where.eq("mac", mac);
        return query(queryBuilder.prepare());
    }

    /**
     * Runs the same type-and-mac filter as getHangSleepLineListByTypeAndMac, so both methods
     * return the same rows for the same arguments.
     */
    public List<SleepLine> getCabinetSleepLineListByTypeAndMac(int type, String mac) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        Where<SleepLine, Long> where = queryBuilder.where();
        where.eq("type", type);
        where.and();
        where.eq("mac", mac);

        return query(queryBuilder.prepare());
    }

    public List<SleepLine> getSleepLineListByMac(String mac) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("id", true);
        queryBuilder.where().eq("mac", mac);
        return query(queryBuilder.prepare());
    }

    /**
     * Removes every line of this mac in one statement; their points in SleepLinePointDao are not
     * touched here.
     */
    public void deleteSleepLineByMac(String mac) throws SQLException {
        DeleteBuilder<SleepLine, Long> db = deleteBuilder();
        Where<SleepLine, Long> where = db.where();
        where.eq("mac", mac);
        delete(db.prepare());
    }

    /**
     * Sorting by id ascending makes the result the mac's lowest-id line, or null if the mac has no
     * lines.
     */
    public SleepLine getSleepLineByMac(String mac) throws SQLException {
        QueryBuilder<SleepLine, Long> queryBuilder = queryBuilder();
        queryBuilder.orderBy("id", true);
        queryBuilder.where().eq("mac", mac);
        List<SleepLine> sleepLineList = query(queryBuilder.prepare());
        if (!sleepLineList.isEmpty()) {
            return sleepLineList.get(0);
        }
        return null;
    }

    /**
     * Saves a new line for the mac, with the id after the last row's (1 for an empty table), the
     * way SleepLineListActivity numbers the line it rebuilds.
     */
    public SleepLine createSleepLine(String name, String mac, boolean selected) throws SQLException {
        SleepLine sleepLine = new SleepLine();
        // The rows of every mac are read, so the new id follows the last returned row of the whole
        // table: rows returned with ids 1, 2, 5 give 6.
        List<SleepLine> lines = queryForAll();
        sleepLine.setId(lines.isEmpty() ? 1L : lines.get(lines.size() - 1).getId() + 1L);
        sleepLine.setName(name);
        sleepLine.setMac(mac);
        sleepLine.setSelected(selected);
        // createOrUpdate inserts the row, or overwrites the row that already holds this id.
        createOrUpdate(sleepLine);
        return sleepLine;
    }

}
