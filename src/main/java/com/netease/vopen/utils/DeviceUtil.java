/*
 * Static helpers for device and app details: screen size, a UUID stored in SharedPreferences,
 * brand/model strings, a user-agent built from the app's version name, a CPU-type check, and
 * network diagnostics that run shell commands and parse the first bytes they print. Screen size,
 * UUID and user-agent are cached in static fields on first use and are not refreshed afterwards.
 * getVideoHostIP and getDNS start child processes and hand each one to release in a finally block,
 * which closes its streams and destroys it.
 */
package com.netease.vopen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtil {
	
	/**
	 * Built once by getUserAgent, so the version name is read only on the first call.
	 */
	private static String USER_AGENT_SUFFIX;
	
	/**
	 * Zero means not yet measured; the getters call initScreenSize on zero, and that fills both
	 * fields at once.
	 */
	private static int SCREEN_WIDTH = 0;
	private static int SCREEN_HEIGHT = 0;

    public static int getScreenWidth(Context context) {
        if (SCREEN_WIDTH == 0) {
            initScreenSize(context);
        }
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight(Context context) {
        if (SCREEN_HEIGHT == 0) {
            initScreenSize(context);
        }
        return SCREEN_HEIGHT;
    }

	/**
	 * Measures the default display at call time; the cached values keep that first measurement,
	 * even after a rotation, until this method is called again.
	 */
	public static void initScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wmManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wmManager.getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}
	
	/**
	 * In-memory cache in front of the "uuid" entry of the "deviceInfo" preferences.
	 */
	private static String uuid = null;
	
	/**
	 * Checks three places in order: the static field, then the stored preference, then a fresh
	 * random UUID saved with apply (an asynchronous write), so later processes read back the same
	 * value until the app data is cleared.
	 */
	public static String getUUID(Context context) {
		if (uuid != null) return uuid;
		SharedPreferences prefs = context.getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
		uuid = prefs.getString("uuid", null);
		if (uuid != null) return uuid;
		uuid = UUID.randomUUID().toString();
		prefs.edit().putString("uuid", uuid).apply();
		return uuid;
	}
	
	public static String getMobile() {
		StringBuffer mobile = new StringBuffer();
		mobile.append(Build.BRAND).append("_").append(Build.MODEL);
		return mobile.toString();
	}

    public static String getUserAgent(Context ctx) {
		if (USER_AGENT_SUFFIX == null) {
			// The fixed prefix is followed by the version name, e.g. version "5.2.0" gives
			// ".../5.2.0"; if the first call has a null context the version part stays empty for
			// the whole process.
			USER_AGENT_SUFFIX = "OpenCourse_NewsApp_Android/" + getNumberVersion(ctx);
		}
		return USER_AGENT_SUFFIX;
	}

	/**
	 * Returns "" for a null context, "0.0.0" if the package lookup fails, and otherwise the
	 * trimmed versionName, which can be null when none is set.
	 */
	public static String getNumberVersion(Context ctx) {
		if (ctx == null) {
			return "";
		}
		String versionName = "0.0.0";
		try {
			PackageManager pm = ctx.getPackageManager();
			versionName = pm.getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (versionName != null) {
			versionName = versionName.trim();
		}
		return versionName;
	}

	/*
	 * Return if device is X86
	 */
	public static boolean isX86Cpu() {
		// True only when CpuInfoUtils reports exactly "x86_none".
		if("x86_none".equals(CpuInfoUtils.getCpuType())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pings the URL's host once and returns the first dotted IPv4 address found in the output;
	 * returns "url error" or "host error" for unusable input, and "" when nothing matches or the
	 * command fails.
	 */
	public static String getVideoHostIP(String url) {
		if (TextUtils.isEmpty(url)) {
			return "url error";
		}
		StringBuilder sb = new StringBuilder();
		Process proc = null;
		try {
			String mHost = "";
			if (url.startsWith("http")) {
				String[] s = url.split("/");
				if (s.length > 3) {
					mHost = s[2];
				}
			}
			// A host starting with '-' is refused so that ping cannot read it as an option.
			if (TextUtils.isEmpty(mHost) || mHost.startsWith("-")) {
				return "host error";
			}
			// One probe (-c 1) with a deadline (-w 100); only a single read of up to 120 bytes
			// follows, so the address must appear near the start of the output.
			String[] strPing = { "ping", "-c", "1", "-w", "100", mHost };
			Runtime run = Runtime.getRuntime();
			proc = run.exec(strPing);
			byte[] bytebuffer = new byte[120];
			proc.getInputStream().read(bytebuffer);
			String tmp = new String(bytebuffer);
			tmp = tmp.trim();
			String regex = "\\d+\\.\\d+\\.\\d+\\.\\d+";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(tmp);
			if (m.find()) {
				sb.append(m.group());
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			release(proc);
		}
		
		return sb.toString();
	}

	/**
	 * Reads the net.dns1 and net.dns2 properties through getprop and joins them as "dns1/dns2";
	 * the slash and the second value are left out when dns2 is empty, and each read takes at most
	 * 30 bytes.
	 */
	public static String getDNS() {
		StringBuilder sb = new StringBuilder();
		Process proc = null;
		Process proc1 = null;
		try {
			byte[] bytebuffer = new byte[30];
			Runtime run = Runtime.getRuntime();
			proc = run.exec("getprop net.dns1");
			proc.getInputStream().read(bytebuffer);
			String dns1 = new String(bytebuffer);
			dns1 = dns1.trim();
			sb.append(dns1);

			proc1 = run.exec("getprop net.dns2");
			byte[] bytebuffer2 = new byte[30];
			proc1.getInputStream().read(bytebuffer2);
			String dns2 = new String(bytebuffer2);
			dns2 = dns2.trim();
			if (!TextUtils.isEmpty(dns2)) {
				sb.append("/");
				sb.append(dns2);
			}
		} catch (Exception e) {
			// If the second command fails, the dns1 value already appended is still returned.
			e.printStackTrace();
		} finally {
			release(proc);
			release(proc1);
		}
		
		return sb.toString();
	}

	/**
	 * Each close is tried on its own so that one failing close does not skip the others; destroy
	 * then ends the child process.
	 */
	private static void release(Process proc) {
		if (proc == null) {
			return;
		}
		try {
			proc.getOutputStream().close();
		} catch (IOException ignored) {
		}
		try {
			proc.getInputStream().close();
		} catch (IOException ignored) {
		}
		try {
			proc.getErrorStream().close();
		} catch (IOException ignored) {
		}
		proc.destroy();
	}

	/**
	 * Model with every space removed, e.g. "Model X 2" becomes "ModelX2".
	 */
	public static String getDeviceType() {
		return android.os.Build.MODEL.replace(" ", "");
	}
	
	@Deprecated
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
		    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		    deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}
}
