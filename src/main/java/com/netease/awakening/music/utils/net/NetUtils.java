/*
 * Static helpers that answer questions about the current network through ConnectivityManager,
 * TelephonyManager and WifiManager. Most of them read the active NetworkInfo and return false when
 * it is absent. getNetWorkType turns a connected active network into a NetType string, using
 * getMobileNetWorkType to rank mobile subtypes as 2G, 3G or 4G.
 */
package com.netease.awakening.music.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetUtils{

    /**
     * Matched exactly, case-sensitively, against the extra info of a mobile NetworkInfo.
     */
    public static final String NETWORK_TYPE_CMWAP = "cmwap";

    public static final String TAG = "NetUtils";


    /**
     * 判断是否处于漫游状态。
     */
    public static boolean isNetworkRoaming(Context context) {
        // True only when the active network is mobile and the telephony service reports roaming; a
        // missing service or no active network gives false.
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        TelephonyManager mTelephonyManager = getTelephonyManager(context);
        if (mConnectivityManager == null || mTelephonyManager == null)
            return false;
        boolean isRoaming = false;
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                mTelephonyManager.isNetworkRoaming()) {
            isRoaming = true;
        }
        return isRoaming;
    }

    public static boolean isAvailable(Context context) {
        // Unlike several helpers here, this one checks the connectivity service for null before
        // use.
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isConnectedOrConnecting(Context context) {
        // Connecting counts as true here, whereas isConnected below needs a finished connection.
        NetworkInfo netWorkInfo = getNetWorkInfo(context);
        if (netWorkInfo != null) {
            return netWorkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * 判断网络是否移动网络
     */
    public static boolean isMobileNetwork(Context context) {
        // Checks the type of the active network only, so a mobile link behind an active Wi-Fi link
        // gives false.
        NetworkInfo networkInfo = NetUtils.getNetWorkInfo(context);
        if (networkInfo != null) {
            return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return false;
    }


    public static boolean isWIFI(Context context) {
        NetworkInfo networkInfo = NetUtils.getNetWorkInfo(context);
        if (networkInfo != null) {
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * 判断当前网络是否CMWAP.
     */
    public static boolean isCMWAP(Context context) {
        // Needs the active network to be mobile and its extra info to equal the cmwap constant.
        boolean flag = false;
        ConnectivityManager mConnectivityManager = getConnectivityManager(context);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                    NETWORK_TYPE_CMWAP.equals(mNetworkInfo.getExtraInfo())) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isWifiEnabled(Context context) {
        // Reports whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
        // connected.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            return wm.isWifiEnabled();
        }
        return false;
    }

    /**
     * 是否仅仅是CMWAP直接上网,有时接有代理
     */
    public static boolean isCMWAPMobileNet(Context context) {
        // An active Wi-Fi network rules this out before the mobile check.
        if (isWIFI(context)) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Reads the mobile network info directly rather than the active one, so it can be true
            // while mobile is not the active link.
            NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetInfo != null) {
                if (NETWORK_TYPE_CMWAP.equals(activeNetInfo.getExtraInfo())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        // Either getter may return null, which each caller tests for.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static NetworkInfo getNetWorkInfo(Context context) {
        // No null check on the connectivity service; returns null when no network is active.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo;
    }

    public static String getNetWorkType(Context context) {
        // Starts as unknown, which is also the result for no active network, a network not yet
        // connected, or a type other than Wi-Fi or mobile.
        String net_type = NetType.TYPE_UNKNOWN;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (!activeNetInfo.isConnected()) {
                return net_type;
            }
            int nType = activeNetInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                net_type = NetType.TYPE_WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile networks are ranked by their telephony subtype.
                net_type = getMobileNetWorkType(context);
            }
        }
        return net_type;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo activeNetInfo = getNetWorkInfo(context);
        // Requires an active network that is fully connected.
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    public static String getMobileNetWorkType(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Maps the subtype to a generation, e.g. HSPA gives 3G and LTE gives 4G; any subtype not
        // listed falls to the default and gives unknown.
        int subType = telMgr.getNetworkType();
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetType.TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetType.TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetType.TYPE_4G;
            default:
                return NetType.TYPE_UNKNOWN;
        }
    }
}
