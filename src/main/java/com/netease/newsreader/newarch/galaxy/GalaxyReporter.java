/*
 * Reports events through the IGalaxyApi service and tracks the source column that each open page
 * brought in. Pages push their columnd with startColumn and remove it with endColumn, getColumnd
 * reads the latest one, and all three lock on the same list. The other getters read the current
 * path, column and page, passing each through formatValue so that no null reaches a report.
 */
package com.netease.newsreader.newarch.galaxy;

import android.text.TextUtils;

import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.GalaxyTracker;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.support.service.SdkToggle;

import java.util.LinkedList;
import java.util.Map;

/**
 * 旧版Galaxy上报入口：事件经IGalaxyApi上报，并记录页面打开时带入的来源栏目（columnd）。
 */
public class GalaxyReporter {

    /** 各页面打开时带入的来源栏目，最近打开的在最前 */
    private static final LinkedList<String> sColumndStack = new LinkedList<>();

    private static IGalaxyApi api() {
        // The service is looked up again on every call rather than cached.
        return SdkToggle.getService(IGalaxyApi.class);
    }

    /**
     * 页面创建时记下它的来源栏目，与endColumn成对调用
     */
    public static void startColumn(String columnd) {
        synchronized (sColumndStack) {
            sColumndStack.addFirst(formatValue(columnd));
        }
    }

    public static void endColumn(String columnd) {
        synchronized (sColumndStack) {
            // Removes the first, meaning newest, matching entry, so a page that closes out of
            // order still removes its own value; with duplicates, the most recent push goes. A
            // value that was never pushed leaves the list unchanged.
            sColumndStack.removeFirstOccurrence(formatValue(columnd));
        }
    }

    /**
     * 跳转来源栏目（最近打开的页面带入的值）
     */
    public static String getColumnd() {
        synchronized (sColumndStack) {
            // With no page open, the columnd is an empty string, not null.
            return sColumndStack.isEmpty() ? "" : sColumndStack.getFirst();
        }
    }

    /**
     * 当前二级路径
     */
    public static String getColumn() {
        return formatValue(GalaxyTracker.buildPagePath());
    }

    public static String getColumnParam() {
        return getColumn();
    }

    /**
     * 当前所在的新闻栏目名
     */
    public static String getCurrentColumn() {
        return formatValue(ColumnState.getColumnName());
    }

    public static String getPageName() {
        return formatValue(GalaxyTracker.getCurrentPage());
    }

    /**
     * 上报的参数值不能为null
     */
    public static String formatValue(String value) {
        // Null or empty becomes an empty string; anything else is trimmed, so " a " gives "a" and
        // a blank string gives an empty string.
        return TextUtils.isEmpty(value) ? "" : value.trim();
    }

    /**
     * 记录事件并立即触发上传
     */
    public static void sendEvent(String eventId, Map<String, Object> params) {
        api().onEventMap(eventId, params);
        api().upload();
    }

    /**
     * 只记录事件，随下一批一起上传
     */
    public static void saveEvent(String eventId, Map<String, Object> params) {
        api().onEventMap(eventId, params);
    }

    public static void sendDurationEvent(String eventId, Map<String, Object> params, String tag, long duration, float speed) {
        api().onFlowEvent(eventId, params, tag, duration, speed);
    }

    public static void startDurationEvent(String eventId, Map<String, Object> params) {
        api().onTimedEventStart(eventId, params, null);
    }

    public static void endDurationEvent(String eventId, Map<String, Object> params, Map<String, Object> extras) {
        api().onTimedEventEnd(eventId, params, extras);
    }

    public static void reportEvent(String eventId, String value) {
        api().onEvent(eventId, value);
    }

    public static void flush() {
        api().flush();
    }
}
