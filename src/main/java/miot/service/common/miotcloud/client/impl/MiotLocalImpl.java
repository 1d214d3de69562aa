/*
 * Miotcc client for devices reached over the local network, kept as a single process-wide
 * instance. request reads the first parameter's value as a JSON object and looks up its "did" in
 * DevicesManager. It requires that device's connection type to be MIOT_LAN and resolves the device
 * host, then reports the outcome as a MiotccHttpResponse. setPeople replaces the user on the
 * shared instance, so the change affects every holder of it.
 */
package miot.service.common.miotcloud.client.impl;

import android.content.Context;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import miot.service.common.miotcloud.client.Miotcc;
import miot.service.common.miotcloud.client.common.MiotccHttpResponse;
import miot.service.manager.worker.DevicesManager;
import miot.typedef.device.ConnectionType;
import miot.typedef.device.Device;
import miot.typedef.people.People;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotLocalImpl implements Miotcc {

	private static final String tag = MiotLocalImpl.class.getSimpleName();
	private static Object lock = MiotLocalImpl.class;
	private static MiotLocalImpl instance = null;
	
	private People people;
	private Context context;
	
	/**
	 * The first call's context is kept, and contexts passed to later calls are ignored. Locking on
	 * the class object means concurrent first calls create only one instance.
	 */
	public static MiotLocalImpl getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new MiotLocalImpl(context);
			}
		}
		return instance;
	}

	private MiotLocalImpl(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void setPeople(People people) {
		this.people = people;
	}

	@Override
	public MiotccHttpResponse request(String url, List<NameValuePair> params) {
		// failure code kept unless the request reaches the end
		int ret = 1011;
		String description = null;
		JSONObject jsonResponse = null;
		
		// The do-while(false) lets each failure break straight to the single return below.
		do {
			// Null or empty params give code 1004 with "no param".
			if (params == null || params.size() == 0) {
				ret = 1004;
				description = "no param";
				break;
			}
			NameValuePair vpair = params.get(0);
			String jsonRequest = vpair.getValue();

			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(jsonRequest);
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed JSON value keeps code 1011, with the exception text as the
				// description.
				description = e.toString();
				break;
			}
			
			String did = jsonObject.optString("did");
			int id = jsonObject.optInt("id");
			String method = jsonObject.optString("method");
			JSONArray parms = jsonObject.optJSONArray("params");
			
			DevicesManager devicesManager = DevicesManager.getInstance();
			Device device = devicesManager.findDevice(did);
			ConnectionType type = device.getConnectionType();
			// A device that is not on the LAN also ends with 1011, described as "action wrong
			// channel".
			if (type != ConnectionType.MIOT_LAN) {
				description = "action wrong channel";
				break;
			}
			
			String hostString = device.getHost();
			int port = device.getPort();
			String token = device.getDeviceToken();
			DatagramSocket ds = null;
			InetAddress addr = null;
			try {
				ds = new DatagramSocket();
				ds.setReuseAddress(true);
				addr = InetAddress.getByName(hostString);
			} catch (SocketException e) {
				e.printStackTrace();
				description = e.toString();
				break;
			} catch (UnknownHostException e) {
				e.printStackTrace();
				description = e.toString();
				break;
			} finally {
				// The socket is closed in every case, including after a failed host lookup.
				if (ds != null) {
					ds.close();
				}
			}

			if (token.getBytes().length != 32 ) {
				
			}
			
			ret = 0;
		} while (false);
		
		// This response carries a null status line and a null JSON body.
		return new MiotccHttpResponse(ret, description, null, jsonResponse);
	}

	@Override
	public int requestAsync(String url, List<NameValuePair> params,
			ResponseHandler response) {
		return 0;
	}
	
}
