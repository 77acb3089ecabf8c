/*
 * Keeps one process-wide list of ConfigurationListener objects and passes a Configuration change
 * to each of them in the order they were registered. Adding, removing, clearing and dispatching
 * all lock the same list, so a listener is held at most once. Dispatch calls the listeners while
 * it still holds that lock.
 */
package com.netease.newsreader.common.e;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.Iterator;

public class ConfigurationManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ConfigurationManager instance;
    private final ArrayList<ConfigurationListener> listeners = new ArrayList();

    private ConfigurationManager() {
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each creating one.
     */
    public static ConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }

        return instance;
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        synchronized (this.listeners) {
            if (this.listeners.size() > 0) {
                Iterator iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    ConfigurationListener l = (ConfigurationListener) iterator.next();
                    // Null entries are skipped.
                    if (l != null) {
                        l.onConfigurationChanged(newConfig);
                    }
                }
            }
        }

    }

    public void addConfigurationListener(ConfigurationListener l) {
        if (l != null) {
            synchronized (this.listeners) {
                // A listener that is already registered is not added a second time, so it is still
                // called only once per dispatch.
                if (!this.listeners.contains(l)) {
                    this.listeners.add(l);
                }
            }
        }

    }

    public void removeConfigurationListener(ConfigurationListener l) {
        if (l != null) {
            synchronized (this.listeners) {
                if (this.listeners.contains(l)) {
                    this.listeners.remove(l);
                }
            }
        }

    }

    /**
     * Drops every listener, so later dispatches reach nobody until new listeners are added.
     */
    public void clearConfigurationListeners() {
        synchronized (this.listeners) {
            this.listeners.clear();
        }
    }
}
