package miot.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to one of the SDK's services, found by its action name inside a package. isBound is true
 * from the connection until unbind or a disconnect.
 */
public abstract class Binding {

    private Context context;
    private volatile boolean bound = false;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Binding.this.onServiceConnected(name, service);
            bound = service != null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
            Binding.this.onServiceDisconnected(name);
        }
    };

    public Binding(Context context) {
        this.context = context;
    }

    /**
     * Asks for the binding; the service connects later, on the main thread.
     *
     * @return false when no such service is found
     */
    protected boolean bind(String pkg, String serviceName) {
        Intent intent = new Intent(serviceName);
        intent.setPackage(pkg);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public synchronized void unbind() {
        if (bound) {
            context.unbindService(connection);
            connection.onServiceDisconnected(null);
        }
    }

    public boolean isBound() {
        return bound;
    }

    protected abstract void onServiceConnected(ComponentName name, IBinder service);

    protected abstract void onServiceDisconnected(ComponentName name);
}
