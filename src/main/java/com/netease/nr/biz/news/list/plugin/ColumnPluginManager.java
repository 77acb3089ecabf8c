/*
 * Stores and reads the per-column plugin enabled flags and the plugin list JSON through
 * ConfigPlugin. It also keeps a static map with at most one listener per plugin id. Enabling or
 * disabling a plugin first saves the flag, then calls that plugin's listener, if one is
 * registered.
 */
package com.netease.nr.biz.news.list.plugin;

import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigPlugin;

import java.util.HashMap;
import java.util.Map;

public class ColumnPluginManager {
    /**
     * Static and shared across the process; registering again for the same id replaces the earlier
     * listener.
     */
    private static Map<String,PluginListener> plugins = new HashMap<>();
    public static void setPluginEnabled(String pluginId) {
       ConfigPlugin.setPlugin(pluginId,true);
        notifyListener(pluginId, true);
    }

    public static void setPluginDisabled(String pluginId) {
        ConfigPlugin.setPlugin(pluginId,false);
        notifyListener(pluginId, false);
    }

    public static boolean isPluginEnabled(String pluginId) {
        // True is passed as the second argument on every lookup; the flag is read from
        // ConfigPlugin each time, not from any cache in this class.
        return ConfigPlugin.getPluginByColumnId(pluginId, true);
    }

    public static void registerListener(String pluginId, PluginListener listener) {
        // Empty ids and null listeners are ignored, so the map never holds either.
        if(TextUtils.isEmpty(pluginId)||listener==null){
            return;
        }
        plugins.put(pluginId,listener);
    }

    public static void unregisterListener(String pluginId) {
        plugins.remove(pluginId);
    }

    public static void notifyListener(String pluginId, boolean active) {
        // An id with no registered listener is silently skipped.
        PluginListener listener  = plugins.get(pluginId);
        if(listener!=null){
            listener.onPluginChanged(active);
        }
    }

    public static String getPluginInfo(){
       return ConfigPlugin.getPluginInfo();
    }
    public static void setPluginInfo(String info){
        ConfigPlugin.setPluginInfo(info);
    }


    public static interface PluginListener {
        void onPluginChanged(boolean active);
    }
}
