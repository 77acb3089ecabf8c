/*
 * Forwards plugin state changes for one key from ColumnPluginManager to a PluginStateListener.
 * register subscribes this object under the key, and onPluginChanged passes the new state on.
 * unregister removes the subscription and drops the listener, so later callbacks are ignored.
 * isActive reads the current state directly.
 */
package com.netease.newsreader.newarch.news.list.base;

import com.netease.nr.biz.news.list.plugin.ColumnPluginManager;

public class NewsListPlugin implements ColumnPluginManager.PluginListener {

    private String pluginKey;
    private PluginStateListener listener;

    public NewsListPlugin(String key, PluginStateListener listener) {
        this.pluginKey = key;
        this.listener = listener;
    }

    public boolean isActive() {
        return ColumnPluginManager.isPluginEnabled(pluginKey);
    }

    public void register() {
        ColumnPluginManager.registerListener(pluginKey, this);
    }

    public void unregister() {
        ColumnPluginManager.unregisterListener(pluginKey);
        this.listener = null;
    }

    @Override
    public void onPluginChanged(boolean enabled) {
        if (listener != null) {
            listener.onStateChanged(enabled);
        }
    }

    public interface PluginStateListener {
        void onStateChanged(boolean isEnabled);
    }
}
