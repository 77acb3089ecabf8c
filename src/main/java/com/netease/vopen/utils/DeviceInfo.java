/*
 * Builds a device identifier by hashing, with SHA, the telephony device ID, ANDROID_ID, Wi-Fi MAC
 * address and model name joined together, and also exposes each of those readers plus the system
 * version and brand/model strings. getUDID computes the hash on its first call and keeps it in a
 * static field for the rest of the process. The readers check their permission first and catch
 * exceptions, so a missing part just drops out of the hashed string instead of failing the call.
 */
package com.netease.vopen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备相关方法
 */
public class DeviceInfo {
	/**
	 * Cached result of createUDID, shared by every caller in the process and not persisted, so
	 * each new process recomputes it.
	 */
	private static String udid;

	/**
	 * 获取设备ID
	 */
	public static String getUDID(Context context) {
		// A later process can get a different ID if an input changes, for example when the
		// phone-state permission is granted after an earlier run.
		if (TextUtils.isEmpty(udid)) {
			udid = createUDID(context);
		}
		return udid;
	}

	/**
	 * 获取IMEI+ANDROID_ID+MAC+MODEL的SHA1的编码作为用户DUID
	 */
	private static String createUDID(Context context) {
		// Parts are appended with no separator, in the fixed order IMEI, ANDROID_ID, MAC, model;
		// changing the order or adding separators changes every ID produced.
		String src = "";
		// IMEI
		src += getIMEI(context);
        // ANDROID_ID
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // This one ANDROID_ID value, compared in lower case, is treated as absent and adds nothing
        // to the hashed string.
        if (android_id != null && android_id.toLowerCase().equals("9774d56d682e549c"))
        	android_id = "";
        src += (android_id == null ? "" : android_id);
        // MAC(WIFI)
        String mac = getMacAddr(context);
        src += (mac == null ? "" : mac);
		// MODEL
		src += getModel();
		return SHA(src);
	}

	/**
	 * 获取IMEI
	 */
	public static String getIMEI(Context context) {
		// Defaults to the empty string, which is what is returned when the permission is missing
		// or any call throws.
		String imei = "";
		try {
			boolean checkResult = context.getPackageManager().checkPermission(
					android.Manifest.permission.READ_PHONE_STATE, context.getPackageName()) 
					== PackageManager.PERMISSION_GRANTED;
			if (checkResult) {
				TelephonyManager mTelephonyMgr = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = mTelephonyMgr.getDeviceId();
			} else {
				Log.d(DeviceInfo.class.getSimpleName(),
						"Failed to get imei due to Application does not have permission READ_PHONE_STATE.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

	/**
	 * 获取手机型号
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * 获取MAC(WIFI Address)
	 */
	public static String getMacAddr(Context context) {
		// Unlike getIMEI, the default here is null; createUDID turns null into an empty part.
		String mac = null;
		try {
			boolean checkResult = context.getPackageManager().checkPermission(
					android.Manifest.permission.ACCESS_WIFI_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
			if (checkResult) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				// The null checks on the manager and the connection info return null instead of
				// throwing; the catch below covers any other failure.
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null)
						mac = info.getMacAddress();
				}
			} else {
				Log.d(DeviceInfo.class.getSimpleName(),
						"Failed to get mac address due to Application does not have permission ACCESS_WIFI_STATE.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * 获得系统版本： 2.3.7 \ 4.0.3......
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Brand and model separated by a space, e.g. brand "Foo" and model "Bar 1" give "Foo Bar 1";
	 * DeviceUtil.getMobile uses an underscore instead.
	 */
	public static String getMobile() {
		StringBuffer mobile = new StringBuffer();
		mobile.append(Build.BRAND).append(" ").append(Build.MODEL);
		return mobile.toString();
	}

	/**
	 * 生成SHA编码
	 */
	static String SHA(final String inStr) {
		// The algorithm name "SHA" selects SHA-1, giving a 20-byte digest; both checked exceptions
		// are rethrown unchecked.
		MessageDigest sha = null;
		try {
			sha = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		byte[] byteArray = null;
		try {
			byteArray = inStr.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		byte[] md5Bytes = sha.digest(byteArray);
		// Signum 1 reads the bytes as a non-negative number; toString(16) drops leading zero
		// digits, so a digest starting with byte 0x0a yields 39 hex characters instead of 40.
		BigInteger bigInt = new BigInteger(1, md5Bytes);
		return bigInt.toString(16);
	}
}
