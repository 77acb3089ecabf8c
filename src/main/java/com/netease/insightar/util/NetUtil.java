/*
 * Reports the SDK version both as a name and as an integer code, and checks connectivity through
 * ConnectivityManager's active network. Each check swallows exceptions, including those from a
 * null context, and answers false.
 */
package com.netease.insightar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static final String VERSION_NAME = "1.7.1";
    public static final String API_VERSION = "1.0";

    public static final int getVersionCode() {
        String[] vs = VERSION_NAME.split("\\.");
        int iVersionCode = 0;
        int len = vs.length;
        for (int i = len - 1; i >= 0; i--) {
            // Each dot-separated part is weighted by a power of ten counted from the right, so
            // "1.7.1" gives 1*100 + 7*10 + 1 = 171. Math.pow returns a double, and the compound
            // assignment casts the sum back to int.
            iVersionCode += (GeneralUtil.parseInt(vs[i])) * (Math.pow(10, len - 1 - i));
        }
        return iVersionCode;
    }

    /**
     * 判断wifi是否连接
     */
    public static boolean isWifiConnected(Context context) {
        try{
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm == null) {
                return false;
            }

            NetworkInfo info = cm.getActiveNetworkInfo();

            // Wi-Fi needs the active network to be connected, of TYPE_WIFI and available; a
            // connected mobile network returns false.
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable()) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {
                return false;
            }

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Any connected and available active network counts, whatever its type; with no active
            // network, info is null and the answer is false.
            if (info != null && info.isConnected() && info.isAvailable()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
