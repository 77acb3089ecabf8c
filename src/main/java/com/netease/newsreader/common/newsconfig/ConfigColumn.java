/*
 * Stores long values in the "config_column" ConfigStore under keys passed through unchanged, so
 * every caller must build the same key for the same column.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * Times kept per column, under keys the callers build from the column id.
 */
public class ConfigColumn implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_column");

    public static long getColumn(String key, long def) {
        return config.getLong(key, def);
    }

    public static void setColumn(String key, long value) {
        config.putLong(key, value);
    }

    public static void removeColumn(String key) {
        config.remove(key);
    }

    /**
     * Returns every entry of the group, which lets callers scan the keys they built.
     */
    public static Map<String, ?> getAll() {
        return config.getAll();
    }
}
