/*
 * Runs device discovery for remote clients, each identified by a target string. The constructor
 * registers the WAN and Wi-Fi discoveries and routes their callbacks into DevicesManager.
 * DevicesManager filters those callbacks into found, lost and updated sets, and dispatchEvent
 * sends each set to every registered IDiscoveryListener. Start, stop and refresh jobs add or
 * remove a listener and drive all discoveries together. startDiscovery, stopDiscovery and
 * dispatchEvent synchronize on this worker, so the listener map does not change during a dispatch.
 */
package miot.service.manager.worker;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miot.aidl.IDiscoveryListener;
import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.service.common.workexecutor.Worker;
import miot.service.manager.worker.discovery.DeviceDiscovery;
import miot.service.manager.worker.discovery.DeviceDiscoveryFactory;
import miot.service.manager.worker.discovery.DiscoveryType;
import miot.service.manager.worker.job.JobDiscovery;
import miot.typedef.device.Device;
import miot.typedef.people.People;

public class DiscoveryWorker extends Worker {

    private static final String TAG = DiscoveryWorker.class.getSimpleName();

    private enum DeviceEvent {
        Found,
        Lost,
        Update,
    }

    /**
     * Maps each client target to its listener. A target present here counts as started, and start,
     * stop and refresh all test membership by this key.
     */
    private Map<String, IDiscoveryListener> listeners = new HashMap<String, IDiscoveryListener>();
    /**
     * Holds only the discoveries the factory actually created. Start, stop, refresh and release
     * each act on all of them together.
     */
    private ArrayList<DeviceDiscovery>      discoveries = new ArrayList<DeviceDiscovery>();

    public DiscoveryWorker(Context ctx, int threadCount) {
        super(ctx, threadCount);

        // Registering also creates the type's list in DevicesManager, which the DevicesManager
        // update methods need before any discovery callback arrives.
        registerDiscovery(DeviceDiscoveryFactory.create(ctx, DiscoveryType.MIOT_WAN));
        registerDiscovery(DeviceDiscoveryFactory.create(ctx, DiscoveryType.MIOT_WIFI));
    }

    @Override
    public void handleJob(Job paramJob) {

        JobDiscovery job = (JobDiscovery)paramJob;
        // A job with any other operation is ignored, with no handler call.
        if (job.getOperation() == JobDiscovery.OperationType.Start) {
            startDiscovery(job.getPeople(), job.getTarget(), job.getCompletionHandler(), job.getListener());
        } else if (job.getOperation() == JobDiscovery.OperationType.Stop) {
            stopDiscovery(job.getPeople(), job.getTarget(), job.getCompletionHandler());
        } else if (job.getOperation() == JobDiscovery.OperationType.Refresh) {
            refreshDiscovery(job.getPeople(), job.getTarget(), job.getCompletionHandler());
        }
    }

    @Override
    public void release() {
        // stop all device discoveries
        for (DeviceDiscovery d : discoveries) {
            // Only the discoveries are stopped. Listeners and cached devices are left as they are.
            d.stop();
        }
    }

    // start

