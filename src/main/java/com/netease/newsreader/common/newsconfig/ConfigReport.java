/*
 * Keeps one string per user id in the "config_report" store, with the user id as the raw key and
 * the caller's fallback returned when it is absent.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Comments the user has reported, as a string per user id.
 */
public class ConfigReport implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_report");

    public static String getReportByUSerId(String userId, String def) {
        return config.getString(userId, def);
    }

    public static void setReport(String userId, String reports) {
        config.putString(userId, reports);
    }

    /**
     * Removes the entries of every user at once.
     */
    public static void clearAll() {
        config.clearGroup();
    }
}
