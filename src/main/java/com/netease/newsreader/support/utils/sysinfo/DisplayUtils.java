/*
 * Screen helpers: orientation from the global CoreContext configuration, dp-to-pixel conversion,
 * notch detection and screen width in pixels. Every dp overload funnels into
 * TypedValue.applyDimension with a Resources' display metrics.
 */
package com.netease.newsreader.support.utils.sysinfo;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.netease.cm.core.CoreContext;

/**
 * 屏幕工具类
 */

public class DisplayUtils {

    /**
     * 是否横屏
     */
    public static boolean isLandscape(){
        int orientation = CoreContext.getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * These aliases all end in dpToPx(Resources, float). The int overloads widen dp to float, so
     * none of them round.
     */
    public static float dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float dp2pxByResources(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    public static float dpToPxWithResources(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }

    public static float dp2px(Resources resources, float dp) {
        return dpToPx(resources, dp);
    }

    public static float dpToPx(float dp) {
        Resources resources = CoreContext.getContext().getResources();
        return dpToPx(resources, dp);
    }

    public static float dpToPx(Resources resources, float dp) {
        // The result is dp times the display density. At density 3.0, 10dp becomes 30px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * 判断是否是刘海屏
     * 这里使用了两种方式, 一种是android p之前通过系统属性判断, 另一种是android p之后使用系统 api判断
     * @param view 传入的 view 参数 需要调用requestApplyInsets 方法 , 或者 添加至 window
     * @return true 刘海屏 / false 普通屏
     */
    public static boolean hasNotch(View view) {

        // android  p 以上使用系统 api 检查
        if (DeviceStateUtils.isAndroidPOrAbove()) {
            // From Android P on, the check depends on the view's root window insets, which are
            // null until the view is attached, giving false.
            return hasDisplayCutout(view);
        } else {
            // android p 以下使用系统属性检查
            try {
                // Before P, only the ro.miui.notch property equal to 1 counts as a notch. Every
                // other ROM, and any exception, yields false.
                String notchProps = RomUtils.getSystemProperty("ro.miui.notch");
                if ("1".equals(notchProps)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Android P后的判断方式
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static boolean hasDisplayCutout(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        final DisplayCutout displayCutout = insets.getDisplayCutout();
        if (displayCutout == null || displayCutout.getBoundingRects() == null) {
            return false;
        }
        return true;
    }



    public static int getScreenWidth(Activity activity){
        // A null activity returns -1 rather than a width.
        if(activity == null) return -1;

        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics =new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The width comes from the default display's metrics, so it follows the current
        // orientation.
        return outMetrics.widthPixels;
    }
}
