/*
 * Reads the current network operator's name from TelephonyManager, or returns an empty string
 * instead of null when the service cannot be obtained.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
