package miot.api;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import miot.aidl.IGenericCompletionHandler;
import miot.aidl.ILoginCompletionHandler;
import miot.aidl.IPeopleManagerService;
import miot.typedef.people.People;

/**
 * Wraps the people manager service and keeps a local copy of the current user, which getPeople,
 * savePeople and deletePeople maintain.
 */
public class PeopleManager extends Binding {
    private static final String TAG = PeopleManager.class.getSimpleName();
    private static String SVC_NAME = IPeopleManagerService.class.getName();
    private IPeopleManagerService serviceInstance;

    private People people; //缓存当前用户信息

    public PeopleManager(Context context) {
        super(context);
    }

    public synchronized boolean bind() {
        return super.bind(MiotManager.getInstance().getPkgName(), SVC_NAME);
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.serviceInstance = IPeopleManagerService.Stub.asInterface(iBinder);
    }

    @Override
    protected void onServiceDisconnected(ComponentName componentName) {
        this.serviceInstance = null;
    }

    /**
     * Get people info for current user; the result is cached.
     *
     * @return People
     */
    public People getPeople() {
        // The cache is filled only while bound and empty. Once set, it is returned even while
        // unbound. If the service returns null, the next call asks again.
        if (super.isBound() && this.people == null) {
            try {
                this.people = serviceInstance.getPeople();
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
        return this.people;
    }

    /**
     * Set people info from App to Service.
     *
     * @param people
     * @return 3001 if the service is not bound, otherwise the code returned by the service.
     */
    public int savePeople(People people) {
        if (!super.isBound())
            return 3001;

        try {
            //****NOTE whether success or fail local buffer still override by given people.
            int code = this.serviceInstance.savePeople(people);
            // Assigned only after the remote call returns, so if that call throws, the previous
            // cache stays.
            this.people = people;
            return code;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delete people data from Service.
     *
     * @return 3001 if the service is not bound, otherwise the code returned by the service.
     */
    public int deletePeople() {
        if (!super.isBound())
            return 3001;

        try {
            // The cache is cleared whatever code the service returns, but not when the call
            // throws.
            int code = serviceInstance.deletePeople();
            this.people = null;
            return code;
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Check whether user had already logined.
     *
     * @return true/false
     */
    public boolean isLogin() {
        if (!super.isBound())
            return false;

        try {
            return serviceInstance.isLogin();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deprecated: This function is for old people API.
     * Get people info from Service.
     *
     * @param handler completion code
     * @return 3001 if the service is not bound, otherwise the code returned by the service.
     */
    @Deprecated
    public int login(final LoginCompletionHandler handler) {

        if (!super.isBound())
            return 3001;

        try {
            // A successful login passes the user only to the handler. The cache is not filled
            // here, so getPeople still asks the service while the cache is empty.
            return serviceInstance.login(new ILoginCompletionHandler.Stub() {
                @Override
                public void onSucceed(People people) throws RemoteException {
                    handler.onSucceed(people);
                }

                @Override
                public void onFailed(int error, String description) throws RemoteException {
                    handler.onFailed(error, description);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Deprecated: This function is for old people API.
     * Logout current user.
     *
     * @param handler completion code
     * @return 3001 if the service is not bound, otherwise the code returned by the service.
     */
    @Deprecated
    public int logout(final CompletionHandler handler) {

        if (!super.isBound())
            return 3001;

        try {
            return serviceInstance.logout(new IGenericCompletionHandler.Stub() {
                @Override
                public void onSucceed() throws RemoteException {
                    handler.onSucceed();
                }

                @Override
                public void onFailed(int error, String description) throws RemoteException {
                    handler.onFailed(error, description);
                }
            });
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * This has the same shape as DeviceManipulator.CompletionHandler but is a separate type, so
     * the two are not interchangeable.
     */
    public interface CompletionHandler {
        void onSucceed();

        void onFailed(int errorCode, String errorDescription);
    }

    /**
     * Deprecated: This interface is for old people API.
     */
    public interface LoginCompletionHandler {
        void onSucceed(People people);

        void onFailed(int errorCode, String errorDescription);
    }
}
