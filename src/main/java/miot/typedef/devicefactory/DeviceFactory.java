/*
 * Turns devices found by the Wi-Fi, WAN, LAN and Bluetooth discovery paths into common Device
 * objects. Each path first derives a model string and asks create to load that model's description
 * from assets, using the directory DeviceModelManager returns for it. It then overwrites identity,
 * connection, ownership, distance and status fields from the discovered record. The Wi-Fi, WAN and
 * LAN paths fall back to a bare Device when loading fails, while the Bluetooth path returns null
 * instead.
 */
package miot.typedef.devicefactory;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import miot.service.manager.worker.discovery.impl.device.MiotLanDevice;
import miot.service.manager.worker.discovery.impl.device.MiotWanDevice;
import miot.service.manager.worker.discovery.impl.device.MiotWifiDevice;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.Device;
import miot.typedef.devicefactory.loader.DeviceLoader;
import miot.typedef.model.DeviceModelManager;

public class DeviceFactory {

	private static final String TAG = DeviceFactory.class.getSimpleName();
	
	public static Device createFrom(Context context, MiotWifiDevice wifiDevice) {
		// The Wi-Fi record's level value serves as the model key and is also stored as the device
		// model below.
		Device device =  create(context, wifiDevice.getLevel());
		if (device == null) {
			Log.d(TAG, String.format("create failed: %s", wifiDevice.getLevel()));
			device = new Device();
		}
		
		// Wi-Fi devices are marked nearby, online, unowned and not connected, with the hardware
		// address as their id.
		device.setBssid(wifiDevice.getBssid());
		device.setSsid(wifiDevice.getSsid());
		device.setDeviceId(wifiDevice.getHwAddress());
		device.setName(wifiDevice.getTypeName());
		device.setDeviceModel(wifiDevice.getLevel());
		device.setConnectionType(ConnectionType.MIOT_WIFI);
		device.setOwnerShip(Device.Ownership.NOONES);
		device.setDistance(Device.Distance.NEARBY);
		device.setConnected(false);
		device.setOnline(true);
		device.setLocation(null);
		return device;
	}
	
	public static Device createFrom(Context context, MiotWanDevice wanDevice) {

		Device device =  create(context, wanDevice.getModel());
		if (device == null) {
			device = new Device();
		}
		
		device.setDeviceId(wanDevice.getDeviceId());
		device.setName(wanDevice.getName());
		device.setDeviceToken(wanDevice.getDeviceToken());
		device.setDeviceModel(wanDevice.getModel());
		device.setHost(wanDevice.getHost());
		device.setConnectionType(ConnectionType.MIOT_WAN);
		device.setDistance(Device.Distance.REMOTE);
		device.setConnected(true);
		device.setOnline(wanDevice.isOnline());
		device.setLocation(null);
		
		// Ownership is MINE first, then OTHERS, else NOONES. Owner id, icon and nickname are
		// copied only when owner info is present, so an OTHERS device may have no owner details.
		if (wanDevice.isMine()) {
			device.setOwnerShip(Device.Ownership.MINE);
		} else if (wanDevice.isOthers()) {
			device.setOwnerShip(Device.Ownership.OTHERS);
			if(null != wanDevice.getOwnerInfo()){
				device.setOwnerShip(Device.Ownership.OTHERS);
				device.setOwnerUserId(wanDevice.getOwnerInfo().getUserId());
				device.setOwnerUserIcon(wanDevice.getOwnerInfo().getIcon());
				device.setOwnerUserNickname(wanDevice.getOwnerInfo().getNickname());
			}
			
		} else {
			device.setOwnerShip(Device.Ownership.NOONES);
		}
		
		return device;
	}
	
	public static Device createFrom(Context context, MiotLanDevice lanDevice) {
		// The LAN record's name is the model key and its suffix becomes the device id; LAN devices
		// are set as mine, nearby, connected and online.
		Device device =  create(context, lanDevice.getName());
		if (device == null) {
			device = new Device();
		}
		device.setDeviceId(lanDevice.getSuffix());
		device.setDeviceModel(lanDevice.getName());
		device.setHost(lanDevice.getHost());
		device.setPort(lanDevice.getPort());
		device.setConnectionType(ConnectionType.MIOT_LAN);
		device.setOwnerShip(Device.Ownership.MINE);
		device.setDistance(Device.Distance.NEARBY);
		device.setConnected(true);
		device.setOnline(true);
		device.setLocation(null);
		return device;
	}
	
	public static Device createFrom(Context context, BluetoothDevice btDevice) {
		String model = getBtDeviceModel(btDevice);
		Device device =  create(context, model);
		if (device == null) {
			Log.d(TAG, String.format("create failed: %s", model));
		} else {
			device.setDeviceId(btDevice.getAddress());
			device.setName(btDevice.getName());
			device.setConnectionType(ConnectionType.BLE);
			device.setOwnerShip(Device.Ownership.MINE);
			device.setDistance(Device.Distance.NEARBY);
			device.setConnected(true);
			device.setOnline(true);
			device.setLocation(null);
		}
		
		return device;
	}
	
	/**
	 * Recognizes a model only from the address. Two fixed prefixes match directly; otherwise the
	 * numeric address is masked and compared with a fixed pattern. A null or unmatched address
	 * gives null, which makes create fail.
	 */
	private static String getBtDeviceModel(BluetoothDevice btDevice) {
		String model = null;
		String str = btDevice.getAddress();
		if (str != null) {
			if (str.startsWith("00:9C:9F") || str.startsWith("8C:77:16")) {
				model = "mi.key1";
			} else if ((addressToLong(str) & 0xFFFFFF800000L) == 0x880f10000000L) {
				model = "xiaomi.watch.band1"; 
			}
		}
		
		return model;
	}

	/**
	 * Returns null, with a log entry, when the model is null or has no known directory; otherwise
	 * it returns whatever DeviceLoader.loadFromAssets produces for that model and directory.
	 */
	private static Device create(Context context, String deviceModel) {
		
		String dir = null;
		Device device = null;

		if (deviceModel == null) {
			Log.e(TAG, "createDevice failed, model is null");
		} else {
			
			dir = DeviceModelManager.getInstance(context).getUrl(deviceModel);
			
			if (dir == null) {
				Log.e(TAG, "createDevice failed, url is null: "+deviceModel);
			}else{
				device = DeviceLoader.loadFromAssets(context, deviceModel, dir);
			}
		}

		return device;
	}
	
	/**
	 * Each hex group is folded in by shifting left eight bits, so "0A:FF" becomes 0x0AFF and a
	 * six-group address fills the low 48 bits. An empty or null address gives 0, and any group
	 * that fails to parse makes the whole result 0.
	 */
	private static long addressToLong(String address) {
		long addressValue = 0;
		
		if (!TextUtils.isEmpty(address)) {
			 String[] addressStringList = address.split(":");
			 for (String item : addressStringList) {
				 addressValue <<= 8;
				 try {
					 addressValue |= Integer.parseInt(item, 16);
				 } catch (Exception e) {
					 e.printStackTrace();
					 return 0;
				 }
			 }
		}
		
		return addressValue;
	}
	
}
