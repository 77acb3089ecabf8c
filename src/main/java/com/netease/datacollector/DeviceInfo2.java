/*
 * Static helpers that read device, OS, locale, screen and network facts from Android system
 * services for the collector. getDeviceId2 combines several of them into one SHA-1 hex digest. The
 * readers that need a permission check it first and return an empty string or null instead of
 * calling the service. No state is kept; each call queries the system again.
 */
package com.netease.datacollector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

class DeviceInfo2 {

    static String getSdkVersion() {
        return "0.5.0";
    }

    static String getNullPlaceholder() {
        return null;
    }


    /**
     * Joins IMEI, ANDROID_ID, MAC and model with no separator and hashes the result. A missing
     * ANDROID_ID or MAC becomes an empty string, so an id is still produced on devices that lack
     * them.
     */
    static String getDeviceId2(Context context) {

        String imei = getImei(context);
        String serialID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This one ANDROID_ID value is handled the same as an absent one and left out of the
        // input.
        if (serialID != null && serialID.toLowerCase().equals("9774d56d682e549c")) {
            serialID = "";
        } else if (serialID == null) {
            serialID = "";
        }
        String mac = getMacAddress(context);
        if(mac == null) {
            mac = "";
        }
        String model = getModel();
        String hex = imei + serialID + mac + model;

        return sha1(hex);
    }

    /**
     * "SHA" selects SHA-1 in the JDK. The 20-byte digest is read as a positive BigInteger and
     * printed in base 16, so leading zero digits are dropped and the string can be shorter than 40
     * characters. Both checked exceptions are rethrown unchecked.
     */
    static String sha1(String input) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("SHA");
            byte[] result = mDigest.digest(input.getBytes("UTF-8"));
            BigInteger bi = new BigInteger(1, result);
            return bi.toString(16);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    static String getOsName() {
        return "Android";
    }

    static String getOsVersion() {
        // Example: release "9" gives "Android 9".
        return String.format("%s %s", getOsName(), Build.VERSION.RELEASE);
    }

    static String getImei(Context context) {
        String imei = "";
        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, the empty string is
        // returned.
        int result = context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName());
        if (result == 0) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }

        return imei;
    }

    static String getMacAddress(Context context) {

        String macAddress = null;
        // The result is null without ACCESS_WIFI_STATE, or when getConnectionInfo throws.
        int result = context.getPackageManager().checkPermission("android.permission.ACCESS_WIFI_STATE", context.getPackageName());
        if (result == 0) {
            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            try {
                wifiInfo = wifimanager.getConnectionInfo();
            } catch (Exception ex) {
                Log.d(DeviceInfo2.class.getSimpleName(), "Failed to getConnectionInfo");
            }
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            } else {
                macAddress = null;
            }
        } else {
            Log.d(DeviceInfo2.class.getSimpleName(), "Failed to get mac address due to Application does not have permission ACCESS_WIFI_STATE.");
        }

        return macAddress;
    }

    static String getDeviceType(Context mContext) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

        // Width and height in inches are pixels divided by dots per inch, then the diagonal is
        // taken. Example: 1080x1920 at 480 dpi on both axes is 2.25 by 4 inches, a diagonal of
        // about 4.59, so "Phone". Only a diagonal over 9 inches counts as "Tablet".
        float screenW = metrics.widthPixels / metrics.xdpi;
        float screenH = metrics.heightPixels / metrics.ydpi;

        double size = Math.sqrt(Math.pow(screenW, 2) + Math.pow(screenH, 2));
        if (size > 9) {
            return "Tablet";
        } else {
            return "Phone";
        }
    }

    static String getModel() {
        return Build.MODEL;
    }


    static String getScreenResolution(Context context) {

        // Reads the default display's metrics into a new DisplayMetrics and returns width then
        // height, such as "1080x1920".
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        return width+"x"+height;
    }

    static String getLanguage() {
        // Returns the display name localised in the default locale, not a language code;
        // getCountry works the same way.
        return Locale.getDefault().getDisplayLanguage();
    }


    static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Queries the telephony service directly, with no permission check.
        return tm.getNetworkOperatorName();
    }


    static String getCountry() {
        return Locale.getDefault().getDisplayCountry();
    }

    static String getNetworkType(Context context) {
        String networkType = "unreachable";

        // Returns null without ACCESS_NETWORK_STATE, and "unreachable" when neither network is
        // connected or connecting.
        int result = context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
        if (result == 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The wifi lookup is tested first, so a device connected on both networks reports
            // wifi.
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(1);
            NetworkInfo moblieNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                networkType = "wifi";
            } else if (moblieNetInfo != null && moblieNetInfo.isConnectedOrConnecting()) {
                networkType = "cellular";
            }
        } else {
            networkType = null;
            Log.d(DeviceInfo2.class.getSimpleName(), "Failed to get network type due to Application does not have permission ACCESS_NETWORK_STATE.");
        }

        return networkType;
    }


    /**
     * Unlike getMacAddress, this makes no permission check before querying the service. getSsid
     * and getBssid return an empty string only when the returned info is null.
     */
    static WifiInfo getWifiInfo(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    static String getSsid(Context context) {
        String ssid = "";
        WifiInfo info = getWifiInfo(context);
        if(info != null) {
            ssid = info.getSSID();
        }
        return ssid;
    }

    static String getBssid(Context context) {
        String bssid = "";
        WifiInfo info = getWifiInfo(context);
        if(info != null) {
            bssid = info.getBSSID();
        }
        return bssid;
    }


}
