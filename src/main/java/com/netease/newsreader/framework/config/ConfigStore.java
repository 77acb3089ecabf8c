/*
 * Wraps a ConfigStorage and binds it to one group, so callers pass only keys. The constructor
 * picks the backend from a numeric type. Every accessor then forwards to that backend, adding the
 * stored group as the first argument.
 */
package com.netease.newsreader.framework.config;

import android.content.Context;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.config.multi.MultiSharedPreferenceConfig;

import java.util.Map;

/**
 * Config wrapper class
 */
public class ConfigStore {
    static final String TAG = "com.netease.newsreader.framework.config.a";
    /**
     * Set once in the constructor and added to every backend call, so one instance never touches
     * another group.
     */
    private String group;
    private ConfigStorage store;

    /**
     * A configType of 2 uses ProviderConfigStorage and 1 uses MultiSharedPreferenceConfig. Any
     * other value only logs a warning and leaves store null, so each later accessor call throws a
     * NullPointerException.
     */
    public ConfigStore(Context context, int configType, String group) {
        // 2: content provider storage, 1: shared preference storage
        if (2 == configType) {
            store = new ProviderConfigStorage(context);
        } else if (1 == configType) {
            store = new MultiSharedPreferenceConfig();
        } else {
            Logger.warn(TAG, "error config type  is : " + configType);
        }
        this.group = group;
    }

    public String getString(String key, String def) {
        return store.getString(group, key, def);
    }

    public void putString(String key, String value) {
        store.putString(group, key, value);
    }

    public void remove(String key) {
        store.remove(group, key);
    }

    public void clearGroup() {
        store.clearGroup(group);
    }

    public boolean hasGroup() {
        return store.hasGroup(group);
    }

    public boolean getBoolean(String key, boolean def) {
        return store.getBoolean(group, key, def);
    }

    public float getFloat(String key, float def) {
        return store.getFloat(group, key, def);
    }

    public int getInt(String key, int def) {
        return store.getInt(group, key, def);
    }

    public long getLong(String key, long def) {
        return store.getLong(group, key, def);
    }

    public Map<String, ?> getAll() {
        return store.getAll(group);
    }

    public void putBoolean(String key, boolean value) {
        store.putBoolean(group, key, value);
    }

    public void putFloat(String key, float value) {
        store.putFloat(group, key, value);
    }

    public void putInt(String key, int value) {
        store.putInt(group, key, value);
    }

    public void putLong(String key, long value) {
        store.putLong(group, key, value);
    }

}
