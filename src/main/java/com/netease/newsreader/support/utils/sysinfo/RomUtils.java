/*
 * Identifies the device ROM and brand from system properties read with the getprop command, Build
 * fields and push SDK checks. isRom settles romName and romVersion on its first call by probing
 * properties in a fixed order, and later calls only compare the stored name. Brand checks store
 * yes or no strings in the shared propCache under device_ keys, so each probe runs at most once
 * per process once it has cached a result.
 */
package com.netease.newsreader.support.utils.sysinfo;

import android.os.Build;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.api.push.xm.IPushXMApi;
import com.netease.newsreader.support.service.SdkToggle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RomUtils {


	private static String romName;
	private static String romVersion;

	/**
	 * 是否是华为emui
	 */
	public static boolean isEmui() {
		return isRom("EMUI");
	}

	/**
	 * 是否是vivo系统
	 */
	public static boolean isVivo() {
		return isRom("VIVO");
	}

	/**
	 * 状态栏是否需要半透明底：MIUI 与 Flyme 能自行把状态栏图标改深，其余 ROM 用半透明底
	 */
	public static boolean useTranslucentStatus() {
		// Returns true for any ROM other than MIUI or FLYME, and also false for any Meizu-branded
		// device.
		return !isRom("MIUI") && !isRom("FLYME") && !isMeizu();
	}

	/**
	 * 是否是某个rom
	 * 注意:
	 * MIUI是特指小米系统,因此对于某些小米手机系统不是MIUI的手机,使用isXiaomi进行判断
	 */
	public static boolean isRom(String name) {
		if (romName != null) {
			return romName.equals(name);
		}
		// The first property with a non-empty value wins and the later probes are skipped. For
		// example, a set ro.miui.ui.version.name makes the ROM MIUI, with that value as
		// romVersion.
		if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
			romName = "MIUI";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
			romName = "EMUI";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
			romName = "OPPO";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
			romName = "VIVO";
		} else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
			romName = "SMARTISAN";
		} else {
			// The fallback checks Build.DISPLAY for FLYME regardless of case, and otherwise uses
			// the upper-cased manufacturer. For example, samsung becomes SAMSUNG. The comparison
			// with name is case-sensitive, so callers must pass upper-case names.
			romVersion = Build.DISPLAY;
			if (romVersion.toUpperCase().contains("FLYME")) {
				romName = "FLYME";
			} else {
				romVersion = "unknown";
				romName = Build.MANUFACTURER.toUpperCase();
			}
		}
		return romName.equals(name);
	}

	private static Map<String, String> propCache = new ConcurrentHashMap<String, String>();

	/**
	 * 获取系统属性，非空结果会被缓存
	 */
	public static String getSystemProperty(String propName) {
		String prop = propCache.get(propName);
		// Only non-empty values are cached, so an unset property runs getprop again on every call.
		if (!TextUtils.isEmpty(prop)) {
			return prop;
		}
		BufferedReader input = null;
		try {
			Process p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			// Only the first output line is kept. Any exception returns null and nothing is
			// cached.
			prop = input.readLine();
			input.close();
		} catch (Exception ex) {
			Logger.d("Rom", "Unable to read prop "+propName+ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		if (!TextUtils.isEmpty(prop)) {
			propCache.put(propName, prop);
		}
		return prop;
	}

	/**
	 * 是否是小米手机
	 */
	public static boolean isXiaomi() {
		String xiaomi = propCache.get("device_xiaomi");
		// Storing yes or no keeps a negative result non-empty, so a cached no also skips the probe
		// next time.
		if (TextUtils.isEmpty(xiaomi)) {
			boolean isXMDevice = SdkToggle.getService(IPushXMApi.class).shouldUseMiuiPush(CoreContext.getContext());
			if (!isXMDevice){
				// The push SDK check runs first, and the manufacturer name, matched regardless of
				// case, is the fallback.
				isXMDevice = "Xiaomi".equalsIgnoreCase(DeviceInfo2.getManufacturer());
			}
			xiaomi = isXMDevice ? "yes" : "no";
			propCache.put("device_xiaomi", xiaomi);
		}
		return "yes".equals(xiaomi);
	}

	/**
	 * 是否是vivo手机
	 */
	public static boolean isVivoDevice() {
		String vivo = propCache.get("device_vivo");
		if (TextUtils.isEmpty(vivo)) {
			vivo = "vivo".equalsIgnoreCase(DeviceInfo2.getManufacturer()) ? "yes" : "no";
			propCache.put("device_vivo", vivo);
		}
		return "yes".equals(vivo);
	}

	/**
	 * 是否是魅族手机
	 */
	public static boolean isMeizu() {
		String meizu = propCache.get("device_meizu");
		if (TextUtils.isEmpty(meizu)) {
			boolean isMeizu;
			try {
				isMeizu = MzSystemUtils.isBrandMeizu(CoreContext.getContext());
			} catch (Exception e) {
				// A failing brand check counts as not Meizu, and that result is cached too.
				isMeizu = false;
			}
			meizu = isMeizu ? "yes" : "no";
			propCache.put("device_meizu", meizu);
		}
		return "yes".equals(meizu);
	}

	/**
	 * 是否是海信手机
	 */
	public static boolean isHisense() {
		// Below API 25 the board name is compared, and from API 25 on the vendor brand property is
		// compared. Both are exact, case-sensitive matches against Hisense.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
			return TextUtils.equals("Hisense", Build.BOARD);
		} else {
			return TextUtils.equals("Hisense", getSystemProperty("ro.vendor.product.brand"));
		}
	}
}
