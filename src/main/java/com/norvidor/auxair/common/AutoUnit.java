package com.norvidor.auxair.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-device auto home/away state and the auto-home switch and distance, all kept in the "auto"
 * preferences file. Mode 0 is Context.MODE_PRIVATE.
 */
public class AutoUnit {
	public static final int DEFAULT = 0;
	public static final int AUTO_HOME = 1;
	public static final int AUTO_AWAY = 2;
	private SharedPreferences mAutoHomeUnit = null;

	public AutoUnit(Context context) {
		mAutoHomeUnit = context.getSharedPreferences("auto", 0); // 获得SharedPreferences对象
	}

	/**
	 * 获取自动回家离家状态
	 * 
	 * @param mac
	 * @return
	 */
	public int getAutoState(String mac) {
		// A mac that was never stored reads as DEFAULT (0), not as AUTO_HOME or AUTO_AWAY.
		return mAutoHomeUnit.getInt(mac, DEFAULT);
	}

	/**
	 * 设置自动回家离家状态
	 * 
	 * @param mac
	 * @param state
	 *            AUTO_HOME ,AUTO_AWAY
	 */
	public void putAutoState(String mac, int state) {
		// commit() writes synchronously, so the value is stored on disk before this method
		// returns.
		SharedPreferences.Editor editor = mAutoHomeUnit.edit();// 获得编辑器
		editor.putInt(mac, state);
		editor.commit();// 提交内容
	}

	/**
	 * 设置自动到家开关
	 * 
	 * @param isOpen
	 *            true ,false
	 */
	public void openAutoHome(boolean isOpen) {
		SharedPreferences.Editor editor = mAutoHomeUnit.edit();// 获得编辑器
		editor.putBoolean("openAutoHome", isOpen);
		editor.commit();// 提交内容
	}

	/**
	 * 获取自动到家开关状态
	 * 
	 * @return
	 */
	public boolean getOpenAutoHome() {
		return mAutoHomeUnit.getBoolean("openAutoHome", false);
	}

	/**
	 * 设置开关距离
	 * 
	 * @param autoHomeDistance
	 */
	public void putAutoHomeDistance(float autoHomeDistance) {
		SharedPreferences.Editor editor = mAutoHomeUnit.edit();// 获得编辑器
		editor.putFloat("distance", autoHomeDistance);
		editor.commit();// 提交内容
	}

	/**
	 * 获取开关距离，默认为1
	 * 
	 * @return
	 */
	public float getAutoHomeDistance() {
		// Reads 1 until a distance has been stored.
		return mAutoHomeUnit.getFloat("distance", 1f);
	}
	
}
