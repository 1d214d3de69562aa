/*
 * Typed getters and setters over one private preference file. They hold the login user id, token,
 * expiry and time, the interface choice, per-device style and sub-style, first-run flags, the
 * wastage date type and per-device ECO values. Every setter commits synchronously before
 * returning, and every getter supplies its own default when the key is absent.
 */
package com.norvidor.auxair.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUnit {

	private SharedPreferences mSettingSharedPreference = null;

	public SettingUnit(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		mSettingSharedPreference = context.getSharedPreferences("rm_vibrate", 0); // 获得SharedPreferences对象
	}

	public void putLoginUserId(int enable) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		editor.putInt("userId", enable);
		// commit writes to disk on the calling thread. Its boolean success result is ignored here
		// and in every other setter.
		editor.commit();// 提交内容
	}

	public int getLoginUserId() {
		// Integer.MIN_VALUE marks that no user id has been stored yet.
		return mSettingSharedPreference.getInt("userId", Integer.MIN_VALUE);

	}

	public void putLoginToken(String token) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		editor.putString("token", token);
		editor.commit();// 提交内容
	}

	public String getLoginToken() {
		// Returns null until a token has been saved.
		return mSettingSharedPreference.getString("token", null);
	}
	
	public void putLoginTokenExpire(int expire) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		editor.putInt("expire", expire);
		editor.commit();// 提交内容
	}

	public int getLoginTokenExpire() {
		return mSettingSharedPreference.getInt("expire", 0);
	}
	
	public void putLoginTokenTime(long time) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		editor.putLong("time", time);
		editor.commit();// 提交内容
	}

	public long getLoginTokenTime() {
		return mSettingSharedPreference.getLong("time", 0);
	}
	
	public void putBoyOrGirl(int sex) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		editor.putInt("sex", sex);
		editor.commit();// 提交内容
	}

	public int getBoyOrGirl() {
		// With no stored value, this returns interface_boy (2).
		return mSettingSharedPreference.getInt("sex", Constants.interface_boy);
	}
	
	
	public void setClassicStyle(int style,String mac) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		// The key is the MAC followed by "style", so "AA" maps to "AAstyle".
		editor.putInt(mac + "style", style);
		editor.commit();// 提交内容
	}

	public int getClassicStyle(String mac) {
		return mSettingSharedPreference.getInt(mac + "style", Constants.style_normal);
	}

	public void setSubClassicStyle(int style,String mac,String subDev) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		// The key adds subDev after the MAC and "style", so "AA" with "1" maps to "AAstyle1". An
		// empty subDev reads and writes the same entry as setClassicStyle.
		editor.putInt(mac + "style"+ subDev, style);
		editor.commit();// 提交内容
	}

	public int getSubClassicStyle(String mac,String subDev) {
		return mSettingSharedPreference.getInt(mac + "style"+ subDev, Constants.style_normal);
	}
	
	public void setFirstInApp(boolean whetherfitst) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		editor.putBoolean("whetherfitst", whetherfitst);
		editor.commit();// 提交内容
	}

	public boolean getFirstInApp() {
		return mSettingSharedPreference.getBoolean("whetherfitst", true);
	}
	
	public void setFirstInAppByMac(String mac,boolean whether_firstinapp) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		// The bare MAC is used as the key, with true as the default, so a device counts as
		// first-run until false is stored.
		editor.putBoolean(mac, whether_firstinapp);
		editor.commit();// 提交内容
	}

	public boolean getFirstInAppByMac(String mac) {
		return mSettingSharedPreference.getBoolean(mac, true);
	}
	
	
	public void setWastageDateType(int date_type) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		editor.putInt("date_type", date_type);
		editor.commit();// 提交内容
	}

	public int getWastageDateType() {
		return mSettingSharedPreference.getInt("date_type", 0);
	}
	
	public void setECO(int eco, String mac) {
		SharedPreferences.Editor editor = mSettingSharedPreference.edit();// 获得编辑器
		// The key is the MAC followed by "_eco". With nothing stored, the value defaults to 0.
		editor.putInt(mac + "_eco", eco);
		editor.commit();// 提交内容
	}

	public int getECO(String mac) {
		return mSettingSharedPreference.getInt(mac + "_eco", 0);
	}
	
}
