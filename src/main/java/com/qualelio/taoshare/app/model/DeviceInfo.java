/*
 * Gathers this device's identity once per process: a hashed device id, the OS version, the app
 * version code and name, and the MAC address. getInstance builds and caches the instance on the
 * first call. While the MAC address is still null, each call tries to read it again. toString
 * gives the fields as JSON.
 */
package com.qualelio.taoshare.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.log.SessionIdGenerator;

import org.json.JSONObject;

public final class DeviceInfo {
	private String deviceId;
	private String macAddress;
	private String osVersion;
	private int versionCode;
	private String versionName;
	private static DeviceInfo instance;

	public static DeviceInfo getInstance() {
		// The new object is fully filled before it is stored in instance.
		DeviceInfo info = instance;
		if (info == null) {
			Context context = AppUtils.getContext();
			info = new DeviceInfo();
			info.deviceId = computeDeviceId();
			info.osVersion = "Android " + Build.VERSION.RELEASE;
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(
						context.getPackageName(), 0);
				info.versionCode = packageInfo.versionCode;
				info.versionName = packageInfo.versionName;
			} catch (Exception e) {
				// If package info cannot be read, versionCode stays 0 and versionName stays null.
				Logger.warn(e);
			}
			instance = info;
		}
		if (info.macAddress == null) {
			info.macAddress = MediaHelper.getMacAddress();
		}
		return info;
	}

	/**
	 * Uses the first non-empty source: the telephony device id, then ANDROID_ID, then a GUID kept
	 * in the default preferences under "client_guid". Only the value after SessionIdGenerator.hash
	 * is returned.
	 */
	public static String computeDeviceId() {
		String deviceId = null;
		Context context = AppUtils.getContext();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
		}

		// Any exception in the telephony step leaves deviceId null, so this fallback runs.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(AppUtils.getContext().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}

		if (TextUtils.isEmpty(deviceId)) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			deviceId = prefs.getString("client_guid", null);
			// 如果之前没有生成过GUID，就生成一个，并且保存起来
			if (TextUtils.isEmpty(deviceId)) {
				// A GUID is generated only when none is stored. commit saves it, so later runs
				// reuse the same one.
				deviceId = SessionIdGenerator.generate(); // 生成GUID
				// 保存GUID
				prefs.edit().putString("client_guid", deviceId)
						.commit();
			}
		}

		return SessionIdGenerator.hash(deviceId);
	}
	
	public final String getDeviceId() {
		return deviceId;
	}

	/**
	 * A failing put is logged, and the keys set before it are kept.
	 */
	private JSONObject toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("DeviceId", deviceId);
			obj.put("Mac", macAddress);
			obj.put("OS", osVersion);
			obj.put("VersionCode", versionCode);
			obj.put("VersionName", versionName);
		} catch (Exception e) {
			Logger.warn(e);
		}
		return obj;
	}
	
	@Override
	public final String toString() {
		return toJson().toString();
	}
}
