/*
 * A package-private store for a Weibo OAuth token kept in a private SharedPreferences file. save
 * writes the uid, the token string and the expiry time in a single edit, and clear wipes the whole
 * file. Both methods return quietly when the context is null.
 */
package com.netease.newsreader.support.sns.login.platform.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 把微博授权的 uid、token 与过期时间存进 SharedPreferences。
 */
class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    static void save(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The three values are put on one editor and applied together, so they are stored as one
        // set; apply returns before the disk write finishes.
        pref.edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_IN, token.getExpiresTime())
                .apply();
    }

    static void clear(Context context) {
        if (context == null) {
            return;
        }
        // Removes every key in the file, not only the three that save writes.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
