/*
 * Wraps ContextHolder.getDeviceId and returns an empty string for a null context.
 */
package com.netease.galaxy;

import android.content.Context;

public class DigestUtils {
    public static String getDeviceId(Context context) {
        return context == null ? "" : ContextHolder.getDeviceId(context);
    }
}
