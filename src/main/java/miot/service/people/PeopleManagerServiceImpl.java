/*
 * Binder stub that serves account requests from bound clients by delegating to the process-wide
 * XiaomiAccountManager, and keeps push registration in step through MiotpeManager. Saving or
 * logging in starts a device registration for the People involved, while deleting or a successful
 * logout unregisters it. Login and logout finish asynchronously: their callbacks pass the outcome
 * to the remote handler first and then do the push step.
 */
package miot.service.people;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import miot.aidl.IGenericCompletionHandler;
import miot.aidl.ILoginCompletionHandler;
import miot.aidl.IPeopleManagerService;
import miot.service.common.account.XiaomiAccountManager;
import miot.service.common.miotpushevent.MiotpeManager;
import miot.typedef.people.People;

public class PeopleManagerServiceImpl extends IPeopleManagerService.Stub {
    private static final String logTag = PeopleManagerServiceImpl.class.getSimpleName();

    private String packageName = null;
    private Context context = null;

    public PeopleManagerServiceImpl(String packageName, Context context) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public boolean isLogin() {
        return XiaomiAccountManager.getInstance().isLogin();
    }

    @Override
    public People getPeople() {
        return XiaomiAccountManager.getInstance().getPeople();
    }

    @Override
    public int savePeople(People people) {
        Log.d(logTag, "savePeople");
        // Registration is started before the account is saved and runs asynchronously, so the
        // returned value reflects only the save.
        MiotpeManager.getInstance(context).asyncRegisterMipushDevice(people);
        return XiaomiAccountManager.getInstance().savePeople(people);
    }

    @Override
    public int deletePeople() throws RemoteException {
        Log.d(logTag, "deletePeople");
        // The stored People is read before the deletion so the device can still be unregistered
        // for it; with no stored account the unregister step is skipped.
        People people = XiaomiAccountManager.getInstance().getPeople();
        if (people != null) {
            MiotpeManager.getInstance(context).unregisterDevice(people);
        }
        return XiaomiAccountManager.getInstance().deletePeople();
    }

    @Override
    public int login(final ILoginCompletionHandler handler) throws RemoteException {
        Log.d(logTag, "login");
        // The returned int comes straight from the account manager; the actual outcome reaches the
        // client later through the handler.
        return XiaomiAccountManager.getInstance().login(new XiaomiAccountManager.LoginHandler() {
            @Override
            public void onSucceed(Context context, People people) {
                Log.d(logTag, "login onSucceed");
                try {
                    handler.onSucceed(people);
                } catch (RemoteException e) {
                    // A failed call to the client is only printed, so the push registration below
                    // still runs even if the client has gone away.
                    e.printStackTrace();
                }
                MiotpeManager.getInstance(context).asyncRegisterMipushDevice(people);
            }

            @Override
            public void onFailed(Context context, int errorCode, String description) {
                Log.d(logTag, "login onFailed");
                try {
                    handler.onFailed(errorCode, description);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int logout(final IGenericCompletionHandler handler) throws RemoteException {
        Log.d(logTag, "logout");
        return XiaomiAccountManager.getInstance().logout(new XiaomiAccountManager.LogoutHandler() {
            @Override
            public void onSucceed(Context context, People people) {
                Log.d(logTag, "logout onSucceed");
                try {
                    handler.onSucceed();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                MiotpeManager.getInstance(context).unregisterDevice(people);
            }
        });
    }

}
