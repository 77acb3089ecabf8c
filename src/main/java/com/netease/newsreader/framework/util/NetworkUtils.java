/*
 * Answers two questions from a Context: whether an active connected network exists, and whether
 * the Activity behind a context is finishing.
 */
package com.netease.newsreader.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态。
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The service is looked up through the application context; a null manager counts as no
        // network.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network returns false, and so does an active network that is not connected.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 为空、或所属的Activity已结束时，不能再用于界面操作。
     */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        // Walks down wrapper layers to an Activity, as ContextUtils.getActivity does, and stops on
        // a null base or a self-reference.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        // Only a finishing Activity counts as invalid; a context that resolves to no Activity,
        // such as the application, counts as valid.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
