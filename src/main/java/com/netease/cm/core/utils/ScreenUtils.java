/*
 * dp2px forwards to DensityUtils.dpToPx; isLandscape reads the orientation from the configuration
 * of the given context, which must be non-null.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {
    public static int dp2px(float dp) {
        return DensityUtils.dpToPx(dp);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
