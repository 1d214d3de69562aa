package com.norvidor.auxair.data;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.auxair.db.data.ManageDevice;

/**
 * Callbacks of a device send task: before it starts and with the device's answer (null when none
 * came).
 */
public interface AsyncTaskCallBack {

	void onPreExecute();

	void onPostExecute(ManageDevice device, SendDataResultInfo resultData);
}
