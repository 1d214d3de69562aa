/*
 * Picks an ActionInvoker from a device's connection type. BLE and MIOT_LAN devices get their
 * matching invokers, and MIOT_WAN devices get the WAN invoker. Any other type yields null, so
 * callers must check the result before calling doAction.
 */
package miot.service.manipulator.worker.action_invoker;

import android.util.Log;

import miot.service.manager.worker.DevicesManager;
import miot.service.manager.worker.discovery.DiscoveryType;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.Device;

public class ActionInvokerFactory {
	private static final String TAG = ActionInvokerFactory.class.getSimpleName();
	
	private ActionInvokerFactory() {
	}
	
	/**
	 * Creates a new invoker on each call. device and its connection type must be non-null, since
	 * both are dereferenced before the switch.
	 */
	public static ActionInvoker createInvoker(Device device) {
		ActionInvoker Invoker = null;
		ConnectionType type = device.getConnectionType();
		Log.d(TAG, String.format("type: %s", type.toString()));

		switch (type) {
		case BLE:
			Invoker = new BleActionInvoker();
			break;

		case MIOT_WAN:
			if (DevicesManager.getInstance().findDevice(
					DiscoveryType.MIOT_LAN, device.getDeviceId()) == null) {
				new MiotWanActionInvoker();
			} else {
				new MiotLanActionInvoker();
			}

			// WAN devices are always driven through the cloud invoker
			Invoker = new MiotWanActionInvoker();
			break;

		case MIOT_LAN:
			Invoker = new MiotLanActionInvoker();
			break;

		default:
			break;
		}

		return Invoker;
	}
}
