/*
 * Defines a store of typed config values addressed by a group plus a key, with an optional change
 * listener. ConfigStore chooses an implementation and fixes the group. ProviderConfigStorage
 * serves the calls by storing every value as text.
 */
package com.netease.newsreader.framework.config;

import java.util.Map;

/**
 * Config storage interface
 */
public interface ConfigStorage {

    /**
     * Receives the group and key of a changed entry.
     */
    interface ConfigListener {
        void onConfigChanged(String group, String key);
    }

    void unregisterListener(ConfigListener listener);

    /**
     * The varargs form lets a single call watch several keys of one group.
     */
    void registerListener(ConfigListener listener, String group, String... key);

    void clearGroup(String group);

    boolean hasGroup(String group);

    void remove(String group, String key);

    Map<String, ?> getAll(String group);

    String getString(String group, String key, String def);

    void putString(String group, String key, String value);

    boolean getBoolean(String group, String key, boolean def);

    void putBoolean(String group, String key, boolean value);

    int getInt(String group, String key, int def);

    void putInt(String group, String key, int value);

    float getFloat(String group, String key, float def);

    void putFloat(String group, String key, float value);

    long getLong(String group, String key, long def);

    void putLong(String group, String key, long value);

}
