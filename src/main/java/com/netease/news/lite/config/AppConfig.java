package com.netease.news.lite.config;

import com.netease.newsreader.activity.debug.DebugToolsHelper;

/**
 * Build flags of the app.
 */
public class AppConfig {
    public static final boolean DEBUG = DebugToolsHelper.DEBUG;
}
