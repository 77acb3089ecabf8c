/*
 * Measures the usable screen height for an activity: the display height in pixels, minus the
 * system navigation bar height when the activity's decor view shows one. The bar is detected by
 * scanning the decor view's direct children for the framework id named navigationBarBackground.
 * Its height comes from the framework dimen navigation_bar_height.
 */
package com.netease.nr.biz.tie.comment.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.netease.cm.core.CoreContext;

public class ScreenUtils {

    public static int getScreenHeight(Activity activity) {
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        // API 17 and later report the full physical height through getRealMetrics; older versions
        // fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        int screenHeight = metrics.heightPixels;

        // E.g. a 1920 px display with a 126 px bar gives 1794; with no bar detected, the full
        // height is returned.
        return hasNavigationBar(activity) ? screenHeight - getNavigationBarHeight() : screenHeight;
    }

    public static boolean hasNavigationBar(Activity activity) {
        if (activity != null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            if (decorView != null) {
                for (int i = 0; i < decorView.getChildCount(); i++) {
                    decorView.getChildAt(i).getContext().getPackageName();
                    int id = decorView.getChildAt(i).getId();
                    if (id != View.NO_ID) {
                        String resourceEntryName;
                        // Children whose ids have no resource entry are skipped rather than
                        // failing the scan.
                        try {
                            resourceEntryName = activity.getResources().getResourceEntryName(id);
                        } catch (Resources.NotFoundException e) {
                            continue;
                        }
                        if ("navigationBarBackground".equals(resourceEntryName)) {
                            return true;
                        }
                    }
                }
            }
        }

        // A null activity, or no matching child, gives false.
        return false;
    }

    public static int getNavigationBarHeight() {
        Resources resources = CoreContext.getContext().getResources();
        return getDimenByName(resources, "navigation_bar_height");
    }

    private static int getDimenByName(Resources resources, String nm) {
        int res = resources.getIdentifier(nm, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing dimen yields 0 and subtracting
        // it changes nothing.
        return (res > 0) ? resources.getDimensionPixelSize(res) : 0;
    }
}
