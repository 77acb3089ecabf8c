package com.netease.util.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.webkit.WebView;

import com.netease.cm.core.CoreContext;

/**
 * Device and app facts (see the crypto SystemUtils), plus process set-up calls.
 */
public class SystemUtils extends com.netease.util.crypto.SystemUtils {

    public static boolean isDebugMode() {
        Context context = CoreContext.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) CoreContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * From Android P a process other than the main one needs its own WebView data directory.
     */
    public static void setWebViewDataSuffix() {
        if (Build.VERSION.SDK_INT >= 28 && !isMainProcess()) {
            WebView.setDataDirectorySuffix(getProcessName());
        }
    }

    /**
     * Stops the VM's finalizer watchdog, which kills the app when a finalizer runs long.
     */
    public static void stopFinalizerWatchdog() {
        try {
            Class<?> c = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            java.lang.reflect.Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            Object daemon = f.get(null);
            java.lang.reflect.Method stop = c.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(daemon);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns off Xposed hooks in this process, when the Xposed bridge is loaded.
     */
    public static void disableXposedHooks() {
        try {
            Class<?> bridge = ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            java.lang.reflect.Field f = bridge.getDeclaredField("disableHooks");
            f.setAccessible(true);
            f.set(null, true);
        } catch (Throwable e) {
            // no Xposed in this process
        }
    }

    /**
     * From Android P a debug build shows a dialog on hidden API use; marking it shown keeps it away.
     */
    public static void disableHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class<?> c = Class.forName("android.app.ActivityThread");
            Object thread = c.getDeclaredMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field f = c.getDeclaredField("mHiddenApiWarningShown");
            f.setAccessible(true);
            f.setBoolean(thread, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
