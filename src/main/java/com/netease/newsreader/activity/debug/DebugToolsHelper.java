/*
 * Static access point for the debug tools, gated on the build flag inherited from DebugFlags.
 * getDebugTools loads the real manager by reflection on first use and caches it, falling back to
 * NoOpDebugTools when the class can't be reached or isn't a DebugToolsCallback; the fallback is
 * cached too, so later calls never retry. In a release build the flag checks return false and
 * selectUrl returns the release URL.
 */
package com.netease.newsreader.activity.debug;

import android.app.Activity;
import android.content.Context;

import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.newsconfig.ConfigDebug;
import com.netease.newsreader.newarch.news.column.bean.BeanNewsColumn;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.util.crypto.SystemUtils;

/**
 * Debug工具的集合类, 通过此类进行相关接口调用
 */

public class DebugToolsHelper extends DebugFlags {
    /**
     * The debug tools are on only in a debug build; callers read the flag under these names.
     */
    public static final boolean DEBUG = isDebugBuild;
    public static final boolean enabled = DEBUG;
    public static final boolean debugEnabled = DEBUG;

    /**
     * Null until the first getDebugTools call, then never null.
     */
    private static DebugToolsCallback debugTools = null;

    public static DebugToolsCallback getDebugTools() {
        if (debugTools != null) {
            return debugTools;
        }

        ReflectUtils reflectUtils = null;
        try {
            reflectUtils = ReflectUtils.reflect("com.netease.newsreader.activity.debug.debugtools.manager.DebugToolsManager").method("getInstance");
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        Object o = null;
        if (reflectUtils != null) {
            o = reflectUtils.get();
        }

        if (o instanceof DebugToolsCallback) {
            debugTools = (DebugToolsCallback) o;
        } else {
            debugTools = new NoOpDebugTools();
        }

        return debugTools;
    }

    /**
     * The test column is added to the home columns only while the debug tools are on.
     */
    /**
     * The debug URL in a debug build when one is given, else the release URL.
     */
    public static String selectUrl(String releaseUrl, String debugUrl) {
        // For example, a debug build with debugUrl empty or null still gets releaseUrl.
        return DEBUG && debugUrl != null && debugUrl.length() > 0 ? debugUrl : releaseUrl;
    }

    public static boolean isTestColumnEnabled() {
        // DEBUG is checked first, so a release build never triggers the reflective load.
        return DEBUG && getDebugTools().isDebugEnabled();
    }

    public static BeanNewsColumn createTestColumn() {
        BeanNewsColumn beanNewsColumn = new BeanNewsColumn();
        beanNewsColumn.setTid("T1467179661867");
        beanNewsColumn.setTname("测试");
        return beanNewsColumn;
    }

    public static void openDebugPanel(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }

        getDebugTools().onActivityReady((Activity) context);

        int screenHeight = SystemUtils.getScreenHeight();
        // The panel height is the screen height minus a 48 dp title bar and the value from
        // getForegroundActivityState; at a 1920 px screen and density 3, that is 1920 - 144 - that
        // value.
        int titleBarHeight = (int) DisplayUtils.dpToPx(48.0F);
        int statusHeight = SystemUtils.getForegroundActivityState();

        int debugPanelOriginalHeight = screenHeight - titleBarHeight - statusHeight;


        getDebugTools().setDebugLevel(
                debugPanelOriginalHeight
        );
    }


    public static boolean isAlarmEnabled() {
        return DEBUG && ConfigDebug.isGotGAlarmOpen(false);
    }

    public static boolean isHiddenApiDialogClosed() {
        return DEBUG && ConfigDebug.isCloseHiddenApiDialog(true);
    }
}
