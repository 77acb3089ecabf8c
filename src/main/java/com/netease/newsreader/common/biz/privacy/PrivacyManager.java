/*
 * Singleton that answers whether the privacy check is satisfied and keeps callbacks per activity
 * until agreement. isPrivacyAgreed reads the server switch once and caches it until reset.
 * Callbacks registered with addCallback are run and dropped by notifyCallbacks only after the
 * agreement flag is stored, or dropped unrun by removeCallbacks. Every method touching this state
 * is synchronized on the instance.
 */
package com.netease.newsreader.common.biz.privacy;

import android.app.Activity;

import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivacyManager {

    private static volatile PrivacyManager instance;

    /**
     * 由服务端配置决定是否需要检查隐私政策同意状态
     */
    private boolean privacyCheckEnabled;
    /**
     * Set on the first isPrivacyAgreed call so the server switch is read once; reset clears it.
     */
    private boolean configLoaded;

    /**
     * Callback lists keyed by activity.hashCode(), so a list is found only through an activity
     * with the same hash.
     */
    private HashMap<Integer, ArrayList<PrivacyCallback>> callbacks;

    private PrivacyManager() {
        callbacks = new HashMap<>();
    }

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isPrivacyAgreed() {
        if (!configLoaded) {
            privacyCheckEnabled = ServerConfigManager2.getInstance().isPrivacyDialog();
            configLoaded = true;
        }
        // With the switch off, the answer is true whatever the stored flag says.
        if (!privacyCheckEnabled) {
            return true;
        } else {
            return CommonConfigDefault.isPrivacyProvisionAgree();
        }
    }

    public synchronized void reset() {
        privacyCheckEnabled = false;
        // The next isPrivacyAgreed call reads the server switch again.
        configLoaded = false;
    }

    public synchronized void addCallback(Activity activity, PrivacyCallback callback) {
        // Null activity or callback is ignored.
        if (activity == null || callback == null) {
            return;
        }

        int key = activity.hashCode();
        ArrayList<PrivacyCallback> list = callbacks.get(key);
        if (list == null) {
            list = new ArrayList<>();
            list.add(callback);
            callbacks.put(key, list);
        } else {
            list.add(callback);
        }
    }

    public synchronized void removeCallbacks(Activity activity) {
        if (activity == null) {
            return;
        }

        int key = activity.hashCode();
        ArrayList<PrivacyCallback> list = callbacks.get(key);
        if (list != null) {
            list.clear();
        }
        callbacks.remove(key);
    }

    public synchronized void notifyCallbacks(Activity activity) {
        // Nothing runs until the flag is true; callbacks stay registered for a later call.
        if (!CommonConfigDefault.isPrivacyProvisionAgree()) {
            return;
        }

        if (callbacks.isEmpty()) {
            return;
        }

        if (activity == null) {
            return;
        }

        int key = activity.hashCode();
        ArrayList<PrivacyCallback> list = callbacks.get(key);
        if (list != null) {
            // Null entries are skipped; callbacks run in the order they were added.
            for (PrivacyCallback callback : list) {
                if (callback != null) {
                    callback.onAgreed();
                }
            }
            list.clear();
        }
        // The entry is removed, so each callback runs at most once.
        callbacks.remove(key);
    }
}
