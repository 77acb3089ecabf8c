/*
 * Stores one boolean per plugin code in the "config_plugin_con" store, keyed by the decimal form
 * of the code: code 12 becomes key "12", code -3 becomes "-3".
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * On/off switch of each plugin, by plugin code.
 */
public class ConfigPluginCon implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_plugin_con");

    public static boolean getPluginById(int pluginCode, boolean def) {
        return config.getBoolean(String.valueOf(pluginCode), def);
    }

    public static void setPlugin(int pluginCode, boolean enable) {
        config.putBoolean(String.valueOf(pluginCode), enable);
    }
}
