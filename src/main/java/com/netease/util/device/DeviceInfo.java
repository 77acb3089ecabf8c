/*
 * Adds a few device helpers on top of the crypto SystemUtils and inherits all of its names; most
 * of these helpers forward to inherited methods.
 */
package com.netease.util.device;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;

import com.netease.cm.core.CoreContext;

/**
 * Device facts (see SystemUtils) under the names older callers use.
 */
public class DeviceInfo extends com.netease.util.crypto.SystemUtils {

    public static float dpToPx(Resources resources, float dp) {
        // Scales by the display density, so 16 dp on a screen with density 3.0 gives 48.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static String getUdid() {
        return getDeviceId();
    }

    public static boolean canResolveIntent(Intent intent) {
        return hasActivityToHandle(intent);
    }

    public static boolean isLandscape() {
        return CoreContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Height of the status bar above the activity's window content.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the bottom edge of the status bar; when it reads 0, as
        // it can for a window drawn under the bar, the inherited getStatusBarHeight() is used
        // instead.
        return frame.top > 0 ? frame.top : getStatusBarHeight();
    }
}
