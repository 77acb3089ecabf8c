package com.netease.nr.biz.plugin.util;

import com.netease.newsreader.common.newsconfig.ConfigPluginCon;

public class PluginSwitch {
    /**
     * 检查某插件是否可用
     *
     * @param pluginCode 插件编号
     * @return true 启用插件 false 禁用插件
     */
    public static boolean isPluginEnabled(int pluginCode) {
        // Treats a plugin whose configuration is unknown as enabled.
        return isPluginEnabled(pluginCode, true);
    }

    public static boolean isPluginEnabled(int pluginCode, boolean enableWhenConfUnknown) {
        return ConfigPluginCon.getPluginById(pluginCode, enableWhenConfUnknown);
    }

    /**
     * 禁用某插件
     *
     * @param pluginCode 插件编号
     * @return true 禁用成功 false 无效禁用 （原本就禁用的状态修改）
     */
    public static boolean disablePlugin(int pluginCode) {
        // An unknown plugin counts as enabled here, so it is written as disabled and true is
        // returned.
        if (!isPluginEnabled(pluginCode)) {
            return false;
        }
        ConfigPluginCon.setPlugin(pluginCode, false);
        return true;
    }

    public static void setPluginEnabled(int pluginCode, boolean enable) {
        ConfigPluginCon.setPlugin(pluginCode, enable);
    }
}
