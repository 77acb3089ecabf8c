/*
 * Static helpers over SpProviderHolder's preferences: strings pass through StringCodec on the way
 * in and out, while longs are stored as they are. Each method does nothing, or returns the
 * default, when context is null. Writes use apply, so they reach disk asynchronously.
 */
package com.netease.httpdns.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

import com.netease.httpdns.model.ServerAddress;
import com.netease.httpdns.util.StringCodec;

/**
 * sp的工具类
 */
public class SpUtils {


    public static void putLong(Context context, String spName,String key, long value) {
        if (context != null) {
            SharedPreferences.Editor editor = SpProviderHolder.getPreferences(context, spName)
                    .edit();
            editor.putLong(key, value);
            editor.apply();
        }

    }


    public static long getLong2(Context context, String spName,String key, long defaultValue) {
        if (context != null) {
            return SpProviderHolder.getPreferences(context, spName)
                    .getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 编码后保存字符串
     */
    public static void putString(Context context, String spName,String key, String value) {
        if (context != null) {
            // The value is encoded before storing, so readers must go through getStringWithDefault
            // or getAllStrings to get the decoded text.
            String encodeStr = StringCodec.encode(value);
            SharedPreferences.Editor editor = SpProviderHolder.getPreferences(context, spName)
                    .edit();
            editor.putString(key, encodeStr);
            editor.apply();
        }
    }

    /**
     * 保存ServerAddress列表，以host为key，编码后保存
     */
    public static void putServices(Context context, String spName, List<ServerAddress> services) {
        if (context == null) {
            return;
        }
        // Null or empty input leaves the addresses stored earlier untouched.
        if (services == null || services.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = SpProviderHolder.getPreferences(context, spName)
                .edit();
        int size = services.size();
        ServerAddress server;
        for (int i = 0; i < size; i++) {
            server = services.get(i);
            if (server != null) {
                // Keyed by host, so when two addresses share a host only the later one is kept.
                editor.putString(server.getHost(), StringCodec.encode(server.toString()));
            }
        }
        editor.apply();

    }

    public static String getString2(Context context, String spName,String key) {
        return getStringWithDefault(context, spName, key, null);
    }

    public static String getStringWithDefault(Context context, String spName, String key, String
            defValue) {

        if (context != null) {
            // When the key is missing, the default is passed through decode as well.
            return StringCodec.decode(SpProviderHolder.getPreferences(context, spName).getString
                    (key, defValue));
        }

        return defValue;
    }

    public static Map<String, String> getAllStrings(Context context, String spName) {
        if (context != null) {
            Map<String, String> re =  (Map<String, String>) SpProviderHolder.getPreferences(context,
                    spName).getAll();
            if (re == null || re.size() == 0) {
                return null;
            }
            for (String key : re.keySet()) {
                // String.valueOf turns non-string values, such as a stored long, into text before
                // decoding; only values are replaced, and the keys stay the same.
                re.put(key, StringCodec.decode(String.valueOf(re.get(key))));
            }
            return re;
        }
        return null;
    }
}
