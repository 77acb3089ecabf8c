/*
 * Decides whether a named item is due for a refresh by comparing the time it was last refreshed,
 * kept in ConfigRefresh, with an interval given in a chosen unit. Callers record a refresh with
 * markRefreshed or setRefreshTime and can clear it again. Each name also has a refresh counter
 * that starts at 1 and is read as 1 when missing. Empty names never reach ConfigRefresh.
 */
package com.netease.newsreader.common.utils;

import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigRefresh;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

import java.util.Date;

public class RefreshTimeUtils {
    public static boolean isRefreshDue(String name) {
        // The interval is the server-configured auto-refresh time, in minutes.
        return isRefreshDue(name, ServerConfigManager2.getInstance().getTimeAutoRefreshMinutes());
    }

    public static boolean isRefreshDue(String name, int minute) {
        return isRefreshDue(name, minute, Accuracy.MINUTE);
    }

    /**
     * Returns false for an empty name or a null accuracy, and true at once for a zero interval.
     * Otherwise the item is due when no time is recorded, or when at least interval units have
     * passed.
     */
    public static boolean isRefreshDue(String name, int interval, Accuracy accuracy) {
        if (TextUtils.isEmpty(name) || accuracy == null) {
            return false;
        }
        if (interval == 0) {
            return true;
        }
        // The unit length is a long, so interval * millis is computed in long arithmetic and does
        // not overflow int for DAY intervals.
        long millis = 60000;
        switch (accuracy) {
            case MILLISECOND:
                millis = 1;
                break;
            case SECOND:
                millis = 1000;
                break;
            case MINUTE:
                millis = 60000;
                break;
            case HOUR:
                millis = 3600000;
                break;
            case DAY:
                millis = 24 * 3600000;
                break;
        }
        long lastRefreshTime = ConfigRefresh.getRefreshTime(name, -1);
        // For example, with interval 5 and MINUTE, the limit is 300000 ms, so a refresh recorded
        // 120000 ms ago is not due yet, while one recorded 300000 ms ago is due.
        return !(lastRefreshTime != -1 && (System.currentTimeMillis() - lastRefreshTime) < (interval * millis));

    }

    public static void markRefreshed(String name) {
        setRefreshTime(name, new Date());
    }

    public static void setRefreshTime(String name, Date date) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ConfigRefresh.setRefreshTime(name, date.getTime());
    }

    public static void clearRefreshTime(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ConfigRefresh.delRefreshTime(name);
    }

    /**
     * 根据缓存名字获取刷新次数
     */
    public static int getRefreshNum(String name) {
        if (TextUtils.isEmpty(name))
            return 1;
        return ConfigRefresh.getRefreshNum(name, 1);
    }

    /**
     * 重置刷新次数
     */
    public static void resetRefreshNum(String name) {
        if (TextUtils.isEmpty(name))
            return;
        ConfigRefresh.setRefreshNum(name, 1);
    }

    /**
     * 刷新次数自增
     */
    public static void incrementRefreshNum(String name) {
        if (TextUtils.isEmpty(name))
            return;
        // The counter is read through getRefreshNum, so a name with no stored count goes from 1 to
        // 2.
        int refreshNum = getRefreshNum(name) + 1;
        ConfigRefresh.setRefreshNum(name, refreshNum);
    }

    /**
     * Drops the refresh times older than 30 days: such a list is due for refresh at any interval
     * shorter than that, with or without its record.
     */
    public static void removeRedundantRecords() {
        ConfigRefresh.removeRefreshTimesBefore(System.currentTimeMillis() - 30L * 24 * 3600000);
    }

    public static void clearAllRefreshTimes() {
        ConfigRefresh.clearAll();
    }

    public enum Accuracy {
        MILLISECOND, SECOND, MINUTE, HOUR, DAY
    }
}
