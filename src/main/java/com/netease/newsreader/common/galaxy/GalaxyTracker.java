/*
 * Forwards analytics calls to the IGalaxyApi service found through SdkToggle and keeps a static
 * string of page names for the current page. Most methods pass their arguments straight to one
 * service method, and startGalaxyDelayed can schedule startGalaxy on the main thread. The page
 * stack is one string joined with '|': pushPage appends a segment, popPage cuts the last one and
 * getCurrentPage reads it. buildPagePath combines the column state with the session value and
 * needs a ParamsProvider set through setParamsProvider first.
 */
package com.netease.newsreader.common.galaxy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.support.service.SdkToggle;

import java.util.Map;
import java.util.UUID;

public class GalaxyTracker {

    private static String pagePath = "";//level1::level2:level3|level1_1:level1_1_1...|...
    private static ParamsProvider paramsProvider;

    // 单个参数
    public static void sendStringEvent(String eventId, String paramsString) {
        SdkToggle.getService(IGalaxyApi.class).onEvent(eventId, paramsString);
    }

    // Map参数
    public static void sendMapEvent(String eventName, Map<String, Object> paramsMap) {
        SdkToggle.getService(IGalaxyApi.class).onEventMap(eventName, paramsMap);
    }

    public static void sendEventImmediate(String eventName, Map<String, Object> paramsMap) {
        SdkToggle.getService(IGalaxyApi.class).onCancel(eventName, paramsMap);
    }

    public static void sendFlowEvent(String eventId, Map<String, Object> paramsMap, String flowId, long l, float v) {
        SdkToggle.getService(IGalaxyApi.class).onFlowEvent(eventId, paramsMap, flowId, l, v);
    }

    public static void sendEventAsync(String eventName, Map<String, Object> paramsMap) {
        SdkToggle.getService(IGalaxyApi.class).onPageEnd(eventName, paramsMap);
    }

    public static void sendEventWithExtras(String eventName, Map<String, Object> paramsMap, Map<String, Object> otherParamsMap) {
        SdkToggle.getService(IGalaxyApi.class).onTimedEventStart(eventName, paramsMap, otherParamsMap);
    }

    public static void sendPairEvent(String eventName, String value) {
        SdkToggle.getService(IGalaxyApi.class).onKeyValue(eventName, value);
    }

    public static void setGalaxyLogging(boolean enabled) {
        SdkToggle.getService(IGalaxyApi.class).setDebugMode(enabled);
    }

    public static void startGalaxy() {
        Logger.log("NRGalaxy", "Galaxy start.");
        SdkToggle.getService(IGalaxyApi.class).resume();
    }

    /**
     * The delay is passed to setLogLevel first. Zero or negative starts at once on the calling
     * thread; a positive value posts startGalaxy to the main looper and returns without waiting.
     */
    public static void startGalaxyDelayed(int delay) {
        Logger.log("NRGalaxy", "Galaxy start with " + delay + "s delay.");
        SdkToggle.getService(IGalaxyApi.class).setLogLevel(delay);
        if (delay <= 0) {
            startGalaxy();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(GalaxyTracker::startGalaxy, delay);
        }
    }

    public static void finishGalaxy() {
        Logger.log("NRGalaxy", "Galaxy finish.");
        SdkToggle.getService(IGalaxyApi.class).flush();
    }

    /**
     * Returns the service's isEnabled result; if getting the service or the call throws an
     * Exception, it logs the exception and returns true.
     */
    public static boolean isSessionEmpty() {
        boolean isSessionEmpty;
        try {
            isSessionEmpty = SdkToggle.getService(IGalaxyApi.class).isEnabled();
        } catch (Exception e) {
            isSessionEmpty = true;
            Logger.log("NRGalaxy", "Galaxy sessionEmpty:" + e);
        }
        return isSessionEmpty;
    }

    public static String getGalaxyValue(String key) {
        return SdkToggle.getService(IGalaxyApi.class).getProperty(key);
    }

    public static void sendSessionEvent(String eventId) {
        SdkToggle.getService(IGalaxyApi.class).removeTag(eventId);
    }

    /**
     * Trailing '|' are stripped before the last segment is taken, so 'home|list||' becomes
     * 'home|list' and gives 'list'; a path without '|' is returned whole, and an empty path gives
     * ''.
     */
    public static String getCurrentPage() {
        if (TextUtils.isEmpty(pagePath)) {
            return "";
        } else if (!pagePath.contains("|")) {
            return pagePath;
        } else {
            String result = pagePath;
            while (result.endsWith("|")) {
                result = result.substring(0, result.lastIndexOf("|"));
            }
            return result.substring(result.lastIndexOf("|") + 1);
        }
    }

    /**
     * Empty pages are ignored, so this method never adds an empty segment. Example: '' then 'home'
     * gives 'home', then 'detail' gives 'home|detail'.
     */
    public static void pushPage(String page) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        if (!TextUtils.isEmpty(pagePath)) {
            pagePath = pagePath + "|" + page;
        } else {
            pagePath = page;
        }
    }

    /**
     * Does nothing unless the path ends with the given text. When it does, it removes everything
     * from the last '|' on, or clears the path when there is only one segment. Example:
     * 'home|detail' with 'detail' gives 'home'.
     */
    public static void popPage(String page) {
        if (TextUtils.isEmpty(page) || TextUtils.isEmpty(pagePath) || !pagePath.endsWith(page)) {
            return;
        }
        if (!pagePath.contains("|")) {
            pagePath = "";
        } else {
            pagePath = pagePath.substring(0, pagePath.lastIndexOf("|"));
        }
    }

    public static void clearPages() {
        pagePath = "";
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static void sendDuEvent(String value) {
        sendPairEvent("DU", value);
    }

    /**
     * Uses the column name alone when the extra value equals either navigation string resource or
     * is not among the common params; otherwise it joins the two, so extra 's1' and column 'c'
     * give 's1::c'.
     */
    public static String buildPagePath() {
        String sessionId = ColumnState.getExtraValue();
        String columnName = ColumnState.getColumnName();
        String pagePath;
        if (CoreContext.getContext().getString(ResourceIds.StringIds.biz_navi_first_page).equals(sessionId)
                || CoreContext.getContext().getString(ResourceIds.StringIds.biz_navi_pc).equals(sessionId)
                || !containsSessionParam(sessionId)) {
            pagePath = columnName;
        } else {
            pagePath = joinPathSegments(sessionId, columnName, "");
        }
        return pagePath;
    }

    public static boolean containsSessionParam(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        // paramsProvider has no null check here, so setParamsProvider must run before any call
        // with a non-empty param.
        Map<String, String> commonParam = paramsProvider.getCommonParams();
        return commonParam != null && commonParam.containsValue(param);
    }

    /**
     * Stops at the first empty segment: ('a','b','c') gives 'a::b:c', ('a','b','') gives 'a::b',
     * ('a','','c') gives 'a', and an empty first segment gives ''.
     */
    public static String joinPathSegments(String seg1, String seg2, String seg3) {
        if (TextUtils.isEmpty(seg1)) {
            return "";
        }
        if (TextUtils.isEmpty(seg2)) {
            return seg1;
        }
        if (TextUtils.isEmpty(seg3)) {
            return seg1 + "::" + seg2;
        }
        return seg1 + "::" + seg2 + ":" + seg3;
    }

    public static void setParamsProvider(ParamsProvider provider) {
        paramsProvider = provider;
    }

    public interface ParamsProvider {
        Map<String, String> getCommonParams();
    }
}
