/*
 * Stores one json string per alert id in the "config_repeat_alarm" store, the id being the raw
 * key; adding under an existing id replaces the old json.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * Repeating alerts set by web pages: the alert json kept under its id.
 */
public class ConfigRepeatAlarm implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_repeat_alarm");

    public static void addAlert(String id, String json) {
        config.putString(id, json);
    }

    /**
     * Returns an empty string for an unknown id.
     */
    public static String getAlert(String id) {
        return config.getString(id, "");
    }

    public static void deleteAlert(String id) {
        config.remove(id);
    }

    public static Map<String, ?> getAll() {
        return config.getAll();
    }
}
