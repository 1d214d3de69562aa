/*
 * Stores per-day electricity consumption rows in a local ORMLite table and offers query, update,
 * delete, single insert and batch insert on it, plus a JSON form of one row. Each database method
 * first asks the MiotManager people manager for the logged-in person and stops with null or -1
 * when there is none or its user id is empty, though that user id never appears in any query. Rows
 * are looked up by the did column, and update and delete narrow to a single row by did together
 * with the generated id.
 */
package com.db.record;

import android.text.TextUtils;
import android.util.Log;

import com.Application.AuxApplication;
import com.db.AirconDBHelper;
import com.db.BaseDBRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import miot.api.MiotManager;
import miot.typedef.people.People;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按天存储耗电量数据
 */

public class DaysElecConsumptionRecord extends BaseDBRecord {
    /**
     * Filled in by ORMLite on create; together with did it forms the match that update and delete
     * use.
     */
    @DatabaseField(generatedId = true)
    public int	id;
    @DatabaseField
    public String did;
    @DatabaseField
    public long datetime;
    @DatabaseField
    public float consumption;
    @DatabaseField
    public String json;//全部数据json
    @DatabaseField
    public float extra1;
    @DatabaseField
    public float extra2;
    @DatabaseField
    public float extra3;
    @DatabaseField
    public float extra4;

    private static final String TAG = DaysElecConsumptionRecord.class.getSimpleName();

    /**
     * Column names passed to the query builders; ORMLite names columns after the fields by
     * default, so each string must equal its field name or the where clauses and column updates
     * point at a column that does not exist.
     */
    public static final String  FIELD_ID = "id";
    public static final String  FIELD_DID = "did";
    public static final String  FIELD_DATETIME = "datetime";
    public static final String  FIELD_CONSUMPTION = "consumption";
    public static final String  FIELD_JSON = "json";
    public static final String  FIELD_EXTRA1 = "extra1";
    public static final String  FIELD_EXTRA2 = "extra2";
    public static final String  FIELD_EXTRA3 = "extra3";
    public static final String  FIELD_EXTRA4 = "extra4";

