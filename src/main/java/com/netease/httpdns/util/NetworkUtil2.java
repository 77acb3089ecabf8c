/*
 * Derives a label for the current network and keeps it in a volatile static field read through
 * getNetworkType. The label is "wifi_" plus the SSID, "mobile_" plus an operator name or code, or
 * empty when nothing is connected. refreshNetworkType builds it from ConnectivityManager. If the
 * SSID cannot be read yet, it stores "wifi_unknown" and posts one delayed retry on the main
 * looper.
 */
package com.netease.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

/**
 * 获取网络工具类
 */
public class NetworkUtil2 {


    private static final Random random = new Random();
    /**
     * Written by refreshNetworkType and by the posted main-thread retry; volatile makes each write
     * visible to readers on other threads.
     */
    private static volatile String networkType = "";

    public static String getNetworkType() {
        return networkType;
    }

    private static String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo info = null;
        // Any exception from getConnectionInfo is swallowed, so callers only ever see a null SSID.
        try {
            info = (wifiManager != null) ? wifiManager.getConnectionInfo() : null;
        } catch (Exception ignored) {
        }
        return info != null ? info.getSSID() : null;
    }

    public static void refreshNetworkType(Context context) {
        String result = "";
        // A random digit string is stored while the label is being computed, so readers in the
        // meantime see a value equal to no earlier label. The final assignment below replaces it.
        networkType = String.valueOf(random.nextInt());

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (conMan != null) {
            netInfo = conMan.getActiveNetworkInfo();
        }

        // With no active network, or one that is unavailable or disconnected, result stays empty
        // and the label becomes "". Types other than Wi-Fi and mobile also give "".
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            // WIFI
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                String ssid = getWifiSsid(context);
                if (TextUtils.isEmpty(ssid)) {
                    result = "wifi_unknown";
                    // The SSID may be unavailable at this point; retry once after 500 ms on the
                    // main thread and overwrite the type if it is still "wifi_unknown". A non-null
                    // empty SSID then yields "wifi_".
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry acts only if no later refresh replaced "wifi_unknown". For
                            // example, if a switch to mobile has already stored "mobile_unicom",
                            // it does nothing.
                            if (!"wifi_unknown".equals(networkType)) {
                                return;
                            }
                            String id = getWifiSsid(context);
                            if (id != null) {
                                networkType = "wifi_" + id;
                            } else {
                                networkType = "wifi_unknown";
                            }
                        }
                    }, 500);
                } else {
                    result = "wifi_" + ssid;
                }
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 移动网络
                result = "mobile_cellphone";
                // CMCC 中国移动
                // 46001 中国联通WCDMA
                // 46003 中国电信CDMA
                String OperName = getSimOperatorName(context);
                // An empty operator keeps "mobile_cellphone". For example, SIM operator 46001
                // yields "mobile_unicom" and 46000 yields "mobile_mobile".
                if (!TextUtils.isEmpty(OperName)) {
                    result = "mobile_" + OperName;
                }
            }
        }
        // Overwrites the random placeholder. A posted retry later looks for exactly "wifi_unknown"
        // in this field.
        networkType = result;
    }

    /**
     * @param mContext 上下文
     * @return 移动网络, 联通网络, 电信网络返回其运营商, 其他运营商返回其运营商代码, 无法获取时返回空字符串
     */
    public static String getSimOperatorName(Context mContext) {
        if (mContext == null) return null;

        String result = "";
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String simOperator = manager.getSimOperator();
            // Returns early because a switch on a null String throws NullPointerException.
            if (simOperator == null) return "";

            // CMCC 中国移动
            switch (simOperator) {
                case "46000":
                case "46002":
                case "46007":
                    result = "mobile";
                    break;
                // 46001 中国联通WCDMA
                case "46001":
                    result = "unicom";
                    break;
                // 46003 中国电信CDMA
                case "46003":
                    result = "telecom";
                    break;
                // Any other code, including an empty string, is returned unchanged; "12345" stays
                // "12345".
                default:
                    result = simOperator;
                    break;
            }
        }
        // Stays "" when no TelephonyManager is available.
        return result;
    }

}