    private synchronized void startDiscovery(People people, String target, IGenericCompletionHandler handler, IDiscoveryListener listener) {

        // A second start for the same target fails with 1001 and leaves the existing listener in
        // place.
        if (listeners.containsKey(target)) {
            try {
                handler.onFailed(1001, "discovery already started");
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return;
        }

        // add to listeners
        listeners.put(target, listener);

        try {
            // The client gets onSucceed before any onDeviceFound call that this method makes.
            handler.onSucceed();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // buffered data
        List<Device> devices = DevicesManager.getInstance().getAllDevices();
        // Devices cached from earlier discovery runs are replayed to the new listener only, so a
        // late client sees what was already found. A null result means nothing is cached.
        if (devices != null) {
            try {
                listener.onDeviceFound(devices);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // start all device discoveries
        for (DeviceDiscovery d : discoveries) {
            // Every discovery is started for each new target, using this request's People.
            d.start(people);
        }
    }

    // stop

    private synchronized void stopDiscovery(People people, String target, IGenericCompletionHandler handler) {

        // not contains for the target
        if (!listeners.containsKey(target)) {
            try {
                handler.onFailed(1002, "discovery not start");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        // remove it from listeners
        listeners.remove(target);

        // clear buffered data
        DevicesManager.getInstance().clear();

        // By this point the target is gone and the shared device cache has been cleared for all
        // targets. Every discovery is then stopped, even if other targets are still registered.
        try {
            handler.onSucceed();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // cancel all device discoveries
        for (DeviceDiscovery d : discoveries) {
            d.stop();
        }
    }

    // refresh

    private void refreshDiscovery(People people, String target, IGenericCompletionHandler handler) {

        // An unknown target fails with 1002, the same code stop uses. Otherwise every discovery is
        // refreshed with this request's People.
        if (!listeners.containsKey(target)) {
            try {
                handler.onFailed(1002, "discovery not start");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            handler.onSucceed();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // refresh all device discoveries
        for (DeviceDiscovery d : discoveries) {
            d.refresh(people);
        }
    }

    // register device discovery

    private void registerDiscovery(DeviceDiscovery discovery) {

        // A null from the factory is skipped, so neither the discoveries list nor DevicesManager
        // gains a type that was never created.
        if (discovery != null) {
            discovery.setListener(new DeviceDiscovery.Listener() {

                @Override
                public void onDeviceFound(DiscoveryType type, List<Device> devices) {

                    for (Device d : devices) {
                        Log.e(TAG, "onDeviceFound: " + type + " " + d.getDeviceModel() + " " + d.getName() + d.getDeviceId());
                    }

                    // New devices pass through addDevices, so only devices not yet cached are
                    // reported as Found.
                    onDevicesFound(type, devices);
                }

                @Override
                public void onDeviceReFound(DiscoveryType type, List<Device> devices) {

                    for (Device d : devices) {
                        Log.e(TAG, "onDeviceReFound: " + type + " " + d.getDeviceModel() + " " + d.getName() + " " + d.getDeviceId());
                    }

                    // A re-found list is treated as the complete current set for its type. It
                    // replaces the cache and can produce Update, Lost and Found events.
                    onDevicesChanged(type, devices);
                }

                @Override
                public void onDeviceLost(DiscoveryType type, List<Device> devices) {

                    for (Device d : devices) {
                        Log.e(TAG, "onDeviceLost: " + type + " " + d.getDeviceModel() + " " + d.getName() + " " + d.getDeviceId());
                    }

                    onDevicesLost(type, devices);
                }

                @Override
                public void onDeviceUpdate(DiscoveryType type, List<Device> devices) {

                    for (Device d : devices) {
                        Log.e(TAG, "onDeviceUpdate: " + type + " " + d.getName() + " " + d.getDeviceId());
                    }

                    onDevicesUpdated(type, devices);
                }

                @Override
                public void onError(DiscoveryType type, int error, String desc) {
                    // Discovery errors are only logged and are not forwarded to clients.
                    Log.e(TAG, String.format("%d %s", error, desc));
                }
            });

            DevicesManager.getInstance().addType(discovery.getDiscoveryType());
            discoveries.add(discovery);
        }
    }

    // handle discovery events

    private void onDevicesFound(DiscoveryType type, List<Device> devices) {

        // addDevices returns null when nothing was new, and in that case no event is sent.
        List<Device> found = DevicesManager.getInstance().addDevices(type, devices);
        if (found != null) {
            dispatchEvent(found, DeviceEvent.Found);
        }
    }

    private void onDevicesChanged(DiscoveryType type, List<Device> devices) {

        Map<DevicesManager.ActionType, List<Device>> map
                = DevicesManager.getInstance().replaceDevices(type, devices);

        // replaceDevices always fills all three keys, so these lists are never null.
        List<Device> added = map.get(DevicesManager.ActionType.Added);
        List<Device> removed = map.get(DevicesManager.ActionType.Removed);
        List<Device> modified = map.get(DevicesManager.ActionType.Update);

        // Events go out in the order Update, Lost, Found, and empty sets are skipped.
        if (modified.size() > 0) {
            dispatchEvent(modified, DeviceEvent.Update);
        }

        if (removed.size() > 0) {
            dispatchEvent(removed, DeviceEvent.Lost);
        }

        if (added.size() > 0) {
            dispatchEvent(added, DeviceEvent.Found);
        }
    }

    private void onDevicesLost(DiscoveryType type, List<Device> devices) {

        // removeDevices hands back its input list as given, so the devices sent as Lost are those
        // the discovery reported, whether or not they were cached.
        List<Device> lost = DevicesManager.getInstance().removeDevices(type, devices);
        if (lost != null) {
            dispatchEvent(lost, DeviceEvent.Lost);
        }
    }

    private void onDevicesUpdated(DiscoveryType type, List<Device> devices) {

        // Only devices already cached under this type are updated and reported. An empty result is
        // filtered out in dispatchEvent.
        List<Device> updated = DevicesManager.getInstance().updateDevices(type, devices);
        if (updated != null) {
            dispatchEvent(updated, DeviceEvent.Update);
        }
    }

    /**
     * Shares the worker's lock with start and stop, so no listener is added or removed
     * mid-dispatch. A RemoteException from one client is printed, and the loop continues with the
     * next client.
     */
    private synchronized void dispatchEvent(List<Device> devices, DeviceEvent event) {

        for (Map.Entry<String, IDiscoveryListener> entry : listeners.entrySet()) {

            String target = entry.getKey();
            IDiscoveryListener listener = entry.getValue();
            Log.d(TAG, String.format("%s %d devices (%s)", event, devices.size(), target));

            if (devices.size() > 0) {
                try {
                    switch (event) {
                        case Found:
                            listener.onDeviceFound(devices);
                            break;

                        case Lost:
                            listener.onDeviceLost(devices);
                            break;

                        case Update:
                        default:
                            listener.onDeviceUpdate(devices);
                            break;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
