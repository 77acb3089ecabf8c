/*
 * Stores a boolean per column id, the id being the raw key, alongside a single plugin_info string
 * in the same "config_plugin" store.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Column plugins: whether each is on, and the plugin info json.
 */
public class ConfigPlugin implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_plugin");

    public static boolean getPluginByColumnId(String columnId, boolean def) {
        return config.getBoolean(columnId, def);
    }

    public static void setPlugin(String columnId, boolean enable) {
        config.putBoolean(columnId, enable);
    }

    /**
     * Returns an empty string when no plugin info has been saved; the string is kept as given,
     * with no json check here.
     */
    public static String getPluginInfo() {
        return config.getString("plugin_info", "");
    }

    public static void setPluginInfo(String info) {
        config.putString("plugin_info", info);
    }
}
