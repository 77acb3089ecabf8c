/*
 * Wraps startService and stopService so that a null context is ignored and any exception is logged
 * at debug level instead of being thrown.
 */
package com.netease.newsreader.support.utils.compat;

import android.content.Context;
import android.content.Intent;

import com.netease.cm.core.log.Logger;

public class AndroidCodeCompat {
    public static void startServiceSafely(Context context, Intent service) {
        // The caller gets no return value, so it cannot tell a skipped or failed call from a
        // successful one.
        if (context != null) {
            try {
                context.startService(service);
            } catch (Exception e) {
                Logger.d("AndroidCodeCompat", "start service error because of SecurityException");
            }
        }
    }

    public static void stopServiceSafely(Context context, Intent service) {
        if (context != null) {
            try {
                context.stopService(service);
            } catch (Exception e) {
                Logger.d("AndroidCodeCompat", "stop service error because of SecurityException");
            }
        }
    }
}
