/*
 * Process-wide holder of pending navigation values keyed by tag, with at most one listener per
 * tag. putValue stores the value and tells the listener, leaving it stored for the listener to
 * remove. putValueAndNotify removes the value right after a listener receives it and keeps it only
 * when none is registered. Unregistering drops both the listener and the value.
 */
package com.netease.nr.phone.main;

import android.content.Context;

import com.netease.util.scheme.SchemeUtils;

import java.util.HashMap;
import java.util.Map;

public class NavigationCache {

    public interface NavigationListener {
        void onNaviChanged(String navi);

        void onNaviChangedWithData(String channel, String newsId, ChannelPayload payload);
    }


    private static volatile NavigationCache instance;
    private Map<String, String> values;
    private Map<String, NavigationListener> listeners;

    private NavigationCache() {
        values = new HashMap<String, String>();
        listeners = new HashMap<String, NavigationListener>();
    }

    /**
     * Double-checked lazy creation; the volatile field lets other threads see a fully built
     * instance.
     */
    public static NavigationCache getInstance() {
        if (instance == null) {
            synchronized (NavigationCache.class) {
                if (instance == null) {
                    instance = new NavigationCache();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a scheme URI from "nc", "root" and the ename and time, then opens it with
     * SchemeUtils.
     */
    public void launchNativeRoute(Context context, String ename, String ctime) {
        SchemeUtils.open(context, SchemeUtils.buildUri("nc", "root", new String[]{ename, ctime}, null));
    }

    public void putValue(String tag, String value) {
        values.put(tag, value);
        NavigationListener listener = listeners.get(tag);
        if (listener != null) {
            listener.onNaviChanged(value);
        }
    }

    public void putValueAndNotify(String tag, String value, String newsId, ChannelPayload payload) {
        values.put(tag, value);
        NavigationListener listener = listeners.get(tag);
        if (listener != null) {
            listener.onNaviChangedWithData(value, newsId, payload);
            // Only removed when a listener got it; without one the value waits for a later
            // getValue.
            removeValue(tag);
        }
    }

    public String getValue(String tag) {
        return values.get(tag);
    }

    public void removeValue(String tag) {
        values.remove(tag);
    }

    public void registerListener(String tag, NavigationListener listener) {
        // A later registration for the same tag replaces the earlier listener.
        listeners.put(tag, listener);
    }

    public void unregisterListener(String tag) {
        listeners.remove(tag);
        values.remove(tag);
    }

    public static class ChannelPayload {
        public String value;
    }

}
