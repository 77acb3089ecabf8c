/*
 * Sets an Activity's status bar icon colour (dark or light), whether content is laid out under the
 * bar, and the bar's background colour. setStatusBarMode tries three strategies in order: MiuiImpl
 * (reflective extra window flags), MeizuImpl (a reflective Activity method or LayoutParams field)
 * and AndroidImpl (system UI visibility flags). It remembers in statusBarType which strategy
 * succeeded, so later calls go straight to it. Each requested mode is also recorded per activity
 * in an LRU cache for isDarkIconMode and isImmersiveMode. applyStatusBarType and
 * setDefaultStatusBar combine these calls with the colour setters into presets.
 */
package com.netease.newsreader.common.utils.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.utils.sysinfo.DeviceInfo2;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;
import com.netease.newsreader.support.utils.sysinfo.RomUtils;
import com.netease.res.ResourceIds;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Looked up once at class load and stays null when the runtime's Activity has no such method;
     * MeizuImpl nulls it after a failed call so it is not retried.
     */
    private static Method setDarkIconMethod;

    static {
        try {
            setDarkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 沉浸式状态栏实现类
     */
    private static int statusBarType = -1;

    /**
     * Maps activity.hashCode() to a 2-bit mode, with bit 0 for dark icons and bit 1 for immersive;
     * it keeps at most 20 entries, and an evicted activity reads back as false.
     */
    private static final LruCache<Integer, Integer> typeCache = new LruCache<>(20);

    /**
     * The int extra "fragment_status_bar_type" picks a preset, and 0 or any unknown value falls to
     * setDefaultStatusBar. Presets 2 to 4 call setTransparentStatusBar before setStatusBarMode
     * because AndroidImpl replaces the decor view's whole system UI visibility, and immersive=true
     * re-applies the layout flags.
     */
    public static void applyStatusBarType(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        int type = intent.getIntExtra("fragment_status_bar_type", 0);
        switch (type) {
            case 1:
                setStatusBarMode(activity, false, false);
                setStatusBarColor2(activity, activity.getResources().getColor(ResourceIds.ColorIds.news_video_immersive_bg));
                break;
            case 2:
                setTransparentStatusBar(activity);
                setStatusBarMode(activity, false, true);
                break;
            case 3:
                setTransparentStatusBar(activity);
                setStatusBarMode(activity, true, true);
                break;
            case 4:
                setTransparentStatusBar(activity);
                // Dark icons in day mode and light icons at night, over a transparent bar.
                setStatusBarMode(activity, !CommonManager.getInstance().getDeviceManager().isNightMode(), true);
                break;
            default:
                setDefaultStatusBar(activity);
                break;
        }
    }

    /**
     * Same as the four-argument form with cache=true, so the mode is recorded.
     */
    public static int setStatusBarMode(Activity activity, boolean darkFont, boolean immersive) {
        return setStatusBarMode(activity, darkFont, immersive, true);
    }

    @SuppressLint("InlinedApi")
    public static int setStatusBarMode(Activity activity, boolean darkFont, boolean immersive, boolean cache) {
        int result = 0;
        if (cache) {
            // Example: darkFont=true and immersive=false give 1, and both true give 3; activity
            // must be non-null because its hashCode is the key.
            int type = (darkFont ? 1 : 0) | (immersive ? 2 : 0);
            typeCache.put(activity.hashCode(), type);
        }
        // Below API 21 nothing is tried and 0 is returned. Otherwise, while statusBarType is -1,
        // each strategy is tried in order until one returns true, with MiuiImpl tried only when
        // isMiui() is false; after that, only the recorded strategy is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 小米
            if ((statusBarType == 1 || (statusBarType == -1 && !isMiui())) && new MiuiImpl().setDarkIcon(activity, darkFont, immersive)) {
                result = 1;
            }
            // 魅族
            else if ((statusBarType == 2 || (statusBarType == -1)) && new MeizuImpl().setDarkIcon(activity, darkFont, immersive)) {
                result = 2;
            }
            // Android 6.0
            else if ((statusBarType == 3 || (statusBarType == -1)) && new AndroidImpl().setDarkIcon(activity, darkFont, immersive)) {
                result = 3;
            }
            // The outcome is stored even when it is 0, and 0 matches no branch, so later calls
            // then try no strategy and return 0.
            statusBarType = result;
        }
        return result;
    }

    /**
     * False when there is no entry, either never cached or evicted; a call with cache=false leaves
     * any earlier entry as it was.
     */
    public static boolean isDarkIconMode(@NonNull Context context) {
        Integer value = typeCache.get(context.hashCode());
        if (value == null) {
            return false;
        }
        return (value & 0x01) != 0;
    }

    public static boolean isImmersiveMode(@NonNull Context context) {
        Integer value = typeCache.get(context.hashCode());
        if (value == null) {
            return false;
        }
        return (typeCache.get(context.hashCode()) & 0x02) != 0;
    }

    /**
     * 1. 手动清除TranslucentStatus属性
     * 2. 添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS属性，并设置statusBar的Color
     */
    public static void setStatusBarColor2(Activity activity, int color) {
        // Clears the translucent flag because, while it is set, the window ignores the colour;
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        if (!DeviceStateUtils.isStatusBarColorSupported() || activity == null) {
            return;
        }
        if (activity.getWindow() == null){
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (!DeviceStateUtils.isStatusBarColorSupported() || activity == null) {
            return;
        }
        if (activity.getWindow() == null){
            return;
        }

        // Without light-icon support, and when RomUtils.useTranslucentStatus() agrees, the system
        // draws a translucent bar. Otherwise content is laid out under a fully transparent bar,
        // and setSystemUiVisibility replaces any flags set earlier.
        if (!DeviceStateUtils.isLightStatusBarSupported() && RomUtils.useTranslucentStatus()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 透明状态栏
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static boolean isSupported() {
        return DeviceStateUtils.isStatusBarColorSupported();
    }

    /**
     * 是否为MIUI 9及以上，版本号从系统属性里面获取
     */
    private static boolean isMiui() {
        // True only when the ROM check passes and the version name is V followed by an integer of
        // at least 9: "V10" gives true, "V8" false, and "V9.5" false because it fails to parse.
        if (!RomUtils.isRom("MIUI")) {
            return false;
        }
        String miuiVer = RomUtils.getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(miuiVer) && miuiVer.startsWith("V") &&
                !miuiVer.equalsIgnoreCase("V")) {
            String verText = miuiVer.substring(1);
            try {
                int ver = Integer.parseInt(verText);
                return (ver >= 9);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    public static void setDefaultStatusBar(Activity activity) {
        // 设置statusBar的字体颜色由主题色来决定
        int result = setStatusBarMode(activity, !CommonManager.getInstance().getDeviceManager().isNightMode(), false);
        // The strategy result decides the background colour; non-immersive mode gives the bar a
        // solid colour.
        int defaultColor = getDefaultStatusBarColor(result);
        setStatusBarColor2(activity, defaultColor);
    }

    /**
     * Starts from the theme's main background colour. On API 21 and 22 in day mode, unless result
     * is 1 or 2, it uses milk_blackBB instead: result 3 relies on SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
     * which the platform honours only from API 23.
     */
    public static int getDefaultStatusBarColor(int result) {
        int defaultColor = CommonManager.getInstance().getDeviceManager().getColorStateList(CoreContext.getContext(), ResourceIds.ColorIds.milk_base_main_bg_color).getDefaultColor();
        // Android 5.0/5.1 非夜间模式下改用较深的底色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!CommonManager.getInstance().getDeviceManager().isNightMode()
                    && result != 1 && result != 2) {//不支持小米&魅族修改状态栏白底的情况
                defaultColor = CoreContext.getContext().getResources().getColor(ResourceIds.ColorIds.milk_blackBB);
            }
        }
        return defaultColor;
    }

    /**
     * Uses reflection on the "statusbar" service, calling collapse up to API 16 and collapsePanels
     * after. Every failure, including a null service, is printed and swallowed.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;

            if (DeviceInfo2.getSdkVersion() <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }

            collapse.invoke(statusBarManager);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }


    /**
     * defaultColor is compared as a setStatusBarMode result: on API 21 and 22, when it is neither
     * 1 nor 2, the view gets a transparent background at night or milk_blackBB by day.
     */
    public static void setViewStatusBarColor(View view, int defaultColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if (defaultColor != 1 && defaultColor != 2){//不支持小米&魅族修改状态栏白底的情况
                CommonManager.getInstance().getDeviceManager().applyBackgroundColor(view
                        , CommonManager.getInstance().getDeviceManager().isNightMode() ? android.R.color.transparent : ResourceIds.ColorIds.milk_blackBB);
            }
        }
    }

    /**
     * Reads a flag constant by reflection and passes it to the window's setExtraFlags(value,
     * mask); immersive is ignored, and it returns false if the window is null or any step throws.
     */
    public static class MiuiImpl {

        public boolean setDarkIcon(Activity activity, boolean darkFont, boolean immersive) {
            boolean result = false;
            @SuppressLint("PrivateApi") Window window = activity.getWindow();
            if (window != null) {
                Class clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);
                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (darkFont) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return result;
        }
    }

    /**
     * Tries the cached Activity method first. If that is absent or fails, it falls back, below API
     * 24 only, to toggling a hidden bit in the window's LayoutParams; immersive is ignored.
     */
    public static class MeizuImpl {

        public boolean setDarkIcon(Activity activity, boolean darkFont, boolean immersive) {

            if (setDarkIconMethod != null) {
                try {
                    setDarkIconMethod.invoke(activity, darkFont);
                    return true;
                } catch (IllegalAccessException e) {
                    setDarkIconMethod = null;
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    setDarkIconMethod = null;
                    e.printStackTrace();
                }
            }
            if (Build.VERSION.SDK_INT >= 24) {
                return false;
            }

            boolean result = false;
            @SuppressLint("PrivateApi") Window window = activity.getWindow();
            if (window != null) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // The bit is read from a static field, hence null, while meizuFlags is per
                    // instance; the edit takes effect only through setAttributes.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (darkFont) {
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

    }

    /**
     * Always reports success once the device check passes. Each call replaces the decor view's
     * whole flag set, so non-immersive branches drop earlier layout flags, and light icons without
     * immersive reset everything to visible.
     */
    public static class AndroidImpl {
        public boolean setDarkIcon(Activity activity, boolean darkFont, boolean immersive) {
            if (!DeviceStateUtils.isStatusBarColorSupported()) {
                return false;
            }
            if (darkFont) {
                if (immersive) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (immersive) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            return true;
        }
    }
}
