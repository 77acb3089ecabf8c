/*
 * Keeps three kinds of per-name entries in one "config_refresh" store, told apart only by key
 * prefix: refresh_time_, refresh_num_ and switch_time_, each followed by the caller's name or id.
 * clearAll wipes all three kinds together, while removeRefreshTimesBefore prunes only the refresh
 * times.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Per-list refresh bookkeeping: last refresh time, refresh count and last switch time.
 */
public class ConfigRefresh implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_refresh");

    public static long getRefreshTime(String name, long def) {
        return config.getLong("refresh_time_" + name, def);
    }

    public static void setRefreshTime(String name, long time) {
        config.putLong("refresh_time_" + name, time);
    }

    public static void delRefreshTime(String name) {
        config.remove("refresh_time_" + name);
    }

    public static int getRefreshNum(String name, int def) {
        return config.getInt("refresh_num_" + name, def);
    }

    public static void setRefreshNum(String name, int num) {
        config.putInt("refresh_num_" + name, num);
    }

    public static long getSwitchTime(String id, long def) {
        return config.getLong("switch_time_" + id, def);
    }

    public static void setSwitchTime(String id, long time) {
        config.putLong("switch_time_" + id, time);
    }

    public static void delSwitchTime(String id) {
        config.remove("switch_time_" + id);
    }

    /**
     * Removes the refresh times recorded before the given time.
     */
    public static void removeRefreshTimesBefore(long time) {
        // Reads the whole group once; a null result means there is nothing to prune.
        Map<String, ?> all = config.getAll();
        if (all == null) {
            return;
        }
        // Keys are collected first and removed after the loop, so the map is never changed while
        // it is being iterated.
        List<String> stale = new ArrayList<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey().startsWith("refresh_time_") && entry.getValue() != null) {
                try {
                    // The value is parsed from its text form, so a stored long and a numeric
                    // string both count; with time 1000, an entry of 900 is removed and one of
                    // exactly 1000 is kept.
                    if (Long.parseLong(String.valueOf(entry.getValue())) < time) {
                        stale.add(entry.getKey());
                    }
                } catch (NumberFormatException ignored) {
                    // not a time value
                }
            }
        }
        for (String key : stale) {
            config.remove(key);
        }
    }

    public static void clearAll() {
        config.clearGroup();
    }
}
