/*
 * Produces a stable per-install device id, kept in a static field and persisted in shared
 * preferences. getDeviceId checks memory, then the saved preference, then tries IMEI, hardware MAC
 * and ANDROID_ID in that order, skipping empty or placeholder values, and finally falls back to a
 * random UUID. Whichever source wins is hashed to lowercase hex MD5 by cacheDeviceId, stored in
 * memory and written back, so later calls and later processes get the same string.
 */
package com.netease.readwap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceIdUtil {
	/**
	 * Placeholder values that a source may return; an exact match is rejected just like an empty
	 * value.
	 */
	private static String INVALID_IMEI = "000000000000000";
	private static String DEFAULT_MAC = "02:00:00:00:00:00";
	private static String BAD_ANDROID_ID = "9774d56d682e549c";

	/**
	 * Volatile in-memory copy of the id; once non-empty, getDeviceId returns it without reading
	 * preferences.
	 */
	private volatile static String cachedDeviceId;

	public static String getDeviceId(Context context) {
		Context appContext = context.getApplicationContext();
		if (!TextUtils.isEmpty(cachedDeviceId)) {
			return cachedDeviceId;
		}

		// An empty string from preferences means nothing was saved yet, so the hardware sources
		// below are tried.
		cachedDeviceId = loadDeviceId(appContext);
		if (!TextUtils.isEmpty(cachedDeviceId)) {
			return cachedDeviceId;
		}

		String imei = getImei(appContext);
		if (!TextUtils.isEmpty(imei) && !imei.equals(INVALID_IMEI)) {
			return cacheDeviceId(appContext, imei);
		}

		String macAddress = getMacAddress(appContext);
		if (!TextUtils.isEmpty(macAddress) && !macAddress.equals(DEFAULT_MAC)) {
			return cacheDeviceId(appContext, macAddress);
		}

		String androidId = getAndroidId(appContext);
		if (!TextUtils.isEmpty(androidId) && !androidId.equals(BAD_ANDROID_ID)) {
			return cacheDeviceId(appContext, androidId);
		}

		// The UUID is random, so it stays stable only because cacheDeviceId persists it.
		return cacheDeviceId(appContext, generateUuid());
	}

	private static String cacheDeviceId(Context context, String deviceId) {
		// MD5 of the raw source gives a 32-character hex id; if hashing fails and md5 returns
		// empty, the raw value is stored instead.
		cachedDeviceId = md5(deviceId);
		if (TextUtils.isEmpty(cachedDeviceId)) {
			cachedDeviceId = deviceId;
		}
		persistDeviceId(context, cachedDeviceId);
		return cachedDeviceId;
	}

	@SuppressLint("MissingPermission")
	private static String getImei(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// Any exception, such as a missing phone-state permission, leaves the empty
				// default.
				imei = tm.getDeviceId();
			}
		} catch (Exception ignored) {
		}
		return imei;
	}

	@SuppressLint("HardwareIds")
	private static String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ignored) {
		}
		return androidId;
	}

	private static String getMacAddress(Context context) {
		String macAddress = "";
		try {
			// Below API 23 the WifiManager MAC is read; from 23 on, the network interfaces are
			// scanned instead.
			if (Build.VERSION.SDK_INT < 23) {
				macAddress = getWifiMacAddress(context);
			} else if (Build.VERSION.SDK_INT >= 23) {
				macAddress = getNetworkInterfaceMac();
			}
		} catch (Exception ignored) {
		}
		return macAddress;
	}

	private static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	private static String getWifiMacAddress(Context context) {
		try {
			WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
				return wifiInfo.getMacAddress();
			}
		} catch (Exception ignored) {
		}
		return "";
	}

	/**
	 * 获取设备HardwareAddress地址
	 */
	public static String getNetworkInterfaceMac() {
		String macSerial = "";
		try {
			// Each interface with a hardware address overwrites macSerial, so the last such
			// interface in enumeration order wins; bytes 0x02 and 0xAB format as 02:AB.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				byte[] address = networkInterface.getHardwareAddress();
				if (address == null || address.length == 0) {
					continue;
				}

				StringBuilder buf = new StringBuilder();
				for (byte b : address) {
					buf.append(String.format("%02X:", b));
				}
				if (buf.length() > 0) {
					// Drops the trailing colon left by the format loop.
					buf.deleteCharAt(buf.length() - 1);
				}
				macSerial = buf.toString();
			}
		} catch (Exception ignored) {
		}
		return macSerial;
	}

	private static String md5(String data) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(data.getBytes());
			String result = "";
			for (byte b : digest) {
				// Masking with 0xFF maps the signed byte to 0..255, and one-digit results are
				// left-padded, so 0x0a becomes 0a and the result is always 32 characters.
				String temp = Integer.toHexString(b & 0xFF);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				result += temp;
			}
			return result;
		} catch (Exception ignored) {
		}
		return "";
	}

	private static void persistDeviceId(Context context, String deviceId) {
		putPrefString(context, "pref_device_id", deviceId);
	}

	private static String loadDeviceId(Context context) {
		return getPrefString(context, "pref_device_id");
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("h5_sdk_pref_config",
				Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
	}

	private static String getPrefString(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	private static void putPrefString(Context context, String key, String value) {
		// apply writes in the background, so callers rely on the in-memory field right away.
		getPrefs(context).edit().putString(key, value).apply();
	}
}