    /**
     * Copies every persisted field into a JSONObject under keys equal to the column names; a
     * JSONException is only printed, so the caller can get back a partly filled object.
     */
    @Override
    public JSONObject getSyncDownJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("did", did);
            json.put("datetime", datetime);
            json.put("consumption", consumption);
            // The field needs this. because the local variable json shadows it here.
            json.put("json", this.json);
            json.put("extra1", extra1);
            json.put("extra2", extra2);
            json.put("extra3", extra3);
            json.put("extra4", extra4);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns every row whose did equals the argument, an empty list when none match, and null
     * when did is empty, no one is logged in, the user id is empty or the query throws; unlike the
     * other operations it is an instance method, so it must be called through an object.
     */
    public List<DaysElecConsumptionRecord> syncQueryAll(String did) {
        List<DaysElecConsumptionRecord> list = null;
        if(TextUtils.isEmpty(did)){
            return null;
        }
        AirconDBHelper dbHelper = AirconDBHelper.getInstance(AuxApplication.getAppContext());
        People people= MiotManager.getPeopleManager().getPeople();
        if(people == null){
            Log.e(TAG,"people is null");
            return null;
        }
        String userId = people.getUserId();
        if(TextUtils.isEmpty(userId))
            return null;
        try {
            Dao<DaysElecConsumptionRecord, Integer> dao = dbHelper.getDaysElecConsumptionRecordDao();
            QueryBuilder<DaysElecConsumptionRecord, Integer> qb = dao.queryBuilder();
            qb.where().eq(FIELD_DID, did);
            list = qb.query();
        } catch(SQLException e){
	        Log.e(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Rewrites datetime, consumption, json and extra1 to extra4 on the row matching both
     * record.did and record.id, leaving did and id unchanged; for did "a" and id 5 the clause is
     * did = 'a' AND id = 5. Returns the number of rows changed, so 0 when nothing matches, -1 when
     * the login check fails and 0 again when SQL throws.
     */
    public static int update(DaysElecConsumptionRecord record) {
        AirconDBHelper dbHelper = AirconDBHelper.getInstance(AuxApplication.getAppContext());
        People people= MiotManager.getPeopleManager().getPeople();
        if(people == null){
            Log.e(TAG,"people is null");
            return -1;
        }

        String userId = people.getUserId();
        if(TextUtils.isEmpty(userId))
            return -1;

        int count = -1;
        try {
            Dao<DaysElecConsumptionRecord, Integer> DaysElecConsumptionRecordDao = dbHelper.getDaysElecConsumptionRecordDao();
            UpdateBuilder<DaysElecConsumptionRecord, Integer> ub = DaysElecConsumptionRecordDao.updateBuilder();
            Where<DaysElecConsumptionRecord, Integer> where = ub.where();
            where.eq(FIELD_DID, record.did).and().eq(FIELD_ID, record.id);
            ub.updateColumnValue(FIELD_DATETIME, record.datetime);
            ub.updateColumnValue(FIELD_CONSUMPTION, record.consumption);
            ub.updateColumnValue(FIELD_JSON, record.json);
            ub.updateColumnValue(FIELD_EXTRA1, record.extra1);
            ub.updateColumnValue(FIELD_EXTRA2, record.extra2);
            ub.updateColumnValue(FIELD_EXTRA3, record.extra3);
            ub.updateColumnValue(FIELD_EXTRA4, record.extra4);
            count = ub.update();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            count = 0;
        }
        return count;
    }

    /**
     * Deletes the row matching record.did and record.id and returns the count removed, at most one
     * row per generated id; -1 covers both a failed login check and a SQL error.
     */
    public static int delete(DaysElecConsumptionRecord record) {
        AirconDBHelper dbHelper = AirconDBHelper.getInstance(AuxApplication.getAppContext());
        People people= MiotManager.getPeopleManager().getPeople();
        if(people == null){
            Log.e(TAG,"people is null");
            return -1;
        }
        String userId = people.getUserId();
        if(TextUtils.isEmpty(userId))
            return -1;

        int count = -1;
        try {
            Dao<DaysElecConsumptionRecord, Integer> DaysElecConsumptionRecordDao = dbHelper.getDaysElecConsumptionRecordDao();
            DeleteBuilder<DaysElecConsumptionRecord, Integer> db = DaysElecConsumptionRecordDao.deleteBuilder();
            Where<DaysElecConsumptionRecord, Integer> where = db.where();
            where.eq(FIELD_DID, record.did).and().eq(FIELD_ID, record.id);
            count = db.delete();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            count = -1;
        }
        return count;
    }

    /**
     * Inserts one row and returns what ORMLite's create reports, the count of rows created, or -1
     * on a failed login check or SQL error; ORMLite writes the generated key back into record.id.
     */
    public static int insert(DaysElecConsumptionRecord record) {
        AirconDBHelper dbHelper = AirconDBHelper.getInstance(AuxApplication.getAppContext());
        People people= MiotManager.getPeopleManager().getPeople();
        if(people == null){
            Log.e(TAG,"people is null");
            return -1;
        }
        String userId = people.getUserId();
        if(TextUtils.isEmpty(userId))
            return -1;

        int ret = -1;
        try {
            Dao<DaysElecConsumptionRecord, Integer> dao = dbHelper.getDaysElecConsumptionRecordDao();
            ret = dao.create(record);
        } catch (SQLException e){
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public static int batchInsert(final List<DaysElecConsumptionRecord> list){
        AirconDBHelper dbHelper = AirconDBHelper.getInstance(AuxApplication.getAppContext());
        People people= MiotManager.getPeopleManager().getPeople();
        if(people == null){
            Log.e(TAG,"people is null");
            return -1;
        }
        String userId = people.getUserId();
        if(TextUtils.isEmpty(userId))
            return -1;

        int ret = -1;
        try {
            final Dao<DaysElecConsumptionRecord, Integer> dao = dbHelper.getDaysElecConsumptionRecordDao();
            // All creates run inside one callBatchTasks call so ORMLite can group them rather than
            // handling each row alone; an exception from any create ends the loop and is only
            // printed, and a null list throws inside call() and lands in the generic catch.
            dao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {
                    for (int i=0; i<list.size(); i++){
                        DaysElecConsumptionRecord record = list.get(i);
                        dao.create(record);
                    }
                    return null;
                }
            });
        }catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return ret;
    }

}
