package miot.service.common.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import miot.typedef.property.DataType;
import miot.typedef.property.Property;
import miot.typedef.people.People;

/**
 * Keeps the signed-in user in the app's preferences, one entry per People field, so the account
 * outlives the process. Sign-in itself happens in the app, which saves the user here.
 */
public class XiaomiAccountManager {
    private static final String TAG = XiaomiAccountManager.class.getSimpleName();
    private static final String PREFS_ACCOUNT = "miot_account";

    public interface LoginHandler {
        void onSucceed(Context context, People people);

        void onFailed(Context context, int errorCode, String description);
    }

    public interface LogoutHandler {
        void onSucceed(Context context, People people);
    }

    private static XiaomiAccountManager instance;
    private Context context;
    private SharedPreferences prefs;
    private People people;

    public static synchronized XiaomiAccountManager getInstance() {
        if (instance == null) {
            instance = new XiaomiAccountManager();
        }
        return instance;
    }

    /**
     * Loads the saved user; no user is signed in when none was saved.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS_ACCOUNT, Context.MODE_PRIVATE);
        people = null;
        if (prefs.getAll().isEmpty()) {
            return;
        }
        People saved = new People();
        for (Property property : saved.getFields().getList()) {
            String str = prefs.getString(property.getDefinition().getName(), null);
            DataType dataType = property.getDefinition().getDataType();
            if (str != null) {
                property.setDataValue(dataType.valueOf(str));
            }
        }
        people = saved;
    }

    public synchronized boolean isLogin() {
        return people != null;
    }

    public synchronized People getPeople() {
        return people;
    }

    public synchronized int savePeople(People people) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Property property : people.getFields().getList()) {
            Object value = property.getCurrentValue();
            if (value != null) {
                editor.putString(property.getDefinition().getName(), value.toString());
            }
        }
        editor.apply();
        this.people = people;
        return 0;
    }

    public synchronized int deletePeople() {
        prefs.edit().clear().apply();
        people = null;
        return 0;
    }

    /**
     * Hands over the saved user; without one it fails with 1005.
     */
    public int login(LoginHandler handler) {
        People current = getPeople();
        if (current == null) {
            Log.d(TAG, "login: no saved account");
            handler.onFailed(context, 1005, "XiaomiAccount not login");
        } else {
            handler.onSucceed(context, current);
        }
        return 0;
    }

    /**
     * Forgets the user and hands it over; returns 1005 and calls nothing when no one is signed in.
     */
    public int logout(LogoutHandler handler) {
        People current = getPeople();
        if (current == null) {
            return 1005;
        }
        deletePeople();
        handler.onSucceed(context, current);
        return 0;
    }
}
