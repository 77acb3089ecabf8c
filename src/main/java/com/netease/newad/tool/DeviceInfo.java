/*
 * Collects device, network, carrier, screen and identifier details from Android system services,
 * mostly through the application context held by the AdManager singleton. Most getters are static
 * and catch their own exceptions, returning an empty string, false, null or a fixed label instead
 * of throwing. The identifier getters for IMEI, MAC, Android ID and device id first read a cached
 * value from PrefHelper preferences and save any non-empty fresh value under the same key, so once
 * a value is stored, later calls return it without asking the system again. getUDID and
 * getDASystemUDID build on these identifiers, hashing their concatenation with SHA. The one
 * instance field, an APN describing the current access point and proxy, is reached through the
 * lazily created singleton and is read by isWapApn.
 */
package com.netease.newad.tool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.netease.newad.AdManager;
import com.netease.newad.comm.net.APN;
import com.netease.newad.comm.net.Server;
import com.netease.newad.config.AdConfig;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfo implements Serializable {
    static final long serialVersionUID = -5284277557643399325L;
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DeviceInfo instance = null;
    // 所在的服务器 代理
    private APN apn = new APN();

    /**
     * Returns the shared APN object itself, so changes made through it are seen by isWapApn.
     */
    public APN getApn() {
        return apn;
    }

    public static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    /**
     * Lazily creates the single instance; there is no locking around the null check.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * A Wi-Fi connection is never treated as WAP. When the APN has no type, it counts as WAP only
     * if its proxy server has a non-blank address. Otherwise the type string must contain "wap";
     * the match is case-sensitive.
     */
    public boolean isWapApn() {
        if (isWifi()) {
            return false;
        }
        if (Tools.isEmpty(apn.getApnType())) {
            Server proxyServer = apn.getProxyServer();
            if (proxyServer == null || Tools.isEmpty(proxyServer.getAddress())) {
                return false;
            }
            return true;
        } else {
            return apn.getApnType().contains("wap");
        }
    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED, so read-only mounts and
     * any exception both give false.
     */
    public static boolean hasSdCard() {
        try {
            String status = Environment.getExternalStorageState();
            return status.equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * False when there is no active network, when it is not Wi-Fi, or when any lookup step throws,
     * for example because AdManager has no context yet.
     */
    public static boolean isWifi() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) AdManager
                    .getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * wifi网络连接状态信息
     */
    public static WifiInfo getWifiInfo() {
        WifiInfo localWifiInfo = null;
        // Any failure is printed and turned into null. A null result from getConnectionInfo is
        // passed straight through.
        try {
            WifiManager localWifiManager = (WifiManager) AdManager
                    .getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            localWifiInfo = localWifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return localWifiInfo;
    }

    /**
     * Returns "no network" when nothing is active, "wifi" for Wi-Fi, the mobile subtype name such
     * as "LTE" for cellular, "unknown" for any other type, and "network_error" if anything throws.
     */
    public static String getNetWorkType() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) AdManager
                    .getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo == null) {
                return "no network";
            }
            String result = "unknown";
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                result = "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                result = networkInfo.getSubtypeName();
            }
            return result;
        } catch (Exception e) {
            AppLog.e(
                    "getNetWorkType exception:"
                            + e.getLocalizedMessage(), e);
            return "network_error";
        }
    }

    /**
     * Maps the SIM operator code, a country code followed by a network code, to a short label by
     * prefix; for example "46001" gives "cu". Unmatched codes, a missing SIM and exceptions all
     * give "".
     */
    public static String getOperatorName() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) AdManager
                    .getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = mTelephonyManager.getSimOperator();
            if (Tools.isEmpty(operator)) {
                return "";
            }
            if (operator.startsWith("46000") || operator.startsWith("46002")
                    || operator.startsWith("46007")) {
                return "cm";
            } else if (operator.startsWith("46001")) {
                return "cu";
            } else if (operator.startsWith("46003")
                    || operator.startsWith("46005")) {
                return "ct";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Takes the first three characters of the SIM operator code, so "46001" gives "460". A code
     * shorter than three characters throws inside the try and yields "".
     */
    public static String getOperatorMCC() {
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) AdManager
                    .getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = mTelephonyManager.getSimOperator();
            if (TextUtils.isEmpty(operator)) {
                return "";
            }
            return operator.substring(0, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the subscriber id rather than the SIM operator code and takes characters 3 and 4. For
     * example, "460011234567890" gives "01". A SecurityException from a missing phone-state
     * permission is caught and leaves "".
     */
    public static String getOperatorMNC() {
        String mnc = "";
        try {

            TelephonyManager mTelephonyManager = (TelephonyManager) AdManager
                    .getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = mTelephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(operator)) {
                return "";
            }

            if (operator != null && operator.length() >= 5) {
                mnc = operator.substring(3, 5);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mnc;
    }

    /**
     * Returns whatever getSubscriberId gives, which can be null. It stays "" when the telephony
     * service is missing or a call throws.
     */
    public static String getIMSICode() {
        String mIMSI = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) AdManager
                    .getInstance().getContext().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                mIMSI = mTelephonyManager.getSubscriberId();
            } else {
                AppLog.e("getIMSICode exception:无法获取电话管理对象");
            }
        } catch (SecurityException e) {
            AppLog.e("getIMSICode exception:", e);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e("getIMSICode exception:", e);
        }
        return mIMSI;
    }

    /**
     * Concatenates the configured device id, Android ID, MAC and model, then hashes the result.
     * StringBuilder appends a null piece as the text "null", so missing parts still change the
     * hash.
     */
    public static String getUDID() {
        StringBuilder dez = new StringBuilder();
        dez.append(AdConfig.getDevice_id());
        dez.append(getAndroidId());
        dez.append(getMac());
        dez.append(getModel());
        return SHA(dez.toString());
    }

    /**
     * The "SHA" algorithm name selects SHA-1. BigInteger(1, bytes) reads the digest as a positive
     * number, and toString(16) drops leading zeros, so a digest starting with byte 0x0a gives hex
     * starting "a" instead of "0a", and the result can be shorter than 40 characters.
     */
    public static String SHA(final String strText) {

        try {
            // 返回一个指定算法名称的信息摘要对象
            MessageDigest digest = MessageDigest
                    .getInstance("SHA");
            // 使用指定 byte[] 对摘要进行最后更新
            byte[] result = digest.digest(strText.getBytes("UTF-8"));
            // 返回数字字符串
            return new BigInteger(1, result).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Looks up a tracking class by name through reflection and asks its singleton for a device id.
     * Any failure, including the class being absent, is swallowed and leaves udid null. The method
     * then falls back to getUDID.
     */
    public static String getDASystemUDID() {
        String udid = null;
        try {
            Class<?> dataTracker = Class.forName("com.netease.mobidroid.DATracker");
            if (dataTracker != null) {
                Method getInstance = dataTracker.getMethod("getInstance");
                // getInstance is called through reflection with the class object as receiver. For
                // a static method the receiver is ignored.
                Object obj = getInstance.invoke(dataTracker);
                if(obj != null){
                    Method getDeviceId = dataTracker.getMethod("getDeviceId");
                    udid = (String) getDeviceId.invoke(obj);
                }
            }

        } catch (Exception e) {
        }
        if (udid == null) {
            try {
                udid = getUDID();
            } catch (Exception e) {
            }
        }
        return udid;
    }

    public static String getOSName() {
        return Build.DISPLAY;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getAppVersion() {
        Context ctx = AdManager.getInstance().getContext();
        // Checks for null before taking the application context, so a missing context gives ""
        // instead of throwing.
        ctx = ctx == null ? null : ctx.getApplicationContext();
        if (ctx != null) {
            try {
                PackageManager packageMgr = ctx.getPackageManager();
                PackageInfo pg = packageMgr.getPackageInfo(ctx.getPackageName(),
                        0);
                return pg.versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Returns "androidpad" only when both tests agree: the configured screen size is large or
     * xlarge, and the measured diagonal is at least 6 inches. This context lookup has no null
     * check.
     */
    public static String getAgentType() {
        Context ctx = AdManager.getInstance().getContext()
                .getApplicationContext();
        if (isTablet(ctx) && isPad(ctx))
            return "androidpad";
        else
            return "android";
    }

    /**
     * Computes the physical diagonal in inches as sqrt((widthPx/xdpi)^2 + (heightPx/ydpi)^2). For
     * example, 1200x1920 pixels at 240 dpi gives sqrt(5^2 + 8^2) ≈ 9.4, which passes the 6-inch
     * threshold.
     */
    private static boolean isPad(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        if (screenInches >= 6) {
            return true;
        }
        return false;
    }

    /**
     * Masks screenLayout down to its size bits and accepts only the LARGE and XLARGE size classes.
     */
    public static boolean isTablet(Context mContext) {
        return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Scans Build's declared fields reflectively and returns the value of the first one whose name
     * contains "CPU_ABI". getDeclaredFields has no guaranteed order, so either CPU_ABI or CPU_ABI2
     * may be picked. It returns "" if no field matches.
     */
    public static String getCPUType() {
        String cpuType = "";
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                if (name != null && name.contains("CPU_ABI")) {
                    return field.get(null).toString();
                }
            }
        } catch (Exception e) {
            AppLog.e("getCPUType error:" + e.getLocalizedMessage());
        }
        return cpuType;
    }

    public static String getUserAgent() {
        Context context = AdManager.getInstance().getContext();
        context = context == null ? null : context.getApplicationContext();
        if (context == null) {
            return "";
        }
        String userAgent = "";
        // WebSettings.getDefaultUserAgent exists only from API 17, so older devices get "".
        if (Build.VERSION.SDK_INT >= 17) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        }
        return userAgent;
    }

    /**
     * Formats the result as height, a colon, then width, for example "1920:1080". It uses the raw
     * context rather than the application context.
     */
    public static String getScreenHighAndWidth() {
        Context ctx = AdManager.getInstance().getContext();
        if (ctx == null) {
            return "";
        }
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system decoration area, while getMetrics on older devices
        // excludes it, so the same device can report different heights.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(displayMetrics);// 此函数17后才支持
        } else {
            display.getMetrics(displayMetrics);
        }
        int widthScreen = displayMetrics.widthPixels;
        int heightScreen = displayMetrics.heightPixels;
        return heightScreen + ":" + widthScreen;
    }

    // 检查设备是否有底部导航栏
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // The framework resource config_showNavigationBar gives the default. When that resource id
        // is not found, the default stays false.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is a hidden class, so it is read by reflection. A value of "1" for
            // qemu.hw.mainkeys forces no bar and "0" forces a bar. Any other value, or a
            // reflection failure, keeps the resource default.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    // 获取ActionBar高度
    public static int getActionBarHeight(Context context) {
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity) context;
            TypedValue typedValue = new TypedValue();
            if (activity.getTheme().resolveAttribute(
                    android.R.attr.actionBarSize, typedValue, true)) {
                return TypedValue.complexToDimensionPixelSize(typedValue.data,
                        activity.getResources().getDisplayMetrics());
            }
        }
        return 0;
    }

    // 获取虚拟按键的高度
    @TargetApi(17)
    public static int getSoftButtonsBarHeight(Context context) {
        if (context != null && context instanceof Activity
                && Build.VERSION.SDK_INT >= 17) {
            final Activity activity = (Activity) context;
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The usable height must be copied out before getRealMetrics refills the same metrics
            // object.
            int usableHeight = metrics.heightPixels;
            // 获取真正的高度
            activity.getWindowManager().getDefaultDisplay()
                    .getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                return realHeight - usableHeight;
            }
        }
        return 0;
    }

    /**
     * Returns the same value as getModel.
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * Returns the cached id if one exists. Otherwise it computes an id by a method that differs
     * below API 23 and from API 23 on, and caches only a non-empty result.
     */
    public static String getDevicesId() {
        Context context = AdManager.getInstance().getContext()
                .getApplicationContext();
        String jsonp = PrefHelper.getString(context,
                "GALAXY_PRE_KEY_DEVICE_ID", "");
        if (!TextUtils.isEmpty(jsonp)) {

            return jsonp;
        }

        if (android.os.Build.VERSION.SDK_INT < 23) {
            jsonp = getDeviceIdBelowM(context);
        } else {
            jsonp = getDeviceIdUpM(context);
        }

        if (!TextUtils.isEmpty(jsonp)) {
            PrefHelper.putString(context, "GALAXY_PRE_KEY_DEVICE_ID",
                    jsonp);
        }
        return jsonp;
    }

    /**
     * Tries the IMEI first, then the MAC. After that it uses the Android ID, except on a detected
     * emulator. If all of these are empty, it falls back to a fixed string of fifteen zeros.
     */
    private synchronized static String getDeviceIdBelowM(Context context) {
        String result = getIMEI();
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = getMac();
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        result = (isEmulator(context)) ? "" : getAndroidId();
        if (result == null || result.length() <= 0) {
            result = "000000000000000";
        }

        return result;
    }

    /**
     * Builds a tab-separated record whose first two fields are left empty, followed by the Android
     * ID and the serial. It then Base64-encodes the record without line wraps and URL-encodes it,
     * turning characters such as "+", "/" and "=" into %2B, %2F and %3D. For example, Android ID
     * "abc" and serial "XYZ" become "\t\tabc\tXYZ" before encoding.
     */
    @TargetApi(8)
    private synchronized static String getDeviceIdUpM(Context context) {
        String serial = "";

        // Build.SERIAL is read only above API 8. The value is trimmed and then cut to at most 20
        // characters.
        if (Build.VERSION.SDK_INT > 8)
            serial = Build.SERIAL;

        if (serial == null)
            serial = "";

        serial = serial.trim();
        if (serial.length() > 20) {
            serial = serial.substring(0, 20);
        }

        StringBuilder str = new StringBuilder();
        str.append("\t");// use this split random_string&imei&android_id&serial
        str.append("\t");
        str.append(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        str.append("\t");
        str.append(serial);

        // getBytes() and the single-argument URLEncoder.encode both use the platform default
        // charset.
        return URLEncoder.encode(android.util.Base64.encodeToString(str.toString()
                .getBytes(), android.util.Base64.NO_WRAP));
    }

    /**
     * An IMEI of fifteen zeros, the model "sdk" or "google_sdk", or the brand "generic" (all
     * compared ignoring case) counts as an emulator.
     */
    static boolean isEmulator(Context context) {
        String imei = getIMEI();
        if ("000000000000000".equals(imei)) {
            return true;
        }

        return (Build.MODEL.equalsIgnoreCase("sdk")
                || Build.MODEL.equalsIgnoreCase("google_sdk") || Build.BRAND
                .equalsIgnoreCase("generic"));
    }

    /**
     * Returns the cached IMEI if present. Otherwise it asks TelephonyManager and caches a
     * non-empty answer. It returns null when nothing is found or the call throws, for example a
     * SecurityException without phone-state permission.
     */
    public static String getIMEI() {
        String imei = null;

        try {
            Context context = AdManager.getInstance().getContext()
                    .getApplicationContext();
            String jsonp = PrefHelper.getString(context,
                    "GALAXY_PRE_KEY_IMEI", "");
            if (!TextUtils.isEmpty(jsonp)) {
                return jsonp;
            }

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                PrefHelper.putString(context, "GALAXY_PRE_KEY_IMEI",
                        imei);
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Uses its own preference key and picks the Wi-Fi API below API 23 and the network interface
     * scan from API 23 on. Only a non-empty result is cached.
     */
    public static String getMac() {
        Context context = AdManager.getInstance().getContext()
                .getApplicationContext();
        String jsonp = PrefHelper.getString(context,
                "GALAXY_PRE_KEY_MAC_2", "");
        if (!TextUtils.isEmpty(jsonp)) {
            return jsonp;
        }

        if (android.os.Build.VERSION.SDK_INT < 23) {
            jsonp = getMacBelowM(context);
        } else {
            jsonp = getMacUpM();
        }

        if (!TextUtils.isEmpty(jsonp)) {
            PrefHelper.putString(context, "GALAXY_PRE_KEY_MAC_2",
                    jsonp);
        }
        return jsonp;
    }

    /**
     * Returns the MAC from the current Wi-Fi connection info. This can be null, and it is "" if
     * the lookup throws.
     */
    private static String getMacBelowM(Context context) {
        try {
            WifiManager wm = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                return wi.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Only the interface named "wlan0" is used. Each byte becomes two uppercase hex digits
     * followed by a colon; for example, bytes 0x02, 0x1A, then -1 give "02:1A:FF:" before
     * trimming. A negative byte formats as its unsigned value. It returns "" if wlan0 is absent or
     * has no hardware address.
     */
    private static String getMacUpM() {
        try {
            List<NetworkInterface> all = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // Removes the trailing colon. The length check covers a zero-length address.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Caches a non-empty Android ID under its own key. It can return null if Settings has none,
     * and "" if anything throws.
     */
    public static String getAndroidId() {
        try {
            Context context = AdManager.getInstance().getContext()
                    .getApplicationContext();
            String jsonp = PrefHelper.getString(context,
                    "GALAXY_PRE_KEY_ANDROIDID", "");
            if (!TextUtils.isEmpty(jsonp)) {
                return jsonp;
            }
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                PrefHelper.putString(context,
                        "GALAXY_PRE_KEY_ANDROIDID", androidId);
            }

            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
