/*
 * Reads and changes the orientation and window flags of a screen when given only a Context. Each
 * setter acts only when that context is an Activity and does nothing otherwise, so any context can
 * be passed in safely. The orientation check maps anything it cannot read to portrait.
 */
package com.netease.newsreader.common.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

public class WindowUtils {
    /**
     * 无法判断的，一律认为是竖屏
     */
    public static boolean isLandscape(Context context) {
        if(context != null && context.getResources() != null) {
            return isLandscapeConfig(context.getResources().getConfiguration());
        }
        return false;
    }

    public static boolean isLandscapeConfig(Configuration config) {
        if(config != null) {
            // 2 is Configuration.ORIENTATION_LANDSCAPE; portrait, square and undefined all return
            // false.
            if(config.orientation == 2) {
                return true;
            }
        }
        return false;
    }

    public static void setRequestedOrientation(Context context, int requestedOrientation) {
        // An application or service context is ignored without error.
        if(!Activity.class.isInstance(context)) {
            return;
        } else {
            Activity activity = (Activity)context;
            if(activity.getWindow() == null) {
                return;
            }
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    public static void setFullScreen(Context context, boolean readerFullScreen) {
        if(!Activity.class.isInstance(context)) {
            return;
        } else {
            Activity activity = (Activity)context;
            if(activity.getWindow() == null) {
                return;
            }

            // Adding one flag and clearing its opposite means the two fullscreen flags are never
            // both set on the window.
            if(readerFullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public static void setKeepScreenOn(Context context, boolean enable) {
        if(!Activity.class.isInstance(context)) {
            return;
        }

        // Unlike the other setters, this one does not check the window for null before changing
        // its flag.
        if(enable) {
            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
