/*
 * Base for the provider's method handlers. execute opens the target SharedPreferences, records the
 * call's file name, key, type code and value in fields, and listens to the file only while the
 * subclass's handle runs. When a write in that window changes the recorded key, the listener
 * publishes a content URI carrying the file, key, value and type, so observers of the provider's
 * authority learn of the change.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.cm.core.log.Logger;

import java.util.List;

abstract class BaseHandler implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These fields belong to the instance and are overwritten by each execute. The provider keeps
     * one instance per method name, so consecutive calls of that method share them.
     */
    private String methodName;
    private Context context;
    private String fileName = null, key;
    /**
     * Stays -1 until a call supplies "in_value_type". key and value likewise keep the previous
     * call's contents when a call omits them.
     */
    private int valueType = -1;
    private Object value;

    public BaseHandler(Context context, String methodName) {
        this.context = context;
        this.methodName = methodName;
    }

    public Context getContext() {
        return context;
    }

    final Bundle execute(String fileName, Bundle params) {
        SharedPreferences sp = null;

        try {
            // An empty file name selects the app's default preferences file, which the listener
            // later names by SharedPreferenceProvider.defaultPrefsName.
            if (TextUtils.isEmpty(fileName)) {
                Logger.log(MultiSharedPreferenceConfig.TAG, "sp's file name is null.");
                sp = PreferenceManager.getDefaultSharedPreferences(
                        getContext());
            } else {
                sp = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
            }
            this.fileName = fileName;

            if (params != null && params.containsKey("in_value_type")) {
                valueType = params.getInt("in_value_type");
                // Uses the same type codes as AddHandler; an unknown code leaves value unchanged.
                switch (valueType) {
                    case 1:
                        value = params.getBoolean("in_value");
                        break;
                    case 2:
                        value = params.getFloat("in_value");
                        break;
                    case 3:
                        value = params.getInt("in_value");
                        break;
                    case 4:
                        value = params.getLong("in_value");
                        break;
                    case 5:
                        value = params.getString("in_value");
                        break;
                    case 6:
                        value = params.getStringArrayList("in_value");
                        break;
                }
            }
            if (params != null && params.containsKey("in_value_key")) {
                key = params.getString("in_value_key");
            }

            // The listener is registered before handle and removed in finally, so it covers only
            // this call's writes, even when handle throws.
            sp.registerOnSharedPreferenceChangeListener(this);

            return handle(sp, fileName, params);
        } finally {
            if (sp != null) {
                sp.unregisterOnSharedPreferenceChangeListener(this);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (TextUtils.isEmpty(this.key)) {
            return;
        }

        // Only changes to the key this call wrote are reported; other keys in the same file are
        // ignored.
        if (!key.equals(this.key)) {
            return;
        }

        // "deleteAll", "query" and "queryAll" never notify.
        if (methodName.equals("add") || methodName.equals("update") || methodName.equals("delete")) {
            if (getContext() == null) {
                return;
            }

            Logger.log(MultiSharedPreferenceConfig.TAG, "-- onSharedPreferenceChanged --");

            Uri.Builder builder = SharedPreferenceProvider.authorityUri.buildUpon();
            builder.appendPath(TextUtils.isEmpty(fileName) ? SharedPreferenceProvider.defaultPrefsName : fileName);
            builder.appendQueryParameter("key", key);
            builder.appendQueryParameter("value", value instanceof List ?
                    new Gson().toJson(value) : String.valueOf(value));
            builder.appendQueryParameter("type", String.valueOf(valueType));

            getContext().getContentResolver().notifyChange(builder.build(), null);
        }
    }

    abstract Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle extras);
}
