/*
 * Keeps sleep curves for the logged-in user in a local ORMLite table, each with a title, a
 * description, its data as a JSON string, how many hours it runs and flags for being selected or
 * the default. Every operation reads the current person from MiotManager and returns null or -1
 * when there is none or its user id is empty. That user id scopes all the work: insert stamps it
 * onto the record, and the query, update and delete each add it to their where clause, so rows
 * saved under one login are neither seen nor changed under another.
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

import miot.api.MiotManager;
import miot.typedef.people.People;

import org.json.JSONObject;

public class SleepCurveRecord extends BaseDBRecord {
    /**
     * Generated by ORMLite on insert; update and delete find the row by this together with the
     * current user id.
     */
    @DatabaseField(generatedId = true)
    public int	id;
    /**
     * Overwritten by insert with the current user's id, so any value the caller sets here is not
     * kept.
     */
    @DatabaseField
    public String userId;
    @DatabaseField
    public String title;//标题
    @DatabaseField
    public String desc;//描述
    @DatabaseField
    public String json;//数据json
    /**
     * These defaults apply only to a newly built object; rows read back from the table carry their
     * stored values.
     */
    @DatabaseField
    public boolean selected = false;
    @DatabaseField
    public boolean defaultCurve = false;//是否默认曲线
    @DatabaseField
    public int hours = 8;//曲线运行小时数

    private static final String TAG = SleepCurveRecord.class.getSimpleName();

    /**
     * Column names for the query builders; they must equal the field names because ORMLite names
     * columns after fields by default.
     */
    public static final String  FIELD_ID = "id";
    public static final String  FIELD_USER_ID = "userId";
    public static final String  FIELD_TITLE = "title";
    public static final String  FIELD_DESC = "desc";
    public static final String  FIELD_JSON = "json";
    public static final String  FIELD_SELECTED = "selected";
    public static final String  FIELD_DEFAULT = "defaultCurve";
    public static final String  FIELD_HOURS = "hours";

    @Override
    public JSONObject getSyncDownJson() {
        JSONObject json = new JSONObject();
        return json;
    }

    /**
     * Returns all curves of the current user, an empty list when there are none, and null on a
     * missing login or a SQL error.
     */
    public static List<SleepCurveRecord> querySyncAll() {
        List<SleepCurveRecord> list = null;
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
            Dao<SleepCurveRecord, Integer> dao = dbHelper.getSleepCurveRecordDao();
            QueryBuilder<SleepCurveRecord, Integer> qb = dao.queryBuilder();
            qb.where().eq(FIELD_USER_ID, userId);
            list = qb.query();
        } catch(SQLException e){
            Log.e(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Overwrites title, desc, json, hours, defaultCurve and selected on the row whose id is
     * record.id and whose userId is the current user; record.userId is ignored, so for id 3 and
     * current user "u" the clause is userId = 'u' AND id = 3. Returns rows changed, 0 when that
     * row is gone or belongs to another user.
     */
    public static int update(SleepCurveRecord record) {
        AirconDBHelper dbHelper = AirconDBHelper.getInstance(AuxApplication.getAppContext());
        People people= MiotManager.getPeopleManager().getPeople();
        if(people == null){
            Log.e(TAG,"people is null");
            return -1;
        }
        String userId = people.getUserId();
        if(TextUtils.isEmpty(userId))
            return -1;

        try {
            Dao<SleepCurveRecord, Integer> recordDao = dbHelper.getSleepCurveRecordDao();
            UpdateBuilder<SleepCurveRecord, Integer> ub = recordDao.updateBuilder();
            Where<SleepCurveRecord, Integer> where = ub.where();
            where.eq(FIELD_USER_ID, userId).and().eq(FIELD_ID, record.id);
            ub.updateColumnValue(FIELD_TITLE, record.title);
            ub.updateColumnValue(FIELD_DESC, record.desc);
            ub.updateColumnValue(FIELD_JSON, record.json);
            ub.updateColumnValue(FIELD_HOURS, record.hours);
            ub.updateColumnValue(FIELD_DEFAULT, record.defaultCurve);
            ub.updateColumnValue(FIELD_SELECTED, record.selected);
            return ub.update();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        // reached only on a SQL error
        return -1;
    }

    /**
     * Removes the current user's row with record.id and returns the count, 0 when it is absent or
     * owned by another user, -1 on a failed login check or SQL error.
     */
    public static int delete(SleepCurveRecord record) {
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
            Dao<SleepCurveRecord, Integer> recordDao = dbHelper.getSleepCurveRecordDao();
            DeleteBuilder<SleepCurveRecord, Integer> db = recordDao.deleteBuilder();
            Where<SleepCurveRecord, Integer> where = db.where();
            where.eq(FIELD_USER_ID, userId).and().eq(FIELD_ID, record.id);
            count = db.delete();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
            count = -1;
        }
        return count;
    }

    public static int insert(SleepCurveRecord record) {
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
            // Set before create so the new row carries the owner that querySyncAll, update and
            // delete filter on.
            record.userId = userId;
            Dao<SleepCurveRecord, Integer> recordDao = dbHelper.getSleepCurveRecordDao();
            // Returns ORMLite's created-row count and fills record.id with the generated key.
            ret = recordDao.create(record);
        } catch (SQLException e){
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

}
