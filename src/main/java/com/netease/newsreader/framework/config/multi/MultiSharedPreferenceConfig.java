/*
 * Multi-process key-value config store: each read or write is a ContentResolver.call to the
 * provider at SharedPreferenceProvider's authority, and a static, process-wide cache keyed
 * "group-key" sits in front of it. Class loading preloads a fixed list of groups into that cache
 * on a background executor. Getters return a cached value of the right type or query the provider
 * and cache the answer. Setters and removals change the cache at once and post the provider call
 * to an executor. The first instance registers one ContentObserver that turns change notifications
 * into typed cache updates and calls listeners that are weakly held and matched by group and key.
 */
package com.netease.newsreader.framework.config.multi;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.ReflectUtils;
import com.netease.newsreader.framework.config.ConfigStorage;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于多进程SharedPreference的Config存储能力，針對嫉妒比較重要的 SharePerference 使用 cache 進行緩存
 */
public class MultiSharedPreferenceConfig implements ProxySharedPreferences.PreferenceStore {
    /**
     * Log tag shared by every Logger call in this class, including the static preload and the
     * observer.
     */
    public static final LogTag TAG = new LogTag() {
        @Override
        public String getTag() {
            return "multi-sp";
        }
    };

    /**
     * Shared by all instances in the process. Keys come from buildKey, and values are the boxed
     * types stored by the getters, setters and observer, plus whatever the provider's queryAll map
     * holds. ConcurrentHashMap rejects null values, which is why every write path checks for null
     * before put.
     */
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();
    /**
     * One reusable buffer for all key building; it is only touched inside buildKey's synchronized
     * block.
     */
    private static final StringBuilder keyBuilder = new StringBuilder(256);

    /**
     * 控制 ContentObserver 是否注册过的 Flag
     */
    private static final AtomicBoolean observerRegistered = new AtomicBoolean(false);

    /**
     * 生成统一key
     *
     * @NonNull 禁止返回null
     */
    @NonNull
    private static String buildKey(String group, String key) {
        // The lock is needed because keyBuilder is a single static buffer; two threads building
        // keys at once would otherwise interleave their appends. Example: ("theme_pref", "night")
        // gives "theme_pref-night".
        synchronized (keyBuilder) {
            keyBuilder.setLength(0);
            keyBuilder.append(group);
            // A null or empty key yields the bare group, so ("theme_pref", "") gives "theme_pref".
            if (!TextUtils.isEmpty(key)) {
                keyBuilder.append("-").append(key);
            }
            return keyBuilder.toString();
        }
    }

    /**
     * 等同于 getDefaultSharedPreferencesName(Context)，为了兼容低版本没有引入
     */
    @NonNull
    private static String getDefaultSharedPreferencesName() {
        // With no application context the name cannot be resolved and null is returned; both
        // callers test the result with TextUtils.isEmpty before using it.
        if (CoreContext.getContext() == null) {
            return null;
        }

        String defaultSharedPreferencesName = null;
        // From API 24 the public static method is used; older releases reach the method of the
        // same name through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(CoreContext.getContext());
        } else {
            try {
                defaultSharedPreferencesName = (String) ReflectUtils.on(PreferenceManager.class).call("getDefaultSharedPreferencesName", new Object[]{CoreContext.getContext()}).get();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            // If reflection throws or yields nothing, the name is built as package name plus
            // "_preferences", e.g. "com.example.app_preferences".
            if (TextUtils.isEmpty(defaultSharedPreferencesName)) {
                defaultSharedPreferencesName = CoreContext.getContext().getPackageName() + "_preferences";
            }
        }
        return defaultSharedPreferencesName;
    }

    /**
     * Keys are tags built by registerListener (group followed by keys joined with ":"), and values
     * are lists of weak references, so a listener that is never unregistered can still be garbage
     * collected. Only the map of the instance that registered the observer is read on change.
     */
    private Map<String, List<WeakReference<ConfigStorage.ConfigListener>>> listenerMap = new ConcurrentHashMap<>();

