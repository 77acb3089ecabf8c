/*
 * Presents one named group of a PreferenceStore, here a MultiSharedPreferenceConfig, through the
 * standard SharedPreferences interface. Every read and write passes the fixed fileName as the
 * group, and the editor forwards each put, remove and clear to the store at once instead of
 * buffering them. Change listeners are wrapped as ConfigStorage listeners, and a weak map from
 * each listener to its wrapper lets unregister find the wrapper that was handed to the store.
 * PreferenceStore adds methods that take the file name and maps ConfigStorage's group-based
 * methods onto them.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.netease.newsreader.framework.config.ConfigStorage;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 该类代理 MultiSharedPreferenceConfig，公开 SharedPreferences 接口。
 */
public class ProxySharedPreferences implements SharedPreferences {

    /**
     * Weak keys let an entry vanish once the caller drops its listener. The values hold the
     * wrapper weakly too, so this map alone never keeps a wrapper alive.
     */
    private Map<OnSharedPreferenceChangeListener, WeakReference<ConfigStorage.ConfigListener>> listenerRefs
            = new WeakHashMap<>();

    private String fileName;
    /**
     * A single editor shared by every edit() call. It keeps no pending changes, so each method
     * takes effect in the store when called, and the order of chained calls is the order of the
     * writes.
     */
    private SharedPreferences.Editor editor = new Editor() {
        @Override
        public Editor putString(String key, @Nullable String value) {
            store.putString2(fileName, key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            store.putStringSet2(fileName, key, values);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            store.putInt2(fileName, key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            store.putLong2(fileName, key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            store.putFloat2(fileName, key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            store.putBoolean2(fileName, key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            store.remove2(fileName, key);
            return this;
        }

        @Override
        public Editor clear() {
            // Clears the whole group for this file, not just the keys put through this editor.
            store.clearGroup(fileName);
            return this;
        }

        // The writes already happened in the put methods, so commit has nothing to flush and
        // reports true, and apply does nothing.
        @Override
        public boolean commit() {
            return true;
        }

        @Override
        public void apply() {
        }
    };

    /**
     * Each proxy creates its own MultiSharedPreferenceConfig.
     */
    private PreferenceStore store = new MultiSharedPreferenceConfig();

    public ProxySharedPreferences(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Map<String, ?> getAll() {
        // Like every getter below, this passes fileName as the group, and the caller's defaults go
        // to the store, which decides when to return them.
        return store.getAll2(fileName);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return store.getString3(fileName, key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return store.getStringSet2(fileName, key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return store.getInt2(fileName, key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return store.getLong3(fileName, key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return store.getFloat2(fileName, key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean2(fileName, key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return store.containsKey(fileName, key);
    }

    @Override
    public Editor edit() {
        // Returns the same instance each time, so callers on different threads share one editor.
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
        if (listener != null) {
            // The wrapper drops the group name it receives and reports this proxy and the key,
            // matching the SharedPreferences callback shape.
            ConfigStorage.ConfigListener configListener = new ConfigStorage.ConfigListener() {

                @Override
                public void onConfigChanged(String fileName, String key) {
                    listener.onSharedPreferenceChanged(ProxySharedPreferences.this, key);
                }
            };
            // Registering the same listener again replaces its previous wrapper in the store, so
            // unregister reaches the only one left.
            WeakReference<ConfigStorage.ConfigListener> previous = listenerRefs.put(listener, new WeakReference<>(configListener));
            // previous.get() is null when the old wrapper has already been collected, and then
            // there is nothing left to unregister.
            if (previous != null && previous.get() != null) {
                store.unregisterListener(previous.get());
            }
            // The cast makes the key array itself null, rather than a one-element array holding
            // null.
            store.registerListener(configListener, fileName, (String[]) null);
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        if (listener != null) {
            // Because the entry is removed, a second unregister of the same listener does nothing.
            WeakReference<ConfigStorage.ConfigListener> configListener = listenerRefs.remove(listener);
            if (configListener != null && configListener.get() != null) {
                store.unregisterListener(configListener.get());
            }
        }
    }

    /**
     * Implementers supply only the file-based methods with numeric suffixes; the ConfigStorage
     * overrides below need no code of their own.
     */
    public interface PreferenceStore extends ConfigStorage {
        String getString3(String fileName, String key, String defValue);

        boolean getBoolean2(String fileName, String key, boolean defValue);

        int getInt2(String fileName, String key, int defValue);

        long getLong3(String fileName, String key, long defValue);

        float getFloat2(String fileName, String key, float defValue);

        void putString2(String fileName, String key, String value);

        void putBoolean2(String fileName, String key, boolean value);

        void putInt2(String fileName, String key, int value);

        void putLong2(String fileName, String key, long value);

        void putFloat2(String fileName, String key, float value);

        void remove2(String fileName, String key);

        Map<String, ?> getAll2(String fileName);

        // ConfigStorage 的各方法转到上面的实现

        @Override
        default String getString(String group, String key, String def) {
            return getString3(group, key, def);
        }

        @Override
        default boolean getBoolean(String group, String key, boolean def) {
            return getBoolean2(group, key, def);
        }

        @Override
        default int getInt(String group, String key, int def) {
            return getInt2(group, key, def);
        }

        @Override
        default long getLong(String group, String key, long def) {
            return getLong3(group, key, def);
        }

        @Override
        default float getFloat(String group, String key, float def) {
            return getFloat2(group, key, def);
        }

        @Override
        default void putString(String group, String key, String value) {
            putString2(group, key, value);
        }

        @Override
        default void putBoolean(String group, String key, boolean value) {
            putBoolean2(group, key, value);
        }

        @Override
        default void putInt(String group, String key, int value) {
            putInt2(group, key, value);
        }

        @Override
        default void putLong(String group, String key, long value) {
            putLong2(group, key, value);
        }

        @Override
        default void putFloat(String group, String key, float value) {
            putFloat2(group, key, value);
        }

        @Override
        default void remove(String group, String key) {
            remove2(group, key);
        }

        @Override
        default Map<String, ?> getAll(String group) {
            return getAll2(group);
        }

        /**
         * String sets and containsKey are called by the proxy directly and have no ConfigStorage
         * default here.
         */
        Set<String> getStringSet2(String fileName, String key, @Nullable Set<String> defValues);

        void putStringSet2(String fileName, String key, @Nullable Set<String> values);

        boolean containsKey(String fileName, String key);
    }
}
