/*
 * Implements ConfigStorage on top of a content provider, reached through ConfigContract's URI.
 * Every typed put turns its value into a string and goes through putString. Every typed get reads
 * a string through getString and parses it, falling back to the caller's default. Listener
 * registration does nothing here.
 */
package com.netease.newsreader.framework.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Config storage for provider
 */
public class ProviderConfigStorage implements ConfigStorage {

    /**
     * The column order matters: getString and getAll read the name at index 0 and the value at
     * index 1. The type column is fetched but never read.
     */
    static final String[] PROJECTION = new String[]{
            "name",
            "value",
            "type"};

    private Context context;

    public ProviderConfigStorage(Context context) {
        this.context = context;
    }

    @Override
    public void unregisterListener(ConfigListener listener) {

    }

    @Override
    public void registerListener(ConfigListener listener, String group, String... key) {

    }

    /**
     * Only group, name and value are written, so the row's type column stays whatever the
     * provider's table gives it.
     */
    @Override
    public void putString(String group, String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("group_name", group);
        contentValues.put("name", key);
        contentValues.put("value", value);
        context.getContentResolver().insert(ConfigContract.ConfigEntry.CONTENT_URI, contentValues);
    }

    /**
     * Removes every row whose group_name equals group. String.valueOf turns a null group into the
     * text "null", so that value is matched literally.
     */
    @Override
    public void clearGroup(String group) {
        String where = "group_name = ?";
        context.getContentResolver().delete(ConfigContract.ConfigEntry.CONTENT_URI, where,
                new String[]{String.valueOf(group)});
    }

    /**
     * Returns true when at least one row exists for the group. The cursor is closed whether or not
     * it had rows.
     */
    @Override
    public boolean hasGroup(String group) {
        String where = "group_name = ?";
        Cursor cursor = context.getContentResolver().query(ConfigContract.ConfigEntry.CONTENT_URI, PROJECTION, where,
                new String[]{String.valueOf(group)}, null);
        boolean result = false;
        if (cursor != null && cursor.moveToFirst()) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * The default goes into getString as text, so a missing row parses back to it. Boolean.valueOf
     * does not throw. Any stored text other than "true", in any case, yields false; for example,
     * "1" gives false. A stored null or empty value returns defaultValue.
     */
    @Override
    public boolean getBoolean(String group, String key, boolean defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Boolean.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Unparsable text falls back to the default. For example, a stored "1.5" or "abc" makes
     * Integer.valueOf throw NumberFormatException, and the method returns defaultValue.
     */
    @Override
    public int getInt(String group, String key, int defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }

        }
        return defaultValue;
    }

    /**
     * Parses the same way as getInt, but with Long.valueOf. For example, "9000000000" parses here
     * but would fail in getInt.
     */
    @Override
    public long getLong(String group, String key, long defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public void putBoolean(String group, String key, boolean value) {
        putString(group, key, String.valueOf(value));
    }

    @Override
    public void putInt(String group, String key, int value) {
        putString(group, key, String.valueOf(value));
    }

    /**
     * Float.valueOf also accepts integer text. For example, a stored "3" returns 3.0f.
     */
    @Override
    public float getFloat(String group, String key, float defaultValue) {
        String value = getString(group, key, String.valueOf(defaultValue));
        if (!TextUtils.isEmpty(value)) {
            try {
                return Float.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public void putFloat(String group, String key, float value) {
        putString(group, key, String.valueOf(value));
    }

    @Override
    public void putLong(String group, String key, long value) {
        putString(group, key, String.valueOf(value));
    }

    /**
     * Builds a map from each row's name to its raw string value, whatever type was stored. For
     * example, a value written with putInt comes back as the String "5", not as an Integer. A
     * group with no rows gives an empty map.
     */
    @Override
    public Map<String, Object> getAll(String group) {
        Map<String, Object> value = new HashMap<String, Object>();
        Cursor cursor = null;

        String where = "group_name = ?";

        cursor = context.getContentResolver().query(ConfigContract.ConfigEntry.CONTENT_URI, PROJECTION,
                where, new String[]{String.valueOf(group)}, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                value.put(cursor.getString(0), cursor.getString(1));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    /**
     * Takes the value column of the first matching row. A row that exists but holds a null value
     * returns null rather than defaultValue.
     */
    @Override
    public String getString(String group, String key, String defaultValue) {
        String result = defaultValue;

        String where = "group_name = ? AND name = ?";

        Cursor cursor = context.getContentResolver().query(ConfigContract.ConfigEntry.CONTENT_URI, PROJECTION,
                where, new String[]{String.valueOf(group), String.valueOf(key)}, null);

        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(1);
        }
        if (null != cursor) {
            cursor.close();
        }

        return result;
    }

    @Override
    public void remove(String group, String key) {
        String where = "group_name = ? AND name = ?";
        context.getContentResolver().delete(ConfigContract.ConfigEntry.CONTENT_URI, where,
                new String[]{String.valueOf(group), String.valueOf(key)});
    }
}
