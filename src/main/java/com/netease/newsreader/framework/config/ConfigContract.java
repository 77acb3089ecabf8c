/*
 * Holds the content URI that ProviderConfigStorage passes to the content resolver for every config
 * query, insert and delete.
 */
package com.netease.newsreader.framework.config;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfigContract {

    public static final class ConfigEntry implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.netease.framework.core.config.lite/config");
    }
}
