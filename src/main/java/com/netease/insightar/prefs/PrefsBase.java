/*
 * Wraps one private SharedPreferences file, named by the subclass, with typed getters and setters.
 * A single Editor is created in the constructor and reused for every write. Each write calls
 * apply(), so changes reach memory at once and disk asynchronously. contains and remove pass the
 * key straight through with no check.
 */
package com.netease.insightar.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

public abstract class PrefsBase {

    protected abstract String prefsName();

    private SharedPreferences preferences;
    /**
     * Shared by every write method; it is created once from preferences and never replaced.
     */
    private SharedPreferences.Editor editor;

    /**
     * 构造函数
     */
    PrefsBase(Context context) {
        // prefsName() runs inside this superclass constructor, before subclass instance fields are
        // set, so subclasses must return a value that is ready then; both shown subclasses return
        // a static field.
        preferences = context.getSharedPreferences(prefsName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    // ===================================================
    // 以下为相关的get，set接口
    // ===================================================

    /**
     * float float类型数据写入
     *
     * @param key   对应SharedPrefs选项
     * @param value SharedPrefs选项值
     */
    public void setFloat(String key, float value) {
        // A null or empty key drops the write without error; every setter follows the same rule.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getFloat(String key, float defaultValue) {
        // A null or empty key returns defaultValue without touching the file; the other getters
        // follow the same rule.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // A value of another type stored under this key makes SharedPreferences throw
        // ClassCastException.
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * 写入假如为int类型的数据
     *
     * @param key   对应SharedPrefs选项
     * @param value SharedPrefs选项值
     */
    public void setInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * long 数据写入
     *
     * @param key   对应SharedPrefs选项
     * @param value SharedPrefs选项值
     */
    public void setLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * String 数据写入
     *
     * @param key   对应SharedPrefs选项
     * @param value SharedPrefs选项值
     */
    public void setString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * @param key key
     * @return 返回key对应的值，如果为空则返回null
     */
    public String getString(String key) {
        // Delegates with a null default, so a missing key or an empty key yields null.
        return getStringOrDefault(key, null);
    }

    /**
     * @param key          key
     * @param defaultValue 默认值
     * @return 返回key对应的值，如果为空则返回defaultValue
     */
    public String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Reads a snapshot of all entries and removes each key, applying after each one, and returns
     * early when the file is empty. Keys written after getAll() is read are not removed.
     */
    public void removeAll() {
        Map<String, ?> all = preferences.getAll();
        if (all == null || all.isEmpty()) {
            return;
        }

        Set<? extends Map.Entry<String, ?>> entries = all.entrySet();
        for (Map.Entry<String, ?> entry : entries) {
            editor.remove(entry.getKey());
            editor.apply();
        }
    }


    /**
     * 指定key是否存在记录
     *
     * @param key String
     * @return boolean
     */
    public boolean contains(String key) {
        // Unlike the typed accessors, no empty-key guard is applied here.
        return preferences.contains(key);
    }

    /**
     * @param key          key
     * @param defaultValue 默认值
     * @return 返回key对应的值，如果为空则返回defaultValue
     */
    public String getStringOrDefault(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * 清除sp中所有内容，回复至初始态
     */
    public void clear() {
        // Removes every key in this file, written asynchronously through apply().
        editor.clear();
        editor.apply();
    }

    /**
     * No empty-key check here, unlike the setters.
     */
    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }
}
