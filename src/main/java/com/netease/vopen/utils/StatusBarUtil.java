/*
 * Switches the status-bar icons between dark (light mode) and light, and sets the status-bar color
 * or makes it transparent. The untyped statusBarLightMode, on KitKat or later, tries three IHelper
 * implementations in a fixed order and returns the constant of the first one that succeeds, or 0.
 * MIUIHelper and FlymeHelper change system-specific window flags by reflection, and AndroidMHelper
 * uses system UI visibility flags. Callers keep the returned constant and pass it to
 * statusBarLightMode or statusBarDarkMode with a type, which go straight to that helper without
 * trying the others again.
 */
package com.netease.vopen.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.vopen.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Returned by the probing statusBarLightMode and read by statusBarMode; when no helper
     * succeeds the probe returns 0, not OTHER.
     */
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_M = 3;
    public static final int OTHER = -1;

    /**
     * Source-only marker for int parameters that take one of the constants above; it lists no
     * allowed values, so nothing is checked.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {

    }

    /**
     * 状态栏黑色字体
     * @param activity
     * @return @SystemType  黑色字体图标设置类型，均未成功时为0
     */
    public static int statusBarLightMode(Activity activity, boolean light, boolean keepFullScreen) {
        int result = 0;
        // Below KitKat nothing is tried and 0 is returned. Order matters: the two reflection
        // helpers succeed only where their classes and fields exist, while AndroidMHelper returns
        // true on any Lollipop or later device, so it must come last.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (new MIUIHelper().setStatusBarLightMode(activity, light, keepFullScreen)) {
                result = MIUI;
            } else if (new FlymeHelper().setStatusBarLightMode(activity, light, keepFullScreen)) {
                result = FLYME;
            }  else if (new AndroidMHelper().setStatusBarLightMode(activity, light, keepFullScreen)) {
                result = ANDROID_M;
            }
        }
        return result;
    }

    /**
     * 状态栏黑色字体
     * @param activity
     * @param type 黑色字体图标设置类型
     */
    public static void statusBarLightMode(Activity activity, @SystemType int type, boolean keepFullScreen) {
        statusBarMode(activity, type, true, keepFullScreen);
    }

    /**
     * 状态栏亮色字体
     * @param activity
     * @param type 白色字体图标设置类型
     */
    public static void statusBarDarkMode(Activity activity, @SystemType int type, boolean keepFullScreen) {
        statusBarMode(activity, type, false, keepFullScreen);
    }

    /**
     * Any other type, including 0 and OTHER, does nothing.
     */
    private static void statusBarMode(Activity activity, @SystemType int type, boolean light, boolean keepFullScreen) {
        if (type == MIUI) {
            new MIUIHelper().setStatusBarLightMode(activity, light, keepFullScreen);
        } else if (type == FLYME){
            new FlymeHelper().setStatusBarLightMode(activity, light, keepFullScreen);
        } else if (type == ANDROID_M){
            new AndroidMHelper().setStatusBarLightMode(activity, light, keepFullScreen);
        }
    }

    /**
     * Window.setStatusBarColor exists only from Lollipop, hence the isL guard; a null activity or
     * window is ignored.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (!isL()) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (activity.getWindow()==null) {
            return;
        }

        activity.getWindow().setStatusBarColor(color);
    }

    public static void setStatusBarImage(Activity activity) {
        if (!isL()) {
            return;
        }

        if (activity == null) {
            return;
        }

        if (activity.getWindow()==null) {
            return;
        }

        // Lays the content out behind the status bar and clears the bar's color, so an image can
        // show through it; LAYOUT_STABLE keeps the insets fixed when the bars change.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
    public static void setTransStatusBar(Activity activity, boolean isImage) {
        setTransStatusBar(activity.getWindow(), isImage);
    }

    /**
     * Clears the translucent flags, which would otherwise override the bar color, lets the window
     * draw the bar backgrounds, and sets a transparent color. With isImage on Marshmallow or later
     * it also asks for dark icons with LIGHT_STATUS_BAR. Before Lollipop it does nothing.
     */
    public static void setTransStatusBar(Window window, boolean isImage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (isImage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            else window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static boolean isL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Returns true only when the change was applied, which is what lets the probe move on to the
     * next helper when one fails.
     */
    interface IHelper {
        boolean setStatusBarLightMode(Activity activity, boolean light, boolean keepFullScreen);
    }

    /**
     * 设置MIUI状态栏，黑色字体图标工具类
     */
    public static class MIUIHelper implements IHelper {

        @Override
        public boolean setStatusBarLightMode(Activity activity, boolean light,boolean keepFullScreen) {
            boolean result = false;
            // Reads the dark-mode flag from a system-specific LayoutParams class and calls the
            // window's setExtraFlags(value, mask) by reflection; where that class or method is
            // missing, the exception is caught and false is returned.
            Window window = activity.getWindow();
            if(window != null){
                Class clazz = window.getClass();
                try {
                    int darkModeFlag;
                    Class layoutParams;
                    layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField;
                    extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    // setExtraFlags(flag, flag) sets the bit and (0, flag) clears it; the mask
                    // limits the change to that one bit.
                    if(light){
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                    }else{
                        extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                    result=true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * 设置Flyme状态栏，黑色字体图标工具类
     */
    public static class FlymeHelper implements IHelper {

        @Override
        public boolean setStatusBarLightMode(Activity activity, boolean light, boolean keepFullScreen) {
            boolean result = false;
            Window window = activity.getWindow();
            if(window != null){
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Reads the bit constant and the current flag word from fields that only some
                    // builds of WindowManager.LayoutParams declare; elsewhere getDeclaredField
                    // throws and false is returned.
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    // Sets the bit for dark icons or clears it for light ones, leaving the other
                    // bits alone; e.g. value 0b0100 with bit 0b0001 becomes 0b0101 in light mode.
                    if(light){
                        value |= bit;
                    }else{
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    // setAttributes applies the changed params to the window.
                    window.setAttributes(lp);
                    // Also passes black (light mode) or white from the resources to
                    // StatusbarColorUtils.setStatusBarDarkIcon.
                    StatusbarColorUtils.setStatusBarDarkIcon(activity, light?activity.getResources().getColor(R.color.black):activity.getResources().getColor(R.color.white));
                    result = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public static class AndroidMHelper implements IHelper {
        @Override
        public boolean setStatusBarLightMode(Activity activity, boolean light, boolean keepFullScreen) {
            // setSystemUiVisibility replaces the whole flag set, so each branch drops any flag it
            // does not list. When keepFullScreen is false the layout flags are included as well;
            // when it is true only LIGHT_STATUS_BAR or 0 is set. Returns true on Lollipop or
            // later, false before.
            if(isL()) {
                if (light) {
                    if (!keepFullScreen)
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    else
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    if (!keepFullScreen)
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    else
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
                return true;
            }else{
                return false;
            }
        }
    }
}