    static {
        // Runs once, when the class loads, and posts the preload to the "multi_shared_preference"
        // executor so the provider round trips do not block the loading thread. Reads issued
        // before it finishes miss the cache and query the provider themselves.
        CoreContext.getTaskExecutor("multi_shared_preference").call(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "init preferenceMap ...");
                long startTime = SystemClock.elapsedRealtime();
                // The URI is parsed locally here, not stored in
                // SharedPreferenceProvider.authorityUri, so the lazy setup in the other helpers
                // still runs later.
                Uri preAuthorityUri = Uri.parse("content://" + SharedPreferenceProvider.getAuthority(CoreContext.getContext()));
                String defName = getDefaultSharedPreferencesName();
                // The default preferences group is preloaded only when its name could be resolved.
                if (!TextUtils.isEmpty(defName)) {
                    preloadGroup(preAuthorityUri, defName);
                }
                preloadGroup(preAuthorityUri, "config_group_account");
                preloadGroup(preAuthorityUri, "VERSTION_PREF");
                preloadGroup(preAuthorityUri, "vote_from_article");
                preloadGroup(preAuthorityUri, "fake_comment_preferences");
                preloadGroup(preAuthorityUri, "biz_pref_alarm");
                preloadGroup(preAuthorityUri, "plugin_column_switch");
                preloadGroup(preAuthorityUri, "plugin_conf_my_notify");
                preloadGroup(preAuthorityUri, "plugin_conf");
                preloadGroup(preAuthorityUri, "debug_config");
                preloadGroup(preAuthorityUri, "column_data_sp");
                preloadGroup(preAuthorityUri, "refresh_time_sp");
                preloadGroup(preAuthorityUri, "pref_report_comment");
                preloadGroup(preAuthorityUri, "theme_pref");
                preloadGroup(preAuthorityUri, "repeat_alarm");
                preloadGroup(preAuthorityUri, "config_group_collect_card");
                preloadGroup(preAuthorityUri, "config_group_active_event");
                preloadGroup(preAuthorityUri, "config_group_new_column_guide");
                // Reports the elapsed time and how many entries the cache holds after the preload.
                Logger.debug(TAG, "init preferenceMap cost " + (SystemClock.elapsedRealtime() - startTime) + " ms." + " and cached map size is " + cache.size());
            }
        }).execute();
    }

    /**
     * Makes one "queryAll" call for the group and expects a Bundle whose "out_query_result" is a
     * Serializable Map of key to value. Each entry is cached under buildKey(group, key). Any
     * failure is caught and logged for this group alone, so the static initializer goes on with
     * the next group.
     */
    private static void preloadGroup(Uri preAuthorityUri, String group) {
        try {
            Bundle bundle = CoreContext.getContext().getContentResolver().call(preAuthorityUri, "queryAll", group, null);
            if (bundle != null && bundle.containsKey("out_query_result")) {
                Serializable serializable = bundle.getSerializable("out_query_result");
                if (serializable instanceof Map) {
                    for (Map.Entry<String, Object> entry : ((Map<String, Object>) serializable).entrySet()) {
                        String tagKey = buildKey(group, entry.getKey());
                        Logger.debug(TAG, String.format("group:%s, key:%s", group, tagKey));
                        // Null values are skipped because the ConcurrentHashMap cache would throw
                        // on them.
                        if (entry.getValue() != null)
                            cache.put(tagKey, entry.getValue());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(TAG, "init preferenceMap error for name:" + group);
        }
    }

    /**
     * compareAndSet lets exactly one constructor call per process register the observer. Later
     * instances share the static cache, but the observer reads only the listenerMap of the first
     * instance.
     */
    public MultiSharedPreferenceConfig() {
        if (observerRegistered.compareAndSet(false, true)) {
            // With a null Handler, onChange runs directly on the thread that delivers the
            // notification rather than being posted to a Looper.
            ContentObserver contentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);

                    // A change URI carries the group as its first path segment and key, value and
                    // type as query parameters. Example: a path "theme_pref" with key=night,
                    // type=1, value=true gives Boolean.TRUE cached under "theme_pref-night".
                    if (uri == null) {
                        return;
                    }
                    Logger.debug(TAG, "-- onChange -->uri:" + uri);

                    List<String> segments = uri.getPathSegments();
                    if ((segments == null) || (segments.size() < 1)) {
                        return;
                    }

                    final String group = segments.get(0);
                    final String key = uri.getQueryParameter("key");
                    final String valueStr = uri.getQueryParameter("value");
                    final String type = uri.getQueryParameter("type");
                    // Notifications without a group, key or type are ignored. The value parameter
                    // may be absent and reaches the parsers as null.
                    if (TextUtils.isEmpty(group) || TextUtils.isEmpty(key) || TextUtils.isEmpty(type)) {
                        return;
                    }

                    try {
                        Object realValue;
                        // 类型：1 boolean，2 float，3 int，4 long，5 string，6 string set
                        switch (Integer.parseInt(type)) {
                            case 1:
                                // Boolean.parseBoolean returns false for null or any text other
                                // than "true" in any letter case.
                                realValue = Boolean.parseBoolean(valueStr);
                                break;
                            case 2:
                                realValue = Float.parseFloat(valueStr);
                                break;
                            case 3:
                                realValue = Integer.parseInt(valueStr);
                                break;
                            case 4:
                                realValue = Long.parseLong(valueStr);
                                break;
                            case 5:
                                realValue = valueStr;
                                break;
                            case 6:
                                // The value is decoded as a JSON array into a List<String>.
                                // Because it is a List and not a Set, getStringSet2's instanceof
                                // Set check skips it and that getter queries the provider, then
                                // caches its own Set.
                                TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
                                };
                                realValue = new Gson().fromJson(valueStr, typeToken.getType());
                                break;
                            default:
                                // An unknown type code leaves realValue null, so the cache is not
                                // touched for this change.
                                realValue = null;
                                break;
                        }
                        final String realKey = buildKey(group, key);

                        //更新cache
                        if (cache.containsKey(realKey)) {
                            Object oldValue = cache.get(realKey);
                            if ((realValue != null) && (realValue != oldValue)) {
                                cache.put(realKey, realValue);
                            }
                        } else {
                            if (realValue != null) {
                                cache.put(realKey, realValue);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    //回调
                    CoreContext.getDefaultTaskExecutor().call(new Callable<List<ConfigStorage.ConfigListener>>() {
                        @Override
                        public List<ConfigStorage.ConfigListener> call() throws Exception {
                            if (listenerMap == null || listenerMap.size() <= 0) {
                                return null;
                            }
                            List<ConfigStorage.ConfigListener> configListeners = new ArrayList<>();
                            for (Map.Entry<String, List<WeakReference<ConfigStorage.ConfigListener>>> entry : listenerMap.entrySet()) {
                                String entryKey = entry.getKey();
                                // A tag matches when it contains both the group and the key as
                                // substrings, or when it equals the group. Example: tag
                                // "theme_prefnight:font" matches a change to key "font" in
                                // "theme_pref", and tag "theme_pref" matches any key in that
                                // group.
                                if (TextUtils.isEmpty(entryKey) || !((entryKey.contains(group) && entryKey.contains(key)) || (entryKey.equals(group)))) {
                                    continue;
                                }

                                List<WeakReference<ConfigStorage.ConfigListener>> configListenerList = entry.getValue();
                                // Empty lists stay in the map, so they are skipped here.
                                if (configListenerList == null || configListenerList.size() == 0)
                                    continue;

                                ListIterator<WeakReference<ConfigStorage.ConfigListener>> iterator = configListenerList.listIterator();
                                while (iterator != null && iterator.hasNext()) {
                                    WeakReference<ConfigStorage.ConfigListener> reference = iterator.next();
                                    // Cleared references are skipped but left in the list.
                                    if (reference == null || reference.get() == null)
                                        continue;
                                    configListeners.add(reference.get());
                                }
                                // The search ends at the first matching tag in map iteration
                                // order, and only that tag's listeners are notified.
                                return configListeners;
                            }
                            return null;
                        }
                    }).enqueue(new CallCallback<List<ConfigStorage.ConfigListener>>() {
                                @Override
                                public void onSuccess(final List<ConfigStorage.ConfigListener> configListeners) {
                                    if (configListeners == null || configListeners.size() == 0)
                                        return;
                                    for (ConfigStorage.ConfigListener listener : configListeners) {
                                        listener.onConfigChanged(group, key);
                                    }
                                }

                                // A failure in the lookup task is dropped, and no listener is
                                // called.
                                @Override
                                public void onFailure(Failure failure) {
                                }
                            }
                    );
                }
            };
            // Sets the shared static authorityUri lazily; every provider helper below repeats this
            // check, so whichever runs first sets it.
            if (SharedPreferenceProvider.authorityUri == null) {
                SharedPreferenceProvider.authorityUri = Uri.parse("content://" + SharedPreferenceProvider.getAuthority(CoreContext.getContext()));
            }
            // notifyForDescendants is true, so change URIs that add a group path below the
            // authority still reach this observer.
            CoreContext.getContext().getContentResolver().registerContentObserver(SharedPreferenceProvider.authorityUri, true, contentObserver);
        }
    }

    @Override
    public String getString3(String tableName, String key, String defaultValue) {
        // A cache hit needs a String; a value of another type under the same key falls through to
        // the provider. The query sends key, default and type code 5.
        final String tagKey = buildKey(tableName, key);
        final Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof String) {
            return (String) cachedItem;
        }

        String retValue = defaultValue;
        try {
            Bundle arg = new Bundle();
            arg.putString("in_value_key", key);
            arg.putString("in_value_default", defaultValue);
            arg.putInt("in_value_type", 5);
            Bundle ret = queryBundle(tableName, arg);
            // A failed call returns Bundle.EMPTY, which lacks "out_query_result", so the default
            // is kept.
            if ((null != ret) && ret.containsKey("out_query_result")) {
                retValue = ret.getString("out_query_result");
            }
        } finally {
            // Caching happens in finally, so even the fallback default is stored and later reads
            // return it without asking the provider again. A null result is not cached, so the
            // next read queries again.
            if (retValue != null) {
                cache.put(tagKey, retValue);
            }
        }

        return retValue;
    }

    @Override
    public boolean getBoolean2(String tableName, String key, boolean defaultValue) {
        final String tagKey = buildKey(tableName, key);
        final Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Boolean) {
            return (Boolean) cachedItem;
        }

        boolean retValue = defaultValue;
        try {
            Bundle arg = new Bundle();
            arg.putString("in_value_key", key);
            arg.putBoolean("in_value_default", defaultValue);
            arg.putInt("in_value_type", 1);
            Bundle ret = queryBundle(tableName, arg);
            if ((null != ret) && ret.containsKey("out_query_result")) {
                retValue = ret.getBoolean("out_query_result");
            }
        } finally {
            cache.put(tagKey, retValue);
        }
        return retValue;
    }

    @Override
    public int getInt2(String tableName, String key, int defaultValue) {
        final String tagKey = buildKey(tableName, key);
        final Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Integer) {
            return (Integer) cachedItem;
        }

        int retValue = defaultValue;
        try {
            Bundle arg = new Bundle();
            arg.putString("in_value_key", key);
            arg.putInt("in_value_default", defaultValue);
            arg.putInt("in_value_type", 3);
            Bundle ret = queryBundle(tableName, arg);
            if ((null != ret) && ret.containsKey("out_query_result")) {
                retValue = ret.getInt("out_query_result");
            }
        } finally {
            cache.put(tagKey, retValue);
        }

        return retValue;
    }

    @Override
    public long getLong3(String tableName, String key, long defaultValue) {
        final String tagKey = buildKey(tableName, key);
        final Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Long) {
            return (Long) cachedItem;
        }

        long retValue = defaultValue;
        try {
            Bundle arg = new Bundle();
            arg.putString("in_value_key", key);
            arg.putLong("in_value_default", defaultValue);
            arg.putInt("in_value_type", 4);
            Bundle ret = queryBundle(tableName, arg);
            if ((null != ret) && ret.containsKey("out_query_result")) {
                retValue = ret.getLong("out_query_result");
            }
        } finally {
            cache.put(tagKey, retValue);
        }

        return retValue;
    }

    @Override
    public float getFloat2(String tableName, String key, float defaultValue) {
        final String tagKey = buildKey(tableName, key);
        final Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Float) {
            return (Float) cachedItem;
        }

        float retValue = defaultValue;
        try {
            Bundle arg = new Bundle();
            arg.putString("in_value_key", key);
            arg.putFloat("in_value_default", defaultValue);
            arg.putInt("in_value_type", 2);
            Bundle ret = queryBundle(tableName, arg);
            if ((null != ret) && ret.containsKey("out_query_result")) {
                retValue = ret.getFloat("out_query_result");
            }
        } finally {
            cache.put(tagKey, retValue);
        }
        return retValue;
    }

    @Override
    public Set<String> getStringSet2(String tableName, String key, @Nullable final Set<String> defaultValue) {
        final String tagKey = buildKey(tableName, key);
        Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Set) {
            return (Set<String>) cachedItem;
        }

        Set<String> retValue = defaultValue;
        try {
            // The default travels to the provider as an ArrayList<String>, because that is the
            // list form Bundle offers; a null default is sent as an empty list.
            final ArrayList<String> defaultStringArray;
            if (defaultValue == null) {
                defaultStringArray = new ArrayList<>();
            } else {
                defaultStringArray = new ArrayList<>(defaultValue);
            }
            Bundle arg = new Bundle();
            arg.putString("in_value_key", key);
            arg.putStringArrayList("in_value_default", defaultStringArray);
            arg.putInt("in_value_type", 6);
            Bundle ret = queryBundle(tableName, arg);
            if ((null != ret) && ret.containsKey("out_query_result")) {
                String[] ss = ret.getStringArray("out_query_result");
                // A missing or empty array keeps the default, so a stored empty set reads back as
                // the default.
                if (CollectionUtils.isNotEmpty(ss)) {
                    retValue = new HashSet<String>(Arrays.asList(ss));
                }
            }
        } finally {
            if (retValue != null) {
                cache.put(tagKey, retValue);
            }
        }

        return retValue;
    }

    @Override
    public void putString2(final String group, final String key, final String value) {
        final String tagKey = buildKey(group, key);
        Object cachedItem = cache.get(tagKey);
        if (cachedItem != null && value != null && cachedItem.equals(value)) {
            return;
        }
        // A null value leaves the old cache entry in place, yet null is still sent to the
        // provider.
        if (value != null) {
            cache.put(tagKey, value);
        }

        CoreContext.getDefaultTaskExecutor().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                Bundle arg = new Bundle();
                arg.putString("in_value_key", key);
                arg.putString("in_value", value);
                arg.putInt("in_value_type", 5);
                updateBundle(group, arg);
            }
        }).execute();
    }

    @Override
    public void putBoolean2(final String group, final String key, final boolean value) {
        final String tagKey = buildKey(group, key);
        Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Boolean && (boolean) cachedItem == value) {
            return;
        }
        cache.put(tagKey, value);

        CoreContext.getTaskExecutor("multi_shared_preference").priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                Bundle arg = new Bundle();
                arg.putString("in_value_key", key);
                arg.putBoolean("in_value", value);
                arg.putInt("in_value_type", 1);
                updateBundle(group, arg);
            }
        }).execute();
    }

    @Override
    public void putInt2(final String group, final String key, final int value) {
        final String tagKey = buildKey(group, key);
        Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Integer && (int) cachedItem == value) {
            return;
        }
        cache.put(tagKey, value);

        CoreContext.getTaskExecutor("multi_shared_preference").priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                Bundle arg = new Bundle();
                arg.putString("in_value_key", key);
                arg.putInt("in_value", value);
                arg.putInt("in_value_type", 3);
                updateBundle(group, arg);
            }
        }).execute();
    }

    @Override
    public void putLong2(final String group, final String key, final long value) {
        final String tagKey = buildKey(group, key);
        Object cachedItem = cache.get(tagKey);
        if (cachedItem instanceof Long && (long) cachedItem == value) {
            return;
        }
        cache.put(tagKey, value);

        CoreContext.getTaskExecutor("multi_shared_preference").priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                Bundle arg = new Bundle();
                arg.putString("in_value_key", key);
                arg.putLong("in_value", value);
                arg.putInt("in_value_type", 4);
                updateBundle(group, arg);
            }
        }).execute();
    }

    @Override
    public void putFloat2(final String group, final String key, final float value) {
        final String tagKey = buildKey(group, key);
        Object cachedItem = cache.get(tagKey);
        // Float.compare treats NaN as equal to NaN, so a repeated NaN is skipped, but 0.0f and
        // -0.0f compare unequal, so changing one to the other is written.
        if (cachedItem instanceof Float && Float.compare(value, (float) cachedItem) == 0) {
            return;
        }
        cache.put(tagKey, value);

        CoreContext.getTaskExecutor("multi_shared_preference").priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                Bundle arg = new Bundle();
                arg.putString("in_value_key", key);
                arg.putFloat("in_value", value);
                arg.putInt("in_value_type", 2);
                updateBundle(group, arg);
            }
        }).execute();
    }

    @Override
    public void putStringSet2(final String group, final String key, @Nullable final Set<String> value) {
        final String tagKey = buildKey(group, key);
        Object cachedItem = cache.get(tagKey);
        if (cachedItem != null && cachedItem.equals(value)) {
            return;
        }
        if (value != null) {
            cache.put(tagKey, value);
        }

        // A null value is sent to the provider as an empty list, and the cache entry is left
        // untouched.
        CoreContext.getDefaultTaskExecutor().priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> stringArray;
                if (value == null) {
                    stringArray = new ArrayList<>();
                } else {
                    stringArray = new ArrayList<>(value);
                }

                Bundle arg = new Bundle();
                arg.putString("in_value_key", key);
                arg.putStringArrayList("in_value", stringArray);
                arg.putInt("in_value_type", 6);
                updateBundle(group, arg);
            }
        }).execute();
    }

    @Override
    public void remove2(final String group, final String key) {
        final String tagKey = buildKey(group, key);
        cache.remove(tagKey);

        CoreContext.getTaskExecutor("multi_shared_preference").priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                Bundle arg = new Bundle();
                arg.putString("in_value_key", key);
                deleteBundle(group, arg);
            }
        }).execute();
    }

    @Override
    public void clearGroup(final String group) {
        Iterator<Map.Entry<String, Object>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                iterator.remove();
            } else {
                if (key.startsWith(group)) {
                    iterator.remove();
                }
            }
        }

        CoreContext.getTaskExecutor("multi_shared_preference").priority(Priority.IMMEDIATE).call(new Runnable() {
            @Override
            public void run() {
                deleteAll2(group);
            }
        }).execute();
    }


    @Override
    public boolean hasGroup(String group) {
        Set<Map.Entry<String, Object>> entrySet = cache.entrySet();
        for (Map.Entry<String, Object> item : entrySet) {
            String key = item.getKey();
            if (!TextUtils.isEmpty(key)) {
                if (key.startsWith(group)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean containsKey(String tableName, String key) {
        Map<String, ?> allPreferenceValue = getAll2(tableName);
        if (allPreferenceValue == null) {
            return false;
        }
        return allPreferenceValue.containsKey(key);
    }

    @Override
    public Map<String, ?> getAll2(String tableName) {
        Bundle bundle = queryAll2(tableName);
        if (bundle != null) {
            if (bundle == Bundle.EMPTY) {
                return new HashMap<>();
            }
            if (bundle.containsKey("out_query_result")) {
                Serializable serializable = bundle.getSerializable("out_query_result");
                if (serializable instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>) serializable;
                    return map;
                }
            }
        }
        return new HashMap<>();
    }

    @Override
    public void registerListener(ConfigStorage.ConfigListener l, String group, String... keys) {
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(group)) {
            group = SharedPreferenceProvider.defaultPrefsName;
        }
        if (TextUtils.isEmpty(group)) {
            group = getDefaultSharedPreferencesName();
        }
        if (TextUtils.isEmpty(group))
            return;

        builder.append(group);
        if (keys != null && keys.length > 0) {
            int length = keys.length;
            for (int i = 0; i < length; i = i + 1) {
                builder.append(keys[i]);
                if (i < length - 1)
                    builder.append(":");
            }
        }
        String groupKeyTag = builder.toString();
        // No duplicate check is made, so a listener registered twice under the same tag is called
        // twice per change.
        if (listenerMap.containsKey(groupKeyTag)) {
            List<WeakReference<ConfigStorage.ConfigListener>> list = listenerMap.get(groupKeyTag);
            if (list != null) {
                list.add(new WeakReference<>(l));
            }
        } else {
            List<WeakReference<ConfigStorage.ConfigListener>> listenerList = new ArrayList<>();
            listenerList.add(new WeakReference<>(l));
            listenerMap.put(groupKeyTag, listenerList);
        }
    }

    @Override
    public void unregisterListener(ConfigStorage.ConfigListener l) {
        for (Map.Entry<String, List<WeakReference<ConfigStorage.ConfigListener>>> entry : listenerMap.entrySet()) {
            List<WeakReference<ConfigStorage.ConfigListener>> list = entry.getValue();
            if (list != null && list.size() != 0) {
                ListIterator<WeakReference<ConfigStorage.ConfigListener>> listIterator = list.listIterator();
                while (listIterator != null && listIterator.hasNext()) {
                    WeakReference<ConfigStorage.ConfigListener> listenerWeakReference = listIterator.next();
                    if (listenerWeakReference == null || listenerWeakReference.get() == null) {
                        continue;
                    }
                    if (listenerWeakReference.get() == l) {
                        listIterator.remove();
                    }
                }
            }

        }
    }

    /**
     * Sends the "query" method with the group as the call argument. Any throwable is logged and
     * turned into Bundle.EMPTY, so every getter falls back to its default instead of throwing.
     */
    private Bundle queryBundle(String table, Bundle arg) {
        try {
            if (SharedPreferenceProvider.authorityUri == null) {
                SharedPreferenceProvider.authorityUri = Uri.parse("content://" + SharedPreferenceProvider.getAuthority(CoreContext.getContext()));
            }
            Bundle ret = CoreContext.getContext().getContentResolver().call(SharedPreferenceProvider.authorityUri,
                    "query",
                    table,
                    arg);
            return ret;
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.error(TAG, "MultiSharedPreferenceConfig's getValue(" + table + "," + (arg != null ? arg.toString() : "NULL") + ") failed.");
        }
        return Bundle.EMPTY;
    }

    /**
     * Sends the "update" method. All setters ignore the returned Bundle, so a failure shows only
     * in the log.
     */
    private Bundle updateBundle(String table, Bundle arg) {
        try {
            if (SharedPreferenceProvider.authorityUri == null) {
                SharedPreferenceProvider.authorityUri = Uri.parse("content://" + SharedPreferenceProvider.getAuthority(CoreContext.getContext()));
            }
            Bundle ret = CoreContext.getContext().getContentResolver().call(SharedPreferenceProvider.authorityUri,
                    "update",
                    table,
                    arg);
            return ret;
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.error(TAG, "MultiSharedPreferenceConfig's setValue(" + table + "," + (arg != null ? arg.toString() : "NULL") + ") failed.");
        }

        return Bundle.EMPTY;
    }

    /**
     * Sends the "delete" method with the key in extras. Errors are logged and not reported to
     * remove2.
     */
    private void deleteBundle(String table, Bundle arg) {
        try {
            if (SharedPreferenceProvider.authorityUri == null) {
                SharedPreferenceProvider.authorityUri = Uri.parse("content://" + SharedPreferenceProvider.getAuthority(CoreContext.getContext()));
            }
            CoreContext.getContext().getContentResolver().call(SharedPreferenceProvider.authorityUri,
                    "delete",
                    table,
                    arg);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.error(TAG, "MultiSharedPreferenceConfig's delete(" + table + "," + (arg != null ? arg.toString() : "NULL") + ") failed.");
        }
    }

    /**
     * Sends "deleteAll" for the group with no extras. Errors are logged and not reported to
     * clearGroup.
     */
    private void deleteAll2(String table) {
        try {
            if (SharedPreferenceProvider.authorityUri == null) {
                SharedPreferenceProvider.authorityUri = Uri.parse("content://" + SharedPreferenceProvider.getAuthority(CoreContext.getContext()));
            }
            CoreContext.getContext().getContentResolver().call(SharedPreferenceProvider.authorityUri,
                    "deleteAll",
                    table,
                    null);
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.error(TAG, "MultiSharedPreferenceConfig's deleteAll(" + table + ") failed.");
        }
    }

    /**
     * Sends "queryAll" for the group. A failure returns Bundle.EMPTY, which getAll2 maps to an
     * empty HashMap.
     */
    private Bundle queryAll2(String table) {
        try {
            if (SharedPreferenceProvider.authorityUri == null) {
                SharedPreferenceProvider.authorityUri = Uri.parse("content://" + SharedPreferenceProvider.getAuthority(CoreContext.getContext()));
            }
            Bundle ret = CoreContext.getContext().getContentResolver().call(SharedPreferenceProvider.authorityUri,
                    "queryAll",
                    table,
                    null);
            return ret;
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.error(TAG, "MultiSharedPreferenceConfig's queryAll(" + table + ") failed.");
        }

        return Bundle.EMPTY;
    }
}
